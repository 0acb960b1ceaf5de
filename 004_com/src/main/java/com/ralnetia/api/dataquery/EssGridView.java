/*
 * Holds a rectangular grid of cell strings together with a content type code and an attribute int
 * for each cell, plus optional unknown-member names, preserved-formula info and member and
 * dimension number arrays. The constructor reads the server plugin and view handle from the parent
 * view's context. After that, init loads the arrays, or setSize replaces them with blank ones of a
 * new size. Getters classify each cell by its type byte and turn the missing, zero and no-access
 * codes into fixed strings or values. Setters write strings and type codes and raise a
 * grid-changed flag, which other code reads through a context key. getLinkedObjects sends the
 * current strings and types, along with the requested ranges, to the parent cube view and wraps
 * the linked objects it gets back into an iterator.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.EssValueAny;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.session.EssOrbPlugin;

import java.text.DecimalFormat;
import java.util.Vector;

public class EssGridView extends EssObject implements IEssGridView
{
    private String[][]  m_gridValues;
    private int[][]     m_attributes;
    private byte[][]    m_types;
    private String[]    m_unknownMbrNames;
    private int[][]     m_presFormulaInfo;
	private int[][]		m_mbrNos;
	private short[][]	m_dimNos;

    /**
     * Set only by init(String) and returned by toString; it stays null for views loaded from
     * arrays.
     */
    private String      m_reportOutput;
    private int         m_countRows;
    private int         m_countColumns;
	
	/**
	 * Both values are read from the parent's context once, at construction.
	 */
	private EssOrbPlugin m_orbPlugin;
	private int m_hCubeView;

	/**
	 * Tells other code, through the HySys_isGridChanged context key, whether cells were edited
	 * since the last init.
	 */
	private boolean		m_gridChanged = false;
	
    public EssGridView(String name, EssCubeView cubeView) throws EssException
    {
		// Starts with a 0x0 grid, so any access that runs the bounds check fails until setSize or
		// init supplies real dimensions.
		this(name, new String[0][0], new int[0][0], new byte[0][0], 0, 0, cubeView);
    }

    public EssGridView(String name, String[][] gridValues,  int[][] attributes,
                       byte[][] types, int countRows, int countColumns, EssCubeView cubeView)
        throws EssException
    {
        super(name, cubeView);
		
		// Both keys must already be present in the parent's context; a missing view handle makes
		// intValue throw NullPointerException.
		m_orbPlugin = (EssOrbPlugin)getContextValue("HySys_orbPlugin");
        m_hCubeView = ((Integer)getContextValue("HySys_hCubeView")).intValue();

        // Passing null for the missing members leaves an empty name array; the formula, member and
        // dimension arrays stay null.
        init(gridValues, attributes, types, countRows, countColumns,null, null,null,null);
    }

	/**
	 * Switches the view to report-text mode: the grid becomes 0x0 and toString returns the text,
	 * while the unknown-member, formula, member and dimension fields keep their previous values.
	 */
	public void init(String reportOutput) throws EssException
	{
        m_reportOutput = reportOutput;

        m_gridValues = new String[0][0];
        m_attributes = new int[0][0];
        m_types      = new byte[0][0];
        m_countRows    = 0;
        m_countColumns = 0;

        m_gridChanged = false;
	}

    /**
     * The arrays are kept by reference, not copied, and countRows and countColumns are taken as
     * given without being checked against the array lengths.
     */
    public void init(String[][] gridValues, int[][] attributes, byte[][] types,
                     int countRows, int countColumns, String[] missingMbrs,
                     int[][] preservedFormulaInfo, int[][] mbrNos, short[][] dimNos) throws EssException
    {
        m_gridValues = gridValues;
        m_attributes = attributes;
        m_types      = types;
        m_countRows    = countRows;
        m_countColumns = countColumns;

		// Freshly loaded data counts as unchanged.
		m_gridChanged = false;

        m_unknownMbrNames = (missingMbrs == null) ? new String[0] : missingMbrs;
		m_presFormulaInfo = preservedFormulaInfo;		
		m_mbrNos = mbrNos;		
		m_dimNos = dimNos;	
    }

	public int getCountRows() throws EssException
	{
		return m_countRows;
	}

    public int getCountColumns() throws EssException
    {
        return m_countColumns;
    }

    public IEssCell.EEssCellType getCellType(int rowId, int colId) throws EssException
	{
		// The bounds check runs only when s_enableAssertions is set; otherwise an index outside
		// the arrays throws ArrayIndexOutOfBoundsException instead of EssException.
		if(s_enableAssertions)
			assertRowIdAndColIdAreValid(rowId, colId);

		// Codes 3 and 6 to 9 count as data, 10, 19 and 22 as member, and every other code as text,
		// including 1, which setValue writes for non-double values, and 0, which fills a grid made
		// by setSize.
		switch(m_types[rowId][colId])
		{
			case 3 :
			case 6 :
			case 7 :
			case 8 :
			case 9 :
				return IEssCell.EEssCellType.DATA;

			case 10 :
			case 19 :
			case 22 :
				return IEssCell.EEssCellType.MEMBER;

			default :
				return IEssCell.EEssCellType.TEXT;
		}
	}

	public int getCellContentType(int rowId, int colId)throws EssException
	{
		if(s_enableAssertions)
			assertRowIdAndColIdAreValid(rowId, colId);

		return m_types[rowId][colId];
	}

	/**
	 * Returns the live array, so writes made through it do not set the grid-changed flag.
	 */
	public byte[][] getAllCellContentTypes() throws EssException
	{
		return m_types;
	}

	public void setCellContentType(int rowId, int colId, int value) throws EssException
	{
		if(s_enableAssertions)
			assertRowIdAndColIdAreValid(rowId, colId);

		m_types[rowId][colId] = (byte)value;
	}

	public int getDataCellAttributes(int rowId, int colId) throws EssException
	{
		if(s_enableAssertions)
			assertRowIdAndColIdAreValid(rowId, colId);

		return m_attributes[rowId][colId];
	}

    public int getMemberCellAttributes(int rowId, int colId) throws EssException
    {
        // Unlike the other accessors, this one checks bounds even when assertions are off.
        assertRowIdAndColIdAreValid(rowId, colId);

		return m_attributes[rowId][colId];
    }

    public int[][] getAllCellAttributes() throws EssException
    {
        return m_attributes;
    }

    public IEssCell getCell(int rowId, int colId) throws EssException
	{
		if(s_enableAssertions)
			assertRowIdAndColIdAreValid(rowId, colId);

		IEssCell cell;
		// The cell class follows getCellType: a data cell, a member cell, or a text cell for
		// everything else.
		IEssCell.EEssCellType type = getCellType(rowId, colId);

		if(type == IEssCell.EEssCellType.DATA)
		{
			cell = new EssDataCell(this, rowId, colId);
		}
		else
            if(type == IEssCell.EEssCellType.MEMBER)
		{
			cell = new EssMemberCell(this, rowId, colId);
		}
		else
		{
			cell = new EssTextCell(this, rowId, colId);
		}

		return cell;
	}

	public IEssValueAny getValue(int rowId, int colId) throws EssException
	{
		if(s_enableAssertions)
			assertRowIdAndColIdAreValid(rowId, colId);

		IEssValueAny value;
		
		// content type codes: 3 data, 7 missing, 8 zero, 9 no access
		if( m_types[rowId][colId] == 3 )
        {
			// A code-3 cell is parsed through getDoubleValue, so a string that neither parser
			// accepts throws here.
			value = new EssValueAny(getDoubleValue(rowId, colId));
		}
        else if( m_types[rowId][colId] == 7 )
        {
			value = new EssValueAny("#Missing");
		}
        else if( m_types[rowId][colId] == 8 )
        {
			value = new EssValueAny(0.0d);
		}
        else if( m_types[rowId][colId] == 9 )
        {
			value = new EssValueAny("#NoAccess");
		}
		else
		{
			// Member, text and all other codes return the raw stored string unchanged.
			value = new EssValueAny(m_gridValues[rowId][colId]);
		}

		return value;
	}

    public void setValue(int rowId, int colId, IEssValueAny value) throws EssException
    {
        if(s_enableAssertions)
            assertRowIdAndColIdAreValid(rowId, colId);

        // A null value clears the string and marks the cell with code 1, the same code used for
        // any non-double value.
        if(value == null)
		{
			m_gridValues[rowId][colId] = null;
			m_types[rowId][colId] = 1;
		}
		else
		{
			// The value is always stored as its string form; only the DOUBLE data type sets code
			// 3, so a later getDoubleValue parses that string back, for example "2.5" back to 2.5.
			m_gridValues[rowId][colId] = value.toString();

			if(value.getDataType() == IEssValueAny.EEssDataType.DOUBLE)
			{
				m_types[rowId][colId] = 3;
			}
			else
			{
				m_types[rowId][colId] = 1;
			}
		}
		
		// Marked even when the new value equals the old one.
		m_gridChanged = true;
	}
		
    public String getStringValue(int rowId, int colId) throws EssException
	{
		if(s_enableAssertions)
			assertRowIdAndColIdAreValid(rowId, colId);

		// The special codes are answered without reading the stored string, so code 8 gives "0"
		// whatever the string holds.
		if( m_types[rowId][colId] == 7 )
        {
			return "#Missing";
		}
        else if( m_types[rowId][colId] == 8 )
        {
			return "0";
		}
        else if( m_types[rowId][colId] == 9 )
        {
			return "#NoAccess";
		}

		return m_gridValues[rowId][colId];
    }
    
    public String[][] getAllStringValues() throws EssException
	{
		return m_gridValues;
	}

    public void setValue(int rowId, int colId, String value) throws EssException
    {
        if(s_enableAssertions)
            assertRowIdAndColIdAreValid(rowId, colId);

        // When assertions are on, the bounds are checked again inside the IEssValueAny overload.
        setValue(rowId, colId, new EssValueAny(value));
	}
	
    public double getDoubleValue(int rowId, int colId) throws EssException
	{
		if(s_enableAssertions)
			assertRowIdAndColIdAreValid(rowId, colId);

		Exception ex=null;
        double value;
			
		// Only code 3 is parsed. Double.parseDouble is tried first, then a DecimalFormat for the
		// default locale, so a grouped string such as "1,234.5" still yields 1234.5 in a locale
		// that groups with commas.
		if( (m_types[rowId][colId] == 3))
        {
			try
            {
				value = Double.parseDouble(m_gridValues[rowId][colId]);
			}
			catch(Throwable t)
            {
				try
                {
					DecimalFormat df = new DecimalFormat();
					value = df.parse(m_gridValues[rowId][colId]).doubleValue();
				}
				catch(Exception e)
                {
					ex = e;
					// A string that neither parser accepts is wrapped into an EssException through
					// ex, together with the underlying exception.
					throw ex("get double value", ex);
				}
			}
		}
        else
        {
			// Code 8 gives 0.0 without reading the string; the missing code, the no-access code
			// and every other code each throw a different message.
			if(m_types[rowId][colId] == 8)
            {
				return 0.0;
			}
			else if( m_types[rowId][colId] == 7 )
            {
				throw new EssException(EssApiResourceBundle.getString("Cannot_get_double_value_Value_is_Missing"));
			}
			else if(m_types[rowId][colId] == 9 )
            {
				throw new EssException(EssApiResourceBundle.getString("Cannot_get_double_value_No_access"));
			}

			throw new EssException(EssApiResourceBundle.getString("Cannot_get_double_value_Cell_content_type_is_not_double"));
		}

		return value;
	}

	public void setValue(int rowId, int colId, double value) throws EssException
	{
		if(s_enableAssertions)
			assertRowIdAndColIdAreValid(rowId, colId);

		setValue(rowId, colId, new EssValueAny(value));
	}
		
	public IEssValueAny[][] getAllValues() throws EssException
	{
		// Builds new wrappers sized by the stored counts, so a 0x0 grid gives an empty array; each
		// cell goes through getValue, so special codes become their placeholders.
		EssValueAny[][] values = new EssValueAny[m_countRows][m_countColumns];

		for(int i = 0; i < m_countRows; i++)
        {
			for(int j = 0; j < m_countColumns; j++)
            {
				values[i][j] = (EssValueAny) getValue(i, j);
			}
		}

		return values;
	}

	public void setSize(int countRows, int countColumns) throws EssException
	{
		// Both dimensions must be positive, or both zero: setSize(3, 0) is rejected and setSize(0,
		// 0) empties the grid. The arrays are replaced with blank ones, so old contents are lost,
		// new cells hold type code 0, which counts as text, with null strings, and the grid is
		// marked changed.
		if( ( countRows > 0 && countColumns > 0) || (countRows == 0 && countColumns == 0))
		{
			m_countRows = countRows;
			m_countColumns = countColumns;
			m_gridValues = new String[m_countRows][m_countColumns];
			m_types      = new byte[m_countRows][m_countColumns];
			m_attributes = new int[m_countRows][m_countColumns];

			m_gridChanged = true;
		}
		else
		{
			throw ex(EssApiResourceBundle.getString("The_param_is_not_valid"));
		}
	}

	public String[] getUnknownMemberNames() throws EssException
	{
		return m_unknownMbrNames;
	}

	void setUnknownMemberNames(String[] unknownMbrNames) throws EssException
	{
		// A null argument becomes an empty array, as in init, so getUnknownMemberNames returns an
		// empty array after either call.
		if(unknownMbrNames == null)
			m_unknownMbrNames = new String[0];
		else
			m_unknownMbrNames = unknownMbrNames;
	}

	public int[][] getPreservedFormulaInfo() throws EssException
	{
		return m_presFormulaInfo;
	}
	
    public IEssIterator getLinkedObjects(IEssGridRange[] ranges) throws EssException
    {
        Vector      response;
        EssGridRange[] igRanges;
		// The parent must be an EssCubeView and each range must be an EssGridRange, or these casts
		// throw ClassCastException.
		EssCubeView cubeView = ( EssCubeView ) getParent();        

        igRanges = new EssGridRange[ranges.length];
    
        for( int i = 0; i < ranges.length; i++ )
        {
            igRanges[i] = (EssGridRange)ranges[i];
        }
        
        // Sends the grid's current strings and type codes, including unsaved edits, together with
        // the ranges.
        response = cubeView.getLROs( getAllStringValues(), getAllTypes(), (EssGridRange[])igRanges );

        return getLROs( response, (EssGridRange[])igRanges );
    }	
	
	public IEssGridRange createIEssGridRange() throws EssException
	{
	    return new EssGridRange();
	}


	//  ---------- Pre condition ----------
    // Row and Col Ids must be within proper bounds
    
	public void assertRowIdAndColIdAreValid(int rowId, int colId) throws EssException
	{
		// The checks run in this order, so (0, 0) on a 0x0 grid reports that the size is not set,
		// and (-1, 5) reports a negative id before any size check.
		if(rowId < 0 || colId < 0 )
        {
			throw ex(EssApiResourceBundle.getString("The_row_or_column_id_cannot_be_negative"));
		}

		if(m_countRows == 0 || m_countColumns == 0 )
        {
			throw ex(EssApiResourceBundle.getString("The_size_of_the_grid_is_not_set_yet"));
		}

		if(rowId >= m_countRows || colId >= m_countColumns )
        {
			throw ex(EssApiResourceBundle.getString("The_row_or_column_id_is_outside_the_bounds_of_the_grid"));
		}
	}

	public Object getContextValue(String key) throws EssException
	{
		// The change flag is answered from this object; every other key goes to the parent
		// context.
		if(key.equals("HySys_isGridChanged"))
		{
			return new Boolean(m_gridChanged);
		}
		else
		{
			return super.getContextValue(key);
		}
	}

	public void setContextValue(String key, Object value) throws EssException
	{
		if(key.equals("HySys_isGridChanged"))
		{
			// The value must be a Boolean, or the cast throws ClassCastException.
			m_gridChanged = ( ( Boolean ) value).booleanValue();
		}
		else
		{
			super.setContextValue(key, value);
		}
	}
	
	public byte[][] getAllTypes() throws EssException
	{
        return m_types;
	}

	public int[][] getMbrNos() throws EssException
	{
		return m_mbrNos;
	}
	
	public short[][] getDimNos() throws EssException
	{
		return m_dimNos;
	}
	
	public EssCubeView getCubeView() throws EssException
	{
        return (EssCubeView)getParent();
	}

    public String toString() {
        // Returns null unless init(String) has been called.
        return m_reportOutput;
    }

	public IEssIterator getLROs(Vector lroData, EssGridRange[] igRanges) throws EssException
	{
		EssLinkedObject[] lops;
		EssCollection igLROs ;

		// Element 0 of the response holds the linked-object array; a null array gives an empty
		// iterator.
		lops = (EssLinkedObject[])lroData.elementAt(0);
		
		igLROs = new EssCollection("", 0, null);

		if( lops != null )
		{
			for( int i=0; i<lops.length; i++ )
			{
				// Drill-through entries are rebuilt as EssDrillThrough objects tied to this cube
				// view and the requested ranges; every other type is given the cube view and added
				// as it is.
				if( lops[i].getType() == IEssLinkedObject.EEssLinkedObjectType.HIS_DRILL_THROUGH )
				{
					EssDrillThrough ige = new EssDrillThrough(
                        lops[i].getId(),    
                        lops[i].getType().intValue(), 
                        lops[i].getDescription(),
						lops[i].getObjectName(),
                        lops[i].getCreatedBy(),
                        lops[i].getLastUpdateTime(),
                        lops[i].getMemberCombination(),
						(EssCubeView)getParent(), 
                        igRanges
                    );
					
					igLROs.add(ige);
				}
				else
				{
					lops[i].initialize( (EssCubeView)getParent() );
					
					igLROs.add(lops[i]);
				}
			}

		}
		
		return (IEssIterator)igLROs.getIterator();
	}
}

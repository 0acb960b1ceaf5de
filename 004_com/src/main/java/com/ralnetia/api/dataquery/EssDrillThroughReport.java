/*
 * Holds one drill-through report's settings and, once it has run, its result table: column names,
 * view names, column type codes and a row-by-column grid of strings. A report built with the short
 * constructor stays unexecuted until execute() asks the parent drill-through object to run it by
 * index and copies the result arrays out of the returned Vector. The long constructor receives
 * those arrays directly and starts out executed. Every data accessor first checks the executed
 * flag, then reads the string grid and parses it into the requested type, and getValue picks the
 * parser from the column's type code.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssValueAny;
import com.ralnetia.api.base.IEssValueAny;

import java.util.Vector;

public class EssDrillThroughReport implements IEssDrillThroughReport
{
	private String      m_name;

	private int         m_id;
	/**
	 * Position handed to the parent's executeReport; m_id is separate from it and is only returned
	 * by getId.
	 */
	private int         m_index;
	
	private int         m_rowGoverner;
	private int         m_timeGoverner;
	private int         m_customize;

	/**
	 * Guards every result accessor through assertReportIsExecuted; it becomes true only through
	 * execute() or the long constructor.
	 */
	private boolean     m_isExecuted = false;
	
	private String[]    m_colNames;
	private String[]    m_viewNames;
	private int[]       m_colTypes;
	private String[][]  m_values;
	private EssDrillThrough m_parent;

	public EssDrillThroughReport(String name, int id, int index, int rowGoverner,
								 int timeGoverner, int customize, EssDrillThrough parent)
		throws EssException
	{
		m_name         = name;
		m_id           = id;
		m_index        = index;
		m_rowGoverner  = rowGoverner;
		m_timeGoverner = timeGoverner;
		m_customize	   = customize;
		m_parent       = parent;

		m_isExecuted   = false;
	}


	public EssDrillThroughReport(String         name, int id, int index, int rowGoverner,
								 int timeGoverner, int customize, 
								 String[]       colNames,   int[] colTypes, 
								 String[]       viewNames,  String[][] values,
								 EssDrillThrough parent)
		throws EssException
	{
		m_name         = name;
		m_id           = id;
		m_index        = index;
		m_rowGoverner  = rowGoverner;
		m_timeGoverner = timeGoverner;
		m_customize	   = customize;
		m_colNames     = colNames;
		m_colTypes     = colTypes;
		m_viewNames    = viewNames;
		m_values       = values;
		m_parent		= parent;

		// The result arrays come from the caller, so the accessors work without calling execute().
		m_isExecuted   = true;
	}


	public int getId() throws EssException
	{
		return m_id;

	}
	
    
	public String getName() throws EssException
	{
	    return m_name;
	}

	public int getCustomize() throws EssException
	{
		return m_customize;
	}

	public int getRowGoverner() throws EssException
	{
		return m_rowGoverner;
	}

	public int getTimeGoverner() throws EssException
	{
		return m_timeGoverner;
	}


	public void execute() throws EssException
	{
		// The parent's Vector must hold, at elements 2 to 5 and in this order, the column names,
		// the int type codes, the view names and the value grid; elements 0 and 1 are ignored, and
		// any other layout makes the casts below throw ClassCastException.
		Vector v = m_parent.executeReport(m_index);

		m_colNames  = (String[])v.get(2);
        m_colTypes  = (int[])v.get(3);
        m_viewNames = (String[])v.get(4);
        m_values    = (String[][])v.get(5);
        
        m_isExecuted = true;
	}



    public int getCountRows() throws EssException
    {
        assertReportIsExecuted();

        // A null value grid counts as zero rows, so an executed report with no result data reports
        // 0 here.
        return m_values != null ? m_values.length : 0;
    }



    public int getCountColumns() throws EssException
    {
        assertReportIsExecuted();
	
        return m_colNames.length;
    }



    public String getColumnName(int col) throws EssException
    {
        assertReportIsExecuted();
	
        return m_colNames[col];
    }



    public String getViewName(int col) throws EssException
    {
        assertReportIsExecuted();

        return m_viewNames[col];
    }



    public IEssValueAny.EEssDataType getColumnDataType(int col) throws EssException
    {
        assertReportIsExecuted();

		// Converts the stored int code to the enum that callers compare against.
		return IEssValueAny.EEssDataType.sm_fromInt(m_colTypes[col]);
    }



    public int getIntValue(int row, int col) throws EssException
    {
        assertReportIsExecuted();

		// The stored string is parsed on each call; a cell holding "1.5" or an empty string throws
		// NumberFormatException, not EssException.
		return Integer.parseInt(m_values[row][col]);	
    }



    public String getStringValue(int row, int col) throws EssException
    {
        assertReportIsExecuted();
        
        return m_values[row][col];
    }



    public float getFloatValue(int row, int col) throws EssException
    {
        assertReportIsExecuted();
	
        return Float.parseFloat(m_values[row][col]);
    }



    public double getDoubleValue(int row, int col) throws EssException
    {
        assertReportIsExecuted();

        return Double.parseDouble(m_values[row][col]);
    }



    public IEssValueAny getValue(int row, int col) throws EssException
    {
        assertReportIsExecuted();

        IEssValueAny value;
		
        // each column type is read with its own getter; a DATE column is read as a string
        if (m_colTypes[col] == IEssValueAny.EEssDataType.FLOAT_INT_VALUE)
        {
			value = new EssValueAny(getFloatValue(row, col));
		}
		else if (m_colTypes[col] == IEssValueAny.EEssDataType.STRING_INT_VALUE)
        {
			value = new EssValueAny(getStringValue(row, col));
		}
		else if (m_colTypes[col] == IEssValueAny.EEssDataType.INT_INT_VALUE)
        {
			value = new EssValueAny(getIntValue(row, col));
		}
		else if (m_colTypes[col] == IEssValueAny.EEssDataType.DOUBLE_INT_VALUE)
        {
			value = new EssValueAny(getDoubleValue(row, col));
		}
		else if (m_colTypes[col] == IEssValueAny.EEssDataType.DATE_INT_VALUE)
        {
			value = new EssValueAny(getStringValue(row, col));
		}
        else
        {
            // A type code outside the five handled above cannot be wrapped and is reported as an
            // error.
            throw new EssException(EssApiResourceBundle.getString("Cannot_get_value_Unknown_type"));
        }

        return value;
    }


	//  ---------- Pre condition ----------
    // Report must be executed

	private void assertReportIsExecuted() throws EssException
	{
		// Called first by every result accessor, so reading before execution fails with this
		// message instead of a NullPointerException on the arrays.
		if (m_isExecuted == false)
        {
            throw new EssException(EssApiResourceBundle.getString("Cannot_perform_operation_Make_sure_to_execute_the_HIS_report_first"));
        }
    }
}

package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.base.IEssValueAny;

import java.util.Vector;

/**
 * A data cell of a grid view. Besides value access, exposes methods like createLinkedFileObject(),
 * createLinkedObject(), getLROs(), deleteLinkedObjects() to work with linked objects on the cell.
 */
public class EssDataCell implements IEssDataCell {
	/**
	 * Cast from the interface type in the constructor, so the parent must be an EssGridView or
	 * construction fails.
	 */
	private EssGridView m_gridView;
	private int m_row;
	private int m_column;
	private String[] m_mbrComb; //member combination of this cell, kept once computed or fetched

	/**
	 * Row and column are stored as given and not checked against the grid; bad indices surface
	 * only when a grid lookup runs.
	 */
	public EssDataCell(IEssGridView parentObject, int row, int column) throws EssException {
		m_gridView = (EssGridView) parentObject;
		m_row = row;
		m_column = column;
	}

	public int getRowId() throws EssException {
		return m_row;
	}

	public int getColumnId() throws EssException {
		return m_column;
	}

	public IEssDataCell.EEssDataCellType getDataCellType() throws EssException {
		// Maps the grid's numeric content code to a cell type; any code not listed here raises an
		// EssException rather than returning a default.
		int contentType = m_gridView.getCellContentType(m_row, m_column);
		if (contentType == 3)
			return IEssDataCell.EEssDataCellType.DOUBLE;
		else if (contentType == 4)
			return IEssDataCell.EEssDataCellType.BLANK;
		else if (contentType == 7)
			return IEssDataCell.EEssDataCellType.MISSING;
		else if (contentType == 8)
			return IEssDataCell.EEssDataCellType.ZERO;
		else if (contentType == 6)
			return IEssDataCell.EEssDataCellType.ERROR;

		else if (contentType == 9) // #No update/access
			return IEssDataCell.EEssDataCellType.NO_ACCESS;
		else
			throw new EssException(EssApiResourceBundle.getString("Unknown_data_cell_content_type"));
	}

	public IEssDataCell.EEssAccessMode getAccessMode() throws EssException {
		// Content code 9 overrides the attribute bits, so a no-access cell never reports READ_ONLY
		// or READ_WRITE.
		if (m_gridView.getCellContentType(m_row, m_column) == 9)
			return IEssDataCell.EEssAccessMode.NO_ACCESS;

		int attributes = m_gridView.getDataCellAttributes(m_row, m_column);
		// Bit 1 is tested before bit 2, so a cell with both bits set reports READ_ONLY.
		if ((attributes & 1) == 1)
			return IEssDataCell.EEssAccessMode.READ_ONLY;
		else if ((attributes & 2) == 2)
			return IEssDataCell.EEssAccessMode.READ_WRITE;
		else
			throw new EssException(EssApiResourceBundle.getString("Unknown_data_cell_access_mode"));
	}

	public boolean isObjectsLinked() throws EssException {
		// Each is* method below tests one bit of the same attribute word: 4 objects, 8 partition,
		// 16 cell note, 32 Windows app, 64 URL, 128 drill-through.
		return (m_gridView.getDataCellAttributes(m_row, m_column) & 4) == 4;
	}

	public boolean isPartitionLinked() throws EssException {
		return (m_gridView.getDataCellAttributes(m_row, m_column) & 8) == 8;
	}

	public boolean isCellNoteLinked() throws EssException {
		return (m_gridView.getDataCellAttributes(m_row, m_column) & 16) == 16;
	}

	public boolean isWinAppLinked() throws EssException {
		return (m_gridView.getDataCellAttributes(m_row, m_column) & 32) == 32;
	}

	public boolean isUrlLinked() throws EssException {
		return (m_gridView.getDataCellAttributes(m_row, m_column) & 64) == 64;
	}

	public boolean isDrillThrough() throws EssException {
		return (m_gridView.getDataCellAttributes(m_row, m_column) & 128) == 128;
	}

	public double getDoubleValue() throws EssException {
		return m_gridView.getDoubleValue(m_row, m_column);
	}

	public void setValue(double value) throws EssException {
		m_gridView.setValue(m_row, m_column, value);
	}
    
    //Get and return the member combination of this cell.
    public String[] getMemberCombination() throws EssException{
        // Empty arrays count as not computed, so an empty result is fetched again on each call.
        if(m_mbrComb == null || m_mbrComb.length == 0) {
            EssGridRange[] rangeArray = new EssGridRange[1];
            EssCubeView cv = (EssCubeView)m_gridView.getParent();//grid view's parent is the cubeview
            // Range of one row by one column anchored at this cell's grid position.
            rangeArray[0] = new EssGridRange(m_row, m_column, 1, 1);//single cell range
	    m_mbrComb = cv.getMemberCombination(m_gridView.getAllStringValues(), m_gridView.getAllTypes(),
                                                rangeArray);
        }
        return m_mbrComb;
    }
    
    public IEssLinkedObject createLinkedObject(IEssLinkedObject.EEssLinkedObjectType eLROtype, String sName, String sDesc) throws EssException{
        return createLinkedObject(eLROtype, sName,sDesc, null);
    }
    
    /**
     * Creates a linked object of the given type on this cell; data is only used for file type objects.
     */
    private IEssLinkedObject createLinkedObject(IEssLinkedObject.EEssLinkedObjectType eLROtype, String sName, String sDesc, byte[] data) throws EssException{
        EssCubeView cv = (EssCubeView)m_gridView.getParent();//grid view's parent is the cubeview
        EssGridRange[] rangeArray = new EssGridRange[1];

        // With a known member combination the request is built as a two-row grid: the first member
        // in row 1 and the rest in row 0, each at its own column, with other slots null and all
        // type bytes 0.
        if(m_mbrComb != null && m_mbrComb.length != 0) {//a member combination is already known for this cell
                int len1 = m_mbrComb.length;
                String[][] rdMbrComb = new String[2][len1];
                byte[][] rdmbrTypes = new byte[2][len1];
                for(int ii=0;ii<len1;ii++) {
                    //the first member goes to the second row, the others to the first
                    rdMbrComb[(ii==0)?1:0][ii] = m_mbrComb[ii];
                }
                //set grid cellrange to be 1-D
                rangeArray[0] = new EssGridRange(1, 1, 1, 1);
	    // The server-side type code is the enum's int value plus one.
	    cv.createLRO((short)(eLROtype.intValue() + 1), sName, sDesc,
                         data, rdMbrComb, rdmbrTypes, rangeArray);
        
        }
        else {
            rangeArray[0] = new EssGridRange(m_row, m_column, 1, 1);//single cell range
            cv.createLRO((short)(eLROtype.intValue() + 1), sName, sDesc,
                         data, m_gridView.getAllStringValues(), m_gridView.getAllTypes(), rangeArray);
        }
        
		// The linked object is created on the server but no handle is returned; callers always get
		// null.
		return null;
    }
    
    /**
     * Creates a file type linked object on this cell.
     */
    public IEssLinkedObject createLinkedFileObject(String sName, String sDesc, byte[] data) throws EssException{
        return createLinkedObject(IEssLinkedObject.EEssLinkedObjectType.FILE, sName,sDesc, data);
    }
    
    /**
     * Method to get a list of lro's attached to this (cell) 
     * @return - an IEssIterator which holds an EssCollection which in turn holds any number EssLinkedObject items.
     */
    public IEssIterator getLinkedObjects() throws EssException{
        EssCubeView cv = (EssCubeView)m_gridView.getParent();//grid view's parent is the cubeview
        EssGridRange[] rangeArray = new EssGridRange[1];
        
        if(m_mbrComb != null && m_mbrComb.length != 0) {//a member combination is already known for this cell
                int len1 = m_mbrComb.length;
                String[][] rdMbrComb = new String[2][len1];
                byte[][] rdmbrTypes = new byte[2][len1];
                for(int ii=0;ii<len1;ii++) {
                    //the first member goes to the second row, the others to the first
                    rdMbrComb[(ii==0)?1:0][ii] = m_mbrComb[ii];
                }
                //set grid cellrange to be 1-D
                rangeArray[0] = new EssGridRange(1, 1, 1, 1);
	    // Uses the cached combination and does not refresh m_mbrComb.
	    return getLROs(cv.getLROs(rdMbrComb, rdmbrTypes, rangeArray), this);
        
        }
        else {
            rangeArray[0] = new EssGridRange(m_row, m_column, 1, 1);//single cell range
            Vector retVect = cv.getLROs(m_gridView.getAllStringValues(), m_gridView.getAllTypes(), rangeArray);
            // Element 1 of the result holds the cell's member combination; caching it makes later
            // LRO calls take the member-combination branch.
            m_mbrComb = (String[])retVect.elementAt(1);//keep the returned member combination
            return getLROs(retVect,this);
        }
    }
    
    /**
     * Delete a single LRO.
     */
    public void deleteLinkedObject(IEssLinkedObject delLRO) throws EssException{
        EssCubeView cv = (EssCubeView)m_gridView.getParent();
        // Deletes by id only, so the object need not belong to this cell.
        cv.deleteLRO(delLRO.getId());
    }
    
    /**
     * Delete all LROs attached to this cell.
     */
    public void deleteLinkedObjects() throws EssException{
        EssCubeView cv = (EssCubeView) m_gridView.getParent();
		EssGridRange[] rangeArray = new EssGridRange[1];
        
        if(m_mbrComb != null && m_mbrComb.length != 0) {//a member combination is already known for this cell
                int len1 = m_mbrComb.length;
                String[][] rdMbrComb = new String[2][len1];
                byte[][] rdmbrTypes = new byte[2][len1];
                for(int ii=0;ii<len1;ii++) {
                    //the first member goes to the second row, the others to the first
                    rdMbrComb[(ii==0)?1:0][ii] = m_mbrComb[ii];
                }
                //set grid cellrange to be 1-D
                rangeArray[0] = new EssGridRange(1, 1, 1, 1);
	    cv.deleteLROs(rdMbrComb, rdmbrTypes, rangeArray);
        
        }
        else {
            rangeArray[0] = new EssGridRange(m_row, m_column, 1, 1);
            cv.deleteLROs(m_gridView.getAllStringValues(), m_gridView.getAllTypes(), rangeArray);
        }
    }
    
	public IEssCell.EEssCellType getCellType() throws EssException {
		return IEssCell.EEssCellType.DATA;
	}

	public IEssValueAny getValue() throws EssException {
		return m_gridView.getValue(m_row, m_column);
	}

	public void setValue(IEssValueAny value) throws EssException {
		m_gridView.setValue(m_row, m_column, value);
    }
    
    public EssGridView getGridView() throws EssException {
        return m_gridView;
    }
    /**
     * Wraps the linked objects of a result into an iterator; drill-through objects become EssDrillThrough
     * bound to the given cell, the others are initialized with this cell.
     */
	public IEssIterator getLROs(Vector result, EssDataCell pcell) throws EssException {
		// Element 0 holds the linked objects and may be null, giving an empty iterator.
		EssLinkedObject[] lro = (EssLinkedObject[]) result.elementAt(0);
		EssCollection lrosByCell = new EssCollection("", 0, null);

		if (lro != null) {

			for (int i = 0; i < lro.length; ++i) {
				// Drill-through entries are rebuilt as EssDrillThrough bound to pcell; others are
				// initialized with this cell, which may differ from pcell.
				if(lro[i].getType() == IEssLinkedObject.EEssLinkedObjectType.HIS_DRILL_THROUGH)
                {
    				lrosByCell.add(new EssDrillThrough(lro[i].getId(),lro[i].getType().intValue(),lro[i].getDescription(),
                                                       lro[i].getObjectName(),lro[i].getCreatedBy(),lro[i].getLastUpdateTime(), 
                                                       lro[i].getMemberCombination(),pcell));
                }
				else {

					lro[i].initialize(this);

					lrosByCell.add(lro[i]);

				}
			}
		}

		return lrosByCell.getIterator();
	}
    
}

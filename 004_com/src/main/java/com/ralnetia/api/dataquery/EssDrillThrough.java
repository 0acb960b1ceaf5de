/*
 * Runs a drill-through on a cube view for one linked object and exposes its results as properties
 * and a collection of reports. The target is described in one of three ways, checked in this
 * order: the member combination this object inherits from its superclass, the position of the data
 * cell given at construction, or the grid ranges given at construction. The first call to any
 * getter or setter runs the drill-through once, and later calls reuse the cached fields. Calling
 * executeReport sends a fresh request for one report and does not touch that cache.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IEssIterator;

import java.util.Date;
import java.util.Vector;

public class EssDrillThrough extends EssLinkedObject implements IEssDrillThrough {
	private EssDataCell m_cell;
	private String m_hisName;
	private String m_dsName;
	private String m_userName;
	private String m_password;
	/**
	 * Parsed as an integer from the fourth entry of the first result element.
	 */
	private int m_inputOption;
	private boolean m_cached = false; //is the drillthrough done already - set info
    private EssCollection m_reports; //hold the list of reports derived from a drillthrough
    private boolean m_rangeSpecified; //use the given ranges (true) or the cell's position (false)
    private EssCubeView m_cubeView;
    private EssGridRange[] m_ranges; //specified ranges

	public EssDrillThrough(int lroId, int lroType, String lroDesc, String objectName, String createdBy,
			Date updateTime, String[] lroDataCell, EssDataCell cell) throws EssException {
		super(lroId, lroType, lroDesc, objectName, createdBy, updateTime, lroDataCell);
		m_cell = cell;
        m_rangeSpecified = false;
        // The cube view is found through the cell's grid view. m_ranges stays null, so this object
        // relies on m_rangeSpecified being false.
        m_cubeView = m_cell.getGridView().getCubeView();
	}
    
    public EssDrillThrough(int lroId, int lroType, String lroDesc, String objectName, String createdBy,
			Date updateTime, String[] lroDataCell, EssCubeView cv, EssGridRange[] ranges) throws EssException {
		super(lroId, lroType, lroDesc, objectName, createdBy, updateTime, lroDataCell);
        // No cell is kept here, so building the range by cell position would fail. Only the member
        // combination or m_ranges can supply the target.
        m_rangeSpecified = true;
		m_cubeView = cv;
        m_ranges = ranges;
	}    

	public String getIntegrationServerName() throws EssException {
		performDrillThrough_ifNotAlreadyDone();
		return m_hisName;
	}

	public void setIntegrationServerName(String hisName) throws EssException {
        // The drill-through runs before the assignment so that a later lazy fetch cannot overwrite
        // the value set here. The other setters do the same.
        performDrillThrough_ifNotAlreadyDone();
		m_hisName = hisName;
	}

	public String getDataSourceName() throws EssException {
		performDrillThrough_ifNotAlreadyDone();
		return m_dsName;
	}

	public String getUserName() throws EssException {
		performDrillThrough_ifNotAlreadyDone();
		return m_userName;
	}

	public void setUserName(String userName) throws EssException {
		performDrillThrough_ifNotAlreadyDone();
		m_userName = userName;
	}

	public void setPassword(String password) throws EssException {
		performDrillThrough_ifNotAlreadyDone();
		m_password = password;
	}

	public int getInputOption() throws EssException {
		performDrillThrough_ifNotAlreadyDone();
		return m_inputOption;
	}

	public void updatePropertyValues() throws EssException {
	}

	public void refreshPropertyValues() throws EssException {
	}

	/**
	 * Triggers the drill-through if needed. m_reports is only created by that step.
	 */
	public IEssIterator getReports() throws EssException {
		performDrillThrough_ifNotAlreadyDone();
		return m_reports.getIterator();
	}
    
    /*
     * Runs the drill-through once and caches the server info and the list of reports.
     */
	private void performDrillThrough_ifNotAlreadyDone() throws EssException {
		if (m_cached == false) {
            EssGridRange[] rangeArray = new EssGridRange[1];
            String[][] rowDimMbrTreeCombo = null;
            byte[][] rowDimMbrTypesCombo = null;
            
            // Row 1 takes the first member and row 0 takes the rest, each at its own column index,
            // with type 10. For example, {"A","B","C"} gives row1 = {"A",null,null} and row0 =
            // {null,"B","C"}. The grid range is then fixed at (1,1,1,1).
            if(m_mbrComb!= null && m_mbrComb.length > 0){
                    
                    rowDimMbrTreeCombo = new String[2][m_mbrComb.length];
                    rowDimMbrTypesCombo = new byte[2][m_mbrComb.length];
                    for(int ii=0;ii<m_mbrComb.length;ii++){
                        if(ii == 0) {                            
                            rowDimMbrTreeCombo[1][ii] = m_mbrComb[ii];
                            rowDimMbrTypesCombo[1][ii] = 10;
                        }
                        else {
                            rowDimMbrTreeCombo[0][ii] = m_mbrComb[ii];
                            rowDimMbrTypesCombo[0][ii] = 10;
                        }
                    }
                //for grid:
                rangeArray[0] = new EssGridRange(1, 1, 1, 1);                
            }
            else if(!m_rangeSpecified)//single range at the cell's position
                rangeArray[0] = new EssGridRange(m_cell.getRowId(), m_cell.getColumnId(), 1, 1);
            else //ranges given at construction
                rangeArray = m_ranges;
            
			// Passes -1 here, whereas executeReport passes the caller's report index.
			Vector resultVect = m_cubeView.drillThrough(rangeArray, rowDimMbrTreeCombo, rowDimMbrTypesCombo, -1);
			// Element 0 must be a String array with at least four entries, and the fourth must be
			// numeric. Otherwise parseInt throws NumberFormatException.
			String[] hisInfo = (String[]) resultVect.get(0);
			m_hisName = hisInfo[0];
			m_dsName = hisInfo[1];
			m_userName = hisInfo[2];
			m_inputOption = Integer.parseInt(hisInfo[3]);
			m_cached = true;
            //get the reports structs. to use to loop and build a container of EssDrillThroughReport objects:
            String[][] reportsInfo = (String[][])resultVect.get(1);
            m_reports = new EssCollection("", 0, this); //init empty container
            for(int ii=0; ii<reportsInfo.length; ++ii){
                // Each report row needs at least five entries, with columns 1 to 4 numeric. The
                // loop position ii is also passed, so a report's index matches its order here.
                m_reports.add(new EssDrillThroughReport(reportsInfo[ii][0],Integer.parseInt(reportsInfo[ii][4]),ii,
                                                        Integer.parseInt(reportsInfo[ii][1]),Integer.parseInt(reportsInfo[ii][2]),
                                                        Integer.parseInt(reportsInfo[ii][3]),this));
            }
		}
	}
    
    /**
     * Builds the ranges the same way as the lazy drill-through, then returns the raw result Vector
     * for the given report index. Nothing from that result is cached.
     */
    public Vector executeReport(int reportIdx) throws EssException {
        EssGridRange[] rangeArray = new EssGridRange[1];
            String[][] rowDimMbrTreeCombo = null;
            byte[][] rowDimMbrTypesCombo = null;
            
            if(m_mbrComb!= null && m_mbrComb.length > 0){
                    
                    rowDimMbrTreeCombo = new String[2][m_mbrComb.length];
                    rowDimMbrTypesCombo = new byte[2][m_mbrComb.length];
                    for(int ii=0;ii<m_mbrComb.length;ii++){
                        if(ii == 0) {                            
                            rowDimMbrTreeCombo[1][ii] = m_mbrComb[ii];
                            rowDimMbrTypesCombo[1][ii] = 10;
                        }
                        else {
                            rowDimMbrTreeCombo[0][ii] = m_mbrComb[ii];
                            rowDimMbrTypesCombo[0][ii] = 10;
                        }
                    }
                //for grid:
                rangeArray[0] = new EssGridRange(1, 1, 1, 1);                
            }
            else if(!m_rangeSpecified) //single range at the cell's position
                rangeArray[0] = new EssGridRange(m_cell.getRowId(), m_cell.getColumnId(), 1, 1);
            else {
                rangeArray = m_ranges; //ranges given at construction
            }

        return m_cubeView.drillThrough(rangeArray, rowDimMbrTreeCombo, rowDimMbrTypesCombo, reportIdx);
    }

}

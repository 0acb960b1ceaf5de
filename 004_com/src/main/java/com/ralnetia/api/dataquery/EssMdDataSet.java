package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;

import java.io.Serializable;

/**
 * The IEssMdDataSet interface defines the dataset retrieved by executing an
 * MDX query. This dataset includes pointers to the axes that were defined
 * for the query, information about the tuples and members on each axis, and
 * the cell coordinates and values.
 */

public class EssMdDataSet extends EssObject implements IEssMdDataSet
{

    /**
     * These sentinel doubles are compared with ==, so the cell array must carry these exact bit
     * values for missing and no-access cells.
     */
    private static final double s_MISSGCELL                      = -0.000000000000002;
    private static final double s_NOACCESSCELL                   = -0.000000000000007;
    /**
     * These are bit flags in each cell's attribute word, tested with a bitwise and.
     */
    private static final int s_ESS_MDX_CELLSTATUS_LINKEDOBJS = 0x0001;
    private static final int s_ESS_MDX_CELLSTATUS_DYNCALC    = 0x0002;
    private static final int s_ESS_MDX_CELLSTATUS_CALCEDMBR  = 0x0004;
    private static final int s_ESS_MDX_CELLSTATUS_READONLY   = 0x0008;

    private boolean m_bDataLess;
    private boolean m_bCellStatus;

    private IEssMdAxis[] m_axes;

    private int[] m_nCellAttributes;

    private double[] m_cellValues;

    private int m_nCellCount;

    EssMdDataSet() throws EssException 
    {
    }

    
    /** 
     * 
     * Get all axes in this dataset.
     * 
     *    @return Returns the array containing all the axes in this dataset
     */
	public IEssMdAxis[] getAllAxes() throws EssException {
        return m_axes;
    } // getAllAxes


    /**
     * 
     * Get a count of the number of cells in this dataset.
     * 
     *    @return Returns the number of cells in this dataset.
     */
    public int getCellCount() throws EssException {
        return m_nCellCount;
    } // getCellCount
    
    
    /** 
     * 
     * Gets the double value of a cell from this dataset.
	 * This function expects the offset of the request cell
	 * starting from (0,0) coordinates of this dataset.
     *
     *    @param offset - The offset of the requested cell
     * 
     *    @return Returns the double value of requested cell
     */
	public double getCellValue(int offset) throws EssException {
		assertCellIsValid(offset);
		double value = m_cellValues[offset];
        if (value == s_MISSGCELL) 
            throw new EssException(EssApiResourceBundle.getString("Cannot_get_double_value_Value_is_Missing"));
        if (value == s_NOACCESSCELL) 
            throw new EssException(EssApiResourceBundle.getString("Cannot_get_double_value_No_access")); 
        return value;
    } // getCellValue



    /** 
     * 
     * Checks whether the cell at given offset from this dataset is missing.
     * If true, the value of the cell should be ignored.
	 * This function expects the offset of the request cell
	 * starting from (0,0) coordinates of this dataset.
     *
     *    @param offset - The offset of the requested cell.
     *    
     *    @return Returns true if the cell is missing; else returns false 
     */
    public boolean isMissingCell(int offset) throws EssException {
        assertCellIsValid(offset);
		return (m_cellValues[offset] == s_MISSGCELL);
    } // isMissingCell


    /** 
     * 
     * Checks whether the cell at given offset from this dataset is no-access.
     * If true, the value of the cell should be ignored.
	 * This function expects the offset of the request cell
	 * starting from (0,0) coordinates of this dataset.
     *
     *    @param offset - The offset of the requested cell.
     *    
     *    @return Returns true if the cell is a no-access cell; else returns false 
     */
    public boolean isNoAccessCell(int offset) throws EssException {
        assertCellIsValid(offset);
		return (m_cellValues[offset] == s_NOACCESSCELL);
    } // isNoAccessCell


    /** 
     * 
     * Checks whether the cell at given offset from this dataset is a cell 
     * having dynamic calculation.
	 * This function expects the offset of the request cell
	 * starting from (0,0) coordinates of this dataset.
     *
     *    @param offset - The offset of the requested cell.
     *    
     *    @return Returns true if the cell is a cell having dynamic 
	 *				calculation; else returns false. But beware if
	 *				the execution of the query was made without the
	 *				attributes flag, then this function will throw 
	 *				an exception.
     */
    public boolean isDynamicCalcCell(int offset) throws EssException {
        assertCellStatusIsValid(offset);
        return ((m_nCellAttributes[offset] & s_ESS_MDX_CELLSTATUS_DYNCALC) > 0);
    } // isDynamicCalcCell
   
    
    /** 
     * 
     * Checks whether the cell at given offset from this dataset is a cell having
     * a member involved in a calculation.
	 * This function expects the offset of the request cell
	 * starting from (0,0) coordinates of this dataset.
     *
     *    @param offset - The offset of the requested cell.
     *    
     *    @return Returns true if the cell is a cell having
	 *         a member involved in a calculation; else returns false.
	 *         But beware if the execution of the query was made
	 *		   without the attributes flag, then this function will
	 *		   throw an exception.
     */
    public boolean isCalcedMemberCell(int offset) throws EssException {
        assertCellStatusIsValid(offset);
        return ((m_nCellAttributes[offset] & s_ESS_MDX_CELLSTATUS_CALCEDMBR) > 0);
    } // isCalcedMemberCell
    
    
    /** 
     * 
     * Checks whether the cell at given offset from this dataset is a read-only cell. 
	 * This function expects the offset of the request cell
	 * starting from (0,0) coordinates of this dataset.
     *
     *    @param offset - The offset of the requested cell.
     *    
     *    @return Returns true if this is a read-only cell else
	 *		   returns false. But beware if the execution of the
	 *		   query was made without the attributes flag. then 
	 *		   this function will throw an exception.
     */
    public boolean isReadOnlyCell(int offset) throws EssException {
        assertCellStatusIsValid(offset);
        return ((m_nCellAttributes[offset] & s_ESS_MDX_CELLSTATUS_READONLY) > 0);
    } // isReadOnlyCell


    /** 
     * 
     * Checks whether the cell at given offset from this dataset is a linked cell. 
	 * This function expects the offset of the request cell
	 * starting from (0,0) coordinates of this dataset.
     *
     *    @param offset - The offset of the requested cell.
     *    
     *    @return Returns true if the cell is a linked cell; 
	 *			else returns false. But beware if the execution
	 *			of the query was made without the attributes flag,
	 *			then this function will throw an exception.
     */
    public boolean isLinkedCell(int offset) throws EssException {
        assertCellStatusIsValid(offset);
        return ((m_nCellAttributes[offset] & s_ESS_MDX_CELLSTATUS_LINKEDOBJS) > 0);
    } // isLinkedCell


    private void assertCellIsValid(int offset) throws EssException {
        if (m_bDataLess)
            throw new EssException(EssApiResourceBundle.getString("Cannot_get_cells_in_dataless_query_execution_mode"));
        // Only the upper bound is checked, so a negative offset reaches the array and throws an
        // index exception instead.
        if (offset >= m_nCellCount)
            throw new EssException(EssApiResourceBundle.getString("Invalid_cell_offset") + " [" + offset + "]");
    } // assertCellIsValid


    private void assertCellIsValid(int[] offset) throws EssException {
        if (m_bDataLess)
            throw new EssException(EssApiResourceBundle.getString("Cannot_get_cells_in_dataless_query_execution_mode"));
    } // assertCellIsValid


    private void assertCellStatusIsValid(int offset) throws EssException {
        if (m_bDataLess)
            throw new EssException(EssApiResourceBundle.getString("Cannot_get_cells_in_dataless_query_execution_mode"));
        if (!m_bCellStatus)
            throw new EssException(EssApiResourceBundle.getString("Cannot_get_cell_status_unless_the_option_is_turned_on"));
        if (offset >= m_nCellCount)
            throw new EssException(EssApiResourceBundle.getString("Invalid_cell_offset") + " [" + offset + "]");
    } // assertCellStatusIsValid


    private void assertCellStatusIsValid(int[] offset) throws EssException {
        if (!m_bCellStatus)
            throw new EssException(EssApiResourceBundle.getString("Cannot_get_cell_status_unless_the_option_is_turned_on"));
    } // assertCellStatusIsValid


    /**
     * The reply must be an 11-element array: axis tuple counts, cluster counts, dimension names,
     * property types, property names, cluster tuple counts, cluster members, member property
     * values, cell values, cell attributes and the antecedents flag.
     */
    void init(Serializable reply) throws EssException {

        Serializable[] oReplyParts = (Serializable[])reply;

        // Initialize information about the axes.
        if (oReplyParts == null || oReplyParts.length != 11)
            throw new EssException(EssApiResourceBundle.getString("Internal_EDS_error_Contact_EDS_admin"));

        int nAxes = 0;
        int[] nAxesTupleCnt = (int[])oReplyParts[ 0 ];
        if (nAxesTupleCnt != null)
            nAxes = nAxesTupleCnt.length;

        m_axes = new IEssMdAxis[nAxes];

        // No axes: leave an empty dataset.
        if (nAxes == 0)
            return;

        // Extract all the cell related information.
        m_cellValues = (double[])oReplyParts[ 8 ];
        m_nCellAttributes = (int[])oReplyParts[ 9 ];
        boolean bAntecedentsReturned = ((Boolean)oReplyParts[ 10 ]).booleanValue();

        // Missing or empty cell values put the dataset in dataless mode, where every cell accessor
        // throws.
        if (m_cellValues == null || m_cellValues.length == 0)
            m_bDataLess = true;

        // Cell status is available only when cell data exists and attributes were sent.
        if (!m_bDataLess && m_nCellAttributes != null && m_nCellAttributes.length > 0)
            m_bCellStatus = true;

        int[] nAxisTupleCount = (int[])oReplyParts[ 0 ];
        int[] nAxisClusterCount = (int[])oReplyParts[ 1 ];
        String[][] sDimNames = (String[][])oReplyParts[ 2 ];
        int[][][] nDimInfo = (int[][][])oReplyParts[ 3 ];
        String[][][] sDimDesc = (String[][][])oReplyParts[ 4 ];
        int[][] nClusterTupleCount = (int[][])oReplyParts[ 5 ];
        String[][][][] sClusterDimMbrs = (String[][][][])oReplyParts[ 6 ];
        String[][][][][] sClusterPropVals = (String[][][][][])oReplyParts[ 7 ];

        IEssMdAxis[] axes = new IEssMdAxis[nAxes];
        m_axes = axes;
        // The cell count is the product of the tuple counts of all axes, so axes of 3 and 4 tuples
        // give 12 cells.
        int nCellCount = 1;
        for (int axesCount = 0; axesCount < nAxes; axesCount++) {

            IEssMdMember[] dims;
            IEssMdCluster[] clusters;

            int nDim = sDimNames[ axesCount ].length;
            int nTupleCount = nAxisTupleCount[ axesCount ];
            int nClusterCount = nAxisClusterCount[ axesCount ];
            nCellCount *= nTupleCount;

            // Initialize all the dimension members of this axis.
            dims = new IEssMdMember[nDim];
            for (int dimCount = 0; dimCount < nDim; dimCount++) {

                String dimName = sDimNames[ axesCount ][ dimCount ];
                int[] nDimPropType = nDimInfo[ axesCount ][ dimCount ];
                String[] sDimPropNames = sDimDesc[ axesCount ][ dimCount ];

                dims[ dimCount ] = new EssMdMember(true, dimName, null, sDimPropNames, nDimPropType, null);

            } // for

            // Initialize all the clusters of this axis.
            clusters = new IEssMdCluster[nClusterCount];
            for (int clusterCount = 0; clusterCount < nClusterCount; clusterCount++) {

                int nTupleCount1 = nClusterTupleCount[ axesCount ][ clusterCount ];

                IEssMdMember[][] clusterDims = new IEssMdMember[nDim][];
                for (int dimCount1 = 0; dimCount1 < nDim; dimCount1++) {

                    int nClusterDimMem = sClusterDimMbrs[ axesCount ][ clusterCount ][ dimCount1 ].length;
                    clusterDims[ dimCount1 ] = new IEssMdMember[nClusterDimMem];

                    for (int dimCount2 = 0; dimCount2 < nClusterDimMem; dimCount2++) {

                        // Each cluster member refers to its dimension member from dims[].
                        String clusterDimMbrName = sClusterDimMbrs[ axesCount ][ clusterCount ][ dimCount1 ][ dimCount2 ];
                        String[] sClusterMemPropValue = sClusterPropVals[ axesCount ][ clusterCount ][ dimCount1 ][ dimCount2 ];
                        // Each cluster member points to its axis dimension member, from which it
                        // takes its property names and types.
                        clusterDims[ dimCount1 ][ dimCount2 ] = new EssMdMember(false, clusterDimMbrName, dims[ dimCount1 ], null, null, sClusterMemPropValue);

                    } // for

                } // for

                clusters[ clusterCount ] = new EssMdCluster(nTupleCount1, clusterDims);

            } // for

            // Only axis 0 is marked as the slicer, and only when the antecedents flag is set.
            axes[ axesCount ] = new EssMdAxis(bAntecedentsReturned && axesCount == 0, nTupleCount, nClusterCount, dims, clusters);

        } // for

        // A dataless result reports zero cells no matter how many tuples the axes have.
        m_nCellCount = (m_bDataLess ? 0 : nCellCount);

    } // init


} // EssMdDataSet

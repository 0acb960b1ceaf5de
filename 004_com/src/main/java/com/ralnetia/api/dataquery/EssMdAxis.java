package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;

/**
 * An MDX result axis; tuples are numbered across clusters in order, so the cluster offsets map an
 * axis tuple index to a cluster.
 */
public class EssMdAxis extends EssObject implements IEssMdAxis
{

    private boolean m_isSlicer;

    private int m_tupleCount;
    private int[] m_clusterOffsets;
    private int m_clusterCount;
    private int m_dimCount;

    private IEssMdMember[] m_dims;
    private IEssMdCluster[] m_clusters;


    EssMdAxis(boolean isSlicer, int tupleCount, int clusterCount,
                          IEssMdMember[] dims,
                          IEssMdCluster[] clusters) throws EssException {
        m_isSlicer = isSlicer;
        m_tupleCount = tupleCount;
        m_clusterCount = clusterCount;
        m_dims = dims;
        m_clusters = clusters;
        
        if (m_dims != null)
            m_dimCount = m_dims.length;
        
        // compute the offsets of clusters w.r.t this axis
        if (m_clusters != null) {
            m_clusterOffsets = new int[m_clusters.length];
            int axisOffset = 0;
            for (int i = 0; i < m_clusters.length; i++) {
                m_clusterOffsets[i] = axisOffset;
                axisOffset += m_clusters[i].getTupleCount();
            } // for
        } // if
        
    } // constructor


    /** 
     * 
     * Checks whether this axis is a slicer axis.
     * 
     *    @return Returns <b><tt>true</tt></b> if this axis is a slicer
     *			      axis and <b><tt>false</tt></b> otherwise.
     */
    public boolean isSlicerAxis() throws EssException {
        return m_isSlicer;
    } // isSlicerAxis
    
    
    /** 
     * 
     * Gets the number of tuples in this axis.
     * In MDX, a tuple is a set of member combinations.
     * 
     *    @return Returns the number of tuples in this axis.
     */
    public int getTupleCount() throws EssException {
        return m_tupleCount;
    } // getTupleCount


    /** 
     * 
     * Get the number of clusters in this axis.
     * In MDX, a cluster is the minimal group of tuples, where the item of
     * a single tuple from a set of clusters is independent of that from
     * another cluster i.e the sets are mutually exclusive.
     * An example of this would be the following set description resulting
     * in an axis having 2 clusters:
     * 
     * <b>( { { (Jan),(Qtr1),(LaserPrinter) }, { (Jan),(Qtr1),(CA) }, { (Feb),(Qtr1) } }, 
     *      { (A1), (C1), (Edit) },
     *      { (A2), (C1), (Edit) } )
     * </b>
     *
     * The clusters can be extracted by <tt>getAllClusters()</tt> function of the
     * <tt>IEssMdAxis</tt> interface    
     *
     *    @return Returns the number of clusters in this axis.
     */
    public int getClusterCount() throws EssException {
        return m_clusterCount;
    } // getClusterCount


    /** 
     * 
     * Gets the number of dimensions in this axis.
     * 
     *    @return Returns the number of dimensions in this axis.
     */
    public int getDimensionCount() throws EssException {
        return m_dimCount;
    } // getDimensionCount


    /** 
     * 
     * Gets all the dimensions of this axis.
     * 
     *    @return Returns an array containing all the dimension members of this axis.
     */
    public IEssMdMember[] getAllDimensions() throws EssException {
        return m_dims;
    } // getAllDimensions


    /** 
     * 
     * Gets all members in the specified tuple within this axis.
     * 
     *    @param tupleIdx  - the index of the tuple for which 
	 *			         all members are requested.
     * 
     *    @return Returns an array containing all members in the specified tuple.
     */
    public IEssMdMember[] getAllTupleMembers(int tupleIdx) throws EssException {
        IEssMdMember[] returnValue = null;

        // Only the upper bound is checked, so a negative index is not rejected here.
        if (tupleIdx >= m_tupleCount)
            throw new EssException(EssApiResourceBundle.getString("Invalid_tuple_index_for_axis") + " [" + tupleIdx + "]");
       
        // locate the cluster
        int i;
        // This stops at the first cluster whose offset is past tupleIdx, so i-1 is the owning
        // cluster; with offsets 0, 3, 5 and tupleIdx 4, i ends at 2 and cluster 1 is chosen.
        for (i = 0; i < m_clusterCount && m_clusterOffsets[i] <= tupleIdx; i++)
            ;
        
        // i cannot be 0
        if (i == 0)
            throw new EssException(EssApiResourceBundle.getString("Internal_MDX_API_error_invalid_cluster_offsets"));
        
        EssMdCluster targetCluster = (EssMdCluster)m_clusters[i-1];

        // compute the tuple idx in this cluster, targetClusterTupleIdx
        int targetClusterTupleIdx = tupleIdx - m_clusterOffsets[i-1];

        if (targetClusterTupleIdx >= targetCluster.getTupleCount())
            throw new EssException(EssApiResourceBundle.getString("Internal_MDX_API_error_invalid_cluster_offsets"));
        
        // the cluster's member at dimension n is chosen from the list by applying
        // MOD with the  dim_n_size and then dividing by dim_n_size again and this
        // process continues for all dimensions
        returnValue = new IEssMdMember[m_dimCount];
        // The tuple index is decoded as a mixed-radix number with the last dimension varying
        // fastest; with sizes {2,3}, index 4 gives members [1][1].
        int t = targetClusterTupleIdx; int n = m_dimCount;
        while (n > 0) {
            n--;
            int m = t % targetCluster.getDimSizes()[n];
            returnValue[n] = targetCluster.getAllDimensionMembers(n)[m];
            t = t / targetCluster.getDimSizes()[n];
        } // while

        return returnValue;

    } // getAllTupleMembers



    /** 
     * 
     * Gets all clusters of this axis.
     * 
     *    @return Returns the array containing all the clusters in this axis.
     */
    public IEssMdCluster[] getAllClusters() throws EssException {
        return m_clusters;
    } // getAllClusters
    

} // EssMdAxis

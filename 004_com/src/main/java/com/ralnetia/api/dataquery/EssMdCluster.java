package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;

/**
 The purpose of this class is to implement the
 <tt>IEssMdCluster</tt> interface. This class
 contains the logic/code for <tt>all</tt> of the methods of
 <tt>IEssMdCluster</tt> interface.
 A cluster is the minimal group of tuples, where the axis coordinates of a single
 tuple from the set of clusters are independent of that from another cluster.
 <pre>
 In other words, clusters do not intersect with each other
 suppose we have a query of the form:
 { { (Jan),(Qtr1),(LaserPrinter) }, { (Jan),(Qtr1),(CA) }, { (Feb),(Qtr1) } }
 The clusters of the above set would be
 { (Jan),(Qtr1),(LaserPrinter) } & { (Jan),(Qtr1),(CA) }, { (Feb),(Qtr1) }.
 Tuples of one cluster do not intersect with tuples of another. A set of clusters
 can be deducted from the semantics of the set of tuples.

 <pre>Getting dimensions of cluster in a given axis:
 	   m_clusters[0].getAllDimensionMembers(n) returns the members of the nth dimension of the &lt;SET&gt; specified in the MDX query.
 	   &lt;SET&gt;
 	   &lt;DIM&gt;Year&lt;/DIM&gt;
 	   &lt;DIM&gt;Scenario&lt;/DIM&gt;
 	   &lt;DIM&gt;Account&lt;/DIM&gt;
 	   &lt;M&gt;Qtr1&lt;/M&gt;
 	   &lt;M&gt;Ac1&lt;/M&gt;
 	   &lt;M&gt;Actual&lt;/M&gt;
 	   &lt;/SET&gt;

 	   m_clusters[1].getAllDimensionMembers(n) returns the members of the nth dimension of the same set. So you can apply
 	   getAllDimensionMembers on any cluster.

 	   To get dimensions associated with the axis call getAllDimensions() on the axis. It returns only dim members.
 */

public class EssMdCluster extends EssObject implements IEssMdCluster
{


    /** Number of tuples in this cluster */
    private int m_tupleCount;
    
    /** Number of dimensions in this cluster */
    private int m_dimCount;

    /** Members of each dimension in this cluster. */
    private IEssMdMember[][] m_dimmbrs;

    /** The number of members in each dimension of this cluster. */
    private int[] m_dimSizes;


    /** Constructor.
     */
    EssMdCluster(int tupleCount,
                 IEssMdMember[][] dims) throws EssException {
        // The tuple count is stored as given and is not checked against the product of the
        // dimension sizes.
        m_tupleCount = tupleCount;
        m_dimmbrs = dims;
        
        // m_dimmbrs may be null
        if (m_dimmbrs != null) {
            m_dimCount = m_dimmbrs.length;
            m_dimSizes = new int[m_dimCount];
            for (int i = 0; i < m_dimCount; i++) {
                // A null dimension keeps size 0, and decoding a tuple against it would divide by
                // zero.
                if (m_dimmbrs[i] != null)
                    m_dimSizes[i] = m_dimmbrs[i].length;
            }
        }
        
    } // constructor
   
    
    /** 
     * 
     * Get the number of tuples in this cluster.
     *  A set of mutually exclusive tuples can be grouped
     *  into a cluster. A Tuple belongs to one and only
     *  one Cluster. In other words, tuples of one cluster
     *  do not intersect with tuples of another cluster
     *
     *    @return Returns the number of tuples in this cluster
     */
    public int getTupleCount() throws EssException {
        return m_tupleCount;
    } // getTupleCount


    /** 
     * 
     * Get the number of dimensions of this cluster.
     * 
     *    @return Returns the number of dimensions of this cluster
     */
     public int getDimensionCount() throws EssException {
        return m_dimCount;
    } // getDimensionCount


    /** 
     * 
     * Get all the members of specified dimension in this cluster.
     * 
     *    @param dimIdx - Index of the dimension whose members are required.
     * 
     *    @return Returns the array containing all members of specified dimension
     */
     public IEssMdMember[] getAllDimensionMembers(int dimIdx) throws EssException {
        if (dimIdx >= m_dimCount)
            throw new EssException(EssApiResourceBundle.getString("Invalid_tuple_index_for_cluster") + " [" + dimIdx + "]");
        
        return m_dimmbrs[dimIdx];
    } // getAllDimensionMembers


    /** 
     * 
     * Get all members in a specified tuple of this cluster.
     * 
     *    @param tupleIdx - Index of the tuple whose members are required.
     * 
     *    @return Returns the array containing all members in specified tuple
     */
    public IEssMdMember[] getAllTupleMembers(int tupleIdx) throws EssException {
        IEssMdMember[] returnValue = null;
        
        // Only the upper bound is checked, so a negative index is not rejected.
        if (tupleIdx >= m_tupleCount)
            throw new EssException(EssApiResourceBundle.getString("Invalid_tuple_index_for_cluster") + " [" + tupleIdx + "]");
        // With no dimensions this returns null rather than an empty array.
        if (m_dimCount == 0)
            return returnValue;
        
        returnValue = new IEssMdMember[m_dimCount];

        // the cluster's member at dimension n is chosen from the list by applying
        // MOD with the  dim_n_size and then dividing by dim_n_size again and this
        // process continues for all dimensions
        int t = tupleIdx; int n = m_dimCount;
        while (n > 0) {
            n--;
            int m = t % m_dimSizes[n];
            returnValue[n] = m_dimmbrs[n][m];
            t = t / m_dimSizes[n];
        } // while

        return returnValue;

    } // getAllTupleMembers
    

	/** 
     * 
     * Get the dimension sizes of this cluster
     */
    int[] getDimSizes() {
    	return m_dimSizes;
    } // getDimSizes


} // EssMdCluster

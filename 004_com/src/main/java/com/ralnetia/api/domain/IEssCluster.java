/*
 * Declares a cluster object with index-based property access and lifecycle calls, plus two
 * hand-built enumerations of cluster types and load-balance algorithms. Three parallel arrays
 * describe the properties by index, and the PROP_ constants name those indices. Each enumeration
 * keeps its instances and localized display strings in parallel arrays indexed by integer code,
 * and converts between them by linear scans.
 */
package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IEssEnum;
import com.ralnetia.api.base.IEssExtendedObject;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;

public interface IEssCluster
	extends IEssExtendedObject, IEssProperties
{
    /**
     * Interface fields are implicitly public static final. These indices address s_propNames,
     * s_propDataTypes and s_propModes, and s_countProperties must equal those arrays' length.
     */
    static final int PROP_NAME = 0;
    static final int PROP_DESCRIPTION = 1;
    static final int PROP_SERVICE_COMPONENT_NAMES = 2;
    static final int s_countProperties = 3;

    public static final String[] s_propNames = {
        EssApiResourceBundle.getString("Name"),
        EssApiResourceBundle.getString("Description"),
        EssApiResourceBundle.getString("Service_component_names")
        };

    /**
     * Every property, including the service component names, is typed as a single string.
     */
    public static final IEssValueAny.EEssDataType[] s_propDataTypes = {
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.STRING
        };

    /**
     * Name is read-only; the description and the service component names can be written, matching
     * the setters declared below.
     */
    public static final EEssPropertyMode[] s_propModes = {
        EEssPropertyMode.READ_ONLY,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE
        };

    // property get/set method signatures
    String getName() throws EssException;
        // read only

    String getDescription() throws EssException;
    void setDescription(String desc) throws EssException;

    /**
     * The cluster type has a getter and setter but no PROP_ index, so it has no entry in the
     * property arrays.
     */
    EEssClusterType getType() throws EssException;
    void setType(EEssClusterType type) throws EssException;

    String getServiceComponentNames() throws EssException;
    void setServiceComponentNames(String compNames) throws EssException;

    // method signatures
    void refreshPropertyValues() throws EssException;
    void updatePropertyValues() throws EssException;
    void delete() throws EssException;

    void disableComponent(String compName) throws EssException;
    void enableComponent(String compName) throws EssException;

    /**
     * Unlike the load-balance enumeration below, this class does not override toString, so its
     * instances print with Object's default text.
     */
    final class EEssClusterType
        implements IEssEnum
    {
        public static final EEssClusterType CUBE_VIEW_CLUSTER = new EEssClusterType();
        public static final EEssClusterType OLAP_SERVER_CLUSTER = new EEssClusterType();
        public static final EEssClusterType EES_SERVER_CLUSTER = new EEssClusterType();
        
        /**
         * Each code must match the instance's position in s_values and s_strValues.
         */
        public static final int CUBE_VIEW_CLUSTER_INT_VALUE = 0;
        public static final int OLAP_SERVER_CLUSTER_INT_VALUE = 1;
        public static final int EES_SERVER_CLUSTER_INT_VALUE = 2;
        private static final int s_countValues = 3;

        private static final String[] s_strValues = {
            EssApiResourceBundle.getString("Cube_view_cluster"),
            EssApiResourceBundle.getString("Olap_server_cluster"),
            EssApiResourceBundle.getString("EES_server_cluster")
        };

        /**
         * Kept below the instance fields because static initializers run in textual order; placed
         * earlier, it would hold nulls.
         */
        private static final EEssClusterType[] s_values = {
            EEssClusterType.CUBE_VIEW_CLUSTER,
            EEssClusterType.OLAP_SERVER_CLUSTER,
            EEssClusterType.EES_SERVER_CLUSTER
        };

	 	public static EEssClusterType sm_fromString(String str)
	 		throws EssException
	 	{
	 		// Case-insensitive match against the localized display strings; a null or unknown
	 		// string throws No_matching_Enum_found.
	 		for(int i = 0; i < s_countValues; i++)
	 			if(s_strValues[i].equalsIgnoreCase(str)) return s_values[i];
	 		throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
	 	}

		public static EEssClusterType sm_fromInt(int valueAsInt)
			throws EssException
		{
			// Rejects codes outside 0 to 2 before indexing, so a bad code gives an EssException
			// rather than an ArrayIndexOutOfBoundsException.
			if(valueAsInt < 0 || valueAsInt >= s_countValues)
				throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
			return s_values[valueAsInt];
		}

		public static EEssClusterType[] sm_values()
			throws EssException { return s_values; }
	 		
        /**
         * Finds this instance by identity; for example, OLAP_SERVER_CLUSTER sits at index 1 and
         * yields the second display string.
         */
        public String stringValue()
    		throws EssException
    	{	
			for(int i = 0; i < s_countValues; i++)
				if(s_values[i] == this) return s_strValues[i];
    		throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
    	}
    	
        public int intValue()
    		throws EssException
    	{	
			for(int i = 0; i < s_countValues; i++)
				if(s_values[i] == this) return i;
    		throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
    	}
    	
	 	public IEssEnum fromInt(int valueAsInt)
	 		throws EssException
	 	{	
	 		return sm_fromInt(valueAsInt);
	 	}
	 	
	 	public IEssEnum fromString(String str)
	 		throws EssException
	 	{
	 		return sm_fromString(str);
	 	}
    	
	    public int getCountPossibleValues()
    		throws EssException
    	{	
    		return s_countValues;
    	}

	    /**
	     * Returns the shared array itself, not a copy.
	     */
	    public String[] getPossibleValues()
    		throws EssException
    	{	
    		return s_strValues;
    	}
    }

    /**
     * A one-value enumeration: ROUND_ROBIN is code 0, and every other code or string is rejected.
     */
    final class EEssLoadBalanceAlgorithm
        implements IEssEnum
    {
        public static final EEssLoadBalanceAlgorithm ROUND_ROBIN = new EEssLoadBalanceAlgorithm();
        
        public static final int ROUND_ROBIN_INT_VALUE = 0;
        private static final int s_countValues = 1;

        private static final String[] s_strValues = {
            EssApiResourceBundle.getString("Round_robin")
        };

        private static final EEssLoadBalanceAlgorithm[] s_values = {
            EEssLoadBalanceAlgorithm.ROUND_ROBIN
        };

	 	public static EEssLoadBalanceAlgorithm sm_fromString(String str)
	 		throws EssException
	 	{
	 		for(int i = 0; i < s_countValues; i++)
	 			if(s_strValues[i].equalsIgnoreCase(str)) return s_values[i];
	 		throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
	 	}

		public static EEssLoadBalanceAlgorithm sm_fromInt(int valueAsInt)
			throws EssException
		{
			// Only 0 passes this range check, since s_countValues is 1.
			if(valueAsInt < 0 || valueAsInt >= s_countValues)
				throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
			return s_values[valueAsInt];
		}

		public static EEssLoadBalanceAlgorithm[] sm_values()
			throws EssException { return s_values; }
	 		
        public String stringValue()
    		throws EssException
    	{	
			for(int i = 0; i < s_countValues; i++)
				if(s_values[i] == this) return s_strValues[i];
    		throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
    	}
    	
        public int intValue()
    		throws EssException
    	{	
			for(int i = 0; i < s_countValues; i++)
				if(s_values[i] == this) return i;
    		throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
    	}
    	
	 	public IEssEnum fromInt(int valueAsInt)
	 		throws EssException
	 	{	
	 		return sm_fromInt(valueAsInt);
	 	}
	 	
	 	public IEssEnum fromString(String str)
	 		throws EssException
	 	{
	 		return sm_fromString(str);
	 	}
    	
	    public int getCountPossibleValues()
    		throws EssException
    	{	
    		return s_countValues;
    	}

	    public String[] getPossibleValues()
    		throws EssException
    	{	
    		return s_strValues;
    	}
    	
    	/**
    	 * Shows the localized display string, or an empty string if stringValue finds no match.
    	 */
    	public String toString()
    	{
    		try
    		{
    			return stringValue();
    		}
    		catch(EssException e)
    		{
    			return "";
    		}
    	}
    }
}

/*
 * Declares the contract for a domain object that describes itself through an indexed property
 * table and manages the objects it contains. The PROP_ indexes address the parallel arrays
 * s_propNames, s_propDataTypes and s_propModes, nine entries each; in them only the description is
 * writable, and every count is a read-only INT. Each kind of child has its own create, delete,
 * count, get-by-name and iterate methods. Alongside them, a generic family takes the child kind as
 * an EEssDomainObjectType argument. Further methods cover security stores, cube replicas,
 * application and cube copies, MaxL sessions and cube views.
 */
package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IRalneTiaObject;
import com.ralnetia.api.base.IEssEnum;
import com.ralnetia.api.base.IEssExtendedObject;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.dataquery.IEssCubeView;
import com.ralnetia.api.datasource.IEssMaxlSession;
import com.ralnetia.api.datasource.IEssOlapServer;

public interface IEssDomain
    extends IEssExtendedObject, IEssProperties
{
    /**
     * Positions in the three property arrays below. PROP_COUNT_USERS is 4, so slot 4 of
     * s_propDataTypes is INT and slot 4 of s_propModes is READ_ONLY, matching getCountUsers having
     * no setter.
     */
    public final static int PROP_NAME=0;
    public final static int PROP_DESCRIPTION=1;
    public final static int PROP_HIERARCHICAL_NAME=2;
    public final static int PROP_IS_ROOT_DOMAIN=3;
    public final static int PROP_COUNT_USERS=4;
    public final static int PROP_COUNT_GROUPS=5;
    public final static int PROP_COUNT_OLAP_SERVERS=6;
    public final static int PROP_COUNT_ENTERPRISE_SERVERS=7;
    public final static int PROP_COUNT_DOMAINS=8;
    /**
     * Length of every property array; an index outside 0 to 8 has no entry in them.
     */
    public final static int s_countProperties=9;

    /**
     * Localized once during static initialization. Entry order must match the PROP_ numbering,
     * since index 6 here names the property that PROP_COUNT_OLAP_SERVERS indexes.
     */
    public final static String[] s_propNames={
        EssApiResourceBundle.getString("Name"),
        EssApiResourceBundle.getString("Description"),
        EssApiResourceBundle.getString("Hierarchical_name"),
        EssApiResourceBundle.getString("Root_domain"),
        EssApiResourceBundle.getString("Count_of_users"),
        EssApiResourceBundle.getString("Count_of_groups"),
        EssApiResourceBundle.getString("Count_of_analytic_servers"),
        EssApiResourceBundle.getString("Count_of_deployment_servers"),
        EssApiResourceBundle.getString("Count_of_domains")
    };

    /**
     * The first three entries are STRING for name, description and hierarchical name. Slot 3 is
     * the BOOLEAN root flag returned by isRootDomain, and slots 4 to 8 are INT counts.
     */
    public final static IEssValueAny.EEssDataType[] s_propDataTypes={
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.INT,
        IEssValueAny.EEssDataType.INT,
        IEssValueAny.EEssDataType.INT,
        IEssValueAny.EEssDataType.INT,
        IEssValueAny.EEssDataType.INT
    };

    /**
     * Slot 1 is the lone READ_WRITE entry, pairing with setDescription; every other property can
     * only be read.
     */
    public final static IEssProperties.EEssPropertyMode[] s_propModes={
        IEssProperties.EEssPropertyMode.READ_ONLY,
        IEssProperties.EEssPropertyMode.READ_WRITE,
        IEssProperties.EEssPropertyMode.READ_ONLY,
        IEssProperties.EEssPropertyMode.READ_ONLY,
        IEssProperties.EEssPropertyMode.READ_ONLY,
        IEssProperties.EEssPropertyMode.READ_ONLY,
        IEssProperties.EEssPropertyMode.READ_ONLY,
        IEssProperties.EEssPropertyMode.READ_ONLY,
        IEssProperties.EEssPropertyMode.READ_ONLY
    };

    public String getName()
	throws EssException;

    public String getHierarchicalName()
	throws EssException;

    public String getDescription()
	throws EssException;

    public void setDescription(String p_description)
	throws EssException;

    public boolean isRootDomain()
	throws EssException;

    public void refreshPropertyValues()
	throws EssException;

    public void updatePropertyValues()
	throws EssException;

    public IEssUser createUser(String p_name)
	throws EssException;

    public IEssUser createUser(String p_name, String p_password)
	throws EssException;

    public void deleteUser(String p_name)
	throws EssException;

    public int getCountUsers()
	throws EssException;

    public IEssUser getUser(String p_name)
	throws EssException;

    public IEssIterator getUsers()
	throws EssException;

    /**
     * All four arguments are strings, the port included, and the result is a two-dimensional array
     * of strings.
     */
    public String[][] getExternalUsers(String p_hostName, String p_port,
	String p_baseDn, String p_filter)
	throws EssException;

    public IEssGroup createGroup(String p_name)
	throws EssException;

    public void deleteGroup(String p_name)
	throws EssException;

    public int getCountGroups()
	throws EssException;

    public IEssGroup getGroup(String p_name)
	throws EssException;

    public IEssIterator getGroups()
	throws EssException;

    public IEssRole createRole(String p_name)
	throws EssException;

    public void deleteRole(String p_name)
	throws EssException;

    public int getCountRoles()
	throws EssException;

    public IEssRole getRole(String p_name)
	throws EssException;

    public IEssIterator getRoles()
	throws EssException;

    public IEssApplication createApplication(String p_name)
	throws EssException;

    public void deleteApplication(String p_name)
	throws EssException;

    public int getCountApplications()
	throws EssException;

    public IEssApplication getApplication(String p_name)
	throws EssException;

    public IEssIterator getApplications()
	throws EssException;

    public IEssOlapServer createOlapServer(String p_name)
	throws EssException;

    public void deleteOlapServer(String p_name)
	throws EssException;

    public int getCountOlapServers()
	throws EssException;

    public IEssOlapServer getOlapServer(String p_name)
	throws EssException;

    public IEssIterator getOlapServers()
	throws EssException;

    public IEssEnterpriseServer createEnterpriseServer(String p_name)
	throws EssException;

    public void deleteEnterpriseServer(String p_name)
	throws EssException;

    public int getCountEnterpriseServers()
	throws EssException;

    public IEssEnterpriseServer getEnterpriseServer(String p_name)
	throws EssException;

    public IEssIterator getEnterpriseServers()
	throws EssException;

    public IEssDomain createDomain(String p_name)
	throws EssException;

    public void deleteDomain(String p_name)
	throws EssException;

    public int getCountDomains()
	throws EssException;

    public IEssDomain getDomain(String p_name)
	throws EssException;

    public IEssIterator getDomains()
	throws EssException;

    public IEssCluster createCluster(String p_name)
	throws EssException;

    public void deleteCluster(String p_name)
	throws EssException;

    public int getCountClusters()
	throws EssException;

    public IEssCluster getCluster(String p_name)
	throws EssException;

    public IEssIterator getClusters()
	throws EssException;

    public IEssConnectionPool createConnectionPool(String p_name)
	throws EssException;

    public void deleteConnectionPool(String p_name)
	throws EssException;

    public int getCountConnectionPools()
	throws EssException;

    public IEssConnectionPool getConnectionPool(String p_name)
	throws EssException;

    public IEssIterator getConnectionPools()
	throws EssException;

    /**
     * Generic form of the per-kind create methods. The kind comes in as an EEssDomainObjectType
     * and the result is typed only as IRalneTiaObject, so callers must cast to reach a specific
     * interface.
     */
    public IRalneTiaObject createChildObject(String p_name,
			EEssDomainObjectType p_type)
        throws EssException;

    public void deleteChildObject(String p_name,
			EEssDomainObjectType p_type)
        throws EssException;

    public int getCountChildObjects(EEssDomainObjectType p_type)
        throws EssException;

    public IRalneTiaObject getChildObject(String p_name,
			EEssDomainObjectType p_type)
        throws EssException;

    public IEssIterator getChildObjects(EEssDomainObjectType p_type)
        throws EssException;

    /**
     * Both overloads take the dry-run flag first and return an untyped Object array. This one
     * names a single file and key, while the other takes separate target and source pairs.
     */
    public Object[] syncSecurityStores(boolean p_dryRun,
			String p_fileName, String p_encryptionKey)
        throws EssException;

    public Object[] syncSecurityStores(boolean p_dryRun,
			String p_targetFileName, String p_targetEncryptionKey,
			String p_sourceFileName, String p_sourceEncryptionKey)
        throws EssException;

    /**
     * Takes one application name and an array of cube names, so several cubes of the same
     * application go in one call.
     */
    public void syncCubeReplicas(String p_applicationName,
			String[] p_cubeNames)
        throws EssException;

    public void copyOlapApplication(String p_srcApplicationName,
			String p_destApplicationName,
			String p_destServerName, String p_destDomainName)
        throws EssException;

    public void copyCube(String p_srcApplicationName, String p_srcCubeName,
			String p_destApplicationName, String p_destCubeName,
			String p_destServerName, String p_destDomainName)
        throws EssException;

    public IEssMaxlSession openMaxlSession(String p_userName, String p_password)
	throws EssException;

    public IEssCubeView openCubeView(
	String p_applicationName, String p_cubeName, boolean p_readOnly)
	throws EssException;

    /**
     * The longer overload adds a server name, a user name and four boolean switches to the
     * application and cube names.
     */
    public IEssCubeView openCubeView(
	String p_serverName, String p_applicationName, String p_cubeName,
	String p_userName, boolean p_openOverLocal, boolean p_agentCubeView,
	boolean p_dbOverSocket, boolean p_setPropOnPlan)
	throws EssException;

    public void delete()
	throws EssException;

    public void disableComponent(String p_userName)
	throws EssException;

    public void enableComponent(String p_userName)
	throws EssException;

    /**
     * Tags the kinds of child objects for the generic child methods above; each value's int form
     * is its position in s_values, from USER at 0 to CUBE_VIEW at 10.
     */
    public static final class EEssDomainObjectType
        implements IEssEnum
    {
        /**
         * All eleven constants are created before s_values is built, because static fields
         * initialize in source order; placing them after the array would put nulls in it.
         */
        public final static EEssDomainObjectType USER=new EEssDomainObjectType();
        public final static EEssDomainObjectType GROUP=new EEssDomainObjectType();
        public final static EEssDomainObjectType ROLE=new EEssDomainObjectType();
        public final static EEssDomainObjectType ENTERPRISE_SERVER=new EEssDomainObjectType();
        public final static EEssDomainObjectType OLAP_SERVER=new EEssDomainObjectType();
        public final static EEssDomainObjectType INTEGRATION_SERVER=new EEssDomainObjectType();
        public final static EEssDomainObjectType APPLICATION=new EEssDomainObjectType();
        public final static EEssDomainObjectType DOMAIN=new EEssDomainObjectType();
        public final static EEssDomainObjectType CLUSTER=new EEssDomainObjectType();
        public final static EEssDomainObjectType CONNECTION_POOL=new EEssDomainObjectType();
        public final static EEssDomainObjectType CUBE_VIEW=new EEssDomainObjectType();

        /**
         * These numbers must keep matching the order of s_values and s_strValues. For instance,
         * intValue on OLAP_SERVER scans to index 4 and returns 4, equal to OLAP_SERVER_INT_VALUE.
         */
        public final static int USER_INT_VALUE=0;
        public final static int GROUP_INT_VALUE=1;
        public final static int ROLE_INT_VALUE=2;
        public final static int ENTERPRISE_SERVER_INT_VALUE=3;
        public final static int OLAP_SERVER_INT_VALUE=4;
        public final static int INTEGRATION_SERVER_INT_VALUE=5;
        public final static int APPLICATION_INT_VALUE=6;
        public final static int DOMAIN_INT_VALUE=7;
        public final static int CLUSTER_INT_VALUE=8;
        public final static int CONNECTION_POOL_INT_VALUE=9;
        public final static int CUBE_VIEW_INT_VALUE=10;

	/**
	 * Bound for every loop and for the sm_fromInt range check; eleven, matching both arrays.
	 */
	private static final int	s_countValues=11;

	private static final String[] s_strValues={
	    EssApiResourceBundle.getString("User"),
	    EssApiResourceBundle.getString("Group"),
	    EssApiResourceBundle.getString("Role"),
	    EssApiResourceBundle.getString("Enterprise_server"),
	    EssApiResourceBundle.getString("Olap_server"),
	    EssApiResourceBundle.getString("Integration_server"),
	    EssApiResourceBundle.getString("Application"),
	    EssApiResourceBundle.getString("Domain"),
	    EssApiResourceBundle.getString("Cluster"),
	    EssApiResourceBundle.getString("Connection_pool"),
	    EssApiResourceBundle.getString("Cube_view")
	};

	private static final EEssDomainObjectType[] s_values={
	    USER,
	    GROUP,
	    ROLE,
	    ENTERPRISE_SERVER,
	    OLAP_SERVER,
	    INTEGRATION_SERVER,
	    APPLICATION,
	    DOMAIN,
	    CLUSTER,
	    CONNECTION_POOL,
	    CUBE_VIEW
	};

	// System methods
	public static EEssDomainObjectType sm_fromString(String p_str)
	    throws EssException
	{
	    // Linear, case-insensitive scan over the localized names. The first match wins, and a null
	    // or unknown string reaches the exception.
	    for(int i=0; i < s_countValues; i++) {
		if(s_strValues[i].equalsIgnoreCase(p_str)) {
		    return s_values[i];
		}
	    }
	    throw new EssException(
		EssApiResourceBundle.getString("No_matching_Enum_found")
	    );
	}

	public static EEssDomainObjectType sm_fromInt(int p_int)
	    throws EssException
	{
	    // Accepts 0 through 10: sm_fromInt(9) returns CONNECTION_POOL and sm_fromInt(11) throws.
	    if((p_int < 0) || (p_int >= s_countValues)) {
		throw new EssException(
		    EssApiResourceBundle.getString("No_matching_Enum_found")
		);
	    }
	    return s_values[p_int];
	}

	public static EEssDomainObjectType[] sm_values()
	    throws EssException
	{
	    // Hands out the static array itself; writes through it would alter what sm_fromInt
	    // returns.
	    return s_values;
	}

	// Public methods
	public String stringValue()
	    throws EssException
	{
	    // Found by reference, not by equals, so only the eleven listed instances resolve to a
	    // name.
	    for(int i=0; i < s_countValues; i++) {
		if(s_values[i] == this) {
		    return s_strValues[i];
		}
	    }
	    throw new EssException(
		EssApiResourceBundle.getString("No_matching_Enum_found")
	    );
	}

	public int intValue()
	    throws EssException
	{
	    for(int i=0; i < s_countValues; i++) {
		// Up to eleven comparisons per call, since the position is recovered by scanning rather
		// than stored in the instance.
		if(s_values[i] == this) {
		    return i;
		}
	    }
	    throw new EssException(
		EssApiResourceBundle.getString("No_matching_Enum_found")
	    );
	}

	/**
	 * Delegates to the static lookup; which instance it is called on does not matter.
	 */
	public IEssEnum fromInt(int p_int)
	    throws EssException
	{
	    return sm_fromInt(p_int);
	}

	public IEssEnum fromString(String p_str)
	    throws EssException
	{
	    return sm_fromString(p_str);
	}

	public int getCountPossibleValues()
	    throws EssException
	{
	    return s_countValues;
	}

	public String[] getPossibleValues()
	    throws EssException
	{
	    // The same shared array that sm_fromString scans, in int-value order.
	    return s_strValues;
	}

	/**
	 * Falls back to an empty string when stringValue throws.
	 */
	public String toString()
	{
	    try {
		return stringValue();
	    }
	    catch(EssException e) {
		return "";
	    }
	}
    }
}

// ========================================= End of File =========================================

/*
 * Declares the contract for a connection pool object whose settings are exposed both through typed
 * getters and setters and through an indexed property table. The PROP_ constants are indexes
 * shared by three parallel arrays, s_propNames, s_propDataTypes and s_propModes, so index i in
 * each describes the same property, and s_countProperties gives their common length of 13. The
 * nested EEssConnectionPoolType is a hand-built enumeration that maps between its constant
 * objects, their positions and localized display strings; getType and setType use it.
 */
package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IEssEnum;
import com.ralnetia.api.base.IEssExtendedObject;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;

public interface IEssConnectionPool
    extends IEssExtendedObject, IEssProperties
{
    /**
     * Each PROP_ value is a position in s_propNames, s_propDataTypes and s_propModes, so inserting
     * or reordering one means changing all three arrays and s_countProperties together, or the
     * arrays will describe the wrong property.
     */
    public final static int PROP_NAME=0;
    public final static int PROP_DESCRIPTION=1;
    public final static int PROP_SERVICE_COMPONENT_NAME=2;
    public final static int PROP_SERVICE_COMPONENT_IS_CLUSTER=3;
    public final static int PROP_USER_NAME=4;
    public final static int PROP_PASSWORD=5;
    public final static int PROP_INITIAL_CAPACITY=6;
    public final static int PROP_MAXIMUM_CAPACITY=7;
    public final static int PROP_CAPACITY_INCREMENT=8;
    public final static int PROP_ALLOW_EVERYONE=9;
    public final static int PROP_ALLOWED_USERS=10;
    public final static int PROP_ALLOWED_GROUPS=11;
    public final static int PROP_WAIT_FOR_CONNECTION_TIMEOUT=12;
    /**
     * Must equal the length of each of the three property arrays below; valid indexes run from 0
     * through 12.
     */
    public final static int s_countProperties=13;

    /**
     * Display names are looked up in the resource bundle once, while the interface's static fields
     * are initialized, and are not looked up again afterwards.
     */
    public final static String[] s_propNames={
        EssApiResourceBundle.getString("Name"),
        EssApiResourceBundle.getString("Description"),
        EssApiResourceBundle.getString("Service_component_name"),
        EssApiResourceBundle.getString("Service_component_is_Cluster"),
        EssApiResourceBundle.getString("User_name"),
        EssApiResourceBundle.getString("Password"),
        EssApiResourceBundle.getString("Initial_capacity"),
        EssApiResourceBundle.getString("Maximum_capacity"),
        EssApiResourceBundle.getString("Capacity_increment"),
        EssApiResourceBundle.getString("Allow_everyone"),
        EssApiResourceBundle.getString("Allowed_users"),
        EssApiResourceBundle.getString("Allowed_groups"),
        EssApiResourceBundle.getString("Connection_pool_wait_timeout")
    };

    /**
     * Worked example: PROP_INITIAL_CAPACITY is 6, so slot 6 here is INT, matching the int taken by
     * setInitialCapacity and returned by getInitialCapacity; slot 3, the cluster flag, is BOOLEAN
     * like isServiceComponentCluster.
     */
    public final static IEssValueAny.EEssDataType[] s_propDataTypes={
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.INT,
        IEssValueAny.EEssDataType.INT,
        IEssValueAny.EEssDataType.INT,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.INT
    };

    /**
     * Modes follow the typed methods: slot 0 (name) is READ_ONLY and there is no setName, while
     * slot 5 (password) is WRITE_ONLY and the interface offers setPassword but no getter.
     */
    public final static IEssProperties.EEssPropertyMode[] s_propModes={
        IEssProperties.EEssPropertyMode.READ_ONLY,
        IEssProperties.EEssPropertyMode.READ_WRITE,
        IEssProperties.EEssPropertyMode.READ_WRITE,
        IEssProperties.EEssPropertyMode.READ_WRITE,
        IEssProperties.EEssPropertyMode.READ_WRITE,
        IEssProperties.EEssPropertyMode.WRITE_ONLY,
        IEssProperties.EEssPropertyMode.READ_WRITE,
        IEssProperties.EEssPropertyMode.READ_WRITE,
        IEssProperties.EEssPropertyMode.READ_WRITE,
        IEssProperties.EEssPropertyMode.READ_WRITE,
        IEssProperties.EEssPropertyMode.READ_WRITE,
        IEssProperties.EEssPropertyMode.READ_WRITE,
        IEssProperties.EEssPropertyMode.READ_WRITE
    };
    public String getName()
	throws EssException;

    public String getDescription()
	throws EssException;

    public void setDescription(String p_description)
	throws EssException;

    public EEssConnectionPoolType getType()
	throws EssException;

    public void setType(EEssConnectionPoolType p_type)
	throws EssException;

    public String getServiceComponentName()
	throws EssException;

    public void setServiceComponentName(String p_serviceComponentName)
	throws EssException;

    public boolean isServiceComponentCluster()
	throws EssException;

    public void setServiceComponentCluster(boolean p_serviceComponentCluster)
	throws EssException;

    public String getUserName()
	throws EssException;

    public void setUserName(String p_userName)
	throws EssException;

    public void setPassword(String p_password)
	throws EssException;

    public int getInitialCapacity()
	throws EssException;

    public void setInitialCapacity(int p_initialCapacity)
	throws EssException;

    public int getMaximumCapacity()
	throws EssException;

    public void setMaximumCapacity(int p_maximumCapacity)
	throws EssException;

    public int getCapacityIncrement()
	throws EssException;

    public void setCapacityIncrement(int p_capacityIncrement)
	throws EssException;

    public boolean isAllowEveryone()
	throws EssException;

    public void setAllowEveryone(boolean p_allowEveryone)
	throws EssException;

    public String getAllowedUserNames()
	throws EssException;

    public void setAllowedUserNames(String p_allowedUserNames)
	throws EssException;

    public String getAllowedGroupNames()
	throws EssException;

    public void setAllowedGroupNames(String p_allowedGroupNames)
	throws EssException;

    public int getConnectionWaitTimeout()
	throws EssException;

    public void setConnectionWaitTimeout(int p_connectionWaitTimeout)
	throws EssException;

    public void refreshPropertyValues()
	throws EssException;

    public void updatePropertyValues()
	throws EssException;

    public void delete()
	throws EssException;

    /**
     * Hand-built enumeration. Each value is a single shared instance, so values are told apart by
     * identity with ==, and a value's int form is its position in s_values.
     */
    public static final class EEssConnectionPoolType
        implements IEssEnum
    {
        /**
         * Must stay declared before s_values, because static fields initialize in source order;
         * moving it after the array would leave s_values holding null.
         */
        public final static EEssConnectionPoolType CUBE_VIEW_CONN_POOL=
            new EEssConnectionPoolType();
        public final static int CUBE_VIEW_CONN_POOL_INT_VALUE=0;

	/**
	 * Bound for every loop here and for the range check in sm_fromInt, so it must match the
	 * lengths of s_strValues and s_values.
	 */
	private static final int	s_countValues=1;

	private static final String[] s_strValues={
	    EssApiResourceBundle.getString("Cube_view_connection_pool")
	};

	private static final EEssConnectionPoolType[] s_values={
	    CUBE_VIEW_CONN_POOL
	};

	// System methods
	public static EEssConnectionPoolType sm_fromString(String p_str)
	    throws EssException
	{
	    // Compares without regard to case against the localized strings. A null p_str matches
	    // nothing because equalsIgnoreCase returns false for null, so it falls through to the
	    // exception.
	    for(int i=0; i < s_countValues; i++) {
		if(s_strValues[i].equalsIgnoreCase(p_str)) {
		    return s_values[i];
		}
	    }
	    throw new EssException(
		EssApiResourceBundle.getString("No_matching_Enum_found")
	    );
	}

	public static EEssConnectionPoolType sm_fromInt(int p_int)
	    throws EssException
	{
	    // With one value, only 0 passes: sm_fromInt(0) returns CUBE_VIEW_CONN_POOL, while -1 or 1
	    // throws.
	    if((p_int < 0) || (p_int >= s_countValues)) {
		throw new EssException(
		    EssApiResourceBundle.getString(
		        EssApiResourceBundle.getString("No_matching_Enum_found")
		    )
		);
	    }
	    return s_values[p_int];
	}

	public static EEssConnectionPoolType[] sm_values()
	    throws EssException
	{
	    // Returns the shared static array itself, not a copy, so a caller writing into it changes
	    // what sm_fromInt and the scans in this class see.
	    return s_values;
	}

	// Public methods
	public String stringValue()
	    throws EssException
	{
	    for(int i=0; i < s_countValues; i++) {
		// Identity test: only the listed constant is found; any other instance of this class falls
		// through to the exception.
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
		if(s_values[i] == this) {
		    // Returns the array position, which for CUBE_VIEW_CONN_POOL is 0 and agrees with
		    // CUBE_VIEW_CONN_POOL_INT_VALUE.
		    return i;
		}
	    }
	    throw new EssException(
		EssApiResourceBundle.getString("No_matching_Enum_found")
	    );
	}

	/**
	 * Instance forms let code holding only an IEssEnum reach the static lookups; the receiver's
	 * own value plays no part.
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
	    return s_strValues;
	}

	/**
	 * Swallows the lookup failure and yields an empty string, so printing an unlisted instance
	 * does not throw.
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

/*
 * Declares a server object that can report its kind and be deleted, with EEssServerType as a
 * hand-built enumeration of three kinds. Each kind maps to its position and a localized name
 * through the parallel arrays s_values and s_strValues. The numbering is its own:
 * ENTERPRISE_SERVER is 0 here but 3 in EEssDomainObjectType, so int values cannot be passed
 * between the two.
 */
package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IRalneTiaObject;
import com.ralnetia.api.base.IEssEnum;

public interface IEssServer
    extends IRalneTiaObject
{
    public EEssServerType getServerType()
	throws EssException;

    public void delete()
	throws EssException;

    public static final class EEssServerType
        implements IEssEnum
    {
        /**
         * Declared before s_values so that the array captures these three instances rather than
         * nulls.
         */
        public final static EEssServerType ENTERPRISE_SERVER=
            new EEssServerType();
        public final static EEssServerType OLAP_SERVER=
            new EEssServerType();
        public final static EEssServerType INTEGRATION_SERVER=
            new EEssServerType();

        public final static int ENTERPRISE_SERVER_INT_VALUE=0;
        public final static int OLAP_SERVER_INT_VALUE=1;
        public final static int INTEGRATION_SERVER_INT_VALUE=2;

	private static final int s_countValues=3;

	private static final String[] s_strValues={
	    EssApiResourceBundle.getString("Enterprise_server"),
	    EssApiResourceBundle.getString("Olap_server"),
	    EssApiResourceBundle.getString("Integration_server")
	};

	private static final EEssServerType[] s_values={
	    ENTERPRISE_SERVER,
	    OLAP_SERVER,
	    INTEGRATION_SERVER
	};

	// System methods
	public static EEssServerType sm_fromString(String p_str)
	    throws EssException
	{
	    // Matches names without regard to case; a null or unlisted string gets an exception rather
	    // than a null return.
	    for(int i=0; i < s_countValues; i++) {
		if(s_strValues[i].equalsIgnoreCase(p_str)) {
		    return s_values[i];
		}
	    }
	    throw new EssException(
		EssApiResourceBundle.getString(
		    EssApiResourceBundle.getString("No_matching_Enum_found")
		)
	    );
	}

	public static EEssServerType sm_fromInt(int p_int)
	    throws EssException
	{
	    // Valid range is 0 to 2, so sm_fromInt(1) gives OLAP_SERVER and sm_fromInt(3) throws.
	    if((p_int < 0) || (p_int >= s_countValues)) {
		throw new EssException(
		    EssApiResourceBundle.getString("No_matching_Enum_found")
		);
	    }
	    return s_values[p_int];
	}

	public static EEssServerType[] sm_values()
	    throws EssException
	{
	    return s_values;
	}

	// Public methods
	public String stringValue()
	    throws EssException
	{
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
	    // Scans by identity and returns the slot, for example 2 for INTEGRATION_SERVER.
	    for(int i=0; i < s_countValues; i++) {
		if(s_values[i] == this) {
		    return i;
		}
	    }
	    throw new EssException(
		EssApiResourceBundle.getString("No_matching_Enum_found")
	    );
	}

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
	 * Never throws: a failed lookup becomes an empty string.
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

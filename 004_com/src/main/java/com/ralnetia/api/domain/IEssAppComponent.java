/*
 * Declares the component-type query and a hand-built enumeration of three component kinds. The
 * enumeration holds fixed singleton instances, their integer codes, and parallel arrays of
 * localized display strings and instances indexed by that code. Conversions between instance, code
 * and string are linear scans over those arrays.
 */
package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IRalneTiaObject;
import com.ralnetia.api.base.IEssEnum;

public interface IEssAppComponent
	extends IRalneTiaObject
{
    // method signatures
    EEssAppComponentType getAppComponentType() throws EssException;

    final class EEssAppComponentType
        implements IEssEnum
    {
        public static final EEssAppComponentType OLAP_SERVER = new EEssAppComponentType();
        public static final EEssAppComponentType OLAP_CUBE = new EEssAppComponentType();
        public static final EEssAppComponentType INTEGRATION_SERVER = new EEssAppComponentType();
        
        /**
         * These codes must equal each instance's position in s_values and s_strValues, since
         * sm_fromInt indexes those arrays and intValue searches them.
         */
        public static final int OLAP_SERVER_INT_VALUE = 0;
        public static final int OLAP_CUBE_INT_VALUE = 1;
        public static final int INTEGRATION_SERVER_INT_VALUE = 2;
        private static final int s_countValues = 3;

        /**
         * Display strings come from the resource bundle, so sm_fromString matches the current
         * bundle's localized text, ignoring case.
         */
        private static final String[] s_strValues = {
            EssApiResourceBundle.getString("Olap_server"),
            EssApiResourceBundle.getString("Olap_cube"),
            EssApiResourceBundle.getString("Integration_server")
        };

        /**
         * Must stay below the instance fields: static initializers run in textual order, and
         * placed earlier this array would be filled with nulls.
         */
        private static final EEssAppComponentType[] s_values = {
            EEssAppComponentType.OLAP_SERVER,
            EEssAppComponentType.OLAP_CUBE,
            EEssAppComponentType.INTEGRATION_SERVER
        };

	 	public static EEssAppComponentType sm_fromString(String str)
	 		throws EssException
	 	{
	 		// A null str matches nothing, because equalsIgnoreCase returns false, so it ends in
	 		// the exception.
	 		for(int i = 0; i < s_countValues; i++)
	 			if(s_strValues[i].equalsIgnoreCase(str)) return s_values[i];
	 		throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
	 	}

		public static EEssAppComponentType sm_fromInt(int valueAsInt)
			throws EssException
		{
			if(valueAsInt < 0 || valueAsInt >= s_countValues)
				throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
			return s_values[valueAsInt];
		}

		public static EEssAppComponentType[] sm_values()
			throws EssException { return s_values; }
	 		
        public String stringValue()
    		throws EssException
    	{	
			for(int i = 0; i < s_countValues; i++)
				if(s_values[i] == this) return s_strValues[i];
    		throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
    	}
    	
        /**
         * Returns the position found by identity; for example, OLAP_CUBE is found at index 1.
         */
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
    	
    	/**
    	 * Falls back to an empty string when stringValue finds no match.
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

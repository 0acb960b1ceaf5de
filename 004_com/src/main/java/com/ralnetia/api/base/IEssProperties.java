/*
 * Declares property access by name or by numeric ID: names, data types and modes for all
 * properties, plus values read and written as IEssValueAny. The nested EEssPropertyMode is a
 * closed, enum-like class with three constants. Its names, numbers and instances sit in parallel
 * arrays that are scanned together by index.
 */
package com.ralnetia.api.base;

/**
 * Named properties of an API object, read and written through IEssValueAny.
 */
public interface IEssProperties extends IRalneTiaObject
{
	int getCountProperties() throws EssException;

	String[] getPropertyNames() throws EssException;

	/**
	 * The data-type and mode arrays are presumably aligned with getPropertyNames, though nothing
	 * here enforces it.
	 */
	IEssValueAny.EEssDataType[] getPropertyDataTypes() throws EssException;

	EEssPropertyMode[] getPropertyModes() throws EssException;

	int getPropertyId(String propertyName) throws EssException;

	String getPropertyName(int propertyId) throws EssException;

	EEssPropertyMode getPropertyMode(int propertyId) throws EssException;

	EEssPropertyMode getPropertyMode(String propertyName) throws EssException;

	IEssValueAny.EEssDataType getPropertyDataType(int propertyId) throws EssException;

	IEssValueAny.EEssDataType getPropertyDataType(String propertyName) throws EssException;

	void setPropertyValueAny(String propertyName, IEssValueAny value) throws EssException;

	void setPropertyValueAny(int propertyId, IEssValueAny value) throws EssException;

	IEssValueAny getPropertyValueAny(String propertyName) throws EssException;

	IEssValueAny getPropertyValueAny(int propertyId) throws EssException;

	void updatePropertyValues() throws EssException;

	void refreshPropertyValues() throws EssException;

	/**
	 * Instances are matched by identity against s_values, so only the three constants map to a
	 * name or a number; any other instance makes stringValue and intValue throw.
	 */
	final class EEssPropertyMode implements com.ralnetia.api.base.IEssEnum {
	    public static final EEssPropertyMode READ_ONLY = new EEssPropertyMode();
	    public static final EEssPropertyMode READ_WRITE = new EEssPropertyMode();
	    public static final EEssPropertyMode WRITE_ONLY = new EEssPropertyMode();
	    /**
	     * Position i in s_strValues, s_intValues and s_values describes the same mode, so the
	     * three arrays must stay in the same order and hold s_countValues entries each.
	     */
	    public static final int READ_ONLY_INT_VALUE = 0;
	    public static final int READ_WRITE_INT_VALUE = 1;
	    public static final int WRITE_ONLY_INT_VALUE = 2;
	    private static final int s_countValues = 3;
	    private static final String[] s_strValues = {"READ_ONLY", "READ_WRITE", "WRITE_ONLY"};
	    private static final int[] s_intValues = {0, 1, 2};
	    private static final EEssPropertyMode[] s_values = {READ_ONLY, READ_WRITE, WRITE_ONLY};

	    /**
	     * A case-insensitive linear search: "read_write" matches index 1 and returns READ_WRITE,
	     * while null or an unknown name matches nothing and throws.
	     */
	    public static EEssPropertyMode sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * Searches s_intValues, so 2 gives WRITE_ONLY; any number outside 0 to 2 throws.
	     */
	    public static EEssPropertyMode sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * Returns the shared static array itself, not a copy.
	     */
	    public static EEssPropertyMode[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    public String stringValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            // A reverse lookup: the instance's index in s_values picks its name, so READ_WRITE
	            // gives "READ_WRITE".
	            if (s_values[i] == this) return s_strValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public int intValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_intValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * Instance forms of the static lookups, which IEssEnum requires; the receiver's own value
	     * plays no part in the result.
	     */
	    public com.ralnetia.api.base.IEssEnum fromInt(int arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromInt(arg);
	    }

	    public com.ralnetia.api.base.IEssEnum fromString(String arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromString(arg);
	    }

	    public int getCountPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_countValues;
	    }

	    /**
	     * Like sm_values, this hands out the shared static array, not a copy.
	     */
	    public String[] getPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_strValues;
	    }

	    /**
	     * Falls back to an empty string, because toString cannot declare the checked exception.
	     */
	    public String toString() {
	        try {
	            return stringValue();
	        } catch (com.ralnetia.api.base.EssException ess) {
	            return "";
	        }
	    }
	}
}

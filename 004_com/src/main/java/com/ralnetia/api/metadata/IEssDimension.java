/*
 * Declares a dimension's settings, its generation and level names, UDAs, root member and
 * outline-state checks, and nests the five enum classes that type its attribute data type,
 * category, storage category, storage type and tag. Each enum keeps parallel arrays of constants,
 * upper-case names and int codes. Lookups scan these arrays in order, matching names
 * case-insensitively and codes or instances exactly, and throw EssException with the
 * No_matching_Enum_found message when nothing matches. toString turns that failure into an empty
 * string. Three more parallel arrays describe the six generic properties by index.
 */
package com.ralnetia.api.metadata;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.EssValueAny;
import com.ralnetia.api.base.IEssExtendedObject;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.datasource.EssCube;
import com.ralnetia.api.datasource.EssOlapContext;
import com.ralnetia.api.datasource.IEssCube;

/**
 * A dimension of a cube outline.
 */
public interface IEssDimension extends com.ralnetia.api.base.IEssExtendedObject, com.ralnetia.api.base.IEssProperties
{
	/**
	 * Index 0 is the dimension name, 1 its number, 2 storage type, 3 tag, 4 declared size and 5
	 * actual size. The names come from the resource bundle once, when the interface is
	 * initialized.
	 */
	String[] s_propNames = { com.ralnetia.api.base.EssApiResourceBundle.getString("Dimension_name"), com.ralnetia.api.base.EssApiResourceBundle.getString("Dimension_number"), com.ralnetia.api.base.EssApiResourceBundle.getString("Storage_type"), com.ralnetia.api.base.EssApiResourceBundle.getString("Tag"), com.ralnetia.api.base.EssApiResourceBundle.getString("Declared_size"), com.ralnetia.api.base.EssApiResourceBundle.getString("Actual_size") };

	/**
	 * Storage type and tag are ESS_ENUM, matching the EEssDimensionStorageType and
	 * EEssDimensionTag types returned by getStorageType and getTag. Number and both sizes are INT,
	 * and only the name is STRING.
	 */
	com.ralnetia.api.base.IEssValueAny.EEssDataType[] s_propDataTypes = { com.ralnetia.api.base.IEssValueAny.EEssDataType.STRING, com.ralnetia.api.base.IEssValueAny.EEssDataType.INT, com.ralnetia.api.base.IEssValueAny.EEssDataType.ESS_ENUM, com.ralnetia.api.base.IEssValueAny.EEssDataType.ESS_ENUM, com.ralnetia.api.base.IEssValueAny.EEssDataType.INT, com.ralnetia.api.base.IEssValueAny.EEssDataType.INT };

	/**
	 * Only index 0 is READ_WRITE, matching setName; the other five are READ_ONLY through the
	 * generic property path.
	 */
	com.ralnetia.api.base.IEssProperties.EEssPropertyMode[] s_propModes = { com.ralnetia.api.base.IEssProperties.EEssPropertyMode.READ_WRITE, com.ralnetia.api.base.IEssProperties.EEssPropertyMode.READ_ONLY, com.ralnetia.api.base.IEssProperties.EEssPropertyMode.READ_ONLY, com.ralnetia.api.base.IEssProperties.EEssPropertyMode.READ_ONLY, com.ralnetia.api.base.IEssProperties.EEssPropertyMode.READ_ONLY, com.ralnetia.api.base.IEssProperties.EEssPropertyMode.READ_ONLY };

	String getName() throws EssException;

	void setName(String name) throws EssException;

	String getDescription() throws EssException;

	void setDescription(String description) throws EssException;

	int getDimensionNumber() throws EssException;

	EEssDimensionStorageType getStorageType() throws EssException;

	void setStorageType(EEssDimensionStorageType storageType) throws EssException;

	EEssDimensionCategory getCategory() throws EssException;

	void setCategory(EEssDimensionCategory category) throws EssException;

	EEssAttributeDataType getAttributeDimensionDataType() throws EssException;

	void setAttributeDimensionDataType(EEssAttributeDataType dataType) throws EssException;

	EEssDimensionTag getTag() throws EssException;

	int getDeclaredSize() throws EssException;

	int getActualSize() throws EssException;

	EEssDimensionStorageCategory getDimensionStorageCategory() throws EssException;

	void setDimensionStorageCategory(EEssDimensionStorageCategory storageCategory) throws EssException;

	void refreshPropertyValues() throws EssException;

	void updatePropertyValues() throws EssException;

	void refreshPropertyValues_fromOutlineApi() throws EssException;

	void delete(String destroy) throws EssException;

	/**
	 * Generation and level names are set, read and cleared by number through two parallel method
	 * families, and getGenerations and getLevels return them as iterators.
	 */
	String getGenerationName(int levGenNum) throws EssException;

	void setGenerationName(int levGenNum, String name) throws EssException;

	void clearGenerationName(int levGenNum) throws EssException;

	IEssIterator getGenerations() throws EssException;

	String getLevelName(int levGenNum) throws EssException;

	void setLevelName(int levGenNum, String name) throws EssException;

	void clearLevelName(int levGenNum) throws EssException;

	IEssIterator getLevels() throws EssException;

	String[] getUDAs() throws EssException;

	IEssMember getDimensionRootMember() throws EssException;

	/**
	 * The four assert methods return nothing, so the only outcome a caller can see from them is an
	 * EssException.
	 */
	void assertOutlineIsOpenForWrite() throws EssException;

	void assertOutlineIsOpen() throws EssException;

	void assertLevelNumberIsValid(int level) throws EssException;

	void assertGenerationNumberIsValid(int generation) throws EssException;

	/**
	 * Five attribute data types with codes 0 to 4, equal to their array positions, so
	 * sm_fromInt(3) stops at i = 3 and returns TEXT. Each of the five enum classes nested here
	 * repeats this same layout and these same lookups, differing only in its constants, names and
	 * codes.
	 */
	final class EEssAttributeDataType implements com.ralnetia.api.base.IEssEnum {
	    public static final EEssAttributeDataType NONE = new EEssAttributeDataType();
	    public static final EEssAttributeDataType NUMERIC = new EEssAttributeDataType();
	    public static final EEssAttributeDataType BOOLEAN = new EEssAttributeDataType();
	    public static final EEssAttributeDataType TEXT = new EEssAttributeDataType();
	    public static final EEssAttributeDataType DATE = new EEssAttributeDataType();
	    /**
	     * The *_INT_VALUE constants must equal the matching entries of s_intValues; nothing ties
	     * them together except the literals themselves.
	     */
	    public static final int NONE_INT_VALUE = 0;
	    public static final int NUMERIC_INT_VALUE = 1;
	    public static final int BOOLEAN_INT_VALUE = 2;
	    public static final int TEXT_INT_VALUE = 3;
	    public static final int DATE_INT_VALUE = 4;
	    /**
	     * s_countValues bounds every loop and must equal the length of all three arrays; a larger
	     * count would index past their end.
	     */
	    private static final int s_countValues = 5;
	    private static final String[] s_strValues = {"NONE", "NUMERIC", "BOOLEAN", "TEXT", "DATE"};
	    private static final int[] s_intValues = {0, 1, 2, 3, 4};
	    /**
	     * s_values is declared after the five constants, so static initialization fills it with
	     * real instances; declared above them, it would hold nulls.
	     */
	    private static final EEssAttributeDataType[] s_values = {NONE, NUMERIC, BOOLEAN, TEXT, DATE};

	    /**
	     * Names compare case-insensitively, so "numeric" and "Numeric" both give NUMERIC. A null
	     * argument matches nothing, since equalsIgnoreCase(null) is false, and ends in the
	     * EssException.
	     */
	    public static EEssAttributeDataType sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * The code is compared with each entry of s_intValues in turn; 5 or -1 match none and
	     * throw.
	     */
	    public static EEssAttributeDataType sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * Returns the constants in declaration order, which is the order stringValue and intValue
	     * search.
	     */
	    public static EEssAttributeDataType[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    /**
	     * Finds this instance by identity in s_values and returns the name at the same index. The
	     * throw is reached only by an instance that is none of the five constants.
	     */
	    public String stringValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_strValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * Uses the same identity search as stringValue but returns the int code, so DATE gives 4.
	     */
	    public int intValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_intValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * fromInt and fromString ignore the receiver and delegate to the static lookups, so any
	     * instance can serve as a factory through IEssEnum.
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
	     * The names come back in the same order as s_values and s_intValues.
	     */
	    public String[] getPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_strValues;
	    }

	    /**
	     * An EssException from stringValue is not passed on; an empty string is returned instead.
	     */
	    public String toString() {
	        try {
	            return stringValue();
	        } catch (com.ralnetia.api.base.EssException ess) {
	            return "";
	        }
	    }
	}

	/**
	 * Seven dimension categories coded 0 to 6 in declaration order: sm_fromString("time") matches
	 * at i = 2 and returns TIME, and TIME.intValue() gives 2. Its names match those of
	 * EEssDimensionStorageCategory, but the two are distinct types, so a constant of one is never
	 * identical to a constant of the other.
	 */
	final class EEssDimensionCategory implements com.ralnetia.api.base.IEssEnum {
	    public static final EEssDimensionCategory NONE = new EEssDimensionCategory();
	    public static final EEssDimensionCategory ACCOUNTS = new EEssDimensionCategory();
	    public static final EEssDimensionCategory TIME = new EEssDimensionCategory();
	    public static final EEssDimensionCategory COUNTRY = new EEssDimensionCategory();
	    public static final EEssDimensionCategory TYPE = new EEssDimensionCategory();
	    public static final EEssDimensionCategory CURRENCY_PARTITION = new EEssDimensionCategory();
	    public static final EEssDimensionCategory ATTRIBUTE = new EEssDimensionCategory();
	    public static final int NONE_INT_VALUE = 0;
	    public static final int ACCOUNTS_INT_VALUE = 1;
	    public static final int TIME_INT_VALUE = 2;
	    public static final int COUNTRY_INT_VALUE = 3;
	    public static final int TYPE_INT_VALUE = 4;
	    public static final int CURRENCY_PARTITION_INT_VALUE = 5;
	    public static final int ATTRIBUTE_INT_VALUE = 6;
	    /**
	     * Seven constants, seven names and seven codes: adding a category means extending all
	     * three arrays and this count together.
	     */
	    private static final int s_countValues = 7;
	    private static final String[] s_strValues = {"NONE", "ACCOUNTS", "TIME", "COUNTRY", "TYPE", "CURRENCY_PARTITION", "ATTRIBUTE"};
	    private static final int[] s_intValues = {0, 1, 2, 3, 4, 5, 6};
	    /**
	     * As in the other enums, this array must stay declared after the constants it lists.
	     */
	    private static final EEssDimensionCategory[] s_values = {NONE, ACCOUNTS, TIME, COUNTRY, TYPE, CURRENCY_PARTITION, ATTRIBUTE};

	    public static EEssDimensionCategory sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * Codes run from 0 to 6 without gaps, so any int outside that range throws.
	     */
	    public static EEssDimensionCategory sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public static EEssDimensionCategory[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    /**
	     * stringValue and intValue search by identity (==), not equals, which works because the
	     * array holds the seven static instances themselves.
	     */
	    public String stringValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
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

	    public com.ralnetia.api.base.IEssEnum fromInt(int arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromInt(arg);
	    }

	    public com.ralnetia.api.base.IEssEnum fromString(String arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromString(arg);
	    }

	    public int getCountPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_countValues;
	    }

	    public String[] getPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_strValues;
	    }

	    /**
	     * toString gives the upper-case name, such as "ACCOUNTS", or an empty string if the lookup
	     * fails.
	     */
	    public String toString() {
	        try {
	            return stringValue();
	        } catch (com.ralnetia.api.base.EssException ess) {
	            return "";
	        }
	    }
	}

	/**
	 * Uses the same seven names as EEssDimensionCategory, but ATTRIBUTE carries code 12 instead of
	 * 6, so codes are not array positions: sm_fromInt(12) walks to i = 6 and returns ATTRIBUTE,
	 * while sm_fromInt(6) matches nothing and throws.
	 */
	final class EEssDimensionStorageCategory implements com.ralnetia.api.base.IEssEnum {
	    public static final EEssDimensionStorageCategory NONE = new EEssDimensionStorageCategory();
	    public static final EEssDimensionStorageCategory ACCOUNTS = new EEssDimensionStorageCategory();
	    public static final EEssDimensionStorageCategory TIME = new EEssDimensionStorageCategory();
	    public static final EEssDimensionStorageCategory COUNTRY = new EEssDimensionStorageCategory();
	    public static final EEssDimensionStorageCategory TYPE = new EEssDimensionStorageCategory();
	    public static final EEssDimensionStorageCategory CURRENCY_PARTITION = new EEssDimensionStorageCategory();
	    public static final EEssDimensionStorageCategory ATTRIBUTE = new EEssDimensionStorageCategory();
	    public static final int NONE_INT_VALUE = 0;
	    public static final int ACCOUNTS_INT_VALUE = 1;
	    public static final int TIME_INT_VALUE = 2;
	    public static final int COUNTRY_INT_VALUE = 3;
	    public static final int TYPE_INT_VALUE = 4;
	    public static final int CURRENCY_PARTITION_INT_VALUE = 5;
	    /**
	     * ATTRIBUTE_INT_VALUE is 12 here and must stay equal to the last entry of s_intValues.
	     */
	    public static final int ATTRIBUTE_INT_VALUE = 12;
	    private static final int s_countValues = 7;
	    private static final String[] s_strValues = {"NONE", "ACCOUNTS", "TIME", "COUNTRY", "TYPE", "CURRENCY_PARTITION", "ATTRIBUTE"};
	    /**
	     * The jump from 5 to 12 means codes 6 through 11 are not valid for this type.
	     */
	    private static final int[] s_intValues = {0, 1, 2, 3, 4, 5, 12};
	    private static final EEssDimensionStorageCategory[] s_values = {NONE, ACCOUNTS, TIME, COUNTRY, TYPE, CURRENCY_PARTITION, ATTRIBUTE};

	    public static EEssDimensionStorageCategory sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * Because of that gap, passing an int code between this type and EEssDimensionCategory
	     * changes the result for ATTRIBUTE: category code 6 is rejected here, and code 12 is
	     * rejected there.
	     */
	    public static EEssDimensionStorageCategory sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public static EEssDimensionStorageCategory[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    public String stringValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_strValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * ATTRIBUTE.intValue() returns 12, found at index 6 of s_values.
	     */
	    public int intValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_intValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public com.ralnetia.api.base.IEssEnum fromInt(int arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromInt(arg);
	    }

	    public com.ralnetia.api.base.IEssEnum fromString(String arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromString(arg);
	    }

	    public int getCountPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_countValues;
	    }

	    public String[] getPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_strValues;
	    }

	    public String toString() {
	        try {
	            return stringValue();
	        } catch (com.ralnetia.api.base.EssException ess) {
	            return "";
	        }
	    }
	}

	/**
	 * Three storage kinds coded 0 dense, 1 sparse and 2 none; this is the type that getStorageType
	 * returns and setStorageType takes. sm_fromString("SPARSE") returns SPARSE at i = 1.
	 */
	final class EEssDimensionStorageType implements com.ralnetia.api.base.IEssEnum {
	    public static final EEssDimensionStorageType DENSE = new EEssDimensionStorageType();
	    public static final EEssDimensionStorageType SPARSE = new EEssDimensionStorageType();
	    public static final EEssDimensionStorageType NONE = new EEssDimensionStorageType();
	    public static final int DENSE_INT_VALUE = 0;
	    public static final int SPARSE_INT_VALUE = 1;
	    /**
	     * NONE is 2, the last of the three codes, so sm_fromInt(3) finds no entry and throws.
	     */
	    public static final int NONE_INT_VALUE = 2;
	    private static final int s_countValues = 3;
	    private static final String[] s_strValues = {"DENSE", "SPARSE", "NONE"};
	    private static final int[] s_intValues = {0, 1, 2};
	    private static final EEssDimensionStorageType[] s_values = {DENSE, SPARSE, NONE};

	    /**
	     * equalsIgnoreCase does no trimming, so a string such as "dense " with a trailing space
	     * still fails and throws.
	     */
	    public static EEssDimensionStorageType sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public static EEssDimensionStorageType sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public static EEssDimensionStorageType[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    public String stringValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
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

	    public com.ralnetia.api.base.IEssEnum fromInt(int arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromInt(arg);
	    }

	    public com.ralnetia.api.base.IEssEnum fromString(String arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromString(arg);
	    }

	    public int getCountPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_countValues;
	    }

	    public String[] getPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_strValues;
	    }

	    public String toString() {
	        try {
	            return stringValue();
	        } catch (com.ralnetia.api.base.EssException ess) {
	            return "";
	        }
	    }
	}

	/**
	 * Seven tags coded 0 to 6, with the same names and codes as EEssDimensionCategory but as a
	 * separate type. Values reach callers through getTag; no setTag is declared, which matches the
	 * READ_ONLY tag at index 3 of s_propModes.
	 */
	final class EEssDimensionTag implements com.ralnetia.api.base.IEssEnum {
	    public static final EEssDimensionTag NONE = new EEssDimensionTag();
	    public static final EEssDimensionTag ACCOUNTS = new EEssDimensionTag();
	    public static final EEssDimensionTag TIME = new EEssDimensionTag();
	    public static final EEssDimensionTag COUNTRY = new EEssDimensionTag();
	    public static final EEssDimensionTag TYPE = new EEssDimensionTag();
	    public static final EEssDimensionTag CURRENCY_PARTITION = new EEssDimensionTag();
	    public static final EEssDimensionTag ATTRIBUTE = new EEssDimensionTag();
	    public static final int NONE_INT_VALUE = 0;
	    public static final int ACCOUNTS_INT_VALUE = 1;
	    public static final int TIME_INT_VALUE = 2;
	    public static final int COUNTRY_INT_VALUE = 3;
	    public static final int TYPE_INT_VALUE = 4;
	    public static final int CURRENCY_PARTITION_INT_VALUE = 5;
	    public static final int ATTRIBUTE_INT_VALUE = 6;
	    private static final int s_countValues = 7;
	    private static final String[] s_strValues = {"NONE", "ACCOUNTS", "TIME", "COUNTRY", "TYPE", "CURRENCY_PARTITION", "ATTRIBUTE"};
	    private static final int[] s_intValues = {0, 1, 2, 3, 4, 5, 6};
	    /**
	     * Names, codes and instances line up by index: index 5 holds "CURRENCY_PARTITION", code 5
	     * and CURRENCY_PARTITION.
	     */
	    private static final EEssDimensionTag[] s_values = {NONE, ACCOUNTS, TIME, COUNTRY, TYPE, CURRENCY_PARTITION, ATTRIBUTE};

	    public static EEssDimensionTag sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * sm_fromInt(6) returns ATTRIBUTE here, unlike EEssDimensionStorageCategory, where 6 is
	     * rejected.
	     */
	    public static EEssDimensionTag sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public static EEssDimensionTag[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    /**
	     * The loop compares this against each of the seven constants in order, so the cost grows
	     * with the number of values.
	     */
	    public String stringValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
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
	     * These return constants of this class whatever the receiver, typed as IEssEnum, so a
	     * caller must cast back to EEssDimensionTag.
	     */
	    public com.ralnetia.api.base.IEssEnum fromInt(int arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromInt(arg);
	    }

	    public com.ralnetia.api.base.IEssEnum fromString(String arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromString(arg);
	    }

	    /**
	     * Returns 7, the length of the array that getPossibleValues returns.
	     */
	    public int getCountPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_countValues;
	    }

	    public String[] getPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_strValues;
	    }

	    /**
	     * toString is the only member here that swallows the EssException; every other lookup
	     * passes it on to the caller.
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

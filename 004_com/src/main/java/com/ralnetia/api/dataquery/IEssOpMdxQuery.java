/*
 * Declares the operation that carries an MDX query. One call sets the query together with whether
 * the result is data-less, whether cell attributes are wanted and how members are identified. The
 * nested EEssMemberIdentifierType is a hand-built enumeration of three identifier kinds, each
 * mapped by parallel tables to its name and its number.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * Runs an MDX query; the result is read through getMdDataSet.
 */
public interface IEssOpMdxQuery extends IEssOperation
{
	void setQuery(boolean isDataLess, String query, boolean needCellAttributes, EEssMemberIdentifierType mbrIdType) throws EssException;

	final class EEssMemberIdentifierType implements com.ralnetia.api.base.IEssEnum {
	    public static final EEssMemberIdentifierType NAME = new EEssMemberIdentifierType();
	    public static final EEssMemberIdentifierType ALIAS = new EEssMemberIdentifierType();
	    public static final EEssMemberIdentifierType UNIQUE_NAME = new EEssMemberIdentifierType();
	    public static final int NAME_INT_VALUE = 0;
	    public static final int ALIAS_INT_VALUE = 1;
	    public static final int UNIQUE_NAME_INT_VALUE = 2;
	    private static final int s_countValues = 3;
	    private static final String[] s_strValues = {"NAME", "ALIAS", "UNIQUE_NAME"};
	    /**
	     * The numbers 0 to 2 match both the public *_INT_VALUE constants and each constant's
	     * position in s_values.
	     */
	    private static final int[] s_intValues = {0, 1, 2};
	    /**
	     * Built from the constants declared above it. Moving it higher would fill it with nulls,
	     * because static fields initialise in textual order.
	     */
	    private static final EEssMemberIdentifierType[] s_values = {NAME, ALIAS, UNIQUE_NAME};

	    /**
	     * Matches names regardless of case, so "alias" returns ALIAS, and null or an unknown name
	     * throws.
	     */
	    public static EEssMemberIdentifierType sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * sm_fromInt(2) returns UNIQUE_NAME, and any number outside 0 to 2 throws.
	     */
	    public static EEssMemberIdentifierType sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public static EEssMemberIdentifierType[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    public String stringValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_strValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * Looks the instance up by identity, so only the three declared constants have a number.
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

	    /**
	     * Swallows the lookup failure and returns an empty string.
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

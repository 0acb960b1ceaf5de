/*
 * Declares the common root of the cube-view operations, which report their kind through
 * getOperationType. EEssOperationType lists eighteen kinds as distinct instances, numbered 0 to
 * 17, and each number equals the kind's index in the parallel name, number and instance tables.
 * Every conversion between instance, name and number walks those tables from the start. Adding a
 * kind means extending all three tables and the count together, at the same position.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * An operation performed on a cube view; its type number selects what the server does.
 */
public interface IEssOperation extends com.ralnetia.api.base.IEssExtendedObject
{
	/**
	 * Returns one of the eighteen constants, and each of them is a single instance, so == or
	 * intValue identifies the kind.
	 */
	EEssOperationType getOperationType() throws EssException;

	final class EEssOperationType implements com.ralnetia.api.base.IEssEnum {
	    public static final EEssOperationType REPORT = new EEssOperationType();
	    public static final EEssOperationType RETRIEVE = new EEssOperationType();
	    public static final EEssOperationType KEEP_ONLY = new EEssOperationType();
	    public static final EEssOperationType REMOVE_ONLY = new EEssOperationType();
	    public static final EEssOperationType ZOOM_IN = new EEssOperationType();
	    public static final EEssOperationType ZOOM_OUT = new EEssOperationType();
	    public static final EEssOperationType LOCK = new EEssOperationType();
	    public static final EEssOperationType UNLOCK = new EEssOperationType();
	    public static final EEssOperationType PIVOT = new EEssOperationType();
	    public static final EEssOperationType UPDATE = new EEssOperationType();
	    public static final EEssOperationType UNDO = new EEssOperationType();
	    public static final EEssOperationType REPORT_FILE = new EEssOperationType();
	    /**
	     * Several kinds come in pairs, such as REPORT and REPORT_FILE or CALCULATE and
	     * CALCULATE_FILE, and each kind has its own number.
	     */
	    public static final EEssOperationType CONDITIONAL_RETRIEVE = new EEssOperationType();
	    public static final EEssOperationType CONDITIONAL_ZOOM_IN = new EEssOperationType();
	    public static final EEssOperationType CALCULATE = new EEssOperationType();
	    public static final EEssOperationType CALCULATE_FILE = new EEssOperationType();
	    public static final EEssOperationType CASCADE = new EEssOperationType();
	    public static final EEssOperationType MDX_QUERY = new EEssOperationType();
	    /**
	     * These public numbers mirror s_intValues, so a change here must be repeated there, or
	     * sm_fromInt and intValue disagree with these constants.
	     */
	    public static final int REPORT_INT_VALUE = 0;
	    public static final int RETRIEVE_INT_VALUE = 1;
	    public static final int KEEP_ONLY_INT_VALUE = 2;
	    public static final int REMOVE_ONLY_INT_VALUE = 3;
	    public static final int ZOOM_IN_INT_VALUE = 4;
	    public static final int ZOOM_OUT_INT_VALUE = 5;
	    public static final int LOCK_INT_VALUE = 6;
	    public static final int UNLOCK_INT_VALUE = 7;
	    public static final int PIVOT_INT_VALUE = 8;
	    public static final int UPDATE_INT_VALUE = 9;
	    public static final int UNDO_INT_VALUE = 10;
	    public static final int REPORT_FILE_INT_VALUE = 11;
	    public static final int CONDITIONAL_RETRIEVE_INT_VALUE = 12;
	    public static final int CONDITIONAL_ZOOM_IN_INT_VALUE = 13;
	    public static final int CALCULATE_INT_VALUE = 14;
	    public static final int CALCULATE_FILE_INT_VALUE = 15;
	    public static final int CASCADE_INT_VALUE = 16;
	    public static final int MDX_QUERY_INT_VALUE = 17;
	    /**
	     * Every loop stops at this count rather than at an array length, and with 18 entries in
	     * each table the two agree.
	     */
	    private static final int s_countValues = 18;
	    private static final String[] s_strValues = {"REPORT", "RETRIEVE", "KEEP_ONLY", "REMOVE_ONLY", "ZOOM_IN", "ZOOM_OUT", "LOCK", "UNLOCK", "PIVOT", "UPDATE", "UNDO", "REPORT_FILE", "CONDITIONAL_RETRIEVE", "CONDITIONAL_ZOOM_IN", "CALCULATE", "CALCULATE_FILE", "CASCADE", "MDX_QUERY"};
	    private static final int[] s_intValues = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
	    /**
	     * Declared after the constants because static initialisation runs in textual order.
	     * Declared earlier, the table would hold nulls and every identity lookup would fail.
	     */
	    private static final EEssOperationType[] s_values = {REPORT, RETRIEVE, KEEP_ONLY, REMOVE_ONLY, ZOOM_IN, ZOOM_OUT, LOCK, UNLOCK, PIVOT, UPDATE, UNDO, REPORT_FILE, CONDITIONAL_RETRIEVE, CONDITIONAL_ZOOM_IN, CALCULATE, CALCULATE_FILE, CASCADE, MDX_QUERY};

	    /**
	     * Ignores case, so "mdx_query" returns MDX_QUERY, and null or an unknown name throws after
	     * all 18 comparisons.
	     */
	    public static EEssOperationType sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * sm_fromInt(12) walks to index 12 and returns CONDITIONAL_RETRIEVE, while 18 or a
	     * negative number throws.
	     */
	    public static EEssOperationType sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * Returns the static instance table itself, in number order.
	     */
	    public static EEssOperationType[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    public String stringValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_strValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * Finds this instance by identity and returns the number at the same index, for example 9
	     * for UPDATE.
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
	     * Turns the checked exception from stringValue into an empty string, so printing never
	     * throws.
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

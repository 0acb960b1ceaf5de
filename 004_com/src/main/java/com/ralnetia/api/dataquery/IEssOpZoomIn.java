/*
 * Declares a zoom-in operation built up from single cells or rectangular ranges, with a direction
 * flag and a preference for how far to expand, or from a query in a chosen grammar. Its nested
 * EEssZoomInPreference lists seven preferences as distinct instances. Parallel tables map each one
 * to its name and to a number from 0 to 6, and every lookup scans those tables linearly.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * Zooms in on member cells of the grid.
 */
public interface IEssOpZoomIn extends IEssOperation
{
	void addCell(int row, int col) throws EssException;

	/**
	 * A range is given by its top-left cell and its size in rows and columns.
	 */
	void addRange(int startRow, int startCol, int noRows, int noCols) throws EssException;

	com.ralnetia.api.base.IEssIterator getRanges() throws EssException;

	int getCountRanges() throws EssException;

	EEssZoomInPreference getPreference() throws EssException;

	/**
	 * Sets the direction and the preference together, while setZoomDown changes only the
	 * direction.
	 */
	void setPreference(boolean isZoomDown, EEssZoomInPreference pref) throws EssException;

	boolean isZoomDown() throws EssException;

	void setZoomDown(boolean isZoomDown) throws EssException;

	void setQuery(boolean zoomDown, String querySpec, IEssCubeView.EEssQueryGrammar queryGrammar) throws EssException;

	final class EEssZoomInPreference implements com.ralnetia.api.base.IEssEnum {
	    public static final EEssZoomInPreference NEXT_LEVEL = new EEssZoomInPreference();
	    public static final EEssZoomInPreference ALL_LEVELS = new EEssZoomInPreference();
	    public static final EEssZoomInPreference BOTTOM_LEVEL = new EEssZoomInPreference();
	    public static final EEssZoomInPreference SIBLING_LEVEL = new EEssZoomInPreference();
	    public static final EEssZoomInPreference SAME_LEVEL = new EEssZoomInPreference();
	    public static final EEssZoomInPreference SAME_GENERATION = new EEssZoomInPreference();
	    public static final EEssZoomInPreference CALC_LEVEL = new EEssZoomInPreference();
	    public static final int NEXT_LEVEL_INT_VALUE = 0;
	    public static final int ALL_LEVELS_INT_VALUE = 1;
	    public static final int BOTTOM_LEVEL_INT_VALUE = 2;
	    public static final int SIBLING_LEVEL_INT_VALUE = 3;
	    public static final int SAME_LEVEL_INT_VALUE = 4;
	    public static final int SAME_GENERATION_INT_VALUE = 5;
	    public static final int CALC_LEVEL_INT_VALUE = 6;
	    /**
	     * Bounds every loop below, so it has to equal the length of each of the three tables, or
	     * lookups skip entries or run past the end.
	     */
	    private static final int s_countValues = 7;
	    private static final String[] s_strValues = {"NEXT_LEVEL", "ALL_LEVELS", "BOTTOM_LEVEL", "SIBLING_LEVEL", "SAME_LEVEL", "SAME_GENERATION", "CALC_LEVEL"};
	    private static final int[] s_intValues = {0, 1, 2, 3, 4, 5, 6};
	    /**
	     * Listed in the same order as the names and numbers, so index i in all three tables
	     * describes one constant. It must follow the constant declarations, because static fields
	     * initialise from top to bottom.
	     */
	    private static final EEssZoomInPreference[] s_values = {NEXT_LEVEL, ALL_LEVELS, BOTTOM_LEVEL, SIBLING_LEVEL, SAME_LEVEL, SAME_GENERATION, CALC_LEVEL};

	    /**
	     * Compares ignoring case, so "same_level" yields SAME_LEVEL, and null never matches and
	     * leads to the exception.
	     */
	    public static EEssZoomInPreference sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * sm_fromInt(6) returns CALC_LEVEL, while 7 runs the loop out and throws.
	     */
	    public static EEssZoomInPreference sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public static EEssZoomInPreference[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    public String stringValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_strValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * Scans by identity: ALL_LEVELS sits at index 1, so its number is 1.
	     */
	    public int intValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_intValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * The instance methods fromInt and fromString ignore this and delegate to the static
	     * lookups, so they give the same result from any constant.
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
	     * Hands back the static name array itself rather than a copy.
	     */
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
}

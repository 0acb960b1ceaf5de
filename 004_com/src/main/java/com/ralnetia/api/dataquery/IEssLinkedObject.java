/*
 * Declares what a caller can read from an object linked to a data cell, and holds the nested enum
 * that names the five link kinds. The enum is a hand-built type-safe enumeration: each constant is
 * a distinct instance, and three parallel tables map it to its name and its number. Every lookup
 * in either direction is a linear scan over those tables.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * An object linked to a data cell (note, file, URL, partition, drill-through).
 */
public interface IEssLinkedObject extends com.ralnetia.api.base.IRalneTiaObject
{
	int getId() throws EssException;

	/**
	 * Returns one of the five EEssLinkedObjectType constants, and each of them is a single
	 * instance, so == or intValue identifies the kind.
	 */
	EEssLinkedObjectType getType() throws EssException;

	String getDescription() throws EssException;

	String getObjectName() throws EssException;

	String[] getMemberCombination() throws EssException;

	final class EEssLinkedObjectType implements com.ralnetia.api.base.IEssEnum {
	    public static final EEssLinkedObjectType CELL_NOTE = new EEssLinkedObjectType();
	    public static final EEssLinkedObjectType FILE = new EEssLinkedObjectType();
	    public static final EEssLinkedObjectType URL = new EEssLinkedObjectType();
	    public static final EEssLinkedObjectType LINKED_PARTITION = new EEssLinkedObjectType();
	    public static final EEssLinkedObjectType HIS_DRILL_THROUGH = new EEssLinkedObjectType();
	    /**
	     * Each number equals the constant's index in the tables below, so s_intValues[i] == i for
	     * every i.
	     */
	    public static final int CELL_NOTE_INT_VALUE = 0;
	    public static final int FILE_INT_VALUE = 1;
	    public static final int URL_INT_VALUE = 2;
	    public static final int LINKED_PARTITION_INT_VALUE = 3;
	    public static final int HIS_DRILL_THROUGH_INT_VALUE = 4;
	    /**
	     * Every lookup loop stops at this count, so it must match the length of all three tables.
	     */
	    private static final int s_countValues = 5;
	    private static final String[] s_strValues = {"CELL_NOTE", "FILE", "URL", "LINKED_PARTITION", "HIS_DRILL_THROUGH"};
	    private static final int[] s_intValues = {0, 1, 2, 3, 4};
	    /**
	     * Must stay below the constant declarations: static fields initialise in textual order, so
	     * if it were placed above them this table would hold nulls.
	     */
	    private static final EEssLinkedObjectType[] s_values = {CELL_NOTE, FILE, URL, LINKED_PARTITION, HIS_DRILL_THROUGH};

	    /**
	     * Matching ignores case, so "url" and "Url" both give URL. A null argument matches
	     * nothing, because equalsIgnoreCase(null) is false, and ends in the exception.
	     */
	    public static EEssLinkedObjectType sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * sm_fromInt(3) stops at index 3 and returns LINKED_PARTITION, while 5 or -1 match nothing
	     * and throw.
	     */
	    public static EEssLinkedObjectType sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public static EEssLinkedObjectType[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    /**
	     * Finds this instance by identity, so an instance made outside the five constants is not
	     * in the table and throws.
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
	     * Returns an empty string instead of throwing, so printing an unlisted instance does not
	     * fail.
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

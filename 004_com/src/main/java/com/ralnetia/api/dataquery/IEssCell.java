package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IRalneTiaObject;
import com.ralnetia.api.base.IEssEnum;
import com.ralnetia.api.base.IEssValueAny;

public interface IEssCell extends IRalneTiaObject {
    /**
     * Enum pattern with fixed instances; identity comparison is enough because no other instances
     * are created.
     */
    public final class EEssCellType implements IEssEnum {
        public static final EEssCellType MEMBER = new EEssCellType();
        public static final EEssCellType DATA = new EEssCellType();
        public static final EEssCellType TEXT = new EEssCellType();

        // These class variable must match up with the index in the s_strValues array
        // defined later in this file. Not matching up will mean the strValues and the
        // values do not match up.
        // Defining these will allow you to use the switch statement.
        public static final int MEMBER_INT_VALUE = 0;
        public static final int DATA_INT_VALUE = 1;
        public static final int TEXT_INT_VALUE = 2;

        // only used internally.
        private static final int s_countValues = 3;
        /**
         * Labels come from the resource bundle, so sm_fromString matches the localized text,
         * ignoring case, not the constant names.
         */
        private static final String[] s_strValues = {
                EssApiResourceBundle.getString("Member"), EssApiResourceBundle.getString("Data"), EssApiResourceBundle.getString("Text")
        };
        /**
         * Order must match s_strValues and the *_INT_VALUE constants, since the index links all
         * three.
         */
        private static final EEssCellType[] s_values = {
                EEssCellType.MEMBER, EEssCellType.DATA, EEssCellType.TEXT};

        // static method used to look up the proper instance based on the string value
        public static EEssCellType sm_fromString(String key) throws EssException {
            // Returns the first match; a null key matches nothing and ends in the exception.
            for (int i = 0; i < s_countValues; ++i) {
                if (s_strValues[i].equalsIgnoreCase(key)) {
                    return s_values[i];
                }
            }

            throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
        }

        // static method used to look up the proper instance based on the integer value
        public static EEssCellType sm_fromInt(int key) throws EssException {
            // Valid keys are 0 to 2; anything else throws.
            if (key >= 0 && key < s_countValues) {
                return s_values[key];
            } else {
                throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
            }
        }

        // static method which returns the different values in type specific format.
        public static EEssCellType[] sm_values() throws EssException {
            // Returns the internal array itself, so a caller writing into it changes later
            // lookups.
            return s_values;
        }

        // begin interface functions

        public String stringValue() throws EssException {
            for (int i = 0; i < s_countValues; ++i) {
                if (s_values[i] == this) {
                    return s_strValues[i];
                }
            }

            throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
        }

        public int intValue() throws EssException {
            for (int i = 0; i < s_countValues; ++i) {
                if (s_values[i] == this) {
                    return i;
                }
            }

            throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
        }

        public IEssEnum fromInt(int i) throws EssException {
            return sm_fromInt(i);
        }

        public IEssEnum fromString(String s) throws EssException {
            return sm_fromString(s);
        }

        public int getCountPossibleValues() throws EssException {
            return s_countValues;
        }

        public String[] getPossibleValues() throws EssException {
            // Also the internal array, with the same exposure as sm_values.
            return s_strValues;
        }

        // returns the string value, or an empty string if it cannot be found
        public String toString() {
            // toString cannot throw, so lookup failure is reported as an empty string.
            try {
                return stringValue();
            } catch (EssException e) {
                return "";
            }
        }

        // no equals methods implemented because the default equals on object will
        // compare memory references which is all that needs to be done for the enum.

        // end interface functions
    }

    public IEssCell.EEssCellType getCellType() throws EssException;

    public IEssValueAny getValue() throws EssException;

    public void setValue(IEssValueAny value) throws EssException;
}

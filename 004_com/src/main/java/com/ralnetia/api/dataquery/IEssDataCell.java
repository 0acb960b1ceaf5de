/*
 * Declares one data cell of a grid: its row and column position, its content type and access mode,
 * flags for attached links, a double value with a setter, and the member combination that locates
 * it. Linked objects can be created, listed through an IEssIterator, and deleted singly or all at
 * once. Two nested type-safe enumerations classify the cell's content and its access level. Each
 * maps fixed singleton instances to positions and resource-bundle strings and throws EssException
 * when no match exists.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IEssEnum;
import com.ralnetia.api.base.IEssIterator;

/**
 * Adds position, typing, value and link management on top of the base IEssCell contract.
 */
public interface IEssDataCell extends IEssCell
{
    public int getRowId()
        throws com.ralnetia.api.base.EssException;

    public int getColumnId()
        throws com.ralnetia.api.base.EssException;

    public EEssDataCellType getDataCellType()
        throws com.ralnetia.api.base.EssException;

    public EEssAccessMode getAccessMode()
        throws com.ralnetia.api.base.EssException;

    public boolean isObjectsLinked()
        throws com.ralnetia.api.base.EssException;

    public boolean isPartitionLinked()
        throws com.ralnetia.api.base.EssException;

    public boolean isCellNoteLinked()
        throws com.ralnetia.api.base.EssException;

    public boolean isWinAppLinked()
        throws com.ralnetia.api.base.EssException;

    public boolean isUrlLinked()
        throws com.ralnetia.api.base.EssException;

    public boolean isDrillThrough()
        throws com.ralnetia.api.base.EssException;

    public double getDoubleValue()
        throws com.ralnetia.api.base.EssException;

    public void setValue(double cellValue)
        throws com.ralnetia.api.base.EssException;

    public java.lang.String[] getMemberCombination()
        throws com.ralnetia.api.base.EssException;

    /**
     * Takes the link kind from the enumeration nested in IEssLinkedObject, plus a name and a
     * description.
     */
    public IEssLinkedObject createLinkedObject(IEssLinkedObject.EEssLinkedObjectType linkedObjectType, java.lang.String objectName, java.lang.String objectDescription)
        throws com.ralnetia.api.base.EssException;

    public IEssLinkedObject createLinkedFileObject(java.lang.String absoluteFilename, java.lang.String objectDescription, byte[] fileHandle)
        throws com.ralnetia.api.base.EssException;

    public IEssIterator getLinkedObjects()
        throws com.ralnetia.api.base.EssException;

    /**
     * Removes the one given object; deleteLinkedObjects below has no argument and covers every
     * linked object of the cell.
     */
    public void deleteLinkedObject(IEssLinkedObject linkedObject)
        throws com.ralnetia.api.base.EssException;

    public void deleteLinkedObjects()
        throws com.ralnetia.api.base.EssException;

    /**
     * Six values whose positions 0 through 5 equal the *_INT_VALUE constants. NO_ACCESS here is a
     * different instance from EEssAccessMode.NO_ACCESS, even though both read the bundle key
     * No_access, so the two never match by identity.
     */
    public final static class EEssDataCellType implements IEssEnum
    {
        public final static EEssDataCellType NO_ACCESS = new EEssDataCellType();
        public final static EEssDataCellType BLANK     = new EEssDataCellType();
        public final static EEssDataCellType MISSING   = new EEssDataCellType();
        public final static EEssDataCellType ZERO      = new EEssDataCellType();
        public final static EEssDataCellType DOUBLE    = new EEssDataCellType();
        public final static EEssDataCellType ERROR     = new EEssDataCellType();


        public final static int NO_ACCESS_INT_VALUE   = 0;
        public final static int BLANK_INT_VALUE       = 1;
        public final static int MISSING_INT_VALUE     = 2;
        public final static int ZERO_INT_VALUE        = 3;
        public final static int DOUBLE_INT_VALUE      = 4;
        public final static int ERROR_INT_VALUE       = 5;

        /**
         * Shared bound for all loops and the range check; it must match the six entries in each
         * array below.
         */
        private final static int s_countValues = 6;

        /**
         * Parallel to s_values by index; the bundle text here is what sm_fromString compares and
         * what stringValue returns.
         */
        private final static String[] s_strValues =
        {
            EssApiResourceBundle.getString ("No_access"),
            EssApiResourceBundle.getString ("Blank"),
            EssApiResourceBundle.getString ("Missing"),
            EssApiResourceBundle.getString ("Zero"),
            EssApiResourceBundle.getString ("Double"),
            EssApiResourceBundle.getString ("Error")
        };

        /**
         * Must follow the six instance fields in the source, since static initializers run top to
         * bottom and earlier references would still be null.
         */
        private final static EEssDataCellType[] s_values =
        {
            NO_ACCESS,
            BLANK,
            MISSING,
            ZERO,
            DOUBLE,
            ERROR
        };

        /**
         * Case-insensitive linear scan over the bundle strings. A null or unmatched string falls
         * through to the EssException.
         */
        public static EEssDataCellType sm_fromString(java.lang.String strValue)
            throws com.ralnetia.api.base.EssException
        {
            for (int i = 0; i < s_countValues; i++)
            {
                if (s_strValues[i].equalsIgnoreCase(strValue))
                {
                    return s_values[i];
                }
            }

            throw new EssException(EssApiResourceBundle.getString ("No_matching_Enum_found"));
        }

        /**
         * Rejects values outside 0..5 before indexing: 5 returns ERROR, 6 throws.
         */
        public static EEssDataCellType sm_fromInt(int intValue)
            throws com.ralnetia.api.base.EssException
        {
            if (intValue < 0 || intValue >= s_countValues)
            {
                throw new EssException(EssApiResourceBundle.getString ("No_matching_Enum_found"));
            }

            return s_values[intValue];
        }

        /**
         * Returns the internal array itself, so writes into it would alter every later lookup.
         */
        public static EEssDataCellType[] sm_values()
            throws com.ralnetia.api.base.EssException
        {
            return s_values;
        }

        /**
         * Identity search; the returned text sits at the instance's index in s_values.
         */
        public java.lang.String stringValue()
            throws com.ralnetia.api.base.EssException
        {
            for (int i = 0; i < s_countValues; i++)
            {
                if (s_values[i] == this)
                {
                    return s_strValues[i];
                }
            }

            throw new EssException(EssApiResourceBundle.getString ("No_matching_Enum_found"));
        }

        /**
         * The returned position equals the *_INT_VALUE constant; for DOUBLE the loop stops at i =
         * 4.
         */
        public int intValue()
            throws com.ralnetia.api.base.EssException
        {
            for (int i = 0; i < s_countValues; i++)
            {
                if (s_values[i] == this)
                {
                    return i;
                }
            }

            throw new EssException(EssApiResourceBundle.getString ("No_matching_Enum_found"));
        }

        /**
         * Delegates to the static lookup, so the receiving instance does not affect the result.
         */
        public IEssEnum fromInt(int intValue)
            throws EssException
        {
            return sm_fromInt(intValue);
        }

        public IEssEnum fromString(java.lang.String strValue)
            throws EssException
         {
             return sm_fromString(strValue);
         }

        public int getCountPossibleValues()
            throws EssException
         {
             return s_countValues;
         }

        public java.lang.String[] getPossibleValues()
            throws EssException
        {
            return s_strValues;
        }

        /**
         * A failed lookup becomes an empty string, so toString never throws.
         */
        public java.lang.String toString()
        {
            try
            {
                return stringValue();
            }
            catch (EssException exception)
            {
                return "";
            }
        }
    }

    /**
     * Three-value enumeration on the same pattern, with NO_ACCESS, READ_ONLY and READ_WRITE at
     * positions 0, 1 and 2.
     */
    public final static class EEssAccessMode implements IEssEnum
    {
        public final static EEssAccessMode NO_ACCESS   = new EEssAccessMode();
        public final static EEssAccessMode READ_ONLY   = new EEssAccessMode();
        public final static EEssAccessMode READ_WRITE  = new EEssAccessMode();

        public final static int NO_ACCESS_INT_VALUE  = 0;
        public final static int READ_ONLY_INT_VALUE  = 1;
        public final static int READ_WRITE_INT_VALUE = 2;

        private final static int s_countValues = 3;

        /**
         * Parallel to s_values. The first entry uses the same bundle key as EEssDataCellType's
         * first entry, yet each type's sm_fromString returns its own instance.
         */
        private final static String[] s_strValues =
        {
            EssApiResourceBundle.getString ("No_access"),
            EssApiResourceBundle.getString ("Read_only"),
            EssApiResourceBundle.getString ("Read_write")
        };

        /**
         * Must stay after the three instance fields so the array captures initialized references
         * rather than nulls.
         */
        private final static EEssAccessMode[] s_values =
        {
            NO_ACCESS,
            READ_ONLY,
            READ_WRITE
        };

        /**
         * Case-insensitive scan; a null or unknown string ends in the EssException.
         */
        public static EEssAccessMode sm_fromString(java.lang.String strValue)
            throws com.ralnetia.api.base.EssException
        {
            for (int i = 0; i < s_countValues; i++)
            {
                if (s_strValues[i].equalsIgnoreCase(strValue))
                {
                    return s_values[i];
                }
            }

            throw new EssException(EssApiResourceBundle.getString ("No_matching_Enum_found"));
        }

        /**
         * Rejects values outside 0..2 before indexing: 1 returns READ_ONLY, 3 throws.
         */
        public static EEssAccessMode sm_fromInt(int intValue)
            throws com.ralnetia.api.base.EssException
        {
            if (intValue < 0 || intValue >= s_countValues)
            {
                throw new EssException(EssApiResourceBundle.getString ("No_matching_Enum_found"));
            }

            return s_values[intValue];
        }

        /**
         * Returns the shared internal array, not a copy.
         */
        public static EEssAccessMode[] sm_values()
            throws com.ralnetia.api.base.EssException
        {
            return s_values;
        }

        public java.lang.String stringValue()
            throws com.ralnetia.api.base.EssException
        {
            for (int i = 0; i < s_countValues; i++)
            {
                if (s_values[i] == this)
                {
                    return s_strValues[i];
                }
            }

            throw new EssException(EssApiResourceBundle.getString ("No_matching_Enum_found"));
        }

        /**
         * Returns the identity position, which equals the matching *_INT_VALUE constant.
         */
        public int intValue()
            throws com.ralnetia.api.base.EssException
        {
            for (int i = 0; i < s_countValues; i++)
            {
                if (s_values[i] == this)
                {
                    return i;
                }
            }

            throw new EssException(EssApiResourceBundle.getString ("No_matching_Enum_found"));
        }

         public IEssEnum fromInt(int intValue)
            throws EssException
        {
            return sm_fromInt(intValue);
        }

        public IEssEnum fromString(java.lang.String strValue)
            throws EssException
         {
             return sm_fromString(strValue);
         }

        public int getCountPossibleValues()
            throws EssException
         {
             return s_countValues;
         }

        /**
         * Returns the same array that sm_fromString scans.
         */
        public java.lang.String[] getPossibleValues()
            throws EssException
        {
            return s_strValues;
        }

        /**
         * Turns a lookup failure into an empty string.
         */
        public java.lang.String toString()
        {
            try
            {
                return stringValue();
            }
            catch (EssException exception)
            {
                return "";
            }
        }
    }
}

/*
 * Declares a cube view whose display and query options are reachable in two ways: through typed
 * get/set pairs, and through a generic property table made of three parallel arrays indexed by the
 * PROP_ constants. A family of create methods returns the zoom, pivot, keep, remove, retrieve,
 * query, report, lock, unlock, update, undo and calculate operation objects. performOperation
 * takes the generic IEssOperation type. Getters expose the grid view, the multidimensional data
 * set and the cube. Two nested type-safe enumerations, for indent style and query grammar, map
 * fixed singleton instances to positions and resource-bundle strings, and throw EssException when
 * no match exists.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IEssEnum;
import com.ralnetia.api.base.IEssExtendedObject;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.datasource.IEssCube;
import com.ralnetia.api.metadata.IEssMember;

/**
 * Through IEssProperties the view is also described generically, by the name, data type and access
 * mode tables below, alongside the typed accessors.
 */
public interface IEssCubeView extends IEssExtendedObject, IEssProperties
{
    /**
     * Each PROP_ constant is an index shared by s_propNames, s_propDataTypes and s_propModes, so
     * slot 10 of every array describes the alias-names flag. Adding or reordering a constant means
     * moving the same slot in all three arrays and updating s_countProperties.
     */
    int PROP_NAME                         =  0;
    int PROP_DESCRIPTION                  =  1;
    int PROP_DRILL_LEVEL                  =  2;
    int PROP_IS_INCLUDE_SELECTION         =  3;
    int PROP_IS_SELECTION_ONLY            =  4;
    int PROP_IS_WITHIN_SELECTED_GROUP     =  5;
    int PROP_INDENT_STYLE                 =  6;
    int PROP_IS_SUPPRESS_MISSING          =  7;
    int PROP_IS_SUPPRESS_ZERO             =  8;
    int PROP_IS_SUPPRESS_UNDERSCORE       =  9;
    int PROP_IS_ALIAS_NAMES               = 10;
    int PROP_ALIAS_TABLE_NAME             = 11;
    int PROP_IS_ENABLE_DATALESS_NAVIGATION= 12;
    int PROP_IS_EMPTY_GRID_ERROR          = 13;
    int PROP_IS_REPEAT_MEMBER_NAMES       = 14;
    int PROP_IS_USE_BOTH_FOR_ROW_DIMENSIONS= 15;
    int PROP_IS_SPECIFY_LATEST_MEMBER     = 16;
    int PROP_LATEST_MEMBER_NAME           = 17;
    int PROP_MID_TIER_CACHING_ENABLED     = 18;
    int PROP_CONNECTION_POOL_NAME         = 19;
    int PROP_ENABLE_HYBRID_ANALYSIS       = 20;
    int PROP_DISPLAY_UNKNOWN_MEMBERS      = 21;

    /**
     * Must equal the length of each of the three arrays: 22 entries, indices 0 through 21, which
     * is PROP_DISPLAY_UNKNOWN_MEMBERS plus one.
     */
    final static int s_countProperties = 22;

    /**
     * Display names are fetched from EssApiResourceBundle once, when the interface's static fields
     * are initialized. Because the array is final, the names keep whatever text the bundle
     * returned at that moment.
     */
    final static java.lang.String[] s_propNames =
    {
        EssApiResourceBundle.getString ("Name"),
        EssApiResourceBundle.getString ("Description"),
        EssApiResourceBundle.getString ("Drill_level"),
        EssApiResourceBundle.getString ("Include_selection"),
        EssApiResourceBundle.getString ("Selection_only"),
        EssApiResourceBundle.getString ("Within_selected_group"),
        EssApiResourceBundle.getString ("Indent_style"),
        EssApiResourceBundle.getString ("Suppress_missing"),
        EssApiResourceBundle.getString ("Suppress_zero"),
        EssApiResourceBundle.getString ("Suppress_underscore"),
        EssApiResourceBundle.getString ("Alias_names"),
        EssApiResourceBundle.getString ("Alias_table_name"),
        EssApiResourceBundle.getString ("Enable_dataless_navigation"),
        EssApiResourceBundle.getString ("Empty_grid_error"),
        EssApiResourceBundle.getString ("Repeat_member_names"),
        EssApiResourceBundle.getString ("Use_both_for_row_dimensions"),
        EssApiResourceBundle.getString ("Specify_latest_member"),
        EssApiResourceBundle.getString ("Latest_member_name"),
        EssApiResourceBundle.getString ("Enable_mid-tier_caching"),
        EssApiResourceBundle.getString ("Connection_pool_name"),
        EssApiResourceBundle.getString ("Enable_hybrid_analysis"),
        EssApiResourceBundle.getString ("Display_unknown_members")
    };

    /**
     * Slots 2 and 6 are ESS_ENUM, matching the enumeration types returned by getDrillLevel and
     * getIndentStyle. Slots 0, 1, 11, 17 and 19 are STRING, matching the String accessors. Every
     * other slot is BOOLEAN, matching an is/set pair.
     */
    final static IEssValueAny.EEssDataType[] s_propDataTypes =
    {
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.ESS_ENUM,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.ESS_ENUM,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.STRING,
        IEssValueAny.EEssDataType.BOOLEAN,
        IEssValueAny.EEssDataType.BOOLEAN
    };

    /**
     * Only slot 0 (PROP_NAME) and slot 19 (PROP_CONNECTION_POOL_NAME) are READ_ONLY, and those are
     * the two properties below without a setter. Every READ_WRITE slot has a matching set method.
     */
    final static EEssPropertyMode[] s_propModes =
    {
        EEssPropertyMode.READ_ONLY,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_ONLY,
        EEssPropertyMode.READ_WRITE,
        EEssPropertyMode.READ_WRITE
    };

    /**
     * No setter follows, in line with the READ_ONLY mode in slot PROP_NAME.
     */
    public java.lang.String getName()
        throws com.ralnetia.api.base.EssException;

    public java.lang.String getDescription()
        throws com.ralnetia.api.base.EssException;

    public void setDescription(java.lang.String objectDescription)
        throws com.ralnetia.api.base.EssException;

    /**
     * The value's type is the preference enumeration nested in IEssOpZoomIn, not one declared
     * here; the property table lists it as ESS_ENUM in slot PROP_DRILL_LEVEL.
     */
    public IEssOpZoomIn.EEssZoomInPreference getDrillLevel()
        throws com.ralnetia.api.base.EssException;

    public void setDrillLevel(IEssOpZoomIn.EEssZoomInPreference drillingLevel)
        throws com.ralnetia.api.base.EssException;

    public boolean isIncludeSelection()
        throws com.ralnetia.api.base.EssException;

    public void setIncludeSelection(boolean isIncludeSelection)
        throws com.ralnetia.api.base.EssException;

    public boolean isSelectionOnly()
        throws com.ralnetia.api.base.EssException;

    public void setSelectionOnly(boolean isSelectionOnly)
        throws com.ralnetia.api.base.EssException;

    public boolean isWithinSelectedGroup()
        throws com.ralnetia.api.base.EssException;

    public void setWithinSelectedGroup(boolean isWithinSelectedGroup)
        throws com.ralnetia.api.base.EssException;

    /**
     * Uses the EEssIndentStyle enumeration declared at the end of this interface, listed as
     * ESS_ENUM in slot PROP_INDENT_STYLE.
     */
    public EEssIndentStyle getIndentStyle()
        throws com.ralnetia.api.base.EssException;

    public void setIndentStyle(EEssIndentStyle indentStyle)
        throws com.ralnetia.api.base.EssException;

    public boolean isSuppressMissing()
        throws com.ralnetia.api.base.EssException;

    public void setSuppressMissing(boolean isSuppressMissing)
        throws com.ralnetia.api.base.EssException;

    public boolean isSuppressZero()
        throws com.ralnetia.api.base.EssException;

    public void setSuppressZero(boolean isSuppressZero)
        throws com.ralnetia.api.base.EssException;

    public boolean isSuppressUnderscore()
        throws com.ralnetia.api.base.EssException;

    public void setSuppressUnderscore(boolean isSuppressUnderscore)
        throws com.ralnetia.api.base.EssException;

    public boolean isAliasNames()
        throws com.ralnetia.api.base.EssException;

    public void setAliasNames(boolean isAliasNames)
        throws com.ralnetia.api.base.EssException;

    public java.lang.String getAliasTable()
        throws com.ralnetia.api.base.EssException;

    public void setAliasTable(java.lang.String aliasTableName)
        throws com.ralnetia.api.base.EssException;

    public boolean isDatalessNavigation()
        throws com.ralnetia.api.base.EssException;

    public void setDatalessNavigation(boolean isDatalessNavigation)
        throws com.ralnetia.api.base.EssException;

    public boolean isEmptyGridError()
        throws com.ralnetia.api.base.EssException;

    public void setEmptyGridError(boolean isEmptyGridError)
        throws com.ralnetia.api.base.EssException;

    public boolean isRepeatMemberNames()
        throws com.ralnetia.api.base.EssException;

    public void setRepeatMemberNames(boolean isRepeatMemberNames)
        throws com.ralnetia.api.base.EssException;

    public boolean isUseBothForRowDimensions()
        throws com.ralnetia.api.base.EssException;

    public void setUseBothForRowDimensions(boolean isUseBothForRowDimensions)
        throws com.ralnetia.api.base.EssException;

    public boolean isSpecifyLatestMember()
        throws com.ralnetia.api.base.EssException;

    public void setSpecifyLatestMember(boolean isSpecifyLatestMemberName)
        throws com.ralnetia.api.base.EssException;

    public java.lang.String getLatestMemberName()
        throws com.ralnetia.api.base.EssException;

    public void setLatestMemberName(java.lang.String latestMemberName)
        throws com.ralnetia.api.base.EssException;


    public boolean isMidTierCachingEnabled()
        throws EssException;

    public void setMidTierCachingEnabled(boolean isMidTierCachingEnabled)
        throws EssException;


    /**
     * Read-only like getName: slot PROP_CONNECTION_POOL_NAME is READ_ONLY and no setter is
     * declared.
     */
    public java.lang.String getConnectionPoolName()
        throws com.ralnetia.api.base.EssException;

    
    public boolean isHybridAnalysisEnabled()
        throws com.ralnetia.api.base.EssException;

    
    public void setHybridAnalysisEnabled(boolean isHybridAnalysisEnabled)
        throws com.ralnetia.api.base.EssException;

    
    public boolean isDisplayUnknownMembers()
        throws com.ralnetia.api.base.EssException;

    
    public void setDisplayUnknownMembers(boolean isDisplayUnknownMembers)
        throws com.ralnetia.api.base.EssException;
 
 
    // Operations
    public void updatePropertyValues()
        throws com.ralnetia.api.base.EssException;

    public void refreshPropertyValues()
        throws com.ralnetia.api.base.EssException;

    /**
     * Takes the generic operation type, whereas each create method below returns a specific
     * operation interface.
     */
    public void performOperation(IEssOperation operation)
        throws com.ralnetia.api.base.EssException;

    public IEssMember[] memberSelection(String sMemberName, String sAlias)
        throws com.ralnetia.api.base.EssException;

    public IEssMember[] memberSelection(String sGroupName, int nNumInGroup, int nMemberCount, String sDimName, String sMemberName, String sAlias)
        throws com.ralnetia.api.base.EssException;

    public IEssGridView getGridView()
        throws com.ralnetia.api.base.EssException;

    public void emailOutput(java.lang.String szRecipient, java.lang.String szSubject, java.lang.String szMessage, java.lang.String szAttachmentName)
        throws com.ralnetia.api.base.EssException;

    public java.lang.String getHtmlOutput()
        throws com.ralnetia.api.base.EssException;

    public void save()
        throws com.ralnetia.api.base.EssException;

    public void save(java.lang.String name)
        throws com.ralnetia.api.base.EssException;

    public void close()
        throws com.ralnetia.api.base.EssException;

    public IEssOpZoomIn createIEssOpZoomIn()
        throws com.ralnetia.api.base.EssException;

    public IEssOpZoomOut createIEssOpZoomOut()
        throws com.ralnetia.api.base.EssException;

    public IEssOpPivot createIEssOpPivot()
        throws com.ralnetia.api.base.EssException;

    public IEssOpKeepOnly createIEssOpKeepOnly()
        throws com.ralnetia.api.base.EssException;

    public IEssOpRemoveOnly createIEssOpRemoveOnly()
        throws com.ralnetia.api.base.EssException;

    public IEssOpRetrieve createIEssOpRetrieve()
        throws com.ralnetia.api.base.EssException;

    public IEssOpMdxQuery createIEssOpMdxQuery()
        throws com.ralnetia.api.base.EssException;

    public IEssOpReport createIEssOpReport()
        throws com.ralnetia.api.base.EssException;

    public IEssOpLock createIEssOpLock()
        throws com.ralnetia.api.base.EssException;

    public IEssOpUnlock createIEssOpUnlock()
        throws com.ralnetia.api.base.EssException;

    public IEssOpUpdate createIEssOpUpdate()
        throws com.ralnetia.api.base.EssException;

    public IEssOpUndo createIEssOpUndo()
        throws com.ralnetia.api.base.EssException;

    public IEssOpCalculate createIEssOpCalculate()
            throws com.ralnetia.api.base.EssException;

    public IEssMdDataSet getMdDataSet()
        throws com.ralnetia.api.base.EssException;

   public IEssCube getCube()
        throws com.ralnetia.api.base.EssException;

    /**
     * Type-safe enumeration whose only known values are the three public instances. Each
     * *_INT_VALUE constant equals the instance's position in s_values, so SUB_ITEMS sits at index
     * 1 and SUB_ITEMS_INT_VALUE is 1.
     */
    public final static class EEssIndentStyle implements IEssEnum
    {
        public final static EEssIndentStyle NONE           = new EEssIndentStyle();
        public final static EEssIndentStyle SUB_ITEMS      = new EEssIndentStyle();
        public final static EEssIndentStyle TOTALS         = new EEssIndentStyle();

        /**
         * The instances do not store these numbers; intValue recomputes them by position. They
         * stay correct only while s_values lists NONE, SUB_ITEMS, TOTALS in this order.
         */
        public final static int NONE_INT_VALUE        = 0;
        public final static int SUB_ITEMS_INT_VALUE   = 1;
        public final static int TOTALS_INT_VALUE      = 2;

        /**
         * Upper bound for every scan and range check in this class; it must equal the length of
         * both arrays below.
         */
        private final static int s_countValues = 3;

        /**
         * Parallel to s_values by index. The text comes from the resource bundle, so sm_fromString
         * and stringValue work with the bundle's words, not with the field names.
         */
        private final static String[] s_strValues =
        {
            EssApiResourceBundle.getString ("None"),
            EssApiResourceBundle.getString ("Sub_items"),
            EssApiResourceBundle.getString ("Totals")
        };

        /**
         * Must stay textually after the three instance fields. Static initializers run in source
         * order, so an earlier position would fill the array with nulls.
         */
        private final static EEssIndentStyle[] s_values =
        {
            NONE,
            SUB_ITEMS,
            TOTALS
        };

        /**
         * Linear scan that ignores letter case, so a caller's string only has to match the bundle
         * text up to case. A null argument matches nothing, because equalsIgnoreCase returns false
         * for null, and the call ends in the EssException.
         */
        public static EEssIndentStyle sm_fromString(java.lang.String strValue)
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
         * The range check runs before indexing, so 3 or -1 raise EssException rather than
         * ArrayIndexOutOfBoundsException; 2 returns TOTALS.
         */
        public static EEssIndentStyle sm_fromInt(int intValue)
            throws com.ralnetia.api.base.EssException
        {
            if (intValue < 0 || intValue >= s_countValues)
            {
                throw new EssException(EssApiResourceBundle.getString ("No_matching_Enum_found"));
            }

            return s_values[intValue];
        }

        /**
         * Returns the shared internal array itself, not a copy. Writing into it would change what
         * sm_fromInt returns for every caller.
         */
        public static EEssIndentStyle[] sm_values()
            throws com.ralnetia.api.base.EssException
        {
            return s_values;
        }

        /**
         * Finds this instance by identity (==) in s_values and returns the text at the same index.
         * An instance absent from the table reaches the throw.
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
         * Returns the position found by identity, which equals the matching *_INT_VALUE constant;
         * for TOTALS the loop stops at i = 2.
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
         * These instance forms, required by IEssEnum, just delegate to the static lookups. The
         * receiver plays no part: NONE.fromInt(2) returns TOTALS.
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

        /**
         * Hands out the same array that sm_fromString scans, so changes made by a caller affect
         * later lookups.
         */
        public java.lang.String[] getPossibleValues()
            throws EssException
        {
            return s_strValues;
        }

        /**
         * Catches the lookup failure and returns an empty string, so toString never throws.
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
     * Single-value enumeration built on the same pattern. Only index 0, or the one bundle string,
     * maps to RALNETIA; anything else throws.
     */
    public final static class EEssQueryGrammar implements IEssEnum
    {
        public final static EEssQueryGrammar RALNETIA = new EEssQueryGrammar();

        public final static int RALNETIA_INT_VALUE = 0;

        private final static int s_countValues = 1;

        private final static String[] s_strValues =
        {
            EssApiResourceBundle.getString ("Ralnetia_report_specs")
        };

        private final static EEssQueryGrammar[] s_values =
        {
            RALNETIA
        };

        public static EEssQueryGrammar sm_fromString(java.lang.String strValue)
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
         * Any value other than 0 fails the range check, because s_countValues is 1.
         */
        public static EEssQueryGrammar sm_fromInt(int intValue)
            throws com.ralnetia.api.base.EssException
        {
            if (intValue < 0 || intValue >= s_countValues)
            {
                throw new EssException(EssApiResourceBundle.getString ("No_matching_Enum_found"));
            }

            return s_values[intValue];
        }

        public static EEssQueryGrammar[] sm_values()
            throws com.ralnetia.api.base.EssException
        {
            // Returns the shared one-element array, not a copy.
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

        public java.lang.String[] getPossibleValues()
            throws EssException
        {
            return s_strValues;
        }

        /**
         * As in EEssIndentStyle, a failed lookup yields an empty string instead of an exception.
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

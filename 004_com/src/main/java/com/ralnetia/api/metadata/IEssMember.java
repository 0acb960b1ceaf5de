/*
 * Declares the contract for a member object that carries a fixed table of seventeen described
 * properties and operations over its names, formulas, aliases, UDAs, children and attributes. The
 * property table is three parallel arrays indexed by the PROP_ constants: s_propNames holds the
 * resource-bundle text for each property, s_propDataTypes its value type and s_propModes its
 * access mode. Five nested final classes share one typed-enum pattern: a fixed set of static
 * instances whose position in an array is their integer code, with a parallel string array used
 * for parsing and display. Interface methods take and return these classes, so callers convert
 * between codes, text and instances through sm_fromInt, sm_fromString, intValue and stringValue.
 */
package com.ralnetia.api.metadata;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IEssExtendedObject;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;

/**
 * Extends both IEssExtendedObject and IEssProperties, and every method declared here lists
 * EssException, so callers must handle it even for plain getters.
 */
public interface IEssMember extends IEssExtendedObject, IEssProperties {
   /**
    * Property indices run from 0 to 16, and each one selects the same slot in s_propNames,
    * s_propDataTypes and s_propModes. Reordering or inserting a constant means editing all three
    * arrays at the same position. For example, PROP_CHILD_COUNT is 13, which gives the
    * "Child_count" name key, type INT and mode READ_ONLY.
    */
   final int PROP_NAME                                = 0;
   final int PROP_DESCRIPTION                         = 1;
   final int PROP_IS_DIMENSION_ROOT                   = 2;
   final int PROP_LEVEL_NUMBER                        = 3;
   final int PROP_GENERATION_NUMBER                   = 4;
   final int PROP_CONSOLIDATION_TYPE                  = 5;
   final int PROP_IS_TWO_PASS_CALC_MEMBER             = 6;
   final int PROP_IS_EXPENSE_MEMBER                   = 7;
   final int PROP_CURRENCY_CONVERSION_TYPE            = 8;
   final int PROP_CURRENCY_CATEGORY_OR_NAME           = 9;
   final int PROP_TIME_BALANCE_OPTION                 = 10;
   final int PROP_TIME_BALANCE_SKIP_OPTION            = 11;
   final int PROP_SHARE_OPTION                        = 12;
   final int PROP_CHILD_COUNT                         = 13;
   final int PROP_IS_ATTRIBUTES_ASSOCIATED            = 14;
   final int PROP_ATTRIBUTE_VALUE                     = 15;
   final int PROP_DIMENSION_NAME                      = 16;
   /**
    * Number of properties and the length of each of the three property arrays. It is one past the
    * highest index, PROP_DIMENSION_NAME = 16, and has to grow with any new PROP_ constant.
    */
   final int s_countProperties                        = 17;

   /**
    * Display names are fetched from EssApiResourceBundle by key once, while the interface's static
    * fields are initialized. They are in PROP_ order, so the key at position i names the property
    * whose constant equals i.
    */
   static final String s_propNames[]                  = {EssApiResourceBundle.getString("Name"),
                                                             EssApiResourceBundle.getString("Description"),
                                                             EssApiResourceBundle.getString("Dimension_root"),
                                                             EssApiResourceBundle.getString("Level_number"),
                                                             EssApiResourceBundle.getString("Generation_number"),
                                                             EssApiResourceBundle.getString("Consolidation_type"),
                                                             EssApiResourceBundle.getString("Two_pass_calc_member"),
                                                             EssApiResourceBundle.getString("Expense_member"),
                                                             EssApiResourceBundle.getString("Currency_conversion_type"),
                                                             EssApiResourceBundle.getString("Currency_category_name"),
                                                             EssApiResourceBundle.getString("Time_balance_option"),
                                                             EssApiResourceBundle.getString("Time_balance_skip_option"),
                                                             EssApiResourceBundle.getString("Share_option"),
                                                             EssApiResourceBundle.getString("Child_count"),
                                                             EssApiResourceBundle.getString("Attributes_associated"),
                                                             EssApiResourceBundle.getString("Attribute_value"),
                                                             EssApiResourceBundle.getString("Dimension_name") };

   /**
    * Value type per property, in PROP_ order. The ESS_ENUM slots (5, 8, 10, 11, 12) line up with
    * the properties whose getters below return the nested enum classes. Level, generation and
    * child count are INT.
    */
   static final IEssValueAny.EEssDataType s_propDataTypes[] = {IEssValueAny.EEssDataType.STRING,
                                                             IEssValueAny.EEssDataType.STRING,
                                                             IEssValueAny.EEssDataType.BOOLEAN,
                                                             IEssValueAny.EEssDataType.INT,
                                                             IEssValueAny.EEssDataType.INT,
                                                             IEssValueAny.EEssDataType.ESS_ENUM,
                                                             IEssValueAny.EEssDataType.BOOLEAN,
                                                             IEssValueAny.EEssDataType.BOOLEAN,
                                                             IEssValueAny.EEssDataType.ESS_ENUM,
                                                             IEssValueAny.EEssDataType.STRING,
                                                             IEssValueAny.EEssDataType.ESS_ENUM,
                                                             IEssValueAny.EEssDataType.ESS_ENUM,
                                                             IEssValueAny.EEssDataType.ESS_ENUM,
                                                             IEssValueAny.EEssDataType.INT,
                                                             IEssValueAny.EEssDataType.BOOLEAN,
                                                             IEssValueAny.EEssDataType.STRING,
                                                             IEssValueAny.EEssDataType.STRING };

   /**
    * Access mode per property; all seventeen entries are READ_ONLY.
    */
   static final EEssPropertyMode s_propModes[]        = {EEssPropertyMode.READ_ONLY,
                                                             EEssPropertyMode.READ_ONLY,
                                                             EEssPropertyMode.READ_ONLY,
                                                             EEssPropertyMode.READ_ONLY,
                                                             EEssPropertyMode.READ_ONLY,
                                                             EEssPropertyMode.READ_ONLY,
                                                             EEssPropertyMode.READ_ONLY,
                                                             EEssPropertyMode.READ_ONLY,
                                                             EEssPropertyMode.READ_ONLY,
                                                             EEssPropertyMode.READ_ONLY,
                                                             EEssPropertyMode.READ_ONLY,
                                                             EEssPropertyMode.READ_ONLY,
                                                             EEssPropertyMode.READ_ONLY,
                                                             EEssPropertyMode.READ_ONLY,
                                                             EEssPropertyMode.READ_ONLY,
                                                             EEssPropertyMode.READ_ONLY,
                                                             EEssPropertyMode.READ_ONLY };

   /**
    * Closed set of six consolidation operators in a type-safe enum style. An instance's position
    * in ms_values is its integer code and also indexes its text in ms_strValues. stringValue and
    * intValue find an instance by scanning ms_values with ==, so any instance other than the six
    * static fields has no code or text, and those calls throw for it.
    */
   final class EEssConsolidationType implements com.ralnetia.api.base.IEssEnum {
      /**
       * Count of values. It bounds every loop and the range check in sm_fromInt, and must equal
       * the lengths of ms_strValues and ms_values.
       */
      final private static int ms_countValues             = 6;

      /**
       * The instance fields must stay declared before ms_values. Static initializers run in text
       * order, so moving the array above them would fill it with nulls.
       */
      final public static EEssConsolidationType ADDITION        = new EEssConsolidationType();

      final public static EEssConsolidationType SUBTRACTION     = new EEssConsolidationType();

      final public static EEssConsolidationType MULTIPLICATION  = new EEssConsolidationType();

      final public static EEssConsolidationType DIVISION        = new EEssConsolidationType();

      final public static EEssConsolidationType PERCENT         = new EEssConsolidationType();

      final public static EEssConsolidationType IGNORE          = new EEssConsolidationType();

      /**
       * Equals ADDITION's position in ms_values. These int codes are compile-time constants, so
       * they can serve as switch case labels where the instances cannot. Each must match its
       * instance's array position, because intValue returns the position, not this constant.
       */
      final public static int ADDITION_INT_VALUE                 = 0;

      final public static int SUBTRACTION_INT_VALUE              = 1;

      final public static int MULTIPLICATION_INT_VALUE           = 2;

      final public static int DIVISION_INT_VALUE                 = 3;

      final public static int PERCENT_INT_VALUE                  = 4;

      final public static int IGNORE_INT_VALUE                   = 5;

      /**
       * Text forms in code order. sm_fromString compares the whole input against these entries,
       * ignoring case, so "* (Multiplication)" parses to MULTIPLICATION while a bare "*" matches
       * nothing and throws.
       */
      final private static String[] ms_strValues         =  {
                                                               "+ (addition)",
                                                               "- (subtraction)",
                                                               "* (multiplication)",
                                                               "/ (division)",
                                                               "% (percent)",
                                                               "~ (ignore)"
                                                            };

      /**
       * Position-to-instance table shared by sm_fromInt, sm_values and the identity scans in
       * stringValue and intValue.
       */
      private static final EEssConsolidationType[] ms_values =  {
                                                               ADDITION,
                                                               SUBTRACTION,
                                                               MULTIPLICATION,
                                                               DIVISION,
                                                               PERCENT,
                                                               IGNORE   
                                                            };

      /**
       * Linear search over the six texts that returns the instance at the first case-insensitive
       * match. A null argument matches nothing, because equalsIgnoreCase returns false for null,
       * so it ends in EssException like any unknown text.
       */
      public static EEssConsolidationType sm_fromString(String strValue)
         throws com.ralnetia.api.base.EssException {

         for (int i = 0; i < ms_countValues; ++i) {
            if (ms_strValues[i].equalsIgnoreCase(strValue)) {
                return ms_values[i];
             }
         }

         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      public static EEssConsolidationType sm_fromInt(int intVal)
         throws com.ralnetia.api.base.EssException {

         // The range check guards the array access. Codes 0 to 5 return the instance at that
         // position, so 3 gives DIVISION, while -1 or 6 raise EssException instead of
         // ArrayIndexOutOfBoundsException.
         if ((0 <= intVal) && (intVal < ms_countValues)) {
            return ms_values[intVal];
         }

         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      /**
       * Returns the class's own ms_values array rather than a copy, in code order. Writing into it
       * would change what sm_fromInt and the identity scans see.
       */
      public static EEssConsolidationType[] sm_values()
         throws com.ralnetia.api.base.EssException {

         return ms_values;
      }

      /**
       * Reverse lookup by identity: it finds this instance's position and returns the text at the
       * same index. Only an instance not held in ms_values, such as one made through the default
       * constructor, reaches the throw.
       */
      public String stringValue() throws EssException {
         for (int i = 0; i < ms_countValues; ++i) {
            if (ms_values[i]==this)
               return ms_strValues[i];
         }
         throw new com.ralnetia.api.base.EssException(
        		 EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      /**
       * Same identity scan as stringValue, but it returns the position itself, which sm_fromInt
       * accepts back. For example, PERCENT gives 4, and sm_fromInt(4) returns PERCENT.
       */
      public int intValue() throws com.ralnetia.api.base.EssException {

         for (int i = 0; i < ms_countValues; ++i) {
            if (ms_values[i]==this) {
               return i;
            }
         }

         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      /**
       * Instance-side entry point for the IEssEnum contract. It ignores the receiver and delegates
       * to the static sm_fromInt, so any instance can act as a parser for the whole set.
       */
      public com.ralnetia.api.base.IEssEnum fromInt(int intVal)
         throws com.ralnetia.api.base.EssException {

         return (com.ralnetia.api.base.IEssEnum) EEssConsolidationType.sm_fromInt(intVal);
      }

      /**
       * Delegates to sm_fromString with the same case-insensitive matching and the same exception
       * on no match or null.
       */
      public com.ralnetia.api.base.IEssEnum fromString(String strVals)
         throws com.ralnetia.api.base.EssException {

         return (com.ralnetia.api.base.IEssEnum) EEssConsolidationType.sm_fromString(strVals);
      }

      /**
       * Returns the fixed count of 6, the same bound that sm_fromInt enforces.
       */
      public int getCountPossibleValues()
         throws com.ralnetia.api.base.EssException {

         return ms_countValues;
      }

      /**
       * Hands out the same array sm_fromString matches against, so every entry it lists parses
       * back to its instance.
       */
      public String[] getPossibleValues()
         throws com.ralnetia.api.base.EssException {

         return ms_strValues;
      }

      /**
       * Turns the lookup failure into an empty string, so printing or concatenating an instance
       * never throws. For the six static values it yields their ms_strValues text.
       */
      public String toString() {
         try { return (String) this.stringValue(); } catch (com.ralnetia.api.base.EssException ex) {return ""; }
      }
   }

   /**
    * Three-valued enum built the same way as EEssConsolidationType. Position in ms_values is the
    * code, ms_strValues holds the parseable text, and == identity drives the reverse lookups.
    */
   final class EEssCurrencyConversionType implements com.ralnetia.api.base.IEssEnum {
      final private static int ms_countValues               = 3;

      /**
       * These three fields precede ms_values so the array is built from references that are
       * already set.
       */
      final public static EEssCurrencyConversionType NONE               = new EEssCurrencyConversionType();

      final public static EEssCurrencyConversionType CATEGORY           = new EEssCurrencyConversionType();

      final public static EEssCurrencyConversionType NO_CONVERSION      = new EEssCurrencyConversionType();


      /**
       * Codes 0 to 2 mirror positions in ms_values; intValue on NO_CONVERSION returns 2, matching
       * NO_CONVERSION_INT_VALUE.
       */
      final public static int  NONE_INT_VALUE            = 0;

      final public static int CATEGORY_INT_VALUE        = 1;

      final public static int NO_CONVERSION_INT_VALUE   = 2;

      /**
       * Parsing compares the whole text, ignoring case. So "category" yields CATEGORY, but "None"
       * alone does not equal "None (use ancestor)" and throws.
       */
      final private static String[] ms_strValues           =  {
                                                               "None (use ancestor)",
                                                               "Category",
                                                               "No conversion"
                                                            };

      private static final EEssCurrencyConversionType[] ms_values =  {
                                                               NONE,
                                                               CATEGORY,
                                                               NO_CONVERSION   
                                                            };

      /**
       * The loop is bounded by ms_countValues, 3, which must equal the lengths of both arrays or
       * the index would overrun or skip entries.
       */
      public static EEssCurrencyConversionType sm_fromString(String strValue)
         throws com.ralnetia.api.base.EssException {

         for (int i = 0; i < ms_countValues; ++i) {
            if (ms_strValues[i].equalsIgnoreCase(strValue)) {
               return ms_values[i];
            }
         }

         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      public static EEssCurrencyConversionType sm_fromInt(int intVal)
         throws com.ralnetia.api.base.EssException {

         // Accepts 0, 1 or 2. For example, 1 returns CATEGORY, while 3 raises EssException.
         if ((0 <= intVal) && (intVal < ms_countValues)) {
            return ms_values[intVal];
         }

         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      /**
       * Returns the internal array in code order, with no copy made.
       */
      public static EEssCurrencyConversionType[] sm_values()
         throws com.ralnetia.api.base.EssException {

         return ms_values;
      }

      /**
       * Identity scan over the three instances that returns the text at the matching position. An
       * instance that is not one of the three fields reaches the throw.
       */
      public String stringValue() throws EssException {

         for (int i = 0; i < ms_countValues; ++i) {
            if (ms_values[i]==this)
               return ms_strValues[i];
            }

         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      /**
       * Returns the position of this instance, the inverse of sm_fromInt; CATEGORY gives 1.
       */
      public int intValue() throws com.ralnetia.api.base.EssException {

         for (int i = 0; i < ms_countValues; ++i) {
            if (ms_values[i]==this) {
               return i;
            }
         }
         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      /**
       * Receiver-independent delegate to sm_fromInt, as required by IEssEnum.
       */
      public com.ralnetia.api.base.IEssEnum fromInt(int intVal)
         throws com.ralnetia.api.base.EssException {

         return (com.ralnetia.api.base.IEssEnum) EEssCurrencyConversionType.sm_fromInt(intVal);
      }

      /**
       * Receiver-independent delegate to sm_fromString, with the same no-match exception.
       */
      public com.ralnetia.api.base.IEssEnum fromString(String strVals)
         throws com.ralnetia.api.base.EssException {

         return (com.ralnetia.api.base.IEssEnum) EEssCurrencyConversionType.sm_fromString(strVals);
      }

      public int getCountPossibleValues()
         throws com.ralnetia.api.base.EssException {

         return ms_countValues;
      }

      /**
       * Returns the array that sm_fromString searches, so its entries are exactly the accepted
       * inputs up to letter case.
       */
      public String[] getPossibleValues()
         throws com.ralnetia.api.base.EssException {

         return ms_strValues;
      }

      /**
       * Yields the empty string instead of propagating the lookup failure.
       */
      public String toString() {
         try { return (String) this.stringValue(); } catch (com.ralnetia.api.base.EssException ex) {return ""; }
      }
   }

   /**
    * Four-valued enum following the same pattern, but its texts come from EssApiResourceBundle
    * when the class is initialized rather than from literals. What sm_fromString accepts therefore
    * depends on the bundle's strings for the keys None, First, Last and Average.
    */
   final class EEssTimeBalanceOption implements com.ralnetia.api.base.IEssEnum {
      final private static int ms_countValues               = 4;

      /**
       * Declared before ms_values for the same text-order initialization reason as in the other
       * enum classes.
       */
      final public static EEssTimeBalanceOption NONE               = new EEssTimeBalanceOption();

      final public static EEssTimeBalanceOption FIRST              = new EEssTimeBalanceOption();

      final public static EEssTimeBalanceOption LAST               = new EEssTimeBalanceOption();

      final public static EEssTimeBalanceOption AVERAGE            = new EEssTimeBalanceOption();

      /**
       * Codes 0 to 3 follow the ms_values order NONE, FIRST, LAST, AVERAGE.
       */
      final public static int  NONE_INT_VALUE            = 0;

      final public static int FIRST_INT_VALUE            = 1;

      final public static int LAST_INT_VALUE             = 2;

      final public static int AVERAGE_INT_VALUE          = 3;

      /**
       * The trailing comma after the last entry is legal Java and adds no element, so the array
       * still has four entries, matching ms_countValues.
       */
      final private static String[] ms_strValues           =  {
                                                               EssApiResourceBundle.getString("None"),
                                                               EssApiResourceBundle.getString("First"),
                                                               EssApiResourceBundle.getString("Last"),
                                                               EssApiResourceBundle.getString("Average"),
                                                            };

      private static final EEssTimeBalanceOption[] ms_values =  {
                                                               NONE,
                                                               FIRST,
                                                               LAST,
                                                               AVERAGE   
                                                            };

      /**
       * Matches input against the bundle-supplied texts, ignoring case. Text produced by
       * stringValue parses back to the same instance because both read this one array.
       */
      public static EEssTimeBalanceOption sm_fromString(String strValue)
         throws com.ralnetia.api.base.EssException {

         for (int i = 0; i < ms_countValues; ++i) {
            if (ms_strValues[i].equalsIgnoreCase(strValue)) {
               return ms_values[i];
            }
         }

         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      public static EEssTimeBalanceOption sm_fromInt(int intVal)
         throws com.ralnetia.api.base.EssException {

         // Codes 0 to 3 are accepted, so 2 returns LAST; anything else raises EssException.
         if ((0 <= intVal) && (intVal < ms_countValues)) {
            return ms_values[intVal];
         }

         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      /**
       * Internal array in code order, returned directly.
       */
      public static EEssTimeBalanceOption[] sm_values()
         throws com.ralnetia.api.base.EssException {

         return ms_values;
      }

      /**
       * Returns the bundle text stored at this instance's position.
       */
      public String stringValue() throws EssException {
         for (int i = 0; i < ms_countValues; ++i) {
            if (ms_values[i]==this)
               return ms_strValues[i];
         }
         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      /**
       * Position of this instance in ms_values; AVERAGE gives 3.
       */
      public int intValue() throws com.ralnetia.api.base.EssException {
         for (int i = 0; i < ms_countValues; ++i) {
            if (ms_values[i]==this) {
               return i;
            }
         }
         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      /**
       * Delegates to sm_fromInt without using the receiver.
       */
      public com.ralnetia.api.base.IEssEnum fromInt(int intVal)
         throws com.ralnetia.api.base.EssException {

         return (com.ralnetia.api.base.IEssEnum) EEssTimeBalanceOption.sm_fromInt(intVal);
      }

      /**
       * Delegates to sm_fromString without using the receiver.
       */
      public com.ralnetia.api.base.IEssEnum fromString(String strVals)
         throws com.ralnetia.api.base.EssException {

         return (com.ralnetia.api.base.IEssEnum) EEssTimeBalanceOption.sm_fromString(strVals);
      }

      public int getCountPossibleValues()
         throws com.ralnetia.api.base.EssException {

         return ms_countValues;
      }

      /**
       * Returns the bundle-derived texts, the same array used for parsing.
       */
      public String[] getPossibleValues()
         throws com.ralnetia.api.base.EssException {

         return ms_strValues;
      }

      /**
       * Returns "" for an instance outside ms_values instead of throwing.
       */
      public String toString() {
         try { return (String) this.stringValue(); } catch (com.ralnetia.api.base.EssException ex) {return ""; }
      }
   }

   /**
    * Four-valued skip-option enum in the same style, with texts taken from the bundle keys None,
    * Missing, Zeros and Missing_and_zeros.
    */
   final class EEssTimeBalanceSkipOption implements com.ralnetia.api.base.IEssEnum {
      final private static int ms_countValues               = 4;

      /**
       * Must precede ms_values so the array holds these initialized references.
       */
      final public static EEssTimeBalanceSkipOption NONE               = new EEssTimeBalanceSkipOption();

      final public static EEssTimeBalanceSkipOption MISSING            = new EEssTimeBalanceSkipOption();

      final public static EEssTimeBalanceSkipOption ZEROS              = new EEssTimeBalanceSkipOption();

      final public static EEssTimeBalanceSkipOption MISSING_AND_ZEROS  = new EEssTimeBalanceSkipOption();

      /**
       * Codes follow positions: NONE 0, MISSING 1, ZEROS 2, MISSING_AND_ZEROS 3.
       */
      final public static int  NONE_INT_VALUE            = 0;

      final public static int MISSING_INT_VALUE          = 1;

      final public static int ZEROS_INT_VALUE            = 2;

      final public static int MISSING_AND_ZEROS_INT_VALUE= 3;

      /**
       * The "None" key is also used by EEssTimeBalanceOption, so both classes accept the same
       * text. Each class's sm_fromString returns its own NONE instance, and the two are different
       * objects of different types.
       */
      final private static String[] ms_strValues           =  {
                                                               EssApiResourceBundle.getString("None"),
                                                               EssApiResourceBundle.getString("Missing"),
                                                               EssApiResourceBundle.getString("Zeros"),
                                                               EssApiResourceBundle.getString("Missing_and_zeros")
                                                            };

      private static final EEssTimeBalanceSkipOption[] ms_values =  {
                                                               NONE,
                                                               MISSING,
                                                               ZEROS,
                                                               MISSING_AND_ZEROS   
                                                            };

      /**
       * Case-insensitive search over the four bundle texts, throwing when none match.
       */
      public static EEssTimeBalanceSkipOption sm_fromString(String strValue)
         throws com.ralnetia.api.base.EssException {

         for (int i = 0; i < ms_countValues; ++i) {
            if (ms_strValues[i].equalsIgnoreCase(strValue)) {
               return ms_values[i];
            }
         }

         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      public static EEssTimeBalanceSkipOption sm_fromInt(int intVal)
         throws com.ralnetia.api.base.EssException {

         // Code 3 returns MISSING_AND_ZEROS, and 4 is out of range and throws.
         if ((0 <= intVal) && (intVal < ms_countValues)) {
            return ms_values[intVal];
         }

         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      /**
       * Internal array in code order, returned without copying.
       */
      public static EEssTimeBalanceSkipOption[] sm_values()
         throws com.ralnetia.api.base.EssException {

         return ms_values;
      }

      /**
       * Identity scan returning the text at this instance's position.
       */
      public String stringValue() throws EssException {
         for (int i = 0; i < ms_countValues; ++i) {
            if (ms_values[i]==this)
               return ms_strValues[i];
         }
         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      /**
       * Returns this instance's position; ZEROS gives 2.
       */
      public int intValue() throws com.ralnetia.api.base.EssException {
         for (int i = 0; i < ms_countValues; ++i) {
            if (ms_values[i]==this) {
               return i;
            }
         }
         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      /**
       * Delegates to sm_fromInt; the receiver is not consulted.
       */
      public com.ralnetia.api.base.IEssEnum fromInt(int intVal)
         throws com.ralnetia.api.base.EssException {

         return (com.ralnetia.api.base.IEssEnum) EEssTimeBalanceSkipOption.sm_fromInt(intVal);
      }

      /**
       * Delegates to sm_fromString; the receiver is not consulted.
       */
      public com.ralnetia.api.base.IEssEnum fromString(String strVals)
         throws com.ralnetia.api.base.EssException {

         return (com.ralnetia.api.base.IEssEnum) EEssTimeBalanceSkipOption.sm_fromString(strVals);
      }

      public int getCountPossibleValues()
         throws com.ralnetia.api.base.EssException {

         return ms_countValues;
      }

      /**
       * Returns the texts sm_fromString matches against.
       */
      public String[] getPossibleValues()
         throws com.ralnetia.api.base.EssException {

         return ms_strValues;
      }

      /**
       * Swallows the lookup failure and returns an empty string.
       */
      public String toString() {
         try { return (String) this.stringValue(); } catch (com.ralnetia.api.base.EssException ex) {return ""; }
      }
   }

   /**
    * Six-valued share-option enum in the same style, with every text taken from the resource
    * bundle.
    */
   final class EEssShareOption implements com.ralnetia.api.base.IEssEnum {
      final private static int ms_countValues                  = 6;

      /**
       * Declared ahead of ms_values so the table is built from set references.
       */
      final public static EEssShareOption STORE_DATA                  = new EEssShareOption();

      final public static EEssShareOption NEVER_SHARE                 = new EEssShareOption();

      final public static EEssShareOption LABEL_ONLY                  = new EEssShareOption();

      final public static EEssShareOption SHARED_MEMBER               = new EEssShareOption();

      final public static EEssShareOption DYNAMIC_CALC_AND_STORE      = new EEssShareOption();

      final public static EEssShareOption DYNAMIC_CALC                = new EEssShareOption();

      /**
       * Codes follow ms_values order, from STORE_DATA at 0 to DYNAMIC_CALC at 5.
       */
      final public static int  STORE_DATA_INT_VALUE            = 0;

      final public static int NEVER_SHARE_INT_VALUE          = 1;

      final public static int LABEL_ONLY_INT_VALUE            = 2;

      final public static int SHARED_MEMBER_INT_VALUE = 3;

      final public static int DYNAMIC_CALC_AND_STORE_INT_VALUE= 4;

      final public static int DYNAMIC_CALC_INT_VALUE= 5;

      /**
       * DYNAMIC_CALC, the last entry, takes its text from the key Dynamic_calc_no_store, which
       * keeps it distinct from the Dynamic_calc_and_store text at position 4.
       */
      final private static String[] ms_strValues           =  {
                                                                EssApiResourceBundle.getString("Store_data"),
                                                                EssApiResourceBundle.getString("Never_share"),
                                                                EssApiResourceBundle.getString("Label_only"),
                                                                EssApiResourceBundle.getString("Shared_member"),
                                                                EssApiResourceBundle.getString("Dynamic_calc_and_store"),
                                                                EssApiResourceBundle.getString("Dynamic_calc_no_store")
                                                            };

      private static final EEssShareOption[] ms_values =  {
                                                               STORE_DATA,
                                                               NEVER_SHARE,
                                                               LABEL_ONLY,
                                                               SHARED_MEMBER,
                                                               DYNAMIC_CALC_AND_STORE,
                                                               DYNAMIC_CALC   
                                                            };

      /**
       * Case-insensitive search over the six bundle texts, throwing EssException when none match.
       */
      public static EEssShareOption sm_fromString(String strValue)
         throws com.ralnetia.api.base.EssException {

         for (int i = 0; i < ms_countValues; ++i) {
            if (ms_strValues[i].equalsIgnoreCase(strValue)) {
               return ms_values[i];
            }
         }

         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      public static EEssShareOption sm_fromInt(int intVal)
         throws com.ralnetia.api.base.EssException {

         // Accepts 0 to 5, so 4 yields DYNAMIC_CALC_AND_STORE, and 6 throws.
         if ((0 <= intVal) && (intVal < ms_countValues)) {
            return ms_values[intVal];
         }

         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      /**
       * Internal array in code order, handed out directly.
       */
      public static EEssShareOption[] sm_values()
         throws com.ralnetia.api.base.EssException {

         return ms_values;
      }

      /**
       * Identity scan returning this instance's text.
       */
      public String stringValue() throws EssException {
         for (int i = 0; i < ms_countValues; ++i) {
            if (ms_values[i]==this)
               return ms_strValues[i];
         }
         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      /**
       * Returns this instance's position; SHARED_MEMBER gives 3.
       */
      public int intValue() throws com.ralnetia.api.base.EssException {
         for (int i = 0; i < ms_countValues; ++i) {
            if (ms_values[i]==this) {
               return i;
            }
         }
         throw new com.ralnetia.api.base.EssException(
            EssApiResourceBundle.getString("No_matching_Enum_found"));
      }

      /**
       * Delegates to sm_fromInt regardless of the receiver.
       */
      public com.ralnetia.api.base.IEssEnum fromInt(int intVal)
         throws com.ralnetia.api.base.EssException {

         return (com.ralnetia.api.base.IEssEnum) EEssShareOption.sm_fromInt(intVal);
      }

      /**
       * Delegates to sm_fromString regardless of the receiver.
       */
      public com.ralnetia.api.base.IEssEnum fromString(String strVals)
         throws com.ralnetia.api.base.EssException {

         return (com.ralnetia.api.base.IEssEnum) EEssShareOption.sm_fromString(strVals);
      }

      public int getCountPossibleValues()
         throws com.ralnetia.api.base.EssException {

         return ms_countValues;
      }

      /**
       * Returns the same array that sm_fromString searches.
       */
      public String[] getPossibleValues()
         throws com.ralnetia.api.base.EssException {

         return ms_strValues;
      }

      /**
       * Falls back to "" when this instance is not in ms_values.
       */
      public String toString() {
         try { return (String) this.stringValue(); } catch (com.ralnetia.api.base.EssException ex) {return ""; }
      }
   }

   /**
    * The String result matches the STRING type the property table records at PROP_NAME.
    */
   String        getName()
      throws EssException;

   String        getDescription()
      throws EssException;

   void          setDescription(String newDescription)
      throws EssException;

   boolean       isDimensionRootMember()
      throws EssException;

   /**
    * The int result matches the INT type recorded at PROP_LEVEL_NUMBER; getGenerationNumber and
    * getChildCount likewise match their INT slots.
    */
   int           getLevelNumber()
      throws EssException;

   int           getGenerationNumber()
      throws EssException;

   /**
    * Results can be compared by == against the static fields, or switched on through intValue()
    * with the *_INT_VALUE constants as case labels.
    */
   EEssConsolidationType
                 getConsolidationType()
      throws EssException;

   /**
    * Callers holding a stored code or text can build the argument with
    * EEssConsolidationType.sm_fromInt or sm_fromString, both of which throw EssException on values
    * outside the set.
    */
   void          setConsolidationType(EEssConsolidationType newConsolidationType)
      throws EssException;

   boolean       isTwoPassCalculationMember()
       throws EssException;

   void          setTwoPassCalculationMember(boolean isTwoPassCalculationMember)
      throws EssException;

   boolean       isExpenseMember()
       throws EssException;

   void          setExpenseMember(boolean isExpenseMember)
      throws EssException;

   /**
    * The ESS_ENUM type recorded at PROP_CURRENCY_CONVERSION_TYPE corresponds to this typed return;
    * intValue() yields its code 0 to 2.
    */
   EEssCurrencyConversionType
                 getCurrencyConversionType()
      throws EssException;

   /**
    * The argument must be one of the three EEssCurrencyConversionType instances for its intValue
    * and stringValue to succeed.
    */
   void          setCurrencyConversionType(EEssCurrencyConversionType newCurrencyConversionType)
      throws EssException;

   String        getCurrencyCategoryOrName()
       throws EssException;

   void          setCurrencyCategoryOrName(String newCurrencyCategoryOrName)
      throws EssException;

   /**
    * Returns an EEssTimeBalanceOption; its toString gives the bundle text for display.
    */
   EEssTimeBalanceOption
                 getTimeBalanceOption()
      throws EssException;

   void          setTimeBalanceOption(EEssTimeBalanceOption newTimeBalanceOption)
      throws EssException;

   /**
    * Returns an EEssTimeBalanceSkipOption, a separate class from EEssTimeBalanceOption even where
    * both print the same "None" text.
    */
   EEssTimeBalanceSkipOption
                 getTimeBalanceSkipOption()
      throws EssException;

   void          setTimeBalanceSkipOption(EEssTimeBalanceSkipOption newTimeBalanceSkipOption)
      throws EssException;

   /**
    * Returns an EEssShareOption whose code can be read with intValue() and tested against the
    * *_INT_VALUE constants.
    */
   EEssShareOption
                 getShareOption()
      throws EssException;

   void          setShareOption(EEssShareOption newShareOption)
      throws EssException;

   IEssDimension.EEssDimensionStorageType
                 getDimensionStorageType()
      throws EssException;

   IEssDimension.EEssDimensionCategory
                 getDimensionCategory()
      throws EssException;

   IEssDimension.EEssDimensionStorageCategory
                 getDimensionStorageCategory()
      throws EssException;

   IEssDimension.EEssAttributeDataType
                 getAttributeMemberDataType()
      throws EssException;

   void          setAttributeMemberDataType(IEssDimension.EEssAttributeDataType in_eAttributeDataType)
      throws EssException;

   /**
    * The int result matches the INT slot at PROP_CHILD_COUNT.
    */
   int           getChildCount()
       throws EssException;

   /**
    * The boolean result matches the BOOLEAN slot at PROP_IS_ATTRIBUTES_ASSOCIATED.
    */
   boolean       isAttributesAssociated()
      throws EssException;

   /**
    * Returned as IEssValueAny, the same interface whose EEssDataType enum types the property
    * table.
    */
   IEssValueAny  getAttributeValue()
      throws EssException;

   String        getDimensionName()
      throws EssException;

   String        getParentMemberName()
      throws EssException;

   String        getFirstChildMemberName()
      throws EssException;

   String        getPreviousSiblingMemberName()
      throws EssException;

   String        getNextSiblingMemberName()
      throws EssException;

   int           getMemberNumber()
      throws EssException;

   int           getDimensionNumber()
      throws EssException;

   boolean       isRelationalDescendantPresent()
         throws EssException;

   void          setRelationalDescendantPresent(boolean hasRelationalDescendant)
      throws EssException;

   boolean       isRelationalPartitionEnabled()
      throws EssException;

   void          setRelationalPartitionEnabled(boolean isRelationalPartitionEnabled)
      throws EssException;

   void          refreshPropertyValues()
      throws EssException;

   void          updatePropertyValues()
      throws EssException;

   /**
    * The four createChildMember overloads grow from a bare name to a full set of member settings,
    * and each returns the new member as an IEssMember.
    */
   IEssMember    createChildMember(String newChildName)
      throws EssException;

   IEssMember    createChildMember(String newChildName,
                                   IEssMember in_addChildMember)
      throws EssException;

   IEssMember    createChildMember(String newChildName,
                                   IEssMember in_addChildMember,
                                   EEssShareOption in_eShareOption)
      throws EssException;

   /**
    * Takes an instance of every nested enum class, so callers can convert stored codes with
    * sm_fromInt, or text with sm_fromString, before the call.
    */
   IEssMember    createChildMember(String newChildName,
                                   IEssMember in_addChildMember,
                                   String in_newLevel0Child,
                                   EEssConsolidationType in_eConsolidationType,
                                   boolean in_isTwoPassCalculation,
                                   boolean in_isExpenseMember,
                                   EEssCurrencyConversionType in_eCurrencyConversionType,
                                   String in_newCurrencyCategoryOrName,
                                   EEssTimeBalanceOption in_eTimeBalanceOption,
                                   EEssTimeBalanceSkipOption in_eTimeBalanceSkipOption,
                                   EEssShareOption in_eShareOption)
      throws EssException;

   IEssMember    createChildAttributeMember(String in_newChildName,
                                            IEssDimension.EEssAttributeDataType in_eAttributeDataType,
                                            IEssMember in_parentMember)
      throws EssException;

   /**
    * The boolean chooses between ascending and descending order of the children.
    */
   void          sortChildren(boolean ascending)
      throws EssException;

   /**
    * Children are returned through IEssIterator; the overload below adds a boolean that selects
    * the child set.
    */
   IEssIterator  getChildMembers()
      throws EssException;

   IEssIterator  getChildMembers(boolean in_isFirstGeneration)
      throws EssException;

   /**
    * Unlike getChildMembers, this returns plain names as a String array.
    */
   String[]      getRelatedMemberNames()
      throws EssException;

   void          delete()
      throws EssException;

   void          rename(String in_newName)
      throws EssException;

   String        getLastFormula()
 	  throws EssException;

   String        getFormula()
      throws EssException;

   void          setFormula(String newFormula)
      throws EssException;

   void          deleteFormula()
      throws EssException;

   /**
    * Alias reads and writes are keyed by an alias table name passed as a String.
    */
   String        getAlias(String wantAliasTableName)
      throws EssException;

   void          setAlias(String newAliasTableName, String newAlias)
      throws EssException;

   void          deleteAlias(String unwantedAlias)
      throws EssException;

   /**
    * Takes three Strings: the target alias followed by the new combination's name and alias.
    */
   void          addAliasCombination(String targetAlias,
                                     String newAliasCombinationName,
                                     String newAliasCombinationAlias)
      throws EssException;

   void          deleteAliasCombination(String targetAlias, String unwantedAlias)
      throws EssException;

   String[]      getAliasCombinations(String targetAlias)
      throws EssException;

   /**
    * UDAs are read as a String array and added or removed one name at a time with createUDA and
    * deleteUDA.
    */
   String[]      getUDAs()
      throws EssException;

   void          createUDA(String newUDAName)
      throws EssException;

   void          deleteUDA(String unwantedUDA)
      throws EssException;

  /**
   * Like getChildMembers, this returns its results through an IEssIterator rather than an array.
   */
  IEssIterator   getAssociatedAttributes()
     throws EssException;

}

package com.ralnetia.api.base;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * Represents an Ralnetia variant data structure.
 * It provides a facility a generic data type capable of
 * encoding a variety of basic data types.<p>
 */
public interface IEssValueAny extends IRalneTiaObject
{
  /**
   * Return the data type of this value.
   * This will be one of the following:<ul>
   * <li> DATA_BOOLEAN - a boolean value   <code>boolean)</code>
   * <li> DATA_SHORT   - a short integer value   <code>short</code>
   * <li> DATA_INT     - an integer value   <code>int</code>
   * <li> DATA_LONG    - a long integer value   <code>long</code>
   * <li> DATA_FLOAT   - a float value   <code>float</code>
   * <li> DATA_DOUBLE  - a double value   <code>double</code>
   * <li> DATA_STRING  - a string value   <code>java.lang.String</code>
   * <li> DATA_OBJECT  - an appliction-defined object   <code>java.lang.Object</code>
   * <li> DATA_DATE    - an date value   <code>java.util.Date</code>
   * <li> DATA_VECTOR  - an vector value   <code>java.util.Vector</code>
   * <li> DATA_ENUM    - an Enum value   <code>${Enum}</code>
   * <li> DATA_NULL    - an null value  <code>null</code>
   * </ul>
   * @return The data type.
   */
  public IEssValueAny.EEssDataType getDataType() throws EssException;

  /**
   * Returns the boolean value of this ValueAny object.  <code>getDataType()</code>
   * should be called prior to invoking this method to ensure that the
   * data type of this object is a boolean.
   * @return The boolean value of this ValueAny object.
   * @exception com.ralnetia.api.base.EssException if the data type is not a boolean value.
   */
  public boolean getBoolean() throws EssException;
  /**
   * Sets the boolean value of this ValueAny object..<code>getDataType()</code>
   * returns DATA_BOOLEAN.
   * @param value The boolean value.
   */
  public void setBoolean( boolean value) throws EssException;

  /**
   * Returns the String of this ValueAny object.  <code>getDataType()</code>
   * should be called prior to invoking this method to ensure that the
   * data type of this object is a String.
   * @return The String value of this ValueAny object.
   * @exception com.ralnetia.api.base.EssException if the data type is not a String value.
   */
  public String getString() throws EssException;
  /**
   * Sets the String value of this  object..<code>getDataType()</code>
   * returns DATA_STRING.
   * @param value The String value.
   */
  public void setString( String value) throws EssException;

  /**
   * Returns the int value of this ValueAny object.  <code>getDataType()</code>
   * should be called prior to invoking this method to ensure that the
   * data type of this object is a int.
   * @return The int value of this ValueAny object.
   * @exception com.ralnetia.api.base.EssException if the data type is not a int value.
   */
  public int getInt() throws EssException;
  /**
   * Sets the int value of this  object..<code>getDataType()</code>
   * returns DATA_INT.
   * @param value The int value.
   */
  public void setInt( int value) throws EssException;

  /**
   * Returns the short value of this ValueAny object.  <code>getDataType()</code>
   * should be called prior to invoking this method to ensure that the
   * data type of this object is a short.
   * @return The short value of this ValueAny object.
   * @exception com.ralnetia.api.base.EssException if the data type is not a short value.
   */
  public short getShort() throws EssException;
  /**
   * Sets the short value of this  object..<code>getDataType()</code>
   * returns DATA_SHORT.
   * @param value The short value.
   */
  public void setShort( short value) throws EssException;

  /**
   * Returns the double value of this ValueAny object.  <code>getDataType()</code>
   * should be called prior to invoking this method to ensure that the
   * data type of this object is a double.
   * @return The double value of this ValueAny object.
   * @exception com.ralnetia.api.base.EssException if the data type is not a double value.
   */
  public double getDouble() throws EssException;
  /**
   * Sets the double value of this  object..<code>getDataType()</code>
   * returns DATA_DOUBLE.
   * @param value The double value.
   */
  public void setDouble( double value) throws EssException;

  /**
   * Returns the float value of this ValueAny object.  <code>getDataType()</code>
   * should be called prior to invoking this method to ensure that the
   * data type of this object is a float.
   * @return The float value of this ValueAny object.
   * @exception com.ralnetia.api.base.EssException if the data type is not a float value.
   */
  public float getFloat() throws EssException;
  /**
   * Sets the float value of this  object..<code>getDataType()</code>
   * returns DATA_FLOAT.
   * @param value The float value.
   */
  public void setFloat( float value) throws EssException;

  /**
   * Return the Ralnetia enum value contained in this object.
   * @return The Ralnetia enum value of this object.
   * @exception com.ralnetia.api.base.EssException if the data type is not an Ralnetia enum value.
   */
  public IEssEnum getEssEnum() throws EssException;
  /**
   * Sets the Ralnetia enum value contained in this object.
   * @param value The Ralnetia enum value of this object.
   */
  public void setEssEnum( IEssEnum value) throws EssException;

  /**
   * Returns the application-defined object automatically converted to the Java object-type.
   * For example, bytes are returned as byte objects (<code>java.lang.Byte</code>).<br>
   * <code>getDataType()</code> should be called prior to invoking this method to ensure that
   * the data type of this object is an application-defined object.
   * @return The application-defined object automatically converted to the Java object-type.
   * @exception com.ralnetia.api.base.EssException if the data type is not ed as an
   * application-defined object.
   */
  public Object getObject() throws EssException;
  /**
   * Sets the application-defined object automatically converted to the Java object-type.
   * For example, bytes are returned as byte objects (<code>java.lang.Byte</code>).<br>
   * <code>getDataType()</code> should be called prior to invoking this method to ensure that
   * the data type of this object is an application-defined object.
   * @param value The application-defined object automatically converted to the Java object-type.
   */
  public void setObject( Object value) throws EssException;

  /**
   * Returns the vector value of this object.  <code>getDataType()</code>
   * should be called prior to invoking this method to ensure that the
   * data type of this object is a vector.
   * @return The vector value of this object.
   * @exception com.ralnetia.api.base.EssException if the data type is not a vector value.
   */
  public Vector getVector() throws EssException;
  /**
   * Sets the vector value of this  object..<code>getDataType()</code>
   * returns DATA_VECTOR.
   * @param vector The vector value.
   */
  public void setVector( Vector vector) throws EssException;

  /**
   * Returns the date value of this object.  <code>getDataType()</code>
   * should be called prior to invoking this method to ensure that the
   * data type of this object is a date.
   * @return The date value of this object.
   * @exception com.ralnetia.api.base.EssException if the data type is not a date value.
   */
  public Date getDate() throws EssException;
  /**
   * Sets the date value of this  object..<code>getDataType()</code>
   * returns DATA_DATE.
   * @param date The date value.
   */
  public void setDate( Date date) throws EssException;

  /**
   * Returns the String[] value of this object.  <code>getDataType()</code> should be called prior to
   * invoking this method to ensure that the data type of this object is a String[].
   * @return The String[] value of this object.
   * @exception com.ralnetia.api.base.EssException if the data type is not a String[] value.
   */
  public String[] getStringArr() throws EssException;
  /**
   * Sets the String[] value of this object. <code>getDataType()</code> returns DATA_STRINGARR.
   * @param stringArr The String[] value.
   */
  public void setStringArr( String[] stringArr) throws EssException;

  /**
  This is a restricted enhanced enum type used to encode available data types.
  */
  public static final class EEssDataType implements IEssEnum, Serializable
  {
    /**
     * A null <code>null</code>.
     */
    public static final EEssDataType NULL = new EEssDataType();

    /**
     * A boolean value <code>boolean</code>.
     */
    public static final EEssDataType BOOLEAN = new EEssDataType() ;

    /**
     * A short integer value <code>short</code>.
     */
    public static final EEssDataType SHORT = new EEssDataType() ;

    /**
     * An integer value <code>int</code>.
     */
    public static final EEssDataType INT = new EEssDataType() ;

    /**
     * A long integer value <code>long</code>.
     */
    public static final EEssDataType LONG = new EEssDataType() ;

    /**
     * A float value <code>float</code>.
     */
    public static final EEssDataType FLOAT = new EEssDataType() ;

    /**
     * A double value <code>double</code>.
     */
    public static final EEssDataType DOUBLE = new EEssDataType() ;

    /**
     * A string value <code>java.lang.String</code>.
     */
    public static final EEssDataType STRING = new EEssDataType() ;

    /**
     * An application-defined object <code>java.lang.Object</code>.
     */
    public static final EEssDataType OBJECT = new EEssDataType() ;

    /**
     * An date value <code>java.util.Date</code>.
     */
    public static final EEssDataType DATE = new EEssDataType() ;

    /**
     * An vector value <code>java.util.Vector</code>.
     */
    public static final EEssDataType VECTOR = new EEssDataType() ;

    /**
     * An Enum value <code>$(Enum)</code>.
     */
    public static final EEssDataType ESS_ENUM = new EEssDataType() ;

    /**
     * An String[] value <code>java.lang.String[]</code>.
     */
    public static final EEssDataType STRING_ARR = new EEssDataType() ;

    // Start internal constant definitions
    private static final int s_countValues = 13;

    /**
     * Internal use only.
     * @exclude
     */
    public static final int NULL_INT_VALUE = 0;

    /**
     * Internal use only.
     * @exclude
     */
    public static final int BOOLEAN_INT_VALUE = 1;

    /**
     * Internal use only.
     * @exclude
     */
    public static final int SHORT_INT_VALUE = 2;

    /**
     * Internal use only.
     * @exclude
     */
    public static final int INT_INT_VALUE = 3;

    /**
     * Internal use only.
     * @exclude
     */
    public static final int LONG_INT_VALUE = 4;

    /**
     * Internal use only.
     * @exclude
     */
    public static final int FLOAT_INT_VALUE = 5;

    /**
     * Internal use only.
     * @exclude
     */
    public static final int DOUBLE_INT_VALUE = 6;

    /**
     * Internal use only.
     * @exclude
     */
    public static final int STRING_INT_VALUE = 7;

    /**
     * Internal use only.
     * @exclude
     */
    public static final int OBJECT_INT_VALUE = 8;

    /**
     * Internal use only.
     * @exclude
     */
    public static final int DATE_INT_VALUE = 9;

    /**
     * Internal use only.
     * @exclude
     */
    public static final int VECTOR_INT_VALUE = 10;

    /**
     * Internal use only.
     * @exclude
     */
    public static final int ESS_ENUM_INT_VALUE = 11;

    /**
     * Internal use only.
     * @exclude
     */
    public static final int STRING_ARR_INT_VALUE = 12;

    /**
     * Indexed in parallel with s_values: entry i names s_values[i] and equals the matching
     * *_INT_VALUE constant, so index 7 is "String" for STRING and STRING_INT_VALUE. Adding a type
     * means appending to both arrays, adding its constant and raising s_countValues, which bounds
     * every loop and lookup here.
     */
    private static final String[] s_strValues = {
       "null",
       "boolean",
       "short",
       "int",
       "long",
       "float",
       "double",
       "String",
       "Object",
       "Date",
       "Vector",
       "IEssEnum",
       "String[]"
    };

    /**
     * An item's position here is its integer code, since intValue() returns the index found by
     * searching this array. Order must match the *_INT_VALUE constants and s_strValues; reordering
     * changes the codes EssValueAny stores and serializes. This array must stay below the item
     * declarations, because static fields initialize in textual order and an earlier array would
     * hold nulls.
     */
    private static final EEssDataType[] s_values = {
       NULL,
       BOOLEAN,
       SHORT,
       INT,
       LONG,
       FLOAT,
       DOUBLE,
       STRING,
       OBJECT,
       DATE,
       VECTOR,
       ESS_ENUM,
       STRING_ARR
    };
    // End internal constants definitions

    // Internal use only.  Returns the enum item object represented by the specified string.
    // @param string The string representation on which an enum item will be retrieved.
    // @return The enum item object represented by the specified string.
    // @exception com.ralnetia.api.base.EssException if no enum item exists for the specified string.
    static public EEssDataType sm_fromString( String strValue) throws EssException
    {
      // Matching ignores case, so "STRING" and "string" both give STRING, while "String[]" must
      // match in full to give STRING_ARR. A null strValue matches nothing, because
      // equalsIgnoreCase returns false for null, and ends in the exception.
      for ( int i = 0; i<s_countValues; i++)
      {
        if ( s_strValues[i].equalsIgnoreCase(strValue) )
        {
          return s_values[i];
        }
      }
      throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
    }

    // Internal use only.  Returns the enum item object represented by the specified integer.
    // @param intValue The integer representation on which an enum item will be retrieved.
    // @return The enum item object represented by the specified integer.
    // @exception com.ralnetia.api.base.EssException if no enum item exists for the specified integer.
    static public EEssDataType sm_fromInt( int intValue) throws EssException
    {
      // A negative code, or 13 and above, gets an EssException instead of an
      // ArrayIndexOutOfBoundsException.
      if ( intValue >= 0 && intValue < s_countValues)
      {
        return s_values[intValue];
      }
      throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
    }

    // Internal use only.  Returns the array of known enumerated items.
    // @return An array of the possible enum item types.
    static public EEssDataType[] sm_values() throws EssException
    {
      // Returns the internal array itself, not a copy; writing into it would change the lookup
      // used by every method here, so callers must treat it as read-only.
      return s_values;
    }


    /**
     * Returns string value for this object.
     * @return This object's string value.
     * @exception com.ralnetia.api.base.EssException if errors are encountered.
     */
    public String stringValue() throws EssException
    {
      // Lookup is by identity: each item is one shared instance, so == identifies it. The
      // exception is reached only for an instance not held in s_values.
      for ( int i = 0; i< s_countValues; i++)
      {
        if ( s_values[i] == this )
        {
          return s_strValues[i];
        }
      }
      throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
    }

    /**
     * Returns integer value for this object.
     * @return This object's integer value.
     * @exception com.ralnetia.api.base.EssException if errors are encountered.
     */
    public int intValue() throws EssException
    {
      // Returns the position in s_values, for example 0 for NULL and 12 for STRING_ARR, matching
      // the *_INT_VALUE constants.
      for ( int i = 0; i< s_countValues; i++)
      {
        if ( s_values[i] == this )
        {
          return i;
        }
      }
      throw new EssException(EssApiResourceBundle.getString("No_matching_Enum_found"));
    }

    /**
     * Method not applicable to this object.
     * @exclude
     */
    public IEssEnum fromInt( int intValue) throws EssException
    {
      // Delegates to the static lookup and ignores the receiver, so any item gives the same
      // result.
      return EEssDataType.sm_fromInt( intValue);
    }

    /**
     * Method not applicable to this object.
     * @exclude
     */
    public IEssEnum fromString( String strValue) throws EssException
    {
      // Delegates to the static lookup and ignores the receiver; unknown names throw EssException.
      return EEssDataType.sm_fromString( strValue);
    }

    /**
     * Method not applicable to this object.
     * @exclude
     */
    public int getCountPossibleValues() throws EssException
    {
      // Equals the length of both lookup arrays.
      return s_countValues;
    }

    /**
     * Method not applicable to this object.
     * @exclude
     */
    public String[] getPossibleValues() throws EssException
    {
      // Returns the internal name array itself, in the same order as the integer codes.
      return s_strValues;
    }

    /**
     * Returns a string representation of this object.
     * @return The string representation of this object.
     */
    public String toString()
    {
      // stringValue() is declared to throw, so toString returns an empty string rather than
      // propagate the exception.
      try{
        return stringValue();
      }
      catch( EssException e)
      {
        return "";
      }
    }
  }
}

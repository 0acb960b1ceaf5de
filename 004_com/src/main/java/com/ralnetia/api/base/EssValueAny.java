package com.ralnetia.api.base;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * Holds one value with an integer type code taken from EEssDataType.intValue(). Each setter
 * replaces both, and each getter casts the stored value without converting it, so a value must be
 * read with the getter matching its type.
 */
public class EssValueAny implements IEssValueAny, Serializable
{
  private int m_valueType;
  private Object m_value;
  /**
   * Fixed so serialized instances stay readable; m_valueType is stored as an index into the
   * EEssDataType table, so reordering that table changes what stored values mean.
   */
  static final long serialVersionUID = 4469L;

  public EssValueAny() throws EssException
  {
    m_value = null;
    m_valueType = IEssValueAny.EEssDataType.NULL.intValue();
  }

  public EssValueAny( Object val) throws EssException
  {
    // A String[] passed through the Object overload still gets STRING_ARR, so getDataType agrees
    // with getStringArr. The overload is chosen at compile time, so a String held in an Object
    // variable lands here and is typed OBJECT, not STRING.
    if ( val instanceof String[] )
    {
      m_valueType = IEssValueAny.EEssDataType.STRING_ARR.intValue();
    }
    else
    {
      m_valueType = IEssValueAny.EEssDataType.OBJECT.intValue();
    }
    m_value = val;
  }


  /**
   * Accepts an EssObject handle but does not store it; the value
   * and data type are left unset.
   * @param hVar A handle to an EssObject object.
   */
  public EssValueAny(EssObject hVar) throws EssException
  {
  }



  /**
   * Creates a ValueAny object based upon the parameterized boolean.
   * @param val The value of the new ValueAny object.
   */
  public EssValueAny( boolean val) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.BOOLEAN.intValue();
    m_value = new Boolean( val);
  }

  /**
   * Creates a ValueAny object based upon the parameterized String[].
   * @param val The value of the new ValueAny object.
   */
  public EssValueAny(String[] valArr) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.STRING_ARR.intValue();
    m_value = valArr;
  }


  public EssValueAny(long hVal) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.LONG.intValue();
    m_value = new Long( hVal);
  }


  public EssValueAny(int val) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.INT.intValue();
    m_value = new Integer( val);
  }

  public EssValueAny(short val) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.SHORT.intValue();
    m_value = new Short( val);
  }

  public EssValueAny(double val) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.DOUBLE.intValue();
    m_value = new Double( val);
  }

  public EssValueAny(float val) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.FLOAT.intValue();
    m_value = new Float( val);
  }

  public EssValueAny(String val) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.STRING.intValue();
    m_value = val;
  }

  public EssValueAny(Date val) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.DATE.intValue();
    m_value = val;
  }

  public EssValueAny(Vector val) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.VECTOR.intValue();
    m_value = val;
  }

  public EssValueAny(IEssEnum enumVal) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.ESS_ENUM.intValue();
    m_value = enumVal;
  }

  /**
   * Return the data type of this value.
   * This will be one of the following:<ul>
   * <li> DATA_BOOLEAN - a boolean value   <code>boolean)</code>
   * <li> DATA_SHORT   - a short integer value   <code>short</code>
   * <li> DATA_INT     - an integer value   <code>int</code>
   * <li> DATA_LONG    - a long integer value   <code>long</code>
   * <li> DATA_FLOAT   - a float value   <code>float</code>
   * <li> DATA_DOUBLE  - a double value   <code>double</code>
   * <li> DATA_STRING  - a string value   <code>String</code>
   * <li> DATA_OBJECT  - an appliction-defined object   <code>Object</code>
   * <li> DATE_DATE    - an date value   <code>Date</code>
   * <li> DATE_VECTOR    - an vector value   <code>Vector</code>
   * <li> DATE_ENUM    - an Enum value   <code>${Enum}</code>
   * <li> DATE_NULL    - an null value  <code>null</code>
   * </ul>
   * @return The data type.
   */
  public IEssValueAny.EEssDataType getDataType() throws EssException
  {
    // Throws EssException if m_valueType is outside 0 to 12.
    return IEssValueAny.EEssDataType.sm_fromInt( m_valueType);
  }

  /**
   * Gets the Object.
   * @return the Object.
   */
  public Object getObject() throws EssException
  {
    return m_value;
  }


  /**
   * Returns the long value of this ValueAny object.  <code>getDataType()</code>
   * should be called prior to invoking this method to ensure that the
   * data type of this object is a long.
   * @return The long value of this ValueAny object.
   * @exception com.ralnetia.api.base.EssException if the data type is not ed as a long value.
   */
  public long getLong() throws EssException
  {
    try{
      // Only a Long is accepted; an Integer or Short stored by setInt or setShort fails the cast
      // rather than widening. The ClassCastException, or the NullPointerException from a null
      // value, is rethrown as EssException with the localized message.
      return ((Long)(m_value)).longValue();
    } catch( Throwable throwable)
    {
      throw new EssException( EssApiResourceBundle.getString("Cannot_get_value")+" "+throwable.getMessage());
    }
  }

  public String getString() throws EssException
  {
    try{
      // Casting null succeeds, so a null value, including one set with setString(null), is
      // returned as null instead of throwing.
      return (String)(m_value);
    } catch( Throwable throwable)
    {
      throw new EssException( EssApiResourceBundle.getString("Cannot_get_value")+" "+throwable.getMessage());
    }
  }


  public int getInt() throws EssException
  {
    try{
      return ((Integer)(m_value)).intValue();
    } catch( Throwable throwable)
    {
      throw new EssException( EssApiResourceBundle.getString("Cannot_get_value")+" "+throwable.getMessage());
    }
  }

  /**
   * Return the Ralnetia enum value contained in this object.
   * @return The Ralnetia enum value of this object.
   * @exception com.ralnetia.api.base.EssException if the data type is not an Ralnetia enum value.
   */
  public IEssEnum getEssEnum() throws EssException
  {
    try{
      return (IEssEnum)(m_value);
    } catch( Throwable throwable)
    {
      throw new EssException( EssApiResourceBundle.getString("Cannot_get_value")+" "+throwable.getMessage());
    }
  }
  /**
   * Sets the Ralnetia enum value contained in this object.
   * @param value The Ralnetia enum value of this object.
   */
  public void setEssEnum( IEssEnum value) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.ESS_ENUM.intValue();
    m_value = value;
  }

  /**
   * Set the value of this object.  DataType is set to DATE_OBJECT
   * @param value The value of this object.
   */
  public void setObject( Object value) throws EssException
  {
    // Any object, including a String or Integer, is typed OBJECT here; getDataType then reports
    // OBJECT even though getString or getInt would still succeed on it.
    m_valueType = IEssValueAny.EEssDataType.OBJECT.intValue();
    m_value = value;
  }

  /**
   * Gets the boolean.
   * @return the boolean.
   */
  public boolean getBoolean() throws EssException
  {
    try{
      return ((Boolean)(m_value)).booleanValue();
    } catch( Throwable throwable)
    {
      throw new EssException( EssApiResourceBundle.getString("Cannot_get_value")+" "+throwable.getMessage());
    }
  }

  /**
   * Set the value of this object.  DataType is set to DATE_BOOLEAN
   * @param value The value of this object.
   */
  public void setBoolean( boolean value) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.BOOLEAN.intValue();
    m_value = new Boolean( value);
  }

  /**
   * Gets the short.
   * @return the short.
   */
  public short getShort() throws EssException
  {
    try{
      // Only a Short is accepted; other boxed numbers fail the cast and become EssException.
      short retShort = ((short)((Short)(m_value)).shortValue());
      return retShort;
    } catch( Throwable throwable)
    {
      throw new EssException( EssApiResourceBundle.getString("Cannot_get_value")+" "+throwable.getMessage());
    }
  }

  /**
   * Set the value of this object.  DataType is set to m_DATE_SHORT
   * @param value The value of this object.
   */
  public void setShort( short value) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.SHORT.intValue();
    m_value = new Short( value);
  }

  /**
   * Set the value of this object.  DataType is set to m_DATE_INT
   * @param value The value of this object.
   */
  public void setInt( int value) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.INT.intValue();
    m_value = new Integer( value);
  }

  /**
   * Set the value of this object.  DataType is set to m_DATE_LONG
   * @param value The value of this object.
   */
  public void setLong( long value) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.LONG.intValue();
    m_value = new Long( value);
  }

  /**
   * Gets the double.
   * @return the double.
   */
  public double getDouble() throws EssException
  {
    try{
      return ((Double)(m_value)).doubleValue();
    } catch( Throwable throwable)
    {
      throw new EssException( EssApiResourceBundle.getString("Cannot_get_value")+" "+throwable.getMessage());
    }
  }

  /**
   * Set the value of this object.  DataType is set to m_DATE_DOUBLE
   * @param value The value of this object.
   */
  public void setDouble( double value) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.DOUBLE.intValue();
    m_value = new Double( value);
  }

  /**
   * Gets the float.
   * @return the float.
   */
  public float getFloat() throws EssException
  {
    try{
      return ((Float)(m_value)).floatValue();
    } catch( Throwable throwable)
    {
      throw new EssException( EssApiResourceBundle.getString("Cannot_get_value")+" "+throwable.getMessage());
    }
  }

  /**
   * Set the value of this object.  DataType is set to m_DATE_FLOAT
   * @param value The value of this object.
   */
  public void setFloat( float value) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.FLOAT.intValue();
    m_value = new Float( value);
  }

  /**
   * Set the value of this object.  DataType is set to m_DATE_STRING
   * @param value The value of this object.
   */
  public void setString( String value) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.STRING.intValue();
    // The value is copied into a new String instance; null stays null, but the type is still
    // STRING.
    if ( value == null )
    {
      m_value = null;
    }
    else
    {
      m_value = new String( value);
    }
  }

  /**
   * Gets the Date.
   * @return the Date.
   */
  public Date getDate() throws EssException
  {
    try{
      // Like getString, this and getVector, getEssEnum, getEssObject and getStringArr return null
      // for a null value instead of throwing.
      return (Date)m_value;
    } catch( Throwable throwable)
    {
      throw new EssException( EssApiResourceBundle.getString("Cannot_get_value")+" "+throwable.getMessage());
    }
  }

  /**
   * Set the value of this object.  DataType is set to m_DATE_DATE
   * @param value The value of this object.
   */
  public void setDate( Date value) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.DATE.intValue();
    m_value = value;
  }

  /**
   * Gets the Object.
   * @return the Object.
   */
  public EssObject getEssObject() throws EssException
  {
    try{
      return (EssObject)(m_value);
    } catch( Throwable throwable)
    {
      throw new EssException( EssApiResourceBundle.getString("Cannot_get_value")+" "+throwable.getMessage());
    }
  }

  /**
   * Set the value of this object.  DateType is set to DATE_OBJECT
   * @param value The value of this object.
   */
  public void setEssObject( EssObject value) throws EssException
  {
    // Stored under OBJECT like setObject, so getDataType cannot tell an EssObject from any other
    // object; getEssObject relies on the cast alone.
    m_valueType = IEssValueAny.EEssDataType.OBJECT.intValue();
    m_value = value;
  }

  /**
   * Gets the Vector.
   * @return the Vector.
   */
  public Vector getVector() throws EssException
  {
    try{
      return (Vector)m_value;
    } catch( Throwable throwable)
    {
      throw new EssException( EssApiResourceBundle.getString("Cannot_get_value")+" "+throwable.getMessage());
    }
  }

  /**
   * Set the value of this object.  DataType is set to m_DATE_VECTOR
   * @param value The value of this object.
   */
  public void setVector( Vector value) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.VECTOR.intValue();
    m_value = value;
  }


  /**
   * Sets the String[].
   * @param value the String[].
   */
  public void setStringArr( String[] value) throws EssException
  {
    m_valueType = IEssValueAny.EEssDataType.STRING_ARR.intValue();
    m_value = value;
  }


  /**
   * Gets the String[].
   * @return the String[].
   */
  public String[] getStringArr() throws EssException
  {
    try{
      return (String[])m_value;
    } catch( Throwable throwable)
    {
      throw new EssException( EssApiResourceBundle.getString("Cannot_get_value")+" "+throwable.getMessage());
    }
  }


  /*
  * Returns a string representation of this object.
  */
public String toString()
{
  try{
        // Checked first so a null value gives an empty string whatever its type, and the final
        // toString call never sees null.
        if ( m_value == null )
        {
          return "";
        }
        else if ( m_valueType == EEssDataType.STRING.intValue() )
        {
          return ((String)m_value);
        }
        else if ( m_valueType == EEssDataType.DOUBLE.intValue() )
        {
          return ""+((Double)m_value).doubleValue();
        }
        else if ( m_valueType == EEssDataType.NULL.intValue() )
        {
          return "";
        }
        else if ( m_valueType == EEssDataType.BOOLEAN.intValue() )
        {
          return ""+((Boolean)m_value).booleanValue();
        }
        else if ( m_valueType == EEssDataType.INT.intValue() )
        {
          return ""+((Integer)m_value).intValue();
        }
        else
        {
          return m_value.toString();
        }

  } catch( EssException e )
  {
    // intValue() is declared to throw EssException, which is why this fallback exists.
    return EssApiResourceBundle.getString("Exception");
  }
}


}

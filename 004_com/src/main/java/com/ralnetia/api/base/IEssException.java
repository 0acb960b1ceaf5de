package com.ralnetia.api.base;

/**
 * Represents an exception that has occurred.
 * This error might have a generic category, a specific ralnetia error,
 * or a specific server error.
 * This ralnetia error might be representative of several different
 * underlying system errors.
  */
public interface IEssException extends IRalneTiaObject
{
   /**
    * This constant indicates that an object was not found within the parameterized
    * range of values.
    */
   public static final int ERROR_OBJECT_NOT_FOUND = 1;

   /**
    * This constant indicates that the specified name or identifier is already being used.
    */
   public static final int ERROR_OBJECT_ALREADY_EXISTS = 2;

   /**
    * This constant indicates that the desired action cannot occur while
    * the specified application object is closed.
    */
   public static final int ERROR_OBJECT_IS_CLOSED = 3;

   /**
   * This constant indicates that the error originated from the OLAP Server.  <code>getNativeCode()</code> and
   * <code>getNativeMessage()</code> will return a server-defined error.
   */
   public static final int ERROR_NATIVE_FROM_OLAP_SERVER = 4;

   /**
   * This constant indicates that the error category is unknown.
   */
   public static final int ERROR_UNCATEGORIZED = 5;

   /**
   * This constant indicates an invalid session ID passed to the API.
   */
   public static final int ERROR_INVALID_SESSION_ID = 6;

   /**
   * This constant indicates that a new property value is not changed from the old value.
   */
   public static final int ERROR_NEW_PROP_VALUE_SAME_AS_OLD = 7;

   /**
   * This constant indicates that the specified user name or password is invalid.
   */
   public static final int ERROR_INVALID_USER_OR_PASSWORD = 8;

   /**
    * The errCategory and Code can have one of the following predefined values:
    * <ul>
    * <li>ERROR_OBJECT_NOT_FOUND
    * <li>ERROR_OBJECT_ALREADY_EXISTS
    * <li>ERROR_OBJECT_IS_CLOSED
    * <li>ERROR_NATIVE_FROM_OLAP_SERVER
    * <li>ERROR_UNCATEGORIZED
    * </ul>
    */
  public int getCode();

  /**
   * Sets the category.
   * @param val The category.
   */
  public void setCode( int val);

  /**
   * Returns the detail string that helps describe the error
   * condition.
   */
  public String getMessage();

  /**
   * Sets the detail string that helps describe the error condition.
   * @param detailString A detail string that helps describe the error
   * condition.
   */
  public void setMessage ( String detailString);
/**
 * Returns the error code reported by the underlying OLAP Server.
 */
  public int getNativeCode();

  /**
   * Sets the error code reported by the underlying OLAP Server.
   * @param errCode The error code reported by the underlying OLAP Server.
   */
  public void setNativeCode( int errCode);

  /**
   * Returns the error message reported by the underlying OLAP Server.
   */
  public String getNativeMessage();

  /**
   * Sets the error message reported by the underlying OLAP Server.
   * @param errMessage The error message reported by the underlying OLAP Server.
   */
  public void setNativeMessage( String errMessage);

}

/*
 * Base class for the API's object tree: it holds a name, a description, a link to a parent, and
 * flags for the initialized, open and client-caching states. getRoot and getContextValue walk up
 * the parent chain, casting each parent to EssObject. Property access by name resolves an index
 * through getPropertyId; the index form checks that index against getCountProperties and then
 * calls getOrSetPropertyValue. The base reports zero properties and throws from the property
 * arrays, so subclasses override that group of methods together. Static helpers split and trim
 * strings, resolve host names, check parameters and field lengths by field id, and convert objects
 * to and from bytes. The create factory maps type-name strings to concrete objects or to
 * EssCollection.
 */
package com.ralnetia.api.base;

import com.ralnetia.api.dataquery.EssCubeView;
import com.ralnetia.api.datasource.EssCube;
import com.ralnetia.api.datasource.EssOlapApplication;
import com.ralnetia.api.datasource.EssOlapServer;
import com.ralnetia.api.domain.EssApplication;
import com.ralnetia.api.domain.EssCluster;
import com.ralnetia.api.domain.EssConnectionPool;
import com.ralnetia.api.domain.EssDomain;
import com.ralnetia.api.domain.EssEnterpriseServer;
import com.ralnetia.api.domain.EssGroup;
import com.ralnetia.api.domain.EssRole;
import com.ralnetia.api.domain.EssUser;
import com.ralnetia.api.metadata.EssCubeOutline;
import com.ralnetia.api.metadata.EssDimension;
import com.ralnetia.api.session.Ralnetia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;

public class EssObject implements IEssExtendedObject
{
    /**
     * Set by the constructors and initialize; unInitialize and setDeleted clear it, after which
     * assertObjectIsValid throws. All fields here are transient, so default Java serialization of
     * a serializable subclass skips them and they come back false or null.
     */
    private transient boolean	   	     m_initialized;
    private transient boolean 		     m_open;
    private transient String		     m_name;
    private transient String		     m_description;
    /**
     * Typed as IRalneTiaObject, but getRoot, getContextValue and getParent cast it, so in practice
     * a parent must be an EssObject and an IEssExtendedObject.
     */
    private transient IRalneTiaObject	 m_parent;
    private transient boolean	         m_cachingEnabled;
    
    
    /**
     * Field ids index s_fieldNames and pick a case in getMaxOrMinValue, so they must stay below
     * s_countFields and in the same order as the names array.
     */
    public static final int FIELD_USER_PASSWORD				= 0;
    public static final int FIELD_DOMAIN_OBJECT_NAME		= 1;
    public static final int FIELD_DOMAIN_OBJECT_DESCRIPTION	= 2;
    public static final int FIELD_EMAIL_ADDRESS				= 3;
    public static final int FIELD_PROPERTY_NAME				= 4;
    public static final int FIELD_ESS_DESCLEN				= 5;
    public static final int FIELD_ESS_APP_CUBE_OBJ_NAME		= 6;
    
    /**
     * Upper bound the assertParam methods check before they use a field id to index s_fieldNames.
     */
    public static final int s_countFields	= 7;
    
    /**
     * Display names used in validation messages, resolved through the resource bundle once, when
     * the class loads.
     */
    public static final String[] s_fieldNames = {
    	EssApiResourceBundle.getString("User_password"),
		EssApiResourceBundle.getString("Object_name"),
		EssApiResourceBundle.getString("Object_description"),
		EssApiResourceBundle.getString("Email_address"),
		EssApiResourceBundle.getString("Property_name"),
		EssApiResourceBundle.getString("Application_Cube_description"),
		EssApiResourceBundle.getString("Application_Cube_Object_name"),
		};
	
	/**
	 * Selector for getMaxOrMinValue's first argument; any value other than FIELD_MAX yields the
	 * minimum.
	 */
	public static final int FIELD_MAX			= 1;
	public static final int FIELD_MIN			= 2;
	
			//Not a field name; used only as an int param type.
	
	public static final int FIELD_TCPIP_PORT		= 100;
	
				 
	
	/**
	 * Option codes that create passes straight to the constructors; this class does not interpret
	 * them.
	 */
	public static final int OPTION_CREATE					= 1;
	
	public static final int OPTION_GET_WITH_NAME_ALONE		= 2;
	public static final int OPTION_GET_WITH_ALL_PROPS		= 3;
				
	public static final int OPTION_GET_WITH_NAME_ALONE_LOCAL = 4;
	public static final int OPTION_CREATE_LOCAL				 = 5;
				
	public static boolean s_enableAssertions = true;
	
    
  	
	/**
	 * With no parent, the object is its own root, and getContextValue returns null.
	 */
	public EssObject() {
		this("", null);
	}
	
	/**
	 * The object counts as initialized at once; the description stays null and the open and
	 * caching flags stay false until set.
	 */
	public EssObject(String name, IRalneTiaObject parent) {
		m_initialized = true;
	   	m_name = name;
	   	m_parent = parent;
	}
	
	public String getName() throws EssException {
		return m_name;
	}
	
	public void setName(String name) throws EssException {
		m_name = name;
	}
	
	public String getDescription() throws EssException {
		return m_description;
	}
	
	public void setDescription(String description) throws EssException {
		m_description = description;
	}
	
	
	protected void initialize() {
		m_initialized = true;
	}

	protected void unInitialize() {
		m_initialized = false;
	}
	
	public boolean isInitialized() {
		return m_initialized;
	}
	
	protected void setDeleted() {
		m_initialized = false;
	}
	
	protected void assertObjectIsValid() throws EssException {
		if ( !m_initialized )
			throw new EssException(EssApiResourceBundle.getString("Object_is_not_valid"));
	}
	
	/**
	 * open and close only flip the flag that isOpen reports; nothing is acquired or released here.
	 */
	protected void open() throws EssException {
		m_open = true;
	}
	
	protected void close() throws EssException {
		m_open  = false;
	}
	
	public boolean isOpen() throws EssException {
		return m_open;
	}
	
	/**
	 * Casts the parent to the extended interface; a parent that implements only IRalneTiaObject
	 * throws ClassCastException here, while getParentBase returns it uncast.
	 */
	public IEssExtendedObject getParent() {
		return (IEssExtendedObject)m_parent;
	}
	
	public IRalneTiaObject getParentBase() throws EssException {
		return m_parent;
	}
	
	protected void setParent(IRalneTiaObject parent) {
		m_parent = parent;
	}
	
	/**
	 * Recurses up the chain until it reaches an object with no parent. For example, a cube under
	 * an application under a server with no parent returns the server.
	 */
	public IRalneTiaObject getRoot() {
		if ( m_parent == null )
			return this;
		return ((EssObject)m_parent).getRoot();
	}
	
	/**
	 * The base stores no values (setContextValue does nothing), so a lookup climbs to the top. A
	 * subclass somewhere in the chain must override this to answer; otherwise the result is null.
	 */
	public Object getContextValue(String propName) throws EssException {
		if ( m_parent == null )
			return null;
		return ((EssObject)m_parent).getContextValue(propName);
	}
	
	public void setContextValue(String propName, Object value) throws EssException {}
	
	/**
	 * Wraps the single name in a one-element array, so subclasses need to override only the array
	 * form; applyChanges below does the same.
	 */
	public void refresh(String propertyName) throws EssException {
		String[] propertyNames = new String[1];
		propertyNames[0] = propertyName;
		refresh(propertyNames);
	}
	
	public void refresh(String[] propertyNames) throws EssException {}
	
	public void applyChanges(String propertyName) throws EssException {
		String[] propertyNames = new String[1];
		propertyNames[0] = propertyName;
		applyChanges(propertyNames);
	}
	
	public void applyChanges(String[] propertyNames) throws EssException {}
	
	/**
	 * Zero makes every range check below fail. Subclasses override this together with
	 * getPropertyNames, getPropertyDataTypes, getPropertyModes and getOrSetPropertyValue.
	 */
	public int getCountProperties() throws EssException {
		return 0;
	}
	
	public String[] getPropertyNames() throws EssException {
		throw new EssException(EssApiResourceBundle.getString("Properties_not_found"));
	}
	
	public IEssValueAny.EEssDataType[] getPropertyDataTypes() throws EssException {
		throw new EssException(EssApiResourceBundle.getString("Properties_not_found"));
	}
	
	public IEssProperties.EEssPropertyMode[] getPropertyModes() throws EssException {
		throw new EssException(EssApiResourceBundle.getString("Properties_not_found"));
	}
	
	/**
	 * Case-insensitive linear search over the first getCountProperties names, so the names array
	 * needs at least that many entries. For example, names {"Name","Size"} and input "size" give
	 * 1. An unknown name throws instead of returning -1.
	 */
	public int getPropertyId(String propertyName) throws EssException {
		String[] propertyNames = getPropertyNames();
		for (int i=0; i<getCountProperties(); i++) {
			if (propertyNames[i].equalsIgnoreCase(propertyName))
				return i;
		}
		throw new EssException(EssApiResourceBundle.getString("Properties_not_found"));
	}
	
	/**
	 * Valid ids run from 0 up to, but not including, getCountProperties; the mode and data-type
	 * lookups below use the same check.
	 */
	public String getPropertyName(int propertyId) throws EssException {
		if (propertyId >= 0 && propertyId < getCountProperties())
			return getPropertyNames()[propertyId];
		throw new EssException(EssApiResourceBundle.getString("Properties_not_found"));
	}
	
	public IEssProperties.EEssPropertyMode getPropertyMode(int propertyId) throws EssException {
		if (propertyId >= 0 && propertyId < getCountProperties())
			return getPropertyModes()[propertyId];
		throw new EssException(EssApiResourceBundle.getString("Properties_not_found"));
	}
	
	public IEssProperties.EEssPropertyMode getPropertyMode(String propertyName) throws EssException {
		return getPropertyMode(getPropertyId(propertyName));
	}
	
	
	public IEssValueAny.EEssDataType getPropertyDataType(int propertyId) throws EssException {
		if (propertyId >= 0 && propertyId < getCountProperties())
			return getPropertyDataTypes()[propertyId];
		throw new EssException(EssApiResourceBundle.getString("Properties_not_found"));
	}
	
	public IEssValueAny.EEssDataType getPropertyDataType(String propertyName) throws EssException {
		return getPropertyDataType(getPropertyId(propertyName));
	}
	
	/**
	 * Needs no explicit range check, because getPropertyId only returns indices below the count.
	 */
	public void setPropertyValueAny(String propertyName, IEssValueAny value) throws EssException {
		getOrSetPropertyValue(propertyName, value, true);
	}
	
	public void setPropertyValueAny(int propertyId, IEssValueAny value) throws EssException {
		if (propertyId >= 0 && propertyId < getCountProperties())
			getOrSetPropertyValue(propertyId, value, true);
		else
			throw new EssException(EssApiResourceBundle.getString("Properties_not_found"));
	}
	
	public IEssValueAny getPropertyValueAny(String propertyName) throws EssException {
		return getOrSetPropertyValue(propertyName, null, false);
	}
	
	public IEssValueAny getPropertyValueAny(int propertyId) throws EssException {
		if (propertyId >= 0 && propertyId < getCountProperties())
			return getOrSetPropertyValue(propertyId, null, false);
		throw new EssException(EssApiResourceBundle.getString("Properties_not_found"));
	}
	
	/**
	 * Shared path for getting and setting by name; set picks the direction, and getters pass a
	 * null value.
	 */
	protected IEssValueAny getOrSetPropertyValue(String propertyName, IEssValueAny value,  boolean set) 
		throws EssException {
			return getOrSetPropertyValue(getPropertyId(propertyName), value, set);
	}
	
	/**
	 * The one hook subclasses override to read or write property storage. The setters ignore what
	 * it returns.
	 */
	protected IEssValueAny getOrSetPropertyValue(int propertyId, IEssValueAny value, boolean set)
		throws EssException {
		  throw new EssException(EssApiResourceBundle.getString("Properties_not_found"));
	}
	
	public void updatePropertyValues() throws EssException {
		throw new EssException(EssApiResourceBundle.getString("No_Properties_to_update"));
	}
	
	public void refreshPropertyValues() throws EssException {
		throw new EssException(EssApiResourceBundle.getString("No_Properties_to_refresh"));
	}
	
	
	/**
	 * The flag is only stored; refreshClientCache and clearClientCache do nothing in the base.
	 */
	public boolean isClientCachingEnabled() throws EssException {
		return m_cachingEnabled;
	}
	
	public void setClientCachingEnabled(boolean enableClientCaching) throws EssException {
		m_cachingEnabled = enableClientCaching;	
	}
	
	public void refreshClientCache() throws EssException {
		
	}

	public void clearClientCache() throws EssException {
	}
	
	/**
	 * Joins the localized prefix, the method name, a period and the cause's message. It returns
	 * the exception instead of throwing it, so callers write throw ex(...); the cause object
	 * itself is not attached.
	 */
	public EssException ex(String methodName, Exception e) {
		return new EssException(EssApiResourceBundle.getString("Cannot") +
			methodName + ". " + e.getMessage()); 
	}
	
	public EssException ex(String msg) {
		return new EssException(msg); 
	}
	
	
				   
	/**
	 * Counts the occurrences of delim's first character to size the array, then cuts each piece at
	 * the next indexOf(delim) and trims it. For example, "a / b/c" with "/" gives count 3 and
	 * pieces "a ", " b", "c", which become "a", "b", "c". Adjacent delimiters give empty strings,
	 * so "a//b" yields {"a","","b"}.
	 */
	public static String[] convStrToStrArr(String s, String delim) {
		
		
			
		// Null and empty input both return null, not an empty array, so callers must check for
		// null.
		if (s == null)
			return null;
		
		int len = s.length();
		
		if (len == 0)
			return null;
		
		int count = 1;
		
		String[] strArr;
		
		for (int i=0; i<len; i++)
		{
			if (s.charAt(i) == delim.charAt(0))
				++count;
		}
		
		strArr = new String[count];
		
		try {
			int srcPos = 0;
			int dstPos = 0;
			
			for (int i=0; i<=(count-1); i++)
			{
				dstPos = s.indexOf(delim, srcPos);
				// The last piece has no delimiter after it and runs to the end of the string.
				if (dstPos < 0)
					dstPos = s.length();
				String tempStr = s.substring(srcPos, dstPos);
				
				StringBuffer sb = new StringBuffer(tempStr);
				// c becomes the first non-space index; for an all-space piece it stays 0, the
				// piece is kept whole, and trim below reduces it to empty.
				int c = 0;
				for (int j=0; j<sb.length(); j++)
				{
					char ch = sb.charAt(j);
					if (ch == ' ');
					else
					{
						c = j;
						break;
					}
				}
				strArr[i] = (c > 0) ? sb.substring(c) : tempStr;
				
				strArr[i] = strArr[i].trim();
				
				// The next search starts just past the delimiter that was found.
				srcPos = dstPos + 1;
			}
			
		} catch ( Exception e ) {
			// Errors are printed, and the array is still returned with any unfilled slots left
			// null.
			e.printStackTrace();
		}
		
		return strArr;
	}
	   
    /**
     * Throws NullPointerException for null input. For "  ab ", k=2 is the first non-space, giving
     * "ab ", which is trimmed to "ab". For an all-space input, the last index sets the result to
     * "".
     */
    public static String trimBothSides(String inStr) throws Exception
    {	
        String ret_str=inStr;
        for (int k=0;k<inStr.length();k++)
        {
            if (inStr.charAt(k)==' ')
            {
                if ((k+1)==inStr.length())
                {
                    ret_str="";
                }
            }
            else
            {
                if (k>0)
                {
                    ret_str = inStr.substring(k);
                }
			    break;
		    }
        }
    return ret_str.trim();
    }
	   
	public static String getFinalHostName(String hostName) {
		if (hostName != null) {
		
			if (hostName.equalsIgnoreCase("localhost") 
				|| hostName.equalsIgnoreCase("127.0.0.1")) {
				
				try {
					hostName = InetAddress.getLocalHost().getHostName();
				} catch (Exception e) {}
			}
		}
		return hostName;
	}
	
	/**
	 * Requires exactly three slash-separated parts, each trimmed, with the host part run through
	 * getFinalHostName, then rejoined without spaces. For example, "localhost / App / Db" becomes
	 * "<local host name>/App/Db". Two or four parts, null or empty input all throw; the message
	 * shows the input in parentheses only when it is non-empty.
	 */
	public static String getFinalHostAppDbName(String completeName) throws EssException {
		String[] names = convStrToStrArr(completeName, "/");
		if (names != null && names.length == 3) {
			names[0] = getFinalHostName(names[0]);
			return names[0] + "/" + names[1] + "/" + names[2];
		} else {
			String suf = (completeName == null || completeName.equalsIgnoreCase("")) ? "" : 
												" (" + completeName + ")";
			throw new EssException
						(EssApiResourceBundle.getString("Component_name") + suf + " " +
						 EssApiResourceBundle.getString("Format_is_incorrect") +
						 EssApiResourceBundle.getString("Make_sure_that_the_name_is_not_empty_and_that_the_format_looks_as_follows"));
		}
	}
	
	/**
	 * Any non-null, non-empty string counts as specified, including one made only of spaces.
	 */
	public static boolean isNameSpecified(String name) {
		if (name == null || name.equals(""))
			return false;
		return true;
	}	
	
	/**
	 * Reads one object with ObjectInputStream. A null array, a corrupt stream, an unknown class,
	 * or a result that is not Serializable (which fails the cast) all become an EssException
	 * carrying the cause's message.
	 */
	public static Serializable getSerializableObjFromByteStream(byte[] byteStream) 
		throws EssException {
			
		Serializable obj = null;
		
		try {
			
			ByteArrayInputStream bais;
			ObjectInputStream ois;
			
			bais = new ByteArrayInputStream(byteStream);
			ois = new ObjectInputStream(bais);
			
			obj = (Serializable)ois.readObject();
			
			ois.close();
		} catch (Exception e) {
			throw new EssException
						(EssApiResourceBundle.getString("Cannot_serialize_object") +
						 e.getMessage());
		}
				
		return obj;
	}
	
	/**
	 * Writes the object, then flushes and closes the object stream before toByteArray, so no data
	 * is still held in the stream's buffer. A non-serializable object raises
	 * NotSerializableException, which is wrapped in an EssException.
	 */
	public static byte[] getByteStreamFromSerializableObj(Serializable obj) 
		throws EssException {

		byte[] byteStream;
		
		try {
		
			ByteArrayOutputStream baos;
			ObjectOutputStream oos;
			
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			
			oos.writeObject(obj);
			
			oos.flush();
			oos.close();
			
			byteStream = baos.toByteArray();
			
			baos.close();
		} catch (Exception e) {
			throw new EssException
						(EssApiResourceBundle.getString("Cannot_serialize_object") +
						 e.getMessage());
		}
		
		return byteStream;
	}
	
	public static void logForSrini(String str) {
	}
	
	
	
	//Returns the maximum or minimum length allowed for the given field.
	public static int getMaxOrMinValue(int maxOrMin, int fieldId) throws EssException {
			// For example, FIELD_USER_PASSWORD gives 6 as its minimum and 255 as its maximum. The
			// two Ess limits read their maximums from Ralnetia.s_limitsAndDefValues each time they
			// are called. Unknown ids throw.
			switch(fieldId) {
				case FIELD_USER_PASSWORD:
					return (maxOrMin == FIELD_MAX) ? 255 : 6;
				case FIELD_DOMAIN_OBJECT_NAME:
					return (maxOrMin == FIELD_MAX) ? 255 : 1;
				case FIELD_DOMAIN_OBJECT_DESCRIPTION:
					return (maxOrMin == FIELD_MAX) ? 255 : 0;
				case FIELD_EMAIL_ADDRESS:
					return (maxOrMin == FIELD_MAX) ? 255 : 0;
				case FIELD_PROPERTY_NAME:
					return (maxOrMin == FIELD_MAX) ? 255 : 1;
				case FIELD_ESS_DESCLEN:
					return (maxOrMin == FIELD_MAX) ? 
						Ralnetia.s_limitsAndDefValues.ess_desclen : 0;
				case FIELD_ESS_APP_CUBE_OBJ_NAME:
					return (maxOrMin == FIELD_MAX) ? 
						Ralnetia.s_limitsAndDefValues.ess_app_cube_obj_namelen :
						1;
					
				default:
					throw new EssException
								(EssApiResourceBundle.getString("Invalid_field_id"));
			}
	}

	/**
	 * The one-, two- and three-argument forms throw the same message, so it does not say which
	 * argument was null.
	 */
	public static void assertParamIsNotNull(Object obj1) throws EssException {
		if (obj1 == null)
			throw new EssException(EssApiResourceBundle.getString("The_param_cannot_be_null"));
		return;
	}

	public static void assertParamIsNotNull(Object obj1, Object obj2) throws EssException {
		if (obj1 == null || obj2 == null)
			throw new EssException(EssApiResourceBundle.getString("The_param_cannot_be_null"));
		return;
	}

	public static void assertParamIsNotNull(Object obj1, Object obj2, Object obj3) throws EssException {
		if (obj1 == null || obj2 == null || obj3 == null)
			throw new EssException(EssApiResourceBundle.getString("The_param_cannot_be_null"));
		return;
	}

	/**
	 * Null and empty input get different messages. A string of spaces passes here, unlike in the
	 * _and_trim variant, which rejects it and returns the trimmed string.
	 */
	public static void assertParamIsNotNullOrEmpty(String str) throws EssException {
		if (str == null)
			throw new EssException(EssApiResourceBundle.getString("The_param_cannot_be_null"));
		else if (str.equals(""))
			throw new EssException(EssApiResourceBundle.getString("The_param_cannot_be_an_empty_string"));
		return;
	}

	public static String assertParamIsNotNullOrEmpty_and_trim(String str) throws EssException {
		if (str == null)
			throw new EssException(EssApiResourceBundle.getString("The_param_cannot_be_null"));
		else {
			str = str.trim();
			if (str.equals(""))
				throw new EssException(EssApiResourceBundle.getString("The_param_cannot_be_an_empty_string_or_a_spaces_only_string"));
		}
		return str;
	}

	/**
	 * Zero is allowed; only values below zero throw.
	 */
	public static void assertParamIsNotNegative(int number) throws EssException {
		if (number < 0)
			throw new EssException(EssApiResourceBundle.getString("The_param_cannot_be_negative"));
		return;
	}

	
	
	/**
	 * Checks the id's upper bound before using it in the message; the check is for null only, with
	 * no length limits.
	 */
	public static void assertParamIsNotNull (int fieldId, String value) throws EssException {
		if (fieldId >= s_countFields)
			throw new EssException	(EssApiResourceBundle.getString("Invalid_field_id"));
		
		if (value == null)
			throw new EssException	(s_fieldNames[fieldId] + " " + EssApiResourceBundle.getString("Cannot_be_null"));
	}	
		
	
	
	/**
	 * Runs the single-value check on each element; an empty array passes. The trimmed values it
	 * returns are discarded, so the caller's array keeps its original entries.
	 */
	public static void assertParamIsValid (int fieldId, String[] values) throws EssException {
		if (fieldId >= s_countFields)
			throw new EssException	(EssApiResourceBundle.getString("Invalid_field_id"));
		if (values == null)
			throw new EssException	(s_fieldNames[fieldId] + "s " + EssApiResourceBundle.getString("Cannot_be_null"));

		for (int i=0; i<values.length; i++)
			assertParamIsValid(fieldId, values[i]);
	}
		
	
		
	/**
	 * Trims first, so surrounding spaces do not count toward the length, and returns the trimmed
	 * value for the caller to keep. For example, a password "  abc  " becomes "abc", and its
	 * length 3 is below the minimum 6, so it fails with the "at least 6" message. An object name
	 * of spaces has length 0, below 1, and gets the single-character message.
	 */
	public static String assertParamIsValid (int fieldId, String value) throws EssException {
		if (fieldId >= s_countFields)
			throw new EssException	(EssApiResourceBundle.getString("Invalid_field_id"));
		if (value == null)
			throw new EssException	(s_fieldNames[fieldId] + " " + EssApiResourceBundle.getString("Cannot_be_null"));
			
		value = value.trim();			
		int len = value.length();

		if (len > getMaxOrMinValue (FIELD_MAX, fieldId)) 
			throw new EssException	(s_fieldNames[fieldId] + " " + EssApiResourceBundle.getString("Cannot_exceed") +
									 " " + getMaxOrMinValue(FIELD_MAX, fieldId) + " " + EssApiResourceBundle.getString("Characters"));
		else if (len < getMaxOrMinValue (FIELD_MIN, fieldId)) {
			if ( getMaxOrMinValue(FIELD_MIN, fieldId) == 1 ) {
				throw new EssException	(s_fieldNames[fieldId] + " " + EssApiResourceBundle.getString("Must_be_at_least_1_character"));
			} else {
				throw new EssException (s_fieldNames[fieldId] + " " + EssApiResourceBundle.getString("Must_be_at_least") +
										 " " + getMaxOrMinValue (FIELD_MIN, fieldId) + " " + EssApiResourceBundle.getString("Characters"));
			}
		}
		
		return value;
	}
	
	/*For other int param types*/
		
	public static void assertParamIsValid (int paramType, int param) throws EssException {

		// Only FIELD_TCPIP_PORT is known, and any positive int passes; other types throw.
		switch (paramType) {
					
			case FIELD_TCPIP_PORT:	
				if (param <= 0)
					throw new EssException(EssApiResourceBundle.getString("Port_cannot_be_negative_or_zero"));
				break;
			
			default:
				throw new EssException(EssApiResourceBundle.getString("Unknown_param_type"));
		}
		return;
	}	

	  
    /**
    *
    * <br> Determines if the server is local or not.
    *
    * @param ignored
    *
    * @exception EssException
    *
    */
    public static boolean isLocalProcess(String ignored) //the param is not used
		throws EssException {
		// The answer comes from the static flag Ralnetia.s_isLocalProcess, so it is the same for
		// every server name.
		return Ralnetia.s_isLocalProcess;
	}
	

	/**
	 * Returns the name as it is, which is null if it was set to null.
	 */
	public String toString() {
		try {
			return m_name;
		} catch ( Throwable t ) {
			return super.toString();
		}
	}

	/**
	 * The id-based factory has no cases and always throws.
	 */
	public static IRalneTiaObject create(int classId, String parentTypeName, int option,
			IRalneTiaObject parent) throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Object_for_the_specified_class_id_cannot_be_created"));
	}
	
	/**
	 * Exact, case-sensitive matching, where the first match wins. Fully qualified names build
	 * single objects, and plural names such as "EssUsers" build an EssCollection whose first
	 * argument is the element class name. Each constructor casts the parent to the type it
	 * expects, so a wrong parent throws ClassCastException. A null type name throws
	 * NullPointerException, and an unmatched one throws EssException.
	 */
	public static IRalneTiaObject create(String classTypeName, String objName, int option, 
			IRalneTiaObject parent) throws EssException 
	{

		// The service type name builds an EssApplication; its collection, "EssServices" below,
		// names EssService as the element type.
		if (classTypeName.equals ("com.ralnetia.api.domain.EssService"))
			return new EssApplication (objName, option, (EssDomain) parent);
		if (classTypeName.equals ("com.ralnetia.api.domain.EssDomain"))
			return new EssDomain (objName, option, parent);
				
		if (classTypeName.equals ("com.ralnetia.api.domain.EssUser"))
			return new EssUser (objName,"password", option, (EssDomain) parent);
		if (classTypeName.equals ("EssUsers"))
			return new EssCollection ("com.ralnetia.api.domain.EssUser", objName, option, 
				parent);
		if (classTypeName.equals ("EssGroups"))
			return new EssCollection ("com.ralnetia.api.domain.EssGroup", objName, option,
				parent);
		if (classTypeName.equals ("com.ralnetia.api.domain.EssGroup"))
			return new EssGroup (objName, option, (EssDomain)parent);
		if(classTypeName.equals ("EssRoles"))
			return new EssCollection ("com.ralnetia.api.domain.EssRole", objName, option,
						parent);
		if (classTypeName.equals ("com.ralnetia.api.domain.EssRole"))
			return new EssRole (objName,option, (EssDomain) parent);
		if(classTypeName.equals ("EssClusters"))
			return new EssCollection ("com.ralnetia.api.domain.EssCluster", objName, option,
				parent);
		if (classTypeName.equals ("com.ralnetia.api.domain.EssCluster"))
			return new EssCluster (objName,option,(EssDomain)parent);
		if (classTypeName.equals ("EssConnPools"))
			return new EssCollection ("com.ralnetia.api.domain.EssConnectionPool",objName, option,
				parent);
		if (classTypeName.equals ("EssCubeViews"))
			return new EssCollection ("com.ralnetia.api.dataquery.EssCubeView",objName,option, parent);
		if (classTypeName.equals ("com.ralnetia.api.dataquery.EssCubeView"))
		    return new EssCubeView(objName, option, (EssDomain)parent);
		if (classTypeName.equals ("com.ralnetia.api.domain.EssConnectionPool"))
			return new EssConnectionPool (objName, option, (EssDomain)parent);
			
		if (classTypeName.equals ("EssServices"))
			return new EssCollection ("com.ralnetia.api.domain.EssService", objName, option, parent);
		if (classTypeName.equals ("EssDomains"))
			return new EssCollection ("com.ralnetia.api.domain.EssDomain", objName, option,parent);
			
		
		// Both names give the same agent collection; the constructor depends on the parent: an
		// EssApplication parent uses that overload, and any other parent is cast to EssDomain.
		if ((classTypeName.equals ("EssOLAPAgents")) || (classTypeName.equals ("EssServers"))) 	{
			if (parent instanceof EssApplication) {
				return new EssCollection ("com.ralnetia.api.datasource.EssOLAPAgent", objName, option,
				(EssApplication)parent);
			} else {
		    	return new EssCollection ("com.ralnetia.api.datasource.EssOLAPAgent", objName, option, (EssDomain)parent);
			}
		} 
		
		
		
		// A single agent is built as an EssOlapServer, with the same rule for the parent.
		if (classTypeName.equals ("com.ralnetia.api.datasource.EssOLAPAgent")) {
			if (parent instanceof EssApplication) {
				return new EssOlapServer (objName, option, (EssApplication)parent);
			} else {
				return new EssOlapServer (objName, option, (EssDomain)parent);
			}
		}
		if((classTypeName.equals("EssEdsServers")) || (classTypeName.equals("EssEdsServers")))
		    return new EssCollection("com.ralnetia.api.domain.EssEdsServer", objName, option,(EssDomain)parent);
		if(classTypeName.equals("com.ralnetia.api.domain.EssEdsServer"))
		    return new EssEnterpriseServer(objName, option, (EssDomain)parent);
		
		if (classTypeName.equals ("EssIntegrationServers"))
			return new EssCollection ("com.ralnetia.api.datasource.EssIntegrationServer", objName, option,
				(EssApplication)parent);
		// The OLAP chain runs server, application, cube, outline, dimension; each constructor
		// casts its parent to the level above it.
		if (classTypeName.equals ("EssOlapApplications"))
			return new EssCollection ("com.ralnetia.api.datasource.EssOlapApplication", objName, option,
				parent);
		if (classTypeName.equals ("com.ralnetia.api.datasource.EssOlapApplication"))
			return new EssOlapApplication (objName, option, (EssOlapServer) parent);
			
		if (classTypeName.equals ("EssCubes"))
			return new EssCollection ("com.ralnetia.api.datasource.EssCube", objName, option, parent);
		if (classTypeName.equals ("com.ralnetia.api.datasource.EssCube"))
			return new EssCube (objName, option, (EssOlapApplication)parent);
			
		if (classTypeName.equals ("com.ralnetia.api.metadata.EssCubeOutline"))
			return new EssCubeOutline (objName,option,(EssCube)parent);
		if(classTypeName.equals ("com.ralnetia.api.metadata.EssDimension"))
			return new EssDimension ( objName,option,(EssCubeOutline)parent);
		if(classTypeName.equals("EssDimensions"))
			return new EssCollection("com.ralnetia.api.metadata.EssDimension",objName,option,parent);


		// Reached only when no type name above matched.
		throw new EssException (EssApiResourceBundle.getString("Object_for_the_specified_class_name_cannot_be_created"));
	}
}

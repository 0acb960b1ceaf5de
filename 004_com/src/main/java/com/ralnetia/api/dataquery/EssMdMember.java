package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.EssValueAny;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 The purpose of this class is to implement the
 <tt>IEssMdMember</tt> interface. This class
 contains the logic/code for <tt>all</tt> of the methods of
 <tt>IEssMdMember</tt> interface.
 It provides information about a dimension or member returned by an MDX query
 and about its property names, types and values.
 */

public class EssMdMember extends EssObject implements IEssMdMember
{

    /**
     * Server property type codes, mapped to EEssDataType in the dimension branch of the
     * constructor.
     */
    private static final int s_ESS_MDX_PROPTYPE_BOOL     = 9;
	private static final int s_ESS_MDX_PROPTYPE_DOUBLE   = 8;
	private static final int s_ESS_MDX_PROPTYPE_DATETIME = 11;
	private static final int s_ESS_MDX_PROPTYPE_STRING   = 10;
    private static final int s_ESS_MDX_PROPTYPE_ULONG    = 6;
    private static final int s_ESS_MDX_PROPTYPE_NONE     = 0;

    /** Indicates whether this is a dim. */
    private boolean m_isDim;

    /** The name of the member. */
    private String m_name;

    /**
     *  Reference to an IEssMdMember representing the dimension of  this member.
     *  In case the member itself represents a dimension, this is a
     *	reference to itself.
     */
    private IEssMdMember m_dim;

    /** The number of properties associated with this member. */
    private int m_countProps;

	private String[] m_propNames;
	
    private IEssValueAny.EEssDataType[] m_propDataTypes;

	private String[] m_propValues;

	private IEssProperties.EEssPropertyMode[] m_propModes;

	EssMdMember(boolean isDim, String name, IEssMdMember dim, String[] sPropNames, int[] nPropType, String[] sPropValue ) throws EssException
    {
        m_isDim = isDim;
        m_name = name;
        m_dim = dim;
        m_propValues = sPropValue;
		m_propNames = sPropNames;
        // A non-dimension member reads its property count from m_dim, so dim must not be null and
        // sPropValue must hold at least that many entries.
        if (!m_isDim) {
            boolean isNullPropPresent = false;
            int nTotalProp = getCountProperties();
            for (int i=0; i< nTotalProp; i++) {
                    // The "$$$NONE$$$" marker makes that property's type NULL for this member
                    // only; the other types are copied from the dimension.
                    if (m_propValues[i].equals("$$$NONE$$$")) {
                        isNullPropPresent = true;
                        break;
                    }
            }
            
            if (isNullPropPresent) {
            	m_propDataTypes = new IEssValueAny.EEssDataType[nTotalProp];
            	IEssValueAny.EEssDataType[] dimPropType = m_dim.getPropertyDataTypes();
            	
            	for (int i=0; i< m_propDataTypes.length; i++) {
            		if (m_propValues[i].equals("$$$NONE$$$"))
            			m_propDataTypes[i] = IEssValueAny.EEssDataType.NULL;
            		
            		else
            			m_propDataTypes[i] = dimPropType[i];
            	}
            	
            }
            
            else
            	m_propDataTypes = m_dim.getPropertyDataTypes();
        	

            // a member named like its dimension stands for the dimension itself
            if (name.equals(m_dim.getName())) {
            	m_countProps = m_dim.getCountProperties();
            	this.m_propNames = m_dim.getPropertyNames();
            	m_dim = this;
            	m_isDim = true;
            }
                
                
        } // if

        else {
        	m_dim = this;
        	if (m_propNames != null)
        		m_countProps = m_propNames.length;
            
            // Unknown type codes map to NULL, so their values read back as an empty EssValueAny.
            if (nPropType != null) {
                m_propDataTypes = new IEssValueAny.EEssDataType[nPropType.length];
                for (int i=0; i< m_propDataTypes.length; i++) {
					switch (nPropType[i]) {
						case s_ESS_MDX_PROPTYPE_ULONG:
							m_propDataTypes[i] = IEssValueAny.EEssDataType.LONG;
							break;
						case s_ESS_MDX_PROPTYPE_DOUBLE:
							m_propDataTypes[i] = IEssValueAny.EEssDataType.DOUBLE;
							break;
						case s_ESS_MDX_PROPTYPE_DATETIME:
							m_propDataTypes[i] = IEssValueAny.EEssDataType.DATE;
							break;
						case s_ESS_MDX_PROPTYPE_STRING:
							m_propDataTypes[i] = IEssValueAny.EEssDataType.STRING;
							break;
						case s_ESS_MDX_PROPTYPE_BOOL:
							m_propDataTypes[i] = IEssValueAny.EEssDataType.BOOLEAN;
							break;
						default:
							m_propDataTypes[i] = IEssValueAny.EEssDataType.NULL;
					}
				}
        	}
        	
        } // else

     } // constructor


	/**
	 * Checks whether this member represents a dimension
	 */
	public boolean isDimension() throws EssException
	{
		return m_isDim;
	}
	
	
	/**
	 * Gets the name of the member or dimension
	 */
	public String getName() throws EssException
	{
		return m_name;
	}
	
	
	/**
	 * Gets the number of properties associated with this member.
	 * For a member that is not a dimension, this comes from its dimension.
	 */
	public int getCountProperties() throws EssException
    {
        // Non-dimension members delegate to their dimension, and the dimension returns its own
        // count.
        if (!m_isDim)
			return m_dim.getCountProperties();
        
        else
			return m_countProps;
        
    } // getCountProperties


	/**
	 * Gets the names of all properties
	 */
	public String[] getPropertyNames() throws EssException
    {
        if (!m_isDim)
			return m_dim.getPropertyNames();
        
        else
			return m_propNames;
        
    } // getPropertyNames


    /**
	 * Gets the data types of all properties.
	 */
	public IEssValueAny.EEssDataType[] getPropertyDataTypes() throws EssException
    {
        return m_propDataTypes;
    } // getPropertyDataTypes


    /**
     * Gets the modes i.e. read only/write for all member properties.
     * Since currently writing into the property of a member is not supported,
     * all properties are marked as read-only.
     */
    public IEssProperties.EEssPropertyMode[] getPropertyModes() throws EssException {
        if (m_isDim) {
            
            // The modes are built lazily on first call and cached, all read-only.
            if (m_propModes == null) {
            	int nProp = getCountProperties();
                m_propModes = new IEssProperties.EEssPropertyMode[nProp];
                
                for (int i=0; i<nProp; i++) {
                    // currently writing into the property of a member is not supported
                    m_propModes[i] = IEssProperties.EEssPropertyMode.READ_ONLY;
                } // for
                
            } // if
            
            return m_propModes;
        } //if
        
        else
        	return m_dim.getPropertyModes();
    } // getPropertyModes

    
    /** 
     * 
     * Sets or retrieves the value of a specified property. The index of the
     * property is used to identify it. This is an internal function and
     * only used by the properties access method of the IEssMdMember.
     * Setting is not supported.
     *
     * @throws EssException
     */
	protected IEssValueAny getOrSetPropertyValue(int index, IEssValueAny value,
	                                             boolean isSet) throws EssException
    {

        // Setting is always refused because every property is read-only.
        if (isSet)
            throw new EssException(EssApiResourceBundle.getString("Cannot_set_read_only_property"));
        
        if (m_propValues == null)
            return (new EssValueAny());
        
        IEssValueAny.EEssDataType propType = m_propDataTypes[index];
        if (propType == IEssValueAny.EEssDataType.BOOLEAN)
            return new EssValueAny(m_propValues[index].equalsIgnoreCase("true"));
        else if (propType == IEssValueAny.EEssDataType.DOUBLE)
            return new EssValueAny(Double.parseDouble(m_propValues[index]));
        else if (propType == IEssValueAny.EEssDataType.STRING)
            return new EssValueAny(m_propValues[index]);
        else if (propType == IEssValueAny.EEssDataType.LONG) 
            return new EssValueAny(Long.parseLong(m_propValues[index]));
        else if (propType == IEssValueAny.EEssDataType.NULL)
        	return new EssValueAny();
        else if (propType == IEssValueAny.EEssDataType.DATE) {
        	// A DATE value is parsed as epoch milliseconds and formatted as a date-only string in
        	// UTC with the default locale.
        	long lTime = Long.parseLong(m_propValues[index]);
        	DateFormat formatter = DateFormat.getDateInstance();
        	formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
       		return new EssValueAny(formatter.format(new Date(lTime)));
        }
        // Reached only for a data type none of the branches above handles.
        return null;


    } // getOrSetPropertyValue




}

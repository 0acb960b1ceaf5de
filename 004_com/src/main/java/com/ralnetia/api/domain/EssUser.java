/*
 * Represents one domain user as a cached property record that is read and written through the
 * sign-on context's ORB plugin. The constructor's factory option decides what happens first:
 * create the user on the server, load its properties at once, or do nothing and load later. Every
 * accessor first makes sure m_props is loaded. Setters change only that cache, so their changes
 * reach the server only when updatePropertyValues sends the whole record, and
 * refreshPropertyValues discards them. getOrSetPropertyValue maps eleven generic property indices
 * onto these accessors, and getGroups turns the cached group names into group objects.
 */
package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.EssValueAny;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.session.EssSignOnContext;
import com.ralnetia.api.session.IRalnetia;

import java.io.Serializable;
import java.util.Hashtable;

public class EssUser
    extends EssObject
    implements IEssUser
{
	/**
	 * Taken from the object context at construction; it supplies the ORB plugin used for every
	 * server call and the signed-on user's access token that the assert methods check.
	 */
	private EssSignOnContext m_signOnCxt;
    /**
     * Cache of the server-side record. It is null until first loaded, and that null test is what
     * drives lazy loading in refreshPropertyValues_ifNotAlreadyCached.
     */
    private EssUserProperties m_props;

    public EssUser(String userName, String password, int factoryOption, EssDomain ownerDomain)
        throws EssException
    {
        // The object name is lowercased, so getName and the server calls built on it use the
        // lowercase form, while option 1 below passes the name to addUser as given.
        super(userName.toLowerCase(), ownerDomain);

        m_signOnCxt = (EssSignOnContext)getContextValue("HySys_signOnContext");

        // Options 2, 4 and 5 leave m_props null, so nothing is fetched until the first accessor
        // call; any other value throws.
        switch(factoryOption)
        {
            case 1: // create the user on the server
                m_signOnCxt.orbPlugin.addUser(ownerDomain.getName(), userName, password);
            break;
            case 2:
            break;
            case 3: // existing user: load its properties
                refreshPropertyValues();
            break;
            case 4:
            break;
            case 5:
            break;
            default:
                throw new EssException(
                    EssApiResourceBundle.getString("Cannot_create_user_object_Invalid_factory_option"));
        }
    }

    /**
     * Eleven matches indices 0 through 10 handled by getOrSetPropertyValue; the two must change
     * together.
     */
    public int getCountProperties()
        throws EssException { return 11; }

    public String[] getPropertyNames()
        throws EssException { return s_propNames; }

    public IEssValueAny.EEssDataType[] getPropertyDataTypes()
        throws EssException { return s_propDataTypes; }

    public IEssProperties.EEssPropertyMode[] getPropertyModes()
        throws EssException { return s_propModes; }

    /**
     * A set returns the passed-in val after the break, and a get wraps the current value in a new
     * EssValueAny. Cases 5 and 6 have no break but cannot fall through, because each branch
     * returns or throws. Reading the password and writing group data throw, and an index outside 0
     * to 10 throws Property_not_found.
     */
    protected IEssValueAny getOrSetPropertyValue(int propIndex, IEssValueAny val, boolean set)
        throws EssException
    {
        switch(propIndex)
        {
             case 0: // name
                if(set) setName(val.getString());
                else return new EssValueAny(getName());
             break;
             case 1: // description
                if(set) setDescription(val.getString());
                else return new EssValueAny(getDescription());
             break;
             case 2: // authenticator type
                // val must hold an EEssAuthenticatorType, otherwise the cast fails with
                // ClassCastException rather than EssException.
                if(set) setAuthenticatorType((IRalnetia.EEssAuthenticatorType)val.getEssEnum());
                else return new EssValueAny(getAuthenticatorType());
             break;
             case 3: // password
                if(set) setPassword(val.getString());
                else throw new EssException(
                    EssApiResourceBundle.getString("Cannot_get_the_password_Operation_not_supported"));
             break;
             case 4: // e-mail address
                if(set) setEmailAddress(val.getString());
                else return new EssValueAny(getEmailAddress());
             break;
             case 5: // count of groups
                if(set) throw new EssException(
                    EssApiResourceBundle.getString("Cannot_set_the_count_of_groups_Operation_not_supported"));
                else return new EssValueAny(getCountGroups());
             case 6: // group names
                if(set) throw new EssException(
                    EssApiResourceBundle.getString("Cannot_set_the_groups_names_Operation_not_supported"));
                else return new EssValueAny(getGroupNames());
             case 7: // role administrator
                if(set) setRoleAdministrator(val.getBoolean());
                else return new EssValueAny(isRoleAdministrator());
             break;
             case 8: // first name
                if(set) setFirstName(val.getString());
                else return new EssValueAny(getFirstName());
             break;
             case 9: // last name
                if(set) setLastName(val.getString());
                else return new EssValueAny(getLastName());
             break;
             case 10: // identity
                if(set) setIdentity(val.getString());
                else return new EssValueAny(getIdentity());
             break;
             default:
               throw new EssException(EssApiResourceBundle.getString("Property_not_found"));
        }
        return val;
    }

    public String getName() throws EssException { return super.getName(); }
    public void setName(String val) throws EssException { super.setName(val); }

    public String getFirstName() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_props.firstName;
    }

    /**
     * Like the other setters, this loads the cache before writing. That keeps m_props non-null,
     * and its other fields still hold server values when updatePropertyValues later sends the
     * whole record.
     */
    public void setFirstName(String val) throws EssException
    {
        assertUserIsAdministrator();
        refreshPropertyValues_ifNotAlreadyCached();
        m_props.firstName = val;
    }

    public String getLastName() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_props.lastName;
    }

    public void setLastName(String val) throws EssException
    {
        assertUserIsAdministrator();
        refreshPropertyValues_ifNotAlreadyCached();
        m_props.lastName = val;
    }

    public String getDescription() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_props.desc;
    }

    /**
     * The privilege check comes first, so a caller without administrator rights is rejected before
     * any server read.
     */
    public void setDescription(String val) throws EssException
    {
        assertUserIsAdministrator();
        assertParamIsValid(2, val);
        refreshPropertyValues_ifNotAlreadyCached();
        m_props.desc = val;
    }

	// getPassword is deliberately not supported
    public void setPassword(String val) throws EssException
    {
        // Unlike most setters, this lets a signed-on user change their own password without being
        // a role administrator; the value waits in the cache until updatePropertyValues.
        assertUserIsAdministratorOrSignedOn();
        assertParamIsValid(0, val);
        refreshPropertyValues_ifNotAlreadyCached();
        m_props.password = val;
    }

    public String getEmailAddress() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_props.emailAddress;
    }

    public void setEmailAddress(String val) throws EssException
    {
        assertUserIsAdministrator();
        assertParamIsValid(3, val);
        refreshPropertyValues_ifNotAlreadyCached();
        m_props.emailAddress = val;
    }

    public String getIdentity() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_props.identity;
    }

    public void setIdentity(String val) throws EssException
    {
        assertUserIsAdministrator();
        refreshPropertyValues_ifNotAlreadyCached();
        m_props.identity = val;
    }

    /**
     * Custom properties live as one serialized Hashtable in m_props.customProps and are
     * deserialized afresh on each call. A missing key returns null. A user with no custom
     * properties throws, and that exception, like any failure here, is rethrown with the
     * Cannot_get_custom_property text prefixed to its message.
     */
    public Serializable getCustomProperty(String propName) throws EssException
    {
        assertParamIsValid(4, propName);
        refreshPropertyValues_ifNotAlreadyCached();

        try
        {
            Hashtable<String, Serializable> customProps = null;
            if(m_props.customProps != null)
                customProps = (Hashtable<String, Serializable>)EssObject.getSerializableObjFromByteStream((byte[])m_props.customProps);

            if(customProps == null)
                throw new EssException(EssApiResourceBundle.getString("Property_not_found"));

            return customProps.get(propName);
        }
        catch(Throwable t)
        {
            throw new EssException(EssApiResourceBundle.getString("Cannot_get_custom_property") + t.getMessage());
        }
    }

    /**
     * This is a read-modify-write: deserialize the table or start an empty one, put the entry,
     * then serialize the whole table back into the cache. A null val makes Hashtable.put throw,
     * which comes out as the wrapped EssException.
     */
    public void setCustomProperty(String propName, Serializable val) throws EssException
    {
		assertUserIsAdministratorOrSignedOn();
		assertParamIsValid(4, propName);
		refreshPropertyValues_ifNotAlreadyCached();

        try
        {
            Hashtable<String, Serializable> customProps = null;
            if(m_props.customProps != null)
                customProps = (Hashtable<String, Serializable>)EssObject.getSerializableObjFromByteStream((byte[])m_props.customProps);

            if(customProps == null)
                customProps = new Hashtable<String, Serializable>(1);

            customProps.put(propName, val);
            m_props.customProps = EssObject.getByteStreamFromSerializableObj(customProps);
        }
        catch(Throwable t)
        {
            throw new EssException(EssApiResourceBundle.getString("Cannot_get_custom_property") + t.getMessage());
        }
    }

    /**
     * Returns the stored count field, not the size of groupNames; the two are not reconciled here.
     */
    public int getCountGroups() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_props.countGroups;
    }

    public String[] getGroupNames() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        // Copies the Vector into a new array, so callers get a snapshot and cannot change the
        // cached list.
        String[] groupNamesArray = new String[m_props.groupNames.size()];
        for(int i = 0; i < groupNamesArray.length; i++)
            groupNamesArray[i] = (String)m_props.groupNames.elementAt(i);

        return groupNamesArray;
    }

    public boolean isRoleAdministrator() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_props.isRoleAdmin;
    }

    public void setRoleAdministrator(boolean isRoleAdmin) throws EssException
    {
        assertUserIsAdministrator();
        refreshPropertyValues_ifNotAlreadyCached();
        m_props.isRoleAdmin = isRoleAdmin;
    }

    public IRalnetia.EEssAuthenticatorType getAuthenticatorType() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        // The authenticator is stored as a byte code; sm_fromInt converts it back and throws if
        // the code has no matching value.
        return IRalnetia.EEssAuthenticatorType.sm_fromInt(m_props.authenticator);
    }

    public void setAuthenticatorType(IRalnetia.EEssAuthenticatorType val) throws EssException
    {
        assertUserIsAdministrator();
        refreshPropertyValues_ifNotAlreadyCached();
        m_props.authenticator = (byte)val.intValue();
    }

    /**
     * Sends the whole cached record under the parent domain and user name. If nothing was ever
     * loaded or set, m_props is null and the call does nothing.
     */
    public void updatePropertyValues()
        throws EssException
    {
        if(m_props != null)
        {
            m_signOnCxt.orbPlugin.setUser(getParent().getName(), getName(), m_props);
        }
    }

    private void refreshPropertyValues_ifNotAlreadyCached()
        throws EssException
    {
        if(m_props == null) refreshPropertyValues();
    }

    /**
     * Replaces the cache unconditionally, so setter changes not yet sent by updatePropertyValues
     * are lost.
     */
    public void refreshPropertyValues()
        throws EssException
    {
        m_props = m_signOnCxt.orbPlugin.getUser(getParent().getName(), getName());
    }

    /**
     * Each cached group name becomes a group object via create with factory option 4 under the
     * parent domain. Groups added on the server after the cache was loaded appear only after
     * refreshPropertyValues.
     */
    public IEssIterator getGroups() throws EssException
    {
        String[] groupNames = getGroupNames();
        EssCollection collOfGroups = new EssCollection("", 0, getParent());

        for(int i = 0; i < groupNames.length; i++)
        {
            // link to the already existing groups of this user
            collOfGroups.add((EssGroup)create("com.ralnetia.api.domain.EssGroup", groupNames[i],
                4, getParent()));
        }

        return collOfGroups.getIterator();
    }

    /**
     * Removes the user on the server before closing this object; if that call throws, close is not
     * reached.
     */
    public void delete() throws EssException
    {
        m_signOnCxt.orbPlugin.deleteDomainStoreObject(getName(), 3, getParent().getName());
        super.close();
    }

    /**
     * Checks the signed-on session's token, not the isRoleAdmin flag of the user being edited.
     */
    private void assertUserIsAdministrator() throws EssException
    {
        // assert that signed on user has privilege to change data:
        if(!m_signOnCxt.accessToken.isRoleAdmin)
            throw new EssException(EssApiResourceBundle.getString("Access_is_denied"));
    }

    /**
     * Non-administrators may change only their own entry; the name comparison ignores case because
     * user names are stored lowercased. It reads m_props, so the cache is loaded first.
     */
    private void assertUserIsAdministratorOrSignedOn() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        // assert that signed on user has privilege to change data:
        if(!m_signOnCxt.accessToken.isRoleAdmin && !(m_props.name.equalsIgnoreCase(m_signOnCxt.userName)))
            throw new EssException(EssApiResourceBundle.getString("Access_is_denied"));
    }
}

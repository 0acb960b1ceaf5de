/*
 * Declares a user's settings as typed getters and setters. Three parallel arrays describe its
 * eleven generic properties: entry i of s_propNames, s_propDataTypes and s_propModes names, types
 * and gates the same property. Custom properties and group membership are reached through separate
 * methods outside those arrays.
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
import com.ralnetia.api.base.IEssExtendedObject;

/**
 * A user of a domain.
 */
public interface IEssUser extends IEssExtendedObject, IEssProperties
{
	/**
	 * As interface fields, these are public, static and final. The names are looked up in the
	 * resource bundle once, when the interface is initialized, so these strings stay as they were
	 * first looked up.
	 */
	String[] s_propNames = { EssApiResourceBundle.getString("User_name"), EssApiResourceBundle.getString("Description"), EssApiResourceBundle.getString("Authenticator_type"), EssApiResourceBundle.getString("Password"), EssApiResourceBundle.getString("Email_address"), EssApiResourceBundle.getString("Count_of_groups"), EssApiResourceBundle.getString("Group_names"), EssApiResourceBundle.getString("Role_administrator"), EssApiResourceBundle.getString("First_name"), EssApiResourceBundle.getString("Last_name"), EssApiResourceBundle.getString("Identity") };

	/**
	 * Index 2 (authenticator type) is ESS_ENUM, index 5 (group count) is INT, index 6 (group
	 * names) is STRING_ARR and index 7 (role administrator) is BOOLEAN; the other seven are
	 * STRING.
	 */
	IEssValueAny.EEssDataType[] s_propDataTypes = { IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.ESS_ENUM, IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.INT, IEssValueAny.EEssDataType.STRING_ARR, IEssValueAny.EEssDataType.BOOLEAN, IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.STRING };

	/**
	 * Index 3, the password, is WRITE_ONLY, matching a setPassword that has no getter. Indexes 2,
	 * 5 and 6 are READ_ONLY, and the rest are READ_WRITE.
	 */
	IEssProperties.EEssPropertyMode[] s_propModes = { IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.WRITE_ONLY, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE };

	String getName() throws EssException;

	void setName(String val) throws EssException;

	String getFirstName() throws EssException;

	void setFirstName(String val) throws EssException;

	String getLastName() throws EssException;

	void setLastName(String val) throws EssException;

	String getDescription() throws EssException;

	void setDescription(String val) throws EssException;

	void setPassword(String val) throws EssException;

	String getEmailAddress() throws EssException;

	void setEmailAddress(String val) throws EssException;

	String getIdentity() throws EssException;

	void setIdentity(String val) throws EssException;

	/**
	 * Custom properties sit outside the eleven indexed ones. They are addressed only by name and
	 * take any Serializable value.
	 */
	Serializable getCustomProperty(String propName) throws EssException;

	void setCustomProperty(String propName, Serializable val) throws EssException;

	/**
	 * Membership is offered in three forms: a count, an array of names, and an iterator from
	 * getGroups.
	 */
	int getCountGroups() throws EssException;

	String[] getGroupNames() throws EssException;

	boolean isRoleAdministrator() throws EssException;

	void setRoleAdministrator(boolean isRoleAdmin) throws EssException;

	IRalnetia.EEssAuthenticatorType getAuthenticatorType() throws EssException;

	void setAuthenticatorType(IRalnetia.EEssAuthenticatorType val) throws EssException;

	void updatePropertyValues() throws EssException;

	void refreshPropertyValues() throws EssException;

	IEssIterator getGroups() throws EssException;

	void delete() throws EssException;
}

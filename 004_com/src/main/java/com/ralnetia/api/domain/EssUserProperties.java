/*
 * Serializable record of one user's settings. EssUser fetches and sends it back whole, and edits
 * its public fields directly as a local cache.
 */
package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssException;

import java.io.Serializable;
import java.util.Vector;

public class EssUserProperties
    extends EssDomainObject
    implements Serializable
{

	/**
	 * Fixed so that instances serialized by one build can be read by another; changing it breaks
	 * reading of previously serialized records.
	 */
	static final long serialVersionUID = 4469L;
    public String name;
    public String password;
    public long passwordKey;
    public short platformToken;
    public byte authenticator;
    public String desc;
    public String emailAddress;
    public boolean isRoleAdmin;
    public int access;
	/**
	 * EssUser keeps a serialized Hashtable of custom properties here as a byte array.
	 */
	public Serializable customProps;
	/**
	 * The constructor overwrites these defaults, so passing null leaves the field null.
	 */
	public String firstName = "";
	public String lastName = "";
	public String identity = "";
    public int countGroups;
    public Vector groupNames;
    public int countRoles;
    public Vector roleNames;
    public String parentDomainName;

    public EssUserProperties(String nameParam, String passwordParam, String descParam, String emailParam,
        int accessParam, String parentDomainNameParam, boolean isRoleAdminParam, byte authenticatorParam,
        long passwordKeyParam, short platformTokenParam, String firstNameParam, String lastNameParam, String identityParam)
    {
        name = nameParam;
        password = passwordParam;
        desc = descParam;
        emailAddress = emailParam;
        access = accessParam;
        countGroups = 0;
        // The group and role lists start empty, with zero capacity growing by one, and their
        // counts start at zero whatever the arguments.
        groupNames = new Vector(0, 1);
        countRoles = 0;
        roleNames = new Vector(0, 1);
        parentDomainName = parentDomainNameParam;
        isRoleAdmin = isRoleAdminParam;
        authenticator = authenticatorParam;
        passwordKey = passwordKeyParam;
        platformToken = platformTokenParam;
		firstName = firstNameParam;
		lastName = lastNameParam;
		identity = identityParam;
    }

    /**
     * Casts and delegates to the typed overload; an argument of another EssDomainObject subtype
     * throws ClassCastException.
     */
    public void copyPropertiesTo(EssDomainObject copyToCloneSrcObj)
        throws EssException
    {
        copyPropertiesTo((EssUserProperties)copyToCloneSrcObj);
     }

    /**
     * The group and role counts are also left as they are, and customProps is assigned by
     * reference, so both objects then share the same custom-property object.
     */
    public void copyPropertiesTo(EssUserProperties copyToCloneSrcObj)
        throws EssException
    {
        // group and role lists and the parent domain name are not copied

        copyToCloneSrcObj.name = name;
        copyToCloneSrcObj.password = password;
        copyToCloneSrcObj.desc = desc;
        copyToCloneSrcObj.emailAddress = emailAddress;
        copyToCloneSrcObj.access = access;
        copyToCloneSrcObj.customProps = customProps;
        copyToCloneSrcObj.isRoleAdmin = isRoleAdmin;
        copyToCloneSrcObj.authenticator = authenticator;
        copyToCloneSrcObj.passwordKey = passwordKey;
        copyToCloneSrcObj.platformToken = platformToken;
        copyToCloneSrcObj.firstName = firstName;
        copyToCloneSrcObj.lastName = lastName;
        copyToCloneSrcObj.identity = identity;
    }
}

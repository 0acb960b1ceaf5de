package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.EssValueAny;
import com.ralnetia.api.base.IRalneTiaObject;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.dataquery.EssCubeView;
import com.ralnetia.api.dataquery.IEssCubeView;
import com.ralnetia.api.datasource.EssMaxlSession;
import com.ralnetia.api.datasource.IEssMaxlSession;
import com.ralnetia.api.datasource.IEssOlapServer;
import com.ralnetia.api.session.EssSignOnContext;

/**
 * This class is the implementation for interface IEssDomain.
 * 
 * <p>
 * @see IEssDomain
 * 
*/
public class EssDomain extends EssObject implements IEssDomain {
	
	// array index constants for store object collections
	public static final int COLL_USERS = 0;
	public static final int COLL_GROUPS = 1;
	public static final int COLL_APPLICATIONS = 2;
	public static final int COLL_OLAP_SERVERS = 3;
	public static final int COLL_EDS_SERVERS = 4;
	public static final int COLL_DOMAINS = 5;
	public static final int COLL_ROLES = 6;
	public static final int COLL_CLUSTERS = 7;
	public static final int COLL_CONN_POOLS = 8;
	public static final int COLL_CUBE_VIEWS = 9;
	/**
	 * The order of these names must match the COLL_ index constants, because getCollection indexes
	 * this array with them. s_countColls must equal its length.
	 */
	public static final String[] s_collNames = { "EssUsers",
												"EssGroups",
												"EssServices",
												"EssOLAPAgents",
												"EssEdsServers",
												"EssDomains",
												"EssRoles",
												"EssClusters",
												"EssConnPools",
												"EssCubeViews"
												};
	
	/**
	 * Size of m_collsCache and upper bound checked by getCollection.
	 */
	public static final int s_countColls = 10;
	

	// member data
	private EssSignOnContext m_signOnCxt;
	private EssDomainProperties m_props;
	/**
	 * One cached collection per COLL_ index. Entries stay null until fetched with client caching
	 * on.
	 */
	private EssCollection [] m_collsCache = new EssCollection[s_countColls];
	private String m_parentName;


	private void assertDotDoesNotExists(String dom) throws EssException {
		String [] names = convStrToStrArr(dom,".");
		if (names.length > 1) {
			throw new EssException(EssApiResourceBundle.getString("The_domain_name_cannot_have_dot_as_part_of_it"));
		}
	}
	

	public EssDomain(String domain, int mode, IRalneTiaObject parent) throws EssException {
		// The stored name is lowercased, but the dot check below runs on the name as given. "a.b"
		// throws after the superclass is already built.
		super(domain.toLowerCase(), parent);
		assertDotDoesNotExists(domain);
		// The sign-on context must be read before initialize, which uses it for caching and for
		// server calls.
		m_signOnCxt = (EssSignOnContext) getContextValue("HySys_signOnContext");
		initialize(domain, mode, parent);
	}

	
	/**
	 * Creates a domain from its full name ("name" or "name.parent") using the given sign-on context.
	 * 
	 * <p>
	 * @param fullName the Full Name of the Domain
	 * @throws EssException
	 */
	public EssDomain(String fullName, int mode, EssSignOnContext signOnCxt, IRalneTiaObject parent) throws EssException {
		// The name is not known until the full name is split, so the superclass gets "" and the
		// real name is set just below.
		super("", parent);
		// "sales.corp" gives name "sales" and parent "corp". "sales" alone gives parent "". Parts
		// after the second are ignored, and only the name is lowercased, not the parent.
		String[] params = convStrToStrArr(fullName,".");
		setName(params[0].toLowerCase());
		if (params.length == 1) {
			m_parentName = "";	
		} else {
			// Setting m_parentName here makes getContainerName use it instead of the parent
			// object, so the parent passed in need not be a domain.
			m_parentName = params[1];
		}
		m_signOnCxt = signOnCxt;
		// A null parent is passed, but in the shown code initialize does not read it.
		initialize(getName(), mode, null);
	}

	
	/**
	 * Applies the factory mode: 1 adds the domain on the server, 3 loads its properties,
	 * 2, 4 and 5 need no server call.
	 *
	 * @param name name of the domain.
	 */
	private void initialize(String name, int mode, IRalneTiaObject parent)
		throws EssException
	{
		// Caching is taken from the sign-on context before any server call. getCollection later
		// reads it to decide whether to reuse collections.
		setClientCachingEnabled(m_signOnCxt.enableCaching);
		// Mode 1 creates the domain on the server. Mode 3 loads its properties at once, so a
		// missing domain fails here. Modes 2, 4 and 5 build the object without a server round
		// trip, and any other value throws.
		switch (mode) {
			case 1:
				m_signOnCxt.orbPlugin.addDomain(getContainerName(), name);
				break;
			case 2:
			case 4:
			case 5:
				// nothing to do
				break;
			case 3:
				refreshPropertyValues();
				break;
			default:
				throw new EssException(EssApiResourceBundle.getString("Cannot_create_domain_object_Invalid_factory_option"));
		}
	}

	
	/**
	 * {@inheritDoc}
	 * @see com.ralnetia.api.domain.IEssDomain#getCountProperties()
	 */
	public int getCountProperties() throws EssException {
		assertObjectIsValid();
		// Must match the number of property cases, indexes 0 to 8, in getOrSetPropertyValue.
		return 9;
    }
 
 	
	/**
	 * {@inheritDoc}
	 * @see com.ralnetia.api.domain.IEssDomain#getPropertyNames()
	 */
	public String [] getPropertyNames() throws EssException {
		assertObjectIsValid();
		return IEssDomain.s_propNames;
    }
 
	/**
	 * {@inheritDoc}
	 * @see com.ralnetia.api.domain.IEssDomain#getPropertyDataTypes()
	 */
	public IEssValueAny.EEssDataType [] getPropertyDataTypes() throws EssException {
		assertObjectIsValid();
		return IEssDomain.s_propDataTypes;
    }
 
	/**
	 * {@inheritDoc}
	 * @see com.ralnetia.api.domain.IEssDomain#getPropertyModes()
	 */
	public IEssProperties.EEssPropertyMode [] getPropertyModes() throws EssException {
		assertObjectIsValid();
		return IEssDomain.s_propModes;
    }
 
	/**
	 * Gets or sets the property at the given index. Only name and description can be set.
	 */
	protected IEssValueAny getOrSetPropertyValue(int index, IEssValueAny val, 
		boolean set) throws EssException 
	{
		// Only index 0 (name) and 1 (description) accept a set. Indexes 2 to 8 are read-only and
		// return directly, so they need no break. A set changes the local state only;
		// updatePropertyValues sends it to the server.
		switch (index)
		{
			case 0: 
				if (set) setName(val.getString());
				else return new EssValueAny(getName());
				break;
			case 1:
				if (set) setDescription(val.getString());
				else return new EssValueAny(getDescription());
				break;
			case 2:
				if (set) 
					throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
				else return new EssValueAny(getHierarchicalName());											
			case 3:
				if (set)
					throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
				else return new EssValueAny(isRootDomain());
			case 4:
				if (set) 
					throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
				else return new EssValueAny(getCountUsers());
			case 5:
				if (set) 
					throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
				else return new EssValueAny(getCountGroups());
			case 6:
				if (set) 
					throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
				else return new EssValueAny(getCountOlapServers());
			case 7:
				if (set) throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
				else return new EssValueAny(getCountEnterpriseServers());
			case 8:
				if (set) throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
				else return new EssValueAny(getCountDomains());			
				
			default:
				throw new EssException(EssApiResourceBundle.getString("Property_not_found"));
		}
		// Reached only on a set, and echoes back the value that was written.
		return val;
	}

	/**
	 * Returns the name of the domain.
	 *
	 * @return domain name.
	 * @throws EssException
	 */
	public String getName() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		return super.getName();
	}

	/**
	 * Sets the name of the domain.
	 *
	 * @param newName new domain name.
	 * @throws EssException
	 */
	public void setName(String newName) throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		super.setName(newName);
	}
	
	/**
	 * Gets the hierarchical name, including the parents if it is a sub domain.
	 *
	 * @return Hierarchical or Full name
	 * @throws EssException
	 */
	public String getHierarchicalName() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		refreshPropertyValues_ifNotAlreadyCached();
		// Example: name "sales" with parent hierarchy "corp" gives "sales.corp", the same form the
		// full-name constructor splits. A root domain with parent "" gives just "sales".
		if (m_props.parentDomHierName.equals(""))
			return m_props.name;
		return (m_props.name + "." + m_props.parentDomHierName);		
	}

	
	/**
	 * Returns the user-defined description of the domain.
	 *
	 * @return description.
	 * @throws EssException
	 */
	 public String getDescription() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_props.desc;
	}
	
	 public void setDescription(String desc) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(2, desc);
		}
		// The properties are loaded first so that the new description is not overwritten by a
		// later lazy load. The change stays local until updatePropertyValues.
		refreshPropertyValues_ifNotAlreadyCached();
		m_props.desc = desc;
	}

	public boolean isRootDomain() throws EssException {		
		if (s_enableAssertions) assertObjectIsValid();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_props.rootDomain;
    }

	/**
	 * Writes the cached domain properties back to the server, if any are cached.
	 *
	 * @throws EssException
	 */
	public void updatePropertyValues() throws EssException{
		if (s_enableAssertions) assertObjectIsValid();
		// Nothing is sent if the properties were never loaded, because there is no local change to
		// write.
		if (m_props != null) {
			m_signOnCxt.orbPlugin.setDomainProperties(getName(), m_props, getContainerName());
		}
	}

	/**
	 * Gets domain data from the server. The domain properties are cached
	 * and can be written back with updatePropertyValues.
	 *
	 * @throws EssException
	 */
	public void refreshPropertyValues() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		// Replaces the whole cache, dropping any local changes not yet written with
		// updatePropertyValues.
		m_props = m_signOnCxt.orbPlugin.getDomainProperties(getContainerName(), getName());
	}


	/**
	 * Returns a User object for the specified user name.
	 *
	 * @param userName name of User.
	 * @return User object representing named User.
	 * @throws EssException
	 */
	public IEssUser getUser(String userName) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, userName);
		}
		return (IEssUser) create("com.ralnetia.api.domain.EssUser", userName, 3, this);
	}

	
	/**
	 * Creates a new User in the domain with the given password.
	 *
	 * @param userName name of User.
	 * @param password password for User.
	 * @return User object representing new User.
	 * @throws EssException
	 */
	public IEssUser createUser(String userName, String password) throws EssException
	{
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, userName);
			assertParamIsValid(0, password);
		}
		// Properties are loaded before the create so that the count below has a base to increment.
		// The count changes only if the create did not throw. It is a local tally, reset by the
		// next refreshPropertyValues.
		refreshPropertyValues_ifNotAlreadyCached();
		EssUser newUser = new EssUser(userName, password, 1, this);
		m_props.countUsers++;
		return newUser;
	}
 
	/**
	 * Creates a new User in the domain.
	 * The default value of password will be "password" 
	 *
	 * @param userName name of User.
	 * @return User object representing new User.
	 * @throws EssException
	 */
	public IEssUser createUser(String userName) throws EssException
	{
		// Users created this way get the literal password "password".
		return createUser(userName, "password");
	}
 
	/**
	 * Deletes the named User.
	 *
	 * @param userName name of User to delete.
	 * @throws EssException
	 */
	public void deleteUser(String userName) throws EssException{
		if (s_enableAssertions) { 
			assertObjectIsValid();
			assertParamIsValid(1, userName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		
		// The lookup uses mode 3, which loads the user, so a missing user throws before anything
		// is deleted or counted.
		IEssUser user = getUser(userName);
		user.delete();
		// The guard keeps the local count from going below zero if it was already out of step with
		// the server.
		if (m_props.countUsers > 0 ) m_props.countUsers--;
	}

	
	/**
	 * Gets the current number of Users in the domain.
	 *
	 * @return number of Users
	 * @throws EssException
	 */
	public int getCountUsers() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_props.countUsers;
	}

	
	/**
	 * Returns an Iterator of Users for the domain.
	 *  
	 * @return 	iterator of Users.
	 * @throws  EssException
	 * @see 	com.ralnetia.api.base.IEssIterator
	 */
	public IEssIterator getUsers() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		return getCollection(COLL_USERS);
	}

	/**
	 * Returns the users of an external source matching the given filter.
	 *  
	 * @return 	table of user data.
	 * @throws  EssException
	 */
	public String [][] getExternalUsers(String src, String userOrGroup, String filter, String searchBase) throws EssException{
		return  m_signOnCxt.orbPlugin.getExternalUsers(src, userOrGroup, filter, searchBase);
	}

	
	/**
	 * Returns object for specific group.
	 *
	 * @param groupName name of Group.
	 * @throws EssException
	 * @return group object for specified group name.
	 */
	public IEssGroup getGroup(String groupName) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, groupName);
		}
		return (IEssGroup) create("com.ralnetia.api.domain.EssGroup", groupName, 3, this);
	}
	

	/**
	 * Creates a new Group in the domain.
	 *
	 * @param groupName name of Group.
	 * @return Group object representing new Group.
	 * @throws EssException
	 */
	public IEssGroup createGroup(String groupName) throws EssException
	{
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, groupName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		// As with users, the group count rises only after the create returns without error.
		IEssGroup newGroup = (EssGroup) create("com.ralnetia.api.domain.EssGroup", groupName, 1, this);
		m_props.countGroups++;
		return newGroup;
	}
 
	/**
	 * Deletes the named Group.
	 *
	 * @param groupName name of Group.
	 * @throws EssException
	 */
	public void deleteGroup(String groupName) throws EssException
	{
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, groupName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		IEssGroup group = getGroup(groupName);
		group.delete();
		// Never decremented below zero.
		if (m_props.countGroups > 0) m_props.countGroups--;
	}

	
	/**
	 * Gets the current number of Groups in the domain.
	 *
	 * @return number of Groups
	 * @throws EssException
	 */
	public int getCountGroups() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_props.countGroups;
	}

	
	/**
	 * Returns an Iterator of Groups for the domain.
	 *  
	 * @return 	iterator of Groups.
	 * @throws  EssException
	 * @see 	com.ralnetia.api.base.IEssIterator
	 */	
	public IEssIterator getGroups() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		return getCollection(COLL_GROUPS);
	}


	/**
	 * Returns an Iterator of Roles for the domain.
	 *  
	 * @return 	iterator of Roles.
	 * @throws  EssException
	 * @see 	com.ralnetia.api.base.IEssIterator
	 */	
	public IEssIterator getRoles() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		return getCollection(COLL_ROLES);
	}

	
	/**
	 * Creates a new Role in the domain with the given name.
	 *
	 * @param roleName name of Role.
	 * @return Role object representing new Role.
	 * @throws EssException
	 */
	public IEssRole createRole(String roleName) throws EssException
	{
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, roleName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		EssRole newRole = (EssRole) create("com.ralnetia.api.domain.EssRole", roleName, 1, this);
		m_props.countRoles++;
		return newRole;
	}

	/**
	 * Delete an existing Role.
	 *
	 * @param roleName name of Role to delete.
	 * @throws EssException
	 */
	public void deleteRole(String roleName) throws EssException
	{
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, roleName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		IEssRole role = getRole(roleName);
		role.delete();
		// Never decremented below zero.
		if (m_props.countRoles > 0) m_props.countRoles--;
	
	}

	
	
	/**
	 * Gets the current number of Roles in the domain.
	 *
	 * @return number of Roles
	 * @throws EssException
	 */
	public int getCountRoles() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_props.countRoles;
	}

	
	/**
	 * Returns object for specific role.
	 *
	 * @param roleName name of Role.
	 * @throws EssException
	 * @return role object for specific role.
	 */
	 public IEssRole getRole(String roleName) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, roleName);
		}
		return (IEssRole) create("com.ralnetia.api.domain.EssRole", roleName, 3, this);
	}


	/**
	 * Returns an Iterator of Applications for the domain.
	 *  
	 * @return 	iterator of Applications.
	 * @throws  EssException
	 * @see 	com.ralnetia.api.base.IEssIterator
	 */	
	public IEssIterator getApplications() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		return getCollection(COLL_APPLICATIONS);
	}

	/**
	 * Creates a new Application in the domain with the given name.
	 *
	 * @param appName name of Application.
	 * @return Application object representing new Application.
	 * @throws EssException
	 */
	 public IEssApplication createApplication(String appName) throws EssException
	{
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, appName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		// Applications are created through the EssService class, the same class getApplication
		// uses.
		EssApplication newApplication = (EssApplication) create("com.ralnetia.api.domain.EssService", appName, 1, this);
		m_props.countApplications++;
		return newApplication;
	}


	public void deleteApplication(String appName) throws EssException
	{
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, appName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		IEssApplication app = getApplication(appName);
		app.delete();
		// Never decremented below zero.
		if (m_props.countApplications > 0) m_props.countApplications--;
				
	}
	
	/**
	 * Gets the current number of Applications in the domain.
	 *
	 * @return number of Applications
	 * @throws EssException
	 */
	public int getCountApplications() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_props.countApplications;
	}

	
	/**
	 * Returns object for specific Application.
	 *
	 * @param appName name of Application.
	 * @throws EssException
	 * @return application object for specific application.
	 */
	 public IEssApplication getApplication(String appName) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, appName);
		}
		return (IEssApplication) create("com.ralnetia.api.domain.EssService", appName, 3, this);
	}




	
	/**
	 * Returns an Iterator of OLAP Servers for the domain.
	 *  
	 * @return 	iterator of OLAP Servers.
	 * @throws  EssException
	 * @see 	com.ralnetia.api.base.IEssIterator
	 */	
	public IEssIterator getOlapServers() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		return getCollection(COLL_OLAP_SERVERS);
	}

	
	/**
	 * Creates a new OLAP Server in the domain with the given name.
	 *
	 * @param olapServerName name of OLAP Server.
	 * @return OLAP Server object representing new OLAP Server.
	 * @throws EssException
	 */
	public IEssOlapServer createOlapServer(String olapServerName) throws EssException
	{
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, olapServerName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		// The server name is passed through getFinalHostName before the create, and getOlapServer
		// does the same lookup, so both resolve to the same object.
		IEssOlapServer newOlapServer = (IEssOlapServer) create("com.ralnetia.api.datasource.EssOLAPAgent", getFinalHostName(olapServerName), 1, this);
		m_props.countOlapServers++;
		return newOlapServer;
	}

	
	/**
	 * Delete the specified OLAP Server.
	 *
	 * @param olapServerName name of OLAP Server.
	 * @throws EssException
	 */
	public void deleteOlapServer(String olapServerName) throws EssException
	{
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, olapServerName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		IEssOlapServer olapServer = getOlapServer(olapServerName);
		olapServer.delete();
		// Never decremented below zero.
		if (m_props.countOlapServers > 0) m_props.countOlapServers--;
				
	}

	
	/**
	 * Gets the current number of OLAP Servers in the domain.
	 *
	 * @return number of OLAP Servers
	 * @throws EssException
	 */
	public int getCountOlapServers() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_props.countOlapServers;
	}

	
	/**
	 * Returns object for specific OLAP Server.
	 *
	 * @param olapServerName name of OLAP Server.
	 * @throws EssException
	 * @return OLAP Server object for specific OLAP Server name.
	 */
	 public IEssOlapServer getOlapServer(String olapServerName) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, olapServerName);
		}
		return (IEssOlapServer) create("com.ralnetia.api.datasource.EssOLAPAgent", getFinalHostName(olapServerName), 3, this);
	}


	 

	/**
	 * Creates a new Enterprise Server in the domain with the given name.
	 *
	 * @param enterpriseSvrName name of Enterprise Server.
	 * @return EnterpriseSvr object representing new Enterprise Server.
	 * @throws EssException
	 */
	public IEssEnterpriseServer createEnterpriseServer(String enterpriseSvrName) throws EssException
	{
		if (s_enableAssertions) {
			// The checked value returned by assertParamIsValid replaces the name, but only when
			// assertions are enabled.
			enterpriseSvrName = assertParamIsValid( 1, enterpriseSvrName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		IEssEnterpriseServer newEnterpriseSvr = 
			(IEssEnterpriseServer) create("com.ralnetia.api.domain.EssEdsServer", getFinalHostName(enterpriseSvrName), 1, this);
		m_props.countEdsServers++;
		return newEnterpriseSvr;
	}


	 /**
	 * Delete the specified Enterprise Server.
	 *
	 * @param enterpriseSvrName name of Enterprise Server.
	 * @throws EssException
	 */
	public void deleteEnterpriseServer(String enterpriseSvrName) throws EssException
	{
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, enterpriseSvrName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		IEssEnterpriseServer enterpriseServer = getEnterpriseServer(enterpriseSvrName);
		enterpriseServer.delete();
		// Never decremented below zero.
		if (m_props.countEdsServers > 0) m_props.countEdsServers--;				
	}


	
	/**
	 * Gets the current number of Enterprise Servers in the domain.
	 *
	 * @return number of Enterprise Servers
	 * @throws EssException
	 */
	public int getCountEnterpriseServers() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_props.countEdsServers;
	}
	

	/**
	 * Returns object for specific Enterprise Server.
	 *
	 * @param enterpriseSvrName name of Enterprise Server.
	 * @throws EssException
	 * @return Enterprise Server object for specific Enterprise Server name.
	 */
	 public IEssEnterpriseServer getEnterpriseServer(String enterpriseSvrName) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, enterpriseSvrName);
		}
		return (IEssEnterpriseServer) create("com.ralnetia.api.domain.EssEdsServer", getFinalHostName(enterpriseSvrName), 3, this);
	}


	

	/**
	 * Returns an Iterator of Enterprise Servers for the domain.
	 *  
	 * @return 	iterator of EnterpriseSvr.
	 * @throws  EssException
	 * @see 	com.ralnetia.api.base.IEssIterator
	 */	
	public IEssIterator getEnterpriseServers() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		return getCollection(COLL_EDS_SERVERS);
	}

	
	/**
	 * Creates a new sub Domain in the domain with the given name.
	 *
	 * @param subdomainName name of sub domain to be created
	 * @return Domain object representing new Domain
	 * @throws EssException
	 */
	public IEssDomain createDomain(String subdomainName) throws EssException
	{
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, subdomainName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		// The sub domain is built by the three-argument constructor with this domain as parent.
		// That constructor rejects names containing a dot.
		EssDomain newSubDomain = (EssDomain) create("com.ralnetia.api.domain.EssDomain", subdomainName, 1, this);
		m_props.countDomains++;
		return (newSubDomain);
	}

	
	/**
	 * Delete the specified sub Domain.
	 *
	 * @param subdomainName name of sub Domain.
	 * @throws EssException
	 */
	public void deleteDomain(String subdomainName) throws EssException
	{
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, subdomainName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		IEssDomain domain = getDomain(subdomainName);
		domain.delete();
		// Never decremented below zero.
		if (m_props.countDomains > 0) m_props.countDomains--;				
		
	}
	
	/**
	 * Gets the current number of  Sub Domains in the domain.
	 *
	 * @return number of Sub Domains
	 * @throws EssException
	 */
	public int getCountDomains() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_props.countDomains;
	}


	
	/**
	 * Returns Domain for a specific Sub Domain.
	 *
	 * @param domainName name of Domain.
	 * @throws EssException
	 * @return Domain object for specific Domain name.
	 */
	 public IEssDomain getDomain(String domainName) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, domainName);
		}
		return (IEssDomain) create("com.ralnetia.api.domain.EssDomain", domainName, 3, this);
	}


	 
	/**
	 * Returns an Iterator of sub Domains for the domain.
	 *  
	 * @return 	iterator of Domains.
	 * @throws  EssException
	 * @see 	com.ralnetia.api.base.IEssIterator
	 */	
	public IEssIterator getDomains() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		return getCollection(COLL_DOMAINS);
	}

	
	
	public IEssCluster createCluster(String clusterName) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, clusterName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		IEssCluster newCluster = (EssCluster) create("com.ralnetia.api.domain.EssCluster", clusterName, 1, this);
		m_props.countClusters++;
		return (newCluster);
	}
	
	
	public void deleteCluster(String clusterName) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, clusterName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		IEssCluster cluster = getCluster(clusterName);
		cluster.delete();
		// Never decremented below zero.
		if (m_props.countClusters > 0) m_props.countClusters--;				
	}
	
		
	public int getCountClusters() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_props.countClusters;
	}


	
	public IEssCluster getCluster(String clusterName) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, clusterName);
		}
		return (IEssCluster) create("com.ralnetia.api.domain.EssCluster", clusterName, 3, this);
	}


	 
	public IEssIterator getClusters() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		return getCollection(COLL_CLUSTERS);
	}


	
	public IEssConnectionPool createConnectionPool(String connPoolName) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, connPoolName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		IEssConnectionPool newConnPool = (EssConnectionPool) create("com.ralnetia.api.domain.EssConnectionPool", connPoolName, 1, this);
		m_props.countConnPools++;
		return (newConnPool);
	}


	
	public void deleteConnectionPool(String connPoolName) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, connPoolName);
		}
		refreshPropertyValues_ifNotAlreadyCached();
		IEssConnectionPool connPool = getConnectionPool(connPoolName);
		connPool.delete();
		// Never decremented below zero.
		if (m_props.countConnPools > 0) m_props.countConnPools--;				

	}


	
	public int getCountConnectionPools() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_props.countConnPools;
	}


	
	public IEssConnectionPool getConnectionPool(String connPoolName) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1, connPoolName);
		}
		return (IEssConnectionPool) create("com.ralnetia.api.domain.EssConnectionPool", connPoolName, 3, this);
	}


	
	public IEssIterator getConnectionPools() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		return getCollection(COLL_CONN_POOLS);
	}


	
	/**
	 * Create a child object of the domain (User, group, Application etc).
	 *
	 * @param name name of object to be added.
	 * @param type Type of Domain Object.
	 * @throws EssException
	 * @see com.ralnetia.api.domain.IEssDomain#EEssDomainObjectType
	 */
	public IRalneTiaObject createChildObject (String name, EEssDomainObjectType type) throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		IRalneTiaObject obj = null;
		// Only the nine listed types can be created. CUBE_VIEW and anything else throw, although
		// getChildObjects accepts CUBE_VIEW.
		if (type == EEssDomainObjectType.USER) {
			obj = createUser(name);
		} else
		if (type == EEssDomainObjectType.GROUP) {
			obj = createGroup(name);
		} else
		if (type == EEssDomainObjectType.OLAP_SERVER) {
			obj = createOlapServer(name);
		} else
		if (type == EEssDomainObjectType.ENTERPRISE_SERVER) {
			obj = createEnterpriseServer(name);
		} else
		if (type == EEssDomainObjectType.APPLICATION) {
			obj = createApplication(name);			
		} else
		if (type == EEssDomainObjectType.DOMAIN) {
			obj = createDomain(name);
		} else
		if (type == EEssDomainObjectType.ROLE) {
			obj = createRole(name);
		} else
		if (type == EEssDomainObjectType.CLUSTER) {
			obj = createCluster(name);
		} else
		if (type == EEssDomainObjectType.CONNECTION_POOL) {
			obj = createConnectionPool(name);
		} else {
			throw new EssException(EssApiResourceBundle.getString("Invalid_domain_object_type"));
		}
		return obj;
	}
	
	/**
	 * Delete a child object of the domain (User, Group, Application etc).
	 *
	 * @param name name of object to delete.
	 * @param type Type of Domain Object.
	 * @throws EssException
	 * @see com.ralnetia.api.domain.IEssDomain#EEssDomainObjectType
	 */
	public void deleteChildObject (String name, EEssDomainObjectType type) throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		// Each branch goes through the matching deleteXxx, so the local counts stay in step.
		if (type == EEssDomainObjectType.USER) {
			deleteUser(name);
		} else
		if (type == EEssDomainObjectType.GROUP) {
			deleteGroup(name);
		} else
		if (type == EEssDomainObjectType.OLAP_SERVER) {
			deleteOlapServer(name);
		} else
		if (type == EEssDomainObjectType.ENTERPRISE_SERVER) {
			deleteEnterpriseServer(name);
		} else
		if (type == EEssDomainObjectType.APPLICATION) {
			deleteApplication(name);
		} else
		if (type == EEssDomainObjectType.DOMAIN) {
			deleteDomain(name);
		} else
		if (type == EEssDomainObjectType.ROLE) {
			deleteRole(name);
		} else
		if (type == EEssDomainObjectType.CLUSTER) {
				deleteCluster(name);
		} else
		if (type == EEssDomainObjectType.CONNECTION_POOL) {
			deleteConnectionPool(name);
		} else {
			throw new EssException(EssApiResourceBundle.getString("Invalid_domain_object_type"));
		}
	}
	
	/**
	 * Get the current number of child objects owned by the domain (Users, Groups, Applications etc). Value
	 * depends on type specified.
	 *
	 * @param type Type of Domain Object.
	 * @throws EssException
	 * @see com.ralnetia.api.domain.IEssDomain#EEssDomainObjectType
	 */
	public int getCountChildObjects (EEssDomainObjectType type) throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		// Counts come from the cached properties and may lag the server until
		// refreshPropertyValues is called.
		if (type == EEssDomainObjectType.USER) {
			return getCountUsers();
		} else
		if (type == EEssDomainObjectType.GROUP) {
			return getCountGroups();
		} else
		if (type == EEssDomainObjectType.OLAP_SERVER) {
			return getCountOlapServers();
		} else
		if (type == EEssDomainObjectType.ENTERPRISE_SERVER) {
			return getCountEnterpriseServers();				
		} else
		if (type == EEssDomainObjectType.APPLICATION) {
			return getCountApplications();
		} else
		if (type == EEssDomainObjectType.DOMAIN) {
			return getCountDomains();			
		} else
		if (type == EEssDomainObjectType.ROLE) {
			return getCountRoles();
		} else
		if (type == EEssDomainObjectType.CLUSTER) {
			return getCountClusters();
		} else
		if (type == EEssDomainObjectType.CONNECTION_POOL) {
			return getCountConnectionPools();
		} else {
			throw new EssException(EssApiResourceBundle.getString("Invalid_domain_object_type"));
		}
	}
	
	/**
	 * Gets a child object based on name and type specified.
	 *
	 * @param name name of object to be retrieved
	 * @param type Type of Domain Object.
	 * @throws EssException
	 * @see com.ralnetia.api.domain.IEssDomain#EEssDomainObjectType
	 */
	public IRalneTiaObject getChildObject (String name, EEssDomainObjectType type) throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		if (type == EEssDomainObjectType.USER) {
			return getUser(name);
		} else
		if (type == EEssDomainObjectType.GROUP) {
			return getGroup(name);
		} else
		if (type == EEssDomainObjectType.OLAP_SERVER) {
			return getOlapServer(name);
		} else
		if (type == EEssDomainObjectType.ENTERPRISE_SERVER) {
			return getEnterpriseServer(name);				
		} else
		if (type == EEssDomainObjectType.APPLICATION) {
			return getApplication(name);			
		} else
		if (type == EEssDomainObjectType.DOMAIN) {
			return getDomain(name);			
		} else
		if (type == EEssDomainObjectType.ROLE) {
			return getRole(name);
		} else
		if (type == EEssDomainObjectType.CLUSTER) {
			return getCluster(name);
		} else
		if (type == EEssDomainObjectType.CONNECTION_POOL) {
			return getConnectionPool(name);	
		} else {
			throw new EssException(EssApiResourceBundle.getString("Invalid_domain_object_type"));
		}
	}
	
	/**
	 * Gets a child object iterator based on type specified.
	 *
	 * @param type Type of Domain Object.
	 * @throws EssException
	 * @see com.ralnetia.api.domain.IEssDomain#EEssDomainObjectType
	 */
	public IEssIterator getChildObjects (EEssDomainObjectType type) throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		if (type == EEssDomainObjectType.USER) {
			return getUsers();
		} else
		if (type == EEssDomainObjectType.GROUP) {
			return getGroups();
		} else
		if (type == EEssDomainObjectType.OLAP_SERVER) {
			return getOlapServers();
		} else
		if (type == EEssDomainObjectType.ENTERPRISE_SERVER) {
			return getEnterpriseServers();				
		} else
		if (type == EEssDomainObjectType.APPLICATION) {
			return getApplications();			
		} else
		if (type == EEssDomainObjectType.DOMAIN) {
			return getDomains();			
		} else
		if (type == EEssDomainObjectType.ROLE) {
			return getRoles();
		} else
		if (type == EEssDomainObjectType.CLUSTER) {
			return getClusters();
		} else
		if (type == EEssDomainObjectType.CONNECTION_POOL) {
			return getConnectionPools();	
		} else
		if (type == EEssDomainObjectType.CUBE_VIEW) {
			return getCubeViews();
		} else {
			throw new EssException(EssApiResourceBundle.getString("Invalid_domain_object_type"));
		}
	}
	
	
	
	public IEssIterator getCubeViews() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		return getCollection(COLL_CUBE_VIEWS);
	}
	
	
	/**
	 * Synchronizes the security stores of this domain using the signed-on user's credentials.
	 *
	 * @return result of the sync operation as returned by the server.
	 * @throws EssException
	 */
	public Object[] syncSecurityStores (
		boolean direction, String server, String error) throws EssException {
		// Uses the signed-on user's name and password, with no application or database and no
		// filter deletion.
		return syncSecurityStores(direction, server, error, null, false, m_signOnCxt.userName, m_signOnCxt.password);
	}

	public Object[] syncSecurityStores (
		boolean direction, String server, String error,
		String username, String password) throws EssException {
		return syncSecurityStores(direction, server, error, null, false, username, password);
	}
	
	
	
	
	private Object[] syncSecurityStores (
		boolean direction, String server, String error,
		String appOrDb, boolean delMdFilters, String username,
		String password)  throws EssException 
	{
		// The error string must not be null when assertions are on. The domain name is sent to the
		// server as the sync target.
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsNotNull(error);
		}
		Object[] retVals = m_signOnCxt.orbPlugin.syncSecurityStores(direction, 
			getName(), error, appOrDb, delMdFilters, username, password);
		return retVals;

	}

	/**
	 * Synchronizes the given replicas of a cube.
	 * */
	public void syncCubeReplicas (String cube, String[] replicabases) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsNotNullOrEmpty(cube);
		}
		// This null check on the replica array runs even when assertions are off.
		assertParamIsNotNull(replicabases);
		
		m_signOnCxt.orbPlugin.syncCubeReplicas(cube, replicabases);
	}

	
	/**
	 * Copies an application to a new application. Source and destination
	 * OLAP servers must be the same.
	 * */
	public void copyOlapApplication(String srcOlapSvr, String srcApp,
		String dstOlapSvr, String dstApp) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsNotNullOrEmpty_and_trim(srcOlapSvr);
			assertParamIsNotNullOrEmpty_and_trim(srcApp);
			assertParamIsNotNullOrEmpty_and_trim(dstOlapSvr);
			assertParamIsNotNullOrEmpty_and_trim(dstApp);
		}
		// Server names are compared without regard to case, so "Host1" and "host1" count as the
		// same server. Differing servers throw before any server call.
		if (!srcOlapSvr.equalsIgnoreCase(dstOlapSvr))
			throw new EssException(
				EssApiResourceBundle.getString("Operation_not_supported_across_different_olap_servers"));
					
				
		// The copy runs with the signed-on user's credentials.
		m_signOnCxt.orbPlugin.copyApplicationAcrossServers(srcOlapSvr, dstOlapSvr,
			srcApp, dstApp, m_signOnCxt.userName, m_signOnCxt.password);
		
	}

	
	/**
	 * Copies a cube to a new cube. Source and destination OLAP servers
	 * must be the same.
	 * */
	public void copyCube(String srcOlapSvr,
		String srcApp, String srcDb, String dstOlapSvr, String dstApp,
		String dstDb) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsNotNullOrEmpty_and_trim(srcOlapSvr);
			assertParamIsNotNullOrEmpty_and_trim(srcApp);
			assertParamIsNotNullOrEmpty_and_trim(srcDb);
			assertParamIsNotNullOrEmpty_and_trim(dstOlapSvr);
			assertParamIsNotNullOrEmpty_and_trim(dstApp);
			assertParamIsNotNullOrEmpty_and_trim(dstDb);
		}
		// Same case-insensitive rule as copyOlapApplication.
		if (!srcOlapSvr.equalsIgnoreCase(dstOlapSvr))
			throw new EssException(
				EssApiResourceBundle.getString("Operation_not_supported_across_different_olap_servers"));
					
				
		m_signOnCxt.orbPlugin.copyCubeAcrossServers(srcOlapSvr, dstOlapSvr,
			srcApp, dstApp, srcDb, dstDb, m_signOnCxt.userName, m_signOnCxt.password);
		
	}
	
	
	
	public IEssMaxlSession openMaxlSession (String userName, String olapServerName) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1,userName);
		}
		// The session authenticates with the signed-on user's credentials, while userName is the
		// separate user it is opened for.
		IEssMaxlSession ms = new EssMaxlSession(userName, 
			getFinalHostName(olapServerName), m_signOnCxt.userName, m_signOnCxt.password,this);
		return ms;
	}

	
	
	public IEssCubeView openCubeView(String providerStr, String olapServerName,
		String applicationName, String cubeName, boolean byMdxFlag, boolean incrementalBuildFlag,
		boolean trackViewByAppNameFlag, boolean autoRefreshDataFlag) throws EssException {
		if (s_enableAssertions) {
			assertObjectIsValid();
			assertParamIsValid(1,providerStr);
		}
		// The server name is resolved with getFinalHostName, and the signed-on credentials are
		// passed in.
		IEssCubeView cv = new EssCubeView(providerStr, getFinalHostName(olapServerName),
				m_signOnCxt.userName, m_signOnCxt.password,
				applicationName, cubeName, byMdxFlag, incrementalBuildFlag,
				trackViewByAppNameFlag, autoRefreshDataFlag, this);
		return cv;
	}
		
	
	public IEssCubeView openCubeView(String providerStr,
		String cubeName, boolean updateFlag) throws EssException {
			if (s_enableAssertions) {
				assertObjectIsValid();
				assertParamIsValid(1,providerStr);
				assertParamIsValid(1,cubeName);
			}
			IEssCubeView cv = new EssCubeView(providerStr, m_signOnCxt.userName,
					m_signOnCxt.password, cubeName, updateFlag, this);
			return cv;		
	}

	
	
	
	/**
	 * Deletes this domain.
	 *
	 * @throws EssException
	 */
	public void delete() throws EssException {
		if (s_enableAssertions) assertObjectIsValid();
		// The server object is removed first and the object is marked deleted only after that
		// succeeds. A failed delete leaves this object usable.
		m_signOnCxt.orbPlugin.deleteDomainStoreObject(getName(), 1, getContainerName());
		super.setDeleted();
	}


	/**
	 * Disables the named component.
	 *
	 * @param componentName name of the component.
	 * @throws EssException
	 */
	public void disableComponent (String componentName) throws EssException {
		// No target is passed as the first argument, and true is always passed as the last.
		m_signOnCxt.orbPlugin.disableComponent(null,componentName,true);
		
	}
	
	
	/**
	 * Enables the named component.
	 *
	 * @param componentName name of the component.
	 * @throws EssException
	 */
	public void enableComponent (String componentName) throws EssException {
		m_signOnCxt.orbPlugin.enableComponent(null,componentName);		
	}

	
	
	/** Converts a server type enum (OLAP or ENTERPRISE) to the class name.
	*/
	private String getServerClassName(IEssServer.EEssServerType type) throws EssException {
		// Maps a server type to the class name used with create. Types other than OLAP and
		// Enterprise throw.
		if (type == IEssServer.EEssServerType.ENTERPRISE_SERVER)
			return "com.ralnetia.api.domain.EssEdsServer";
		else if (type == IEssServer.EEssServerType.OLAP_SERVER)
			return "com.ralnetia.api.datasource.EssOLAPAgent";
		else {
			throw new EssException(
				EssApiResourceBundle.getString("Server_type_not_supported"));
		}
	}


	/**
	 * Lazy load: the server is contacted only the first time properties are needed, and later
	 * reads use the cache.
	 */
	private void refreshPropertyValues_ifNotAlreadyCached() throws EssException {
		if (m_props == null) refreshPropertyValues();
	}

	/**
	 * Resolves the container name passed to the server with this domain's name. A domain built
	 * from a full name always has a non-null m_parentName, "" when the full name had no dot.
	 * Otherwise, a parent that is the com.ralnetia.api.domain.Ralnetia object gives "", and any
	 * other parent gives its own name.
	 */
	private String getContainerName() throws EssException {
		if (m_parentName != null) {
			return m_parentName;
		} else {
			// An Ralnetia parent is the top level, so a domain under it has no container name.
			if (getParent().getClass().getName() == "com.ralnetia.api.domain.Ralnetia") {
				return "";
			} else {
				return getParent().getName();
			}
		}
	}
	
	
	/**
	 * type must be one of the COLL_ constants. Values of s_countColls or more throw an
	 * EssException.
	 */
	private EssCollection getCollection(int type) throws EssException {
		if (type >= s_countColls) 
			throw new EssException(
				EssApiResourceBundle.getString("Invalid_collection_type"));

		// if clientCaching is configured and cached value is available for 
		// the collection, then return the cached copy
		int mode = 2;
		// With caching on, the first fetch is stored and every later call returns that same
		// collection until close clears it. With caching off, every call asks the server again.
		boolean clientCachingEnabled = isClientCachingEnabled();
		if (clientCachingEnabled && m_collsCache[type] != null) {
			return m_collsCache[type];
		}
		
		// retrieve the collection from server
		EssCollection coll = (EssCollection) create(s_collNames[type], 
							"", mode, this);
		
		// if clientCaching is configured, then cache this for future use
		if (clientCachingEnabled) {
			m_collsCache[type] = coll;
		}
		
		return coll;
	}
	
	
	
	/**
	 * Closes each application held in the cached application collection, then the object, and then
	 * drops that cache entry. When no application collection is cached, it returns at once and
	 * neither step below runs.
	 */
	public void close() throws EssException {
		// close all application objects
		if (m_collsCache[COLL_APPLICATIONS] != null) {
			for (int i = 0; i < m_collsCache[COLL_APPLICATIONS].getCount(); i++) {
				((EssApplication) m_collsCache[COLL_APPLICATIONS].getAt(i)).close();
			}
		} else {
			return;
		}
		
		super.close();
		m_collsCache[COLL_APPLICATIONS] = null;
	}

	/**
	 * The report script is passed to the server unchanged.
	 */
	public String dsfExecuteReport(String dxlScript) throws EssException {
		return m_signOnCxt.orbPlugin.dsfExecuteReport(dxlScript);
	}

}

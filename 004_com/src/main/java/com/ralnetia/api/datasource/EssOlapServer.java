/*
 * Wraps one domain-registered OLAP server and keeps two separate pieces of state. The first is the
 * domain-store record in m_props, read and written through the sign-on plugin. The second is the
 * login context in m_olapCxt, which exists only between connect and disconnect. Almost every
 * server-side operation first calls olapCxt(), which throws while disconnected, and then passes
 * that context's login handle to the plugin. Applications and other children reach the same
 * context object through getContextValue, so the active application and cube set here are the ones
 * they see.
 */
package com.ralnetia.api.datasource;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.domain.EssApplication;
import com.ralnetia.api.domain.EssDomain;
import com.ralnetia.api.domain.EssDomainStoreObjectProperties;
import com.ralnetia.api.domain.IEssAppComponent;
import com.ralnetia.api.domain.IEssServer;
import com.ralnetia.api.session.EssSignOnContext;

/**
 * An OLAP server registered in a domain (domain-store type 2). Factory option 1 registers it,
 * 3 loads its record (and fails if it is not registered), 2, 4 and 5 only name it. connect logs
 * in to the server and builds the OLAP context that its applications, cubes, outlines and views
 * share; disconnect logs out.
 */
public class EssOlapServer extends EssObject implements IEssOlapServer
{
	/**
	 * Fetched from the context chain in every constructor, before anything else uses it. It
	 * supplies the plugin, the domain name and the credentials for both domain-store calls and
	 * login.
	 */
	private EssSignOnContext m_signOnCxt;
	/**
	 * Null means disconnected. Only setOlapContext sets it and only disconnect clears it, and
	 * server calls are guarded by olapCxt().
	 */
	private EssOlapContext m_olapCxt;
	/**
	 * Stays null until needed unless factory option 1 or 3 filled it; props() loads it on demand.
	 */
	private EssDomainStoreObjectProperties m_props;

	public EssOlapServer(String name, int factoryOption, EssDomain domain) throws EssException
	{
		super(name, domain);
		init(factoryOption);
	}

	/**
	 * Same as the domain form, except that the parent passed up to EssObject is an application.
	 */
	public EssOlapServer(String name, int factoryOption, EssApplication application) throws EssException
	{
		super(name, application);
		init(factoryOption);
	}

	/** A server signed on to directly: the login handle comes with the sign-on. */
	public EssOlapServer(String name, EssDomain domain, Object hInstAndCxt) throws EssException
	{
		// Builds a server that is already logged in: no domain-store record is read or written,
		// and m_props stays null until props() loads it.
		super(name, domain);
		m_signOnCxt = (EssSignOnContext) getContextValue("HySys_signOnContext");
		// The handle must be an Integer, or the cast throws ClassCastException. Null leaves the
		// server disconnected until connect is called.
		if (hInstAndCxt != null)
			setOlapContext(((Integer) hInstAndCxt).intValue());
	}

	private void init(int factoryOption) throws EssException
	{
		// Must run before the switch, because options 1 and 3 reach the plugin and the domain name
		// through this context.
		m_signOnCxt = (EssSignOnContext) getContextValue("HySys_signOnContext");
		switch (factoryOption)
		{
			// Writes a fresh record that holds only the name, passing true as the last argument
			// where updatePropertyValues passes false.
			case 1:
				m_props = new EssDomainStoreObjectProperties(getName());
				m_signOnCxt.orbPlugin.setDomainStoreObjectProperties(getName(), 2, m_props, m_signOnCxt.domainName, true);
				break;
			case 3:
				refreshPropertyValues();
				break;
			// These options leave m_props null, so the first property access loads the record
			// through props().
			case 2:
			case 4:
			case 5:
				break;
			default:
				throw new EssException(EssApiResourceBundle.getString("Invalid_factory_option"));
		}
	}

	private void setOlapContext(int hCtx)
	{
		// A new context is built on each login, so the active application and cube names restart
		// as empty strings.
		m_olapCxt = new EssOlapContext();
		m_olapCxt.orbPlugin = m_signOnCxt.orbPlugin;
		m_olapCxt.hCtx = hCtx;
		m_olapCxt.signOnCxt = m_signOnCxt;
		// If getName throws, the host name falls back to an empty string and the connection still
		// completes.
		try
		{
			m_olapCxt.hostName = getName();
		}
		catch (EssException e)
		{
			m_olapCxt.hostName = "";
		}
	}

	private EssOlapContext olapCxt() throws EssException
	{
		// Error code 3 marks the not-connected case. Callers that only need the check, such as
		// getApplications, call this and ignore the result.
		if (m_olapCxt == null)
			throw new EssException(EssApiResourceBundle.getString("Olap_server_is_not_connected"), 3);
		return m_olapCxt;
	}

	private EssDomainStoreObjectProperties props() throws EssException
	{
		// Lazy load: after a factory option that did not load the record, the first getter or
		// setter triggers one plugin read.
		if (m_props == null)
			refreshPropertyValues();
		return m_props;
	}

	public Object getContextValue(String key) throws EssException
	{
		// Returns the field as it is, which is null while disconnected, instead of going through
		// olapCxt().
		if (key.equals("HySys_olapContext"))
			return m_olapCxt;
		// While disconnected, the plugin comes from the parent chain under a different key,
		// HySys_ssOrbPlugin.
		if (key.equals("HySys_orbPlugin"))
			return (m_olapCxt != null) ? m_olapCxt.orbPlugin : super.getContextValue("HySys_ssOrbPlugin");
		return super.getContextValue(key);
	}

	public String getDescription() throws EssException { return props().desc; }

	/**
	 * Changes only the local record; nothing reaches the domain store until updatePropertyValues.
	 */
	public void setDescription(String desc) throws EssException { props().desc = desc; }

	public String getStartCommand() throws EssException { return props().getString("startCommand"); }

	public void setStartCommand(String command) throws EssException { props().set("startCommand", command); }

	/**
	 * Replaces the whole local record, so changes made through setters but not yet saved are lost.
	 */
	public void refreshPropertyValues() throws EssException
	{
		m_props = (EssDomainStoreObjectProperties) m_signOnCxt.orbPlugin.getDomainStoreObjectProperties(getName(), 2, m_signOnCxt.domainName);
	}

	public void updatePropertyValues() throws EssException
	{
		// props() loads the record first if it was never read, so the write always has a record to
		// send.
		m_signOnCxt.orbPlugin.setDomainStoreObjectProperties(getName(), 2, props(), m_signOnCxt.domainName, false);
	}

	public void connect() throws EssException
	{
		connect(true, true, false, null);
	}

	public void connect(boolean allowUpdates, boolean allowCommands) throws EssException
	{
		connect(allowUpdates, allowCommands, false, null);
	}

	public void connect(boolean allowUpdates, boolean allowCommands, boolean loadApplications, String connectOption) throws EssException
	{
		// A second connect does nothing: the existing login is kept and no new handle is
		// requested.
		if (m_olapCxt != null)
			return;
		// Logs in with the sign-on user and password and tells the plugin whether the password is
		// an access token. The returned object must be an Integer handle.
		Object h = m_signOnCxt.orbPlugin.essMainLogin(getName(), m_signOnCxt.userName, m_signOnCxt.password,
				m_signOnCxt.accessToken.passwordIsToken);
		setOlapContext(((Integer) h).intValue());
	}

	public void connect(boolean loadApplications) throws EssException
	{
		connect(true, true, loadApplications, null);
	}

	public void disconnect() throws EssException
	{
		// Throws if not connected. Otherwise the field is cleared before the logout call, so the
		// server reads as disconnected even if logout throws.
		EssOlapContext cxt = olapCxt();
		m_olapCxt = null;
		cxt.orbPlugin.essMainLogout(cxt.hCtx);
	}

	public boolean isConnected() throws EssException
	{
		return m_olapCxt != null;
	}

	public String getOlapServerVersion() throws EssException
	{
		return olapCxt().orbPlugin.essMainGetServerVersion(olapCxt().hCtx);
	}

	public IEssIterator getApplications() throws EssException
	{
		// Called only for its not-connected check, so an unconnected server throws before any
		// collection is built.
		olapCxt();
		return new EssCollection("com.ralnetia.api.datasource.EssOlapApplication", getName(), 2, this).getIterator();
	}

	public IEssOlapApplication getApplication(String appName) throws EssException
	{
		// The name is validated before the application object is built. Option 3 is passed here,
		// while createApplication passes 1.
		return new EssOlapApplication(assertParamIsValid(FIELD_ESS_APP_CUBE_OBJ_NAME, appName), 3, this);
	}

	public IEssOlapApplication createApplication(String appName) throws EssException
	{
		return new EssOlapApplication(assertParamIsValid(FIELD_ESS_APP_CUBE_OBJ_NAME, appName), 1, this);
	}

	public IEssOlapApplication createApplication(String appName, String description) throws EssException
	{
		// Creation goes through the one-argument form, and then the description is set on the
		// returned object.
		IEssOlapApplication app = createApplication(appName);
		app.setDescription(description);
		return app;
	}

	public IEssOlapApplication createApplication(String appName, String description, int maxAttachFileSize, boolean loadable,
			boolean autoLoad, boolean allowConnects, boolean allowCommands, boolean allowUpdates, boolean enableSecurity,
			int lockTimeout, IEssCube.EEssCubeAccess minimumCubeAccess) throws EssException
	{
		IEssOlapApplication app = createApplication(appName);
		// All settings go to the new application in one updatePropertyValues call rather than
		// through separate setters.
		app.updatePropertyValues(description, maxAttachFileSize, loadable, autoLoad, allowConnects, allowCommands,
				allowUpdates, enableSecurity, lockTimeout, minimumCubeAccess);
		return app;
	}

	public IEssOlapApplication createApplication(String appName, short appType) throws EssException
	{
		return createApplication(appName);
	}

	public void convertApplicationToUnicode(String applicationName) throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public void setUnicodeEnabled(boolean enableUTF) throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public boolean isUnicodeEnabled() throws EssException
	{
		return false;
	}

	public IEssIterator getConnections() throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public String[] getActive() throws EssException
	{
		// The plugin returns an array whose first two elements are the application and cube names;
		// any further elements are dropped.
		Object[] active = olapCxt().orbPlugin.essMainGetActive(olapCxt().hCtx);
		return new String[] { (String) active[0], (String) active[1] };
	}

	public void setActive(String appName, String cubeName) throws EssException
	{
		// The server call runs first, so the shared context's names change only if it returns
		// normally. m_olapCxt is non-null here because olapCxt() would have thrown otherwise.
		olapCxt().orbPlugin.essMainSetActive(olapCxt().hCtx, appName, cubeName);
		m_olapCxt.activeAppName = appName;
		m_olapCxt.activeCubeName = cubeName;
	}

	public void clearActive() throws EssException
	{
		olapCxt().orbPlugin.essMainClearActive(olapCxt().hCtx);
		// Empty strings keep the rule in EssOlapContext that these names are never null.
		m_olapCxt.activeAppName = "";
		m_olapCxt.activeCubeName = "";
	}

	public void start() throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public void start(String userName, String password, String startCommand) throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public void stop() throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public int getLogSize(boolean clearAfterRead, String applicationName) throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public void writeToLogFile(boolean clearAfterRead, String applicationName) throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public void deleteLogFile() throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public IEssIterator getRequests(String applicationName, String cubeName, String userName) throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public IEssIterator getOlapFileObjects(String applicationName, String cubeName, int olapObjectType) throws EssException
	{
		// Java evaluates the call target before the arguments, so olapCxt() has already checked
		// m_olapCxt before its hCtx is read. The same order holds in the file-object and variable
		// methods below.
		EssOlapFileObjectProperties[] props = olapCxt().orbPlugin.essMainListObjects(m_olapCxt.hCtx, olapObjectType, applicationName, cubeName);
		EssCollection coll = new EssCollection("", 0, this);
		// A null array from the plugin gives an empty iterator, and each entry is wrapped in its
		// own EssOlapFileObject.
		for (int i = 0; props != null && i < props.length; i++)
			coll.add(new EssOlapFileObject(props[i]));
		return coll.getIterator();
	}

	public IEssOlapFileObject getOlapFileObject(String applicationName, String cubeName, int fileType, String fileName) throws EssException
	{
		return new EssOlapFileObject(olapCxt().orbPlugin.essMainGetObjectInfo(m_olapCxt.hCtx, fileType, applicationName, cubeName, fileName));
	}

	public void copyOlapFileObjectFromServer(String applicationName, String cubeName, int localFileType, String localFileName,
			String localPath, boolean overwriteFlag) throws EssException
	{
		olapCxt().orbPlugin.essMainGetObject(m_olapCxt.hCtx, localFileType, applicationName, cubeName, localFileName, localPath, false);
	}

	public void copyOlapFileObjectToServer(String applicationName, String cubeName, int localFileType, String localFileName,
			String localPath, boolean overwriteFlag) throws EssException
	{
		olapCxt().orbPlugin.essMainPutObject(m_olapCxt.hCtx, localFileType, applicationName, cubeName, localFileName, localPath, null, true);
	}

	public void lockOlapFileObject(String applicationName, String cubeName, int olapObjectType, String objectName) throws EssException
	{
		olapCxt().orbPlugin.essMainLockObject(m_olapCxt.hCtx, olapObjectType, applicationName, cubeName, objectName);
	}

	public void unlockOlapFileObject(String applicationName, String cubeName, int olapObjectType, String objectName) throws EssException
	{
		olapCxt().orbPlugin.essMainUnlockObject(m_olapCxt.hCtx, olapObjectType, applicationName, cubeName, objectName);
	}

	public void createOlapFileObject(String applicationName, String cubeName, int olapObjectType, String objectName) throws EssException
	{
		olapCxt().orbPlugin.essMainCreateObject(m_olapCxt.hCtx, olapObjectType, applicationName, cubeName, objectName);
	}

	public void deleteOlapFileObject(String applicationName, String cubeName, int olapObjectType, String objectName) throws EssException
	{
		olapCxt().orbPlugin.essMainDeleteObject(m_olapCxt.hCtx, olapObjectType, applicationName, cubeName, objectName);
	}

	public void renameOlapFileObject(String applicationName, String cubeName, int olapObjectType, String oldName, String newName) throws EssException
	{
		olapCxt().orbPlugin.essMainRenameObject(m_olapCxt.hCtx, olapObjectType, applicationName, cubeName, oldName, newName);
	}

	public void copyOlapFileObject(String applicationName, String cubeName, int olapObjectType, String oldObjectName,
			String newAppName, String newDBName, String newObjectName) throws EssException
	{
		// The same login handle is given as both source and target, so the copy stays on this
		// server, possibly into another application and cube.
		olapCxt().orbPlugin.essMainCopyObject(m_olapCxt.hCtx, m_olapCxt.hCtx, olapObjectType, applicationName, newAppName, cubeName,
				newDBName, oldObjectName, newObjectName);
	}

	public void killLastRequest() throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public void delete() throws EssException
	{
		// Removes only the domain-store record and marks this object deleted; an open login is not
		// closed.
		m_signOnCxt.orbPlugin.deleteDomainStoreObject(getName(), 2, m_signOnCxt.domainName);
		setDeleted();
	}

	public IEssServer.EEssServerType getServerType() throws EssException
	{
		return IEssServer.EEssServerType.OLAP_SERVER;
	}

	public IEssAppComponent.EEssAppComponentType getAppComponentType() throws EssException
	{
		return IEssAppComponent.EEssAppComponentType.OLAP_SERVER;
	}

	public void createSubstitutionVariable(String variableName, String variableValue) throws EssException
	{
		// Application and cube are passed as empty strings along with this server's name, and the
		// other three variable methods follow the same pattern.
		olapCxt().orbPlugin.essMainCreateVariable(m_olapCxt.hCtx, getName(), "", "", variableName, variableValue);
	}

	public void deleteSubstitutionVariable(String variableName) throws EssException
	{
		olapCxt().orbPlugin.essMainDeleteVariable(m_olapCxt.hCtx, getName(), "", "", variableName);
	}

	public String getSubstitutionVariableValue(String variableName) throws EssException
	{
		return olapCxt().orbPlugin.essMainGetVariable(m_olapCxt.hCtx, getName(), "", "", variableName);
	}

	public String[][] getSubstitutionVariables() throws EssException
	{
		return olapCxt().orbPlugin.essMainListVariables(m_olapCxt.hCtx, getName(), "", "");
	}
}

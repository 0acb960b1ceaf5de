/*
 * Represents one application of an OLAP server. It forwards create, list, rename, copy, delete and
 * substitution-variable calls to the server through the plug-in and handle of the OLAP context
 * found in its context. Settings such as the load flags, access and lock timeout live only in this
 * object's fields: the setters and updatePropertyValues change them, and no method here sends them
 * to the server. Several queries return fixed answers, and start, stop, deleteLogFile, the
 * user-access calls and two counters throw an unsupported-operation exception.
 */
package com.ralnetia.api.datasource;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.IEssIterator;

/**
 * An application of an OLAP server. Factory option 1 creates it on the server, 3 checks that
 * the server has it, 2, 4 and 5 only name it. Its settings are kept on this object.
 */
public class EssOlapApplication extends EssObject implements IEssOlapApplication
{
	private EssOlapContext m_olapCxt;
	private int m_maxAttachFileSize;
	/**
	 * These defaults stay in place until a setter or updatePropertyValues replaces them, and
	 * nothing reads them from the server.
	 */
	private boolean m_loadable = true;
	private boolean m_autoLoad = true;
	private boolean m_allowCommands = true;
	private boolean m_allowConnects = true;
	private boolean m_allowUpdates = true;
	private boolean m_enableSecurity = true;
	private int m_lockTimeout = 60;
	private IEssCube.EEssCubeAccess m_minimumCubeAccess = IEssCube.EEssCubeAccess.NONE;

	public EssOlapApplication(String name, int factoryOption, EssOlapServer server) throws EssException
	{
		super(name, server);
		// Requires a connected server: without the context the constructor fails with code 3
		// before any factory option runs.
		m_olapCxt = (EssOlapContext) getContextValue("HySys_olapContext");
		if (m_olapCxt == null)
			throw new EssException(EssApiResourceBundle.getString("Olap_server_is_not_connected"), 3);
		switch (factoryOption)
		{
			case 1:
				m_olapCxt.orbPlugin.essMainCreateApplication(m_olapCxt.hCtx, name);
				break;
			case 3:
				// Option 3 lists the server's applications, matches case-insensitively and then
				// adopts the server's spelling, so asking for "sample" when the server has
				// "Sample" names this object "Sample".
				String[] apps = m_olapCxt.orbPlugin.essMainListApplications(m_olapCxt.hCtx);
				// A null list is treated like an empty one and falls through to the not-found
				// exception with code 1.
				for (int i = 0; apps != null && i < apps.length; i++)
				{
					if (apps[i].equalsIgnoreCase(name))
					{
						setName(apps[i]);
						return;
					}
				}
				throw new EssException(EssApiResourceBundle.getString("The_object_is_not_found") + " " + name, 1);
			// Options 2, 4 and 5 make no server call, and copy uses 4 for an application it has
			// just copied on the server.
			case 2:
			case 4:
			case 5:
				break;
			default:
				throw new EssException(EssApiResourceBundle.getString("Cannot_create_application_object_Invalid_factory_option"));
		}
	}

	public String getType() throws EssException { return "Native"; }

	/**
	 * Reports the local JVM's default locale, not a value from the server.
	 */
	public String getLocale() throws EssException { return java.util.Locale.getDefault().toString(); }

	public int getMaxAttachFileSize() throws EssException { return m_maxAttachFileSize; }

	public void setMaxAttachFileSize(int maxAttachFileSize) throws EssException { m_maxAttachFileSize = maxAttachFileSize; }

	public boolean isLoadable() throws EssException { return m_loadable; }

	public void setLoadable(boolean loadable) throws EssException { m_loadable = loadable; }

	public boolean isAutoLoad() throws EssException { return m_autoLoad; }

	public void setAutoLoad(boolean autoLoad) throws EssException { m_autoLoad = autoLoad; }

	public boolean isAllowCommands() throws EssException { return m_allowCommands; }

	public void setAllowCommands(boolean allowCommands) throws EssException { m_allowCommands = allowCommands; }

	public boolean isAllowConnects() throws EssException { return m_allowConnects; }

	public void setAllowConnects(boolean allowConnects) throws EssException { m_allowConnects = allowConnects; }

	public boolean isAllowUpdates() throws EssException { return m_allowUpdates; }

	public void setAllowUpdates(boolean allowUpdates) throws EssException { m_allowUpdates = allowUpdates; }

	public boolean isEnableSecurity() throws EssException { return m_enableSecurity; }

	public void setEnableSecurity(boolean enableSecurity) throws EssException { m_enableSecurity = enableSecurity; }

	public int getLockTimeout() throws EssException { return m_lockTimeout; }

	public void setLockTimeout(int lockTimeout) throws EssException { m_lockTimeout = lockTimeout; }

	public IEssCube.EEssCubeAccess getMinimumCubeAccess() throws EssException { return m_minimumCubeAccess; }

	public void setMinimumCubeAccess(IEssCube.EEssCubeAccess minimumCubeAccess) throws EssException { m_minimumCubeAccess = minimumCubeAccess; }

	public IEssOlapApplication.EEssLoadStatus getAppLoadStatus() throws EssException
	{
		// Always returns LOADED, without asking the server.
		return IEssOlapApplication.EEssLoadStatus.LOADED;
	}

	public int getCountUsersConnected() throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public int getElapsedAppTime() throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public int getCountCubes() throws EssException
	{
		// Builds a fresh collection through getCubes on each call and counts it.
		return getCubes().getCount();
	}

	public String getServerName() throws EssException
	{
		return getParent().getName();
	}

	public IEssOlapApplication.EEssDataStorageType getDataStorageType() throws EssException
	{
		return IEssOlapApplication.EEssDataStorageType.MULTIDIMENSIONAL;
	}

	/**
	 * This method and the argument-free updatePropertyValues do nothing, so settings changed
	 * through the setters stay on this object only.
	 */
	public void refreshPropertyValues() throws EssException
	{
	}

	public void updatePropertyValues() throws EssException
	{
	}

	/**
	 * Overwrites every setting at once: the description through setDescription and the rest
	 * directly into the fields.
	 */
	public void updatePropertyValues(String description, int maxAttachmentFileSize, boolean loadable, boolean autoLoad,
			boolean allowConnects, boolean allowCommands, boolean allowUpdates, boolean securityOn, int lockTimeout,
			IEssCube.EEssCubeAccess minimumCubeAccess) throws EssException
	{
		setDescription(description);
		m_maxAttachFileSize = maxAttachmentFileSize;
		m_loadable = loadable;
		m_autoLoad = autoLoad;
		m_allowConnects = allowConnects;
		m_allowCommands = allowCommands;
		m_allowUpdates = allowUpdates;
		m_enableSecurity = securityOn;
		m_lockTimeout = lockTimeout;
		m_minimumCubeAccess = minimumCubeAccess;
	}

	public IEssIterator getCubes() throws EssException
	{
		return new EssCollection("com.ralnetia.api.datasource.EssCube", getName(), 2, this).getIterator();
	}

	public IEssCube createCube(String cubeName, IEssCube.EEssCubeType cubeType) throws EssException
	{
		// The name is checked by assertParamIsValid before the cube object is built with option 1
		// and the requested type, while getCube passes option 3 instead.
		return new EssCube(assertParamIsValid(FIELD_ESS_APP_CUBE_OBJ_NAME, cubeName), 1, this, cubeType);
	}

	public IEssCube getCube(String cubeName) throws EssException
	{
		return new EssCube(assertParamIsValid(FIELD_ESS_APP_CUBE_OBJ_NAME, cubeName), 3, this);
	}

	public void deleteCube(String cubeName) throws EssException
	{
		// Deletes on the server only, and any EssCube objects already built for that name are not
		// touched here.
		m_olapCxt.orbPlugin.essMainDeleteDatabase(m_olapCxt.hCtx, getName(), cubeName);
	}

	public void rename(String applicationName) throws EssException
	{
		// The server rename runs first, so if it throws, this object keeps its old name.
		m_olapCxt.orbPlugin.essMainRenameApplication(m_olapCxt.hCtx, getName(), applicationName);
		setName(applicationName);
	}

	public IEssOlapApplication copy(String newApplicationName) throws EssException
	{
		// Copies on the server, then wraps the copy with option 4, which skips a second server
		// lookup.
		m_olapCxt.orbPlugin.essMainCopyApplication(m_olapCxt.hCtx, getName(), newApplicationName);
		return new EssOlapApplication(newApplicationName, 4, (EssOlapServer) getParent());
	}

	public void delete() throws EssException
	{
		// setDeleted runs only after the server call returns without throwing.
		m_olapCxt.orbPlugin.essMainDeleteApplication(m_olapCxt.hCtx, getName());
		setDeleted();
	}

	public void start() throws EssException
	{
		// Each unsupported call throws the same resource-bundle message without contacting the
		// server.
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public void stop() throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public void deleteLogFile() throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public IEssOlapApplication.EEssOlapApplicationAccess getUserOrGroupAccess(String userOrGroupName) throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public void setUserOrGroupAccess(String userOrGroupName, IEssOlapApplication.EEssOlapApplicationAccess userAppAccess) throws EssException
	{
		throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
	}

	public IEssOlapServer getOlapServer() throws EssException
	{
		return (IEssOlapServer) getParent();
	}

	public com.ralnetia.api.domain.IEssAppComponent.EEssAppComponentType getAppComponentType() throws EssException
	{
		return com.ralnetia.api.domain.IEssAppComponent.EEssAppComponentType.OLAP_SERVER;
	}

	public void createSubstitutionVariable(String variableName, String variableValue) throws EssException
	{
		// Variables are scoped to this application by passing its name along with the context's
		// host name.
		m_olapCxt.orbPlugin.essMainCreateVariable(m_olapCxt.hCtx, m_olapCxt.hostName, getName(), "", variableName, variableValue);
	}

	public void deleteSubstitutionVariable(String variableName) throws EssException
	{
		m_olapCxt.orbPlugin.essMainDeleteVariable(m_olapCxt.hCtx, m_olapCxt.hostName, getName(), "", variableName);
	}

	public String getSubstitutionVariableValue(String variableName) throws EssException
	{
		return m_olapCxt.orbPlugin.essMainGetVariable(m_olapCxt.hCtx, m_olapCxt.hostName, getName(), "", variableName);
	}

	public String[][] getSubstitutionVariables() throws EssException
	{
		// Returns the server's reply unchanged, as a two-dimensional array.
		return m_olapCxt.orbPlugin.essMainListVariables(m_olapCxt.hCtx, m_olapCxt.hostName, getName(), "");
	}
}

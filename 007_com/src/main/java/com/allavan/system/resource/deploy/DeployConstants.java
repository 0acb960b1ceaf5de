package com.allavan.system.resource.deploy;

/**
 * Results and context keys of the deploy phases.
 */
public interface DeployConstants {
	/**
	 * Handlers and phases test against SUCCESS only; any other result counts as failure.
	 */
	int SUCCESS = 0;

	int FAIL = 1;

	/** String: the package to deploy. */
	String ZIP_FILE_PATH = "ZipFilePath";

	/** DeployResourceType of the package. */
	String DEPLOY_RESOURCE_TYPE = "DeployResourceType";

	/** IResourceDelta made by the install. */
	String RESOURCE_DELTA = "ResourceDelta";

	/** ServerModel[] to notify. */
	String NOTIFY_SERVERS = "NotifyServers";

	/** GroupModel[] to notify. */
	String NOTIFY_GROUPS = "NotifyGroups";

	/** List of BaseOprStatus, one per notified server. */
	String DEPLOY_STATUS = "DeployStatus";

	/** String[]: names of the modules to uninstall. */
	String UNINSTALL_MODULE_NAMES = "UnInstallModuleNames";

	/** File: where a managed server downloads to. */
	String MANAGED_SERVER_TMP_DIR = "ManagedServerTmpDir";
}

package com.peldelia.bps.component.manager.api;

import com.peldelia.workflow.bizresource.manager.api.IWFBizCatalog4PermManager;
import com.peldelia.workflow.manager.api.IBPSWSManager;

/**
 * Client of the workflow server's management services.
 */
public interface IBPSMgrServiceClient {
	/**
	 * Unlike IBPSServiceClient, these getters take no logicName.
	 */
	IBPSWSManager getBPSWSManager();

	IWFBizCatalog4PermManager getWFBizCatalog4PermManager();
}

// Stand-in for the workflow (BPS) server, which cannot be had here: an in-memory server behind the workflow API.
package com.peldelia.workflow.memory;

import com.allavan.workflow.api.IBPSServiceClient;
import com.allavan.workflow.api.IWFActivityInstManager;
import com.allavan.workflow.api.IWFAgentManager;
import com.allavan.workflow.api.IWFAppointActivityManager;
import com.allavan.workflow.api.IWFDefinitionQueryManager;
import com.allavan.workflow.api.IWFDelegateManager;
import com.allavan.workflow.api.IWFFreeFlowManager;
import com.allavan.workflow.api.IWFProcessInstManager;
import com.allavan.workflow.api.IWFProcessLogManager;
import com.allavan.workflow.api.IWFQueryManager;
import com.allavan.workflow.api.IWFRelativeDataManager;
import com.allavan.workflow.api.IWFSecurityManager;
import com.allavan.workflow.api.IWFWorkItemManager;
import com.allavan.workflow.api.IWFWorklistQueryManager;
import com.allavan.workflow.omservice.IWFOMService;
import com.allavan.workflow.omservice.IWFPermissionService;
import com.peldelia.bps.component.manager.api.IBPSMgrServiceClient;
import com.peldelia.workflow.bizresource.manager.api.IWFBizCatalog4PermManager;
import com.peldelia.workflow.manager.api.IBPSWSManager;

/**
 * Stand-in for the workflow (BPS) server's client library: every manager is the one in-memory
 * server of this JVM (MemoryBpsServer), whatever the logic name.
 */
public class MemoryBpsClient implements IBPSServiceClient, IBPSMgrServiceClient {
	private final MemoryBpsServer server = MemoryBpsServer.getInstance();

	public IWFActivityInstManager getActivityInstManager(String logicName) {
		return server;
	}

	public IWFAgentManager getAgentManager(String logicName) {
		return server;
	}

	public IWFAppointActivityManager getAppointActivityManager(String logicName) {
		return server;
	}

	public IWFQueryManager getCommonQueryManage(String logicName) {
		return server;
	}

	public IWFDefinitionQueryManager getDefinitionQueryManager(String logicName) {
		return server;
	}

	public IWFDelegateManager getDelegateManager(String logicName) {
		return server;
	}

	public IWFFreeFlowManager getFreeFlowManager(String logicName) {
		return server;
	}

	public IWFProcessInstManager getProcessInstManager(String logicName) {
		return server;
	}

	public IWFProcessLogManager getProcessLogManager(String logicName) {
		return server;
	}

	public IWFRelativeDataManager getRelativeDataManager(String logicName) {
		return server;
	}

	public IWFSecurityManager getSecurityManager(String logicName) {
		return server;
	}

	public IWFWorkItemManager getWorkItemMananger(String logicName) {
		return server;
	}

	public IWFWorklistQueryManager getWorklistQueryManager(String logicName) {
		return server;
	}

	public IWFOMService getOMService(String logicName) {
		return server;
	}

	public IWFPermissionService getWFPermissionService(String logicName) {
		return server;
	}

	public IBPSWSManager getBPSWSManager() {
		return server;
	}

	public IWFBizCatalog4PermManager getWFBizCatalog4PermManager() {
		return server;
	}
}

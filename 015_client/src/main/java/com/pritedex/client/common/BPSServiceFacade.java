/*
 * Single access point for the workflow engine's service managers. One lazily created instance
 * resolves, at construction, a client ID and logic name from the UDDI address registered under
 * "default". Each public getter then asks BPSServiceClientFactory, or BPSMgrServiceClientFactory
 * for the management services, for a client with that ID. It returns the requested manager,
 * passing the logic name to the runtime client. When no address is registered both values are null
 * and the factories' default clients are used.
 */
package com.pritedex.client.common;

import com.allavan.workflow.api.BPSServiceClientFactory;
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
import com.allavan.workflow.api.impl.UddiAddress;
import com.allavan.workflow.api.impl.UddiAddressList;
import com.allavan.workflow.omservice.IWFOMService;
import com.allavan.workflow.omservice.IWFPermissionService;
import com.peldelia.bps.component.manager.api.BPSMgrServiceClientFactory;
import com.peldelia.bps.component.manager.api.IBPSMgrServiceClient;
import com.peldelia.workflow.api.WFServiceException;
import com.peldelia.workflow.bizresource.manager.api.IWFBizCatalog4PermManager;
import com.peldelia.workflow.manager.api.IBPSWSManager;

public class BPSServiceFacade {
	/**
	 * @return the INSTANCE
	 */
	public static BPSServiceFacade getInstance() {
		// The JVM initializes InstanceInner, and so builds the instance, only when this method is
		// first called. Class initialization runs once even with concurrent callers.
		return InstanceInner.INSTANCE;
	}

	private static class InstanceInner {
		static BPSServiceFacade INSTANCE = new BPSServiceFacade();
	}

	/**
	 * Private, so outside code has to go through getInstance.
	 */
	private BPSServiceFacade() {
		clientID = "default";
		UddiAddress address = UddiAddressList.getUddiAddress(clientID);
		// Without a registered address the ID is cleared too. getWSServiceClient then falls back
		// to the default client instead of requesting a client named "default".
		if (address == null) {
			clientID = null;
			logicName = null;
		} else {
			logicName = address.getLogicName();
		}
	}

	/**
	 * Field initializers run before the constructor body, so these null assignments never
	 * overwrite the values set above, even though they appear later in the source.
	 */
	private String logicName = null;
	private String clientID = null;

	/**
	 * @return the clientID
	 */
	public String getClientID() {
		return clientID;
	}

	/**
	 * @return the logicName
	 */
	private String getLogicName() {
		return logicName;
	}

	/**
	 * Each call asks the factory again; this class keeps no client reference between calls.
	 */
	private IBPSServiceClient getWSServiceClient() {
		return getWSServiceClient(getClientID());
	}

	private IBPSServiceClient getWSServiceClient(String clientID) {
		IBPSServiceClient client = null;
		try {
			// 未配置客户端时使用默认客户端
			if (clientID == null) {
				client = BPSServiceClientFactory.getDefaultClient();
			} else {
				client = BPSServiceClientFactory.getClient(clientID);
			}
		} catch (WFServiceException e) {
			throw new RuntimeException("Bps Client[" + clientID + "] is not existed!");
		}
		return client;
	}

	/**
	 * Every runtime-manager getter below follows this pattern: a fresh client lookup, then the
	 * manager for the stored logic name, which is null when no UDDI address was found.
	 */
	public IWFActivityInstManager getActivityInstManager() {
		return getWSServiceClient().getActivityInstManager(getLogicName());
	}

	public IWFAgentManager getAgentManager() {
		return getWSServiceClient().getAgentManager(getLogicName());
	}

	public IWFAppointActivityManager getAppointActivityManager() {
		return getWSServiceClient().getAppointActivityManager(getLogicName());
	}

	public IWFQueryManager getCommonQueryManage() {
		return getWSServiceClient().getCommonQueryManage(getLogicName());
	}

	public IWFDefinitionQueryManager getDefinitionQueryManager() {
		return getWSServiceClient().getDefinitionQueryManager(getLogicName());
	}

	public IWFDelegateManager getDelegateManager() {
		return getWSServiceClient().getDelegateManager(getLogicName());
	}

	public IWFFreeFlowManager getFreeFlowManager() {
		return getWSServiceClient().getFreeFlowManager(getLogicName());
	}

	public IWFProcessInstManager getProcessInstManager() {
		return getWSServiceClient().getProcessInstManager(getLogicName());
	}

	public IWFProcessLogManager getProcessLogManager() {
		return getWSServiceClient().getProcessLogManager(getLogicName());
	}

	public IWFRelativeDataManager getRelativeDataManager() {
		return getWSServiceClient().getRelativeDataManager(getLogicName());
	}

	public IWFSecurityManager getSecurityManager() {
		return getWSServiceClient().getSecurityManager(getLogicName());
	}

	public IWFWorkItemManager getWorkItemMananger() {
		return getWSServiceClient().getWorkItemMananger(getLogicName());
	}

	public IWFWorklistQueryManager getWorklistQueryManager() {
		return getWSServiceClient().getWorklistQueryManager(getLogicName());
	}

	public IWFOMService getOMService() {
		return getWSServiceClient().getOMService(getLogicName());
	}

	public IWFPermissionService getWFPermissionService() {
		return getWSServiceClient().getWFPermissionService(getLogicName());
	}

	public IBPSWSManager getBPSWSManager() {
		return getWSMgrServiceClient().getBPSWSManager();
	}

	/**
	 * Mirrors getWSServiceClient for the management client, whose getters take no logic name, so
	 * only the client ID decides which client is used.
	 */
	private IBPSMgrServiceClient getWSMgrServiceClient() {
		IBPSMgrServiceClient client = null;
		String clientID = getClientID();
		try {
			if (clientID == null) {
				client = BPSMgrServiceClientFactory.getDefaultClient();
			} else {
				client = BPSMgrServiceClientFactory.getClient(clientID);
			}
		} catch (WFServiceException e) {
			throw new RuntimeException("Bps MgrClient[" + clientID + "] is not existed!");
		}
		return client;
	}

	public IWFBizCatalog4PermManager getWFBizCatalog4PermManager() {
		return getWSMgrServiceClient().getWFBizCatalog4PermManager();
	}
}

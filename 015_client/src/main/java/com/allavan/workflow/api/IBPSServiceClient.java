/*
 * Client-side entry to the workflow server, with one getter per service manager. Each getter takes
 * the logic name of a server address, or null for the default; BPSServiceClientFactory returns an
 * implementation found through ServiceLoader.
 */
package com.allavan.workflow.api;

import com.allavan.workflow.omservice.IWFOMService;
import com.allavan.workflow.omservice.IWFPermissionService;

/**
 * Client of the workflow server; logicName names the server's service address (null: its
 * default).
 */
public interface IBPSServiceClient {
	IWFActivityInstManager getActivityInstManager(String logicName);

	IWFAgentManager getAgentManager(String logicName);

	IWFAppointActivityManager getAppointActivityManager(String logicName);

	/**
	 * The getter is named getCommonQueryManage but returns IWFQueryManager.
	 */
	IWFQueryManager getCommonQueryManage(String logicName);

	IWFDefinitionQueryManager getDefinitionQueryManager(String logicName);

	IWFDelegateManager getDelegateManager(String logicName);

	IWFFreeFlowManager getFreeFlowManager(String logicName);

	IWFProcessInstManager getProcessInstManager(String logicName);

	IWFProcessLogManager getProcessLogManager(String logicName);

	IWFRelativeDataManager getRelativeDataManager(String logicName);

	IWFSecurityManager getSecurityManager(String logicName);

	IWFWorkItemManager getWorkItemMananger(String logicName);

	IWFWorklistQueryManager getWorklistQueryManager(String logicName);

	IWFOMService getOMService(String logicName);

	IWFPermissionService getWFPermissionService(String logicName);
}

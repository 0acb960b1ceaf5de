/*
 * Asks each server in the NOTIFY_SERVERS context property to undeploy the modules named by
 * UNINSTALL_MODULE_NAMES. It does this by fetching a remote deploy MBean through the server's IP
 * and admin port and calling undeployContributions. Results are collected as BaseOprStatus
 * objects, either returned remotely or built locally around a caught error, and the list is stored
 * under DEPLOY_STATUS. The phase returns SUCCESS whatever the outcomes, so per-server failures
 * show only in that list and the log.
 */
package com.peldelia.system.resource.phase.handler;

import com.allavan.internal.system.deploy.ApplicationHelper;
import com.allavan.internal.system.deploy.mbean.BaseOprStatus;
import com.allavan.internal.system.domain.ServerModel;
import com.allavan.system.resource.deploy.DeployConstants;
import com.allavan.system.resource.deploy.DeployContext;
import com.allavan.system.resource.deploy.base.AbstractPhaseHandler;
import com.allavan.system.resource.mbean.ResourceDeployerMBean;

import java.util.ArrayList;
import java.util.List;

public class AdminServerUnInstallNotifyHandler extends AbstractPhaseHandler {

	public int handle(DeployContext context) {
		ServerModel[] serverModels = (ServerModel[]) context.getProperty(DeployConstants.NOTIFY_SERVERS);
		// With a null or empty server array nothing is contacted and DEPLOY_STATUS is left unset.
		if(serverModels != null && serverModels.length > 0) {
			String[] contributionNames = (String[]) context.getProperty(DeployConstants.UNINSTALL_MODULE_NAMES);
			List<BaseOprStatus> statusList = new ArrayList<BaseOprStatus>();
			for(ServerModel server : serverModels) {
				try {
					// The MBean is fetched with this class's class loader, and the two trailing
					// name arguments select the bean.
					ResourceDeployerMBean deployMBean = (ResourceDeployerMBean) ApplicationHelper.getMBean(
							AdminServerUnInstallNotifyHandler.class.getClassLoader(),
							server.getIp(), server.getAdminPort(), null, null, 
							server.getAppName(), null, "DeployResourceMBean", "management");
					
					BaseOprStatus status = deployMBean.undeployContributions(contributionNames);
					statusList.add(status);					
					StringBuffer logDeployResultBuff = new StringBuffer(256);
					logDeployResultBuff.append("Target:");
					if(null != server.getGroupName()) {
						logDeployResultBuff.append(server.getGroupName()+" ");
					}
					logDeployResultBuff.append(server.getIp()).append(":").append(server.getAdminPort()).append("(").append(server.getName()).append(")");
					// A server counts as undeployed only when the status is both OK and processed;
					// either flag false reports failure.
					if(status.isOK() && status.isProcessed()) {
						logDeployResultBuff.append(" undeployed succeed!");
					} else {
						logDeployResultBuff.append(" undeployed failed!");
					}
					if(status.isNeedRestartApp()) {
						logDeployResultBuff.append("You must restart this application!");
					}
					// The message and exception are appended only when getAllMessages is non-null
					// and non-empty.
					if(null != status.getAllMessages() && !"".equals(status.getAllMessages())) {
						logDeployResultBuff.append("Exception message:'").append(status.getAllMessages()).append("'");
						logDeployResultBuff.append(status.getException());
					}
					log.info(logDeployResultBuff.toString());		
				} catch (Throwable e) {
					e.printStackTrace();
					BaseOprStatus status = new BaseOprStatus();
					status.setName(server.getName()+"("+server.getIp()+":"+server.getAdminPort()+")");
					status.setException(e);
					statusList.add(status);
				}
			}
			context.setProperty(DeployConstants.DEPLOY_STATUS, statusList);
		}
		return DeployConstants.SUCCESS;
	}
}

/*
 * Pushes the resource delta produced by the install phase to each notified server through that
 * server's deployment MBean and collects one status per server. Results are logged per target.
 * Failures are captured as statuses instead of ending the loop, and the list is stored in the
 * context under DEPLOY_STATUS.
 */
package com.peldelia.system.resource.phase.handler;

import com.allavan.internal.system.deploy.ApplicationHelper;
import com.allavan.internal.system.deploy.mbean.BaseOprStatus;
import com.allavan.internal.system.domain.ServerModel;
import com.allavan.system.resource.delta.IResourceDelta;
import com.allavan.system.resource.deploy.DeployConstants;
import com.allavan.system.resource.deploy.DeployContext;
import com.allavan.system.resource.deploy.DeployResourceType;
import com.allavan.system.resource.deploy.base.AbstractPhaseHandler;
import com.allavan.system.resource.mbean.ResourceDeployerMBean;

import java.util.ArrayList;
import java.util.List;

public class AdminServerInstallNotifyHandler extends AbstractPhaseHandler {

	public int handle(DeployContext context) {
		ServerModel[] serverModels = (ServerModel[]) context.getProperty(DeployConstants.NOTIFY_SERVERS);
		
		// With no servers to notify, no status list is stored in the context at all.
		if(serverModels != null && serverModels.length > 0) {
			IResourceDelta resourceDelta = (IResourceDelta) context.getProperty(DeployConstants.RESOURCE_DELTA);
			DeployResourceType deployResourceType = (DeployResourceType) context.getProperty(DeployConstants.DEPLOY_RESOURCE_TYPE);
			List<BaseOprStatus> statusList = new ArrayList<BaseOprStatus>();
			for(ServerModel server : serverModels) {
				BaseOprStatus status = new BaseOprStatus();
				try {
					// The MBean is looked up by the server's IP, admin port and application name,
					// together with the fixed names DeployResourceMBean and management.
					ResourceDeployerMBean deployMBean = (ResourceDeployerMBean) ApplicationHelper.getMBean(
							AdminServerInstallNotifyHandler.class.getClassLoader(),
							server.getIp(), server.getAdminPort(), null, null, 
							server.getAppName(), null, "DeployResourceMBean", "management");
					
					status = deployMBean.deployResource(resourceDelta, deployResourceType);
					statusList.add(status);
					StringBuffer logDeployResultBuff = new StringBuffer(256);
					logDeployResultBuff.append("Target:");
					if(null != server.getGroupName()) {
						logDeployResultBuff.append(server.getGroupName()+" ");
					}
					logDeployResultBuff.append(server.getIp()).append(":").append(server.getAdminPort()).append("(").append(server.getName()).append(")");
					// A target counts as deployed only if its status is both OK and processed.
					if(status.isOK() && status.isProcessed()) {
						logDeployResultBuff.append(" deployed succeed!");
					} else {
						logDeployResultBuff.append(" deployed failed!");
					}
					if(status.isNeedRestartApp()) {
						logDeployResultBuff.append("You must restart this application!");
					}
					// Exception details are appended only when the status carries a non-empty
					// message.
					if(null != status.getAllMessages() && !"".equals(status.getAllMessages())) {
						logDeployResultBuff.append("Exception message:'").append(status.getAllMessages()).append("'");
						logDeployResultBuff.append(status.getException());
					}
					log.info(logDeployResultBuff.toString());		
				} catch (Throwable e) {
					status.setName(server.getName()+"("+server.getIp()+":"+server.getAdminPort()+")");
					status.setException(e);
					statusList.add(status);
				}
			}
			context.setProperty(DeployConstants.DEPLOY_STATUS, statusList);
		}

		// The phase reports success whatever the individual server results are, so callers must
		// inspect DEPLOY_STATUS.
		return DeployConstants.SUCCESS;
	}
}

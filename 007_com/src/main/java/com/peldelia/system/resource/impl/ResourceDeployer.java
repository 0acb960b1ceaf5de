/*
 * Runs deploy and undeploy requests on a managed server. Each call builds a DeployContext with its
 * inputs and a fresh AppOprStatusModel, runs a managed server phase manager on it and returns the
 * status; a RuntimeException from the phases is stored in the status instead of reaching the
 * caller.
 */
package com.peldelia.system.resource.impl;

import java.io.File;

import com.allavan.internal.system.deploy.mbean.AppOprStatusModel;
import com.allavan.internal.system.deploy.mbean.BaseOprStatus;
import com.allavan.internal.system.domain.DomainManager;
import com.allavan.internal.system.domain.ServerModel;
import com.allavan.system.resource.delta.IResourceDelta;
import com.allavan.system.resource.deploy.DeployConstants;
import com.allavan.system.resource.deploy.DeployContext;
import com.allavan.system.resource.deploy.DeployResourceType;
import com.allavan.system.resource.mbean.ResourceDeployerMBean;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;
import com.peldelia.system.resource.phases.ManagedServerDeployPhaseManager;
import com.peldelia.system.resource.phases.ManagedServerUnDeployPhaseManager;

/**
 * The deploy MBean of a managed server ("DeployResourceMBean"): runs the managed server's
 * deploy and undeploy phases for what the admin server sends.
 */
public class ResourceDeployer implements ResourceDeployerMBean {

	/**
	 * The status names the current server, or "localserver" when the domain has no current server.
	 */
	private AppOprStatusModel newStatus() {
		ServerModel server = DomainManager.getInstance().getCurrentServer();
		return new AppOprStatusModel(server == null ? "localserver" : server.toString());
	}

	public BaseOprStatus deployResource(IResourceDelta resourceDelta, DeployResourceType type) {
		AppOprStatusModel status = newStatus();
		DeployContext context = new DeployContext();
		context.setProperty(DeployConstants.RESOURCE_DELTA, resourceDelta);
		context.setProperty(DeployConstants.DEPLOY_RESOURCE_TYPE, type);
		// Each deploy gets its own temp folder under the server's temp dir, named "rr" plus the
		// current time in milliseconds.
		context.setProperty(DeployConstants.MANAGED_SERVER_TMP_DIR,
				new File(EmbeddedSystemCache.getInstance().getTempDir(), "rr" + System.currentTimeMillis()));
		// The status goes into the context as well, so the phases can reach it under the key
		// "AppOprStatusModel".
		context.setProperty("AppOprStatusModel", status);
		try {
			// OK is true only when the phase manager returns SUCCESS; processed is set only when
			// no exception was thrown.
			status.setOK(new ManagedServerDeployPhaseManager().execute(context) == DeployConstants.SUCCESS);
			status.setProcessed(true);
		} catch (RuntimeException e) {
			status.setException(e);
		}
		return status;
	}

	public BaseOprStatus undeployContributions(String[] contributionNames) {
		AppOprStatusModel status = newStatus();
		DeployContext context = new DeployContext();
		context.setProperty(DeployConstants.UNINSTALL_MODULE_NAMES, contributionNames);
		context.setProperty("IsOnline", Boolean.TRUE);
		context.setProperty("AppOprStatusModel", status);
		try {
			// The result is not checked, so the OK flag stays unset and only processed or the
			// exception report the outcome.
			new ManagedServerUnDeployPhaseManager().execute(context);
			status.setProcessed(true);
		} catch (RuntimeException e) {
			status.setException(e);
		}
		return status;
	}
}

package com.allavan.system.resource.mbean;

import com.allavan.internal.system.deploy.mbean.BaseOprStatus;
import com.allavan.system.resource.delta.IResourceDelta;
import com.allavan.system.resource.deploy.DeployResourceType;

/**
 * The deploy MBean of a managed server ("DeployResourceMBean"), called by the admin server.
 */
public interface ResourceDeployerMBean {
	BaseOprStatus deployResource(IResourceDelta resourceDelta, DeployResourceType type);

	/**
	 * Reports the outcome as a status; the admin server collects one per notified server under
	 * DEPLOY_STATUS.
	 */
	BaseOprStatus undeployContributions(String[] contributionNames);
}

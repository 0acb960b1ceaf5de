package com.allavan.system.deploy;

/**
 * Deploys the changed exf resources of one type; named per type in a contribution's
 * META-INF/contribution.eosinf. Needs a public no-argument constructor.
 */
public interface IExfResourceDeployer {
	void deploy(ExfResourceDeployContext context) throws Exception;

	/**
	 * Takes back what deploy did for the files of this context.
	 */
	void rollback(ExfResourceDeployContext context) throws Exception;
}

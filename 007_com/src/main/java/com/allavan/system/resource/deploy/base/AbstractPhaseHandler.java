package com.allavan.system.resource.deploy.base;

import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.resource.deploy.DeployContext;

/**
 * One step of a deploy phase; handle returns DeployConstants.SUCCESS or FAIL.
 */
public abstract class AbstractPhaseHandler {
	/**
	 * Named after the concrete subclass, as getClass() runs on the real instance.
	 */
	protected Logger log = LogFactory.getLogger(getClass());

	public abstract int handle(DeployContext context);
}

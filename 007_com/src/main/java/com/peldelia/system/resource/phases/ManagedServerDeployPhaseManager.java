/*
 * Names the managed-server deploy phase manager; everything else comes from its base class.
 */
package com.peldelia.system.resource.phases;

import com.allavan.system.resource.deploy.base.AbstractPhaseManager;

public class ManagedServerDeployPhaseManager extends AbstractPhaseManager {

	public String getManagerName() {
		return "ManagedServerDeployPhaseManager";
	}

}

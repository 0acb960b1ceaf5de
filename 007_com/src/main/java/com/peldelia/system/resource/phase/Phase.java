/*
 * Concrete phase type that only passes its name to AbstractPhase.
 */
package com.peldelia.system.resource.phase;

import com.allavan.system.resource.deploy.base.AbstractPhase;

public class Phase extends AbstractPhase {

	public Phase(String name) {
		super(name);
	}
}

package com.allavan.system.resource.deploy.base;

import java.util.ArrayList;
import java.util.List;

import com.allavan.system.resource.deploy.DeployConstants;
import com.allavan.system.resource.deploy.DeployContext;

/**
 * A named, ordered list of handlers; running it stops at the first handler that fails.
 */
public abstract class AbstractPhase {
	private final String name;

	private final List<AbstractPhaseHandler> handlers = new ArrayList<AbstractPhaseHandler>();

	public AbstractPhase(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addHandler(AbstractPhaseHandler handler) {
		handlers.add(handler);
	}

	public List<AbstractPhaseHandler> getHandlers() {
		// Returns the live list; adding to it adds handlers to the next run.
		return handlers;
	}

	public int execute(DeployContext context) {
		for (AbstractPhaseHandler handler : handlers) {
			// Later handlers do not run after a failure, and nothing already done is undone here.
			if (handler.handle(context) != DeployConstants.SUCCESS) {
				return DeployConstants.FAIL;
			}
		}
		return DeployConstants.SUCCESS;
	}
}

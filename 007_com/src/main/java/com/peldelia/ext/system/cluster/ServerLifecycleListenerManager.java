/*
 * Process-wide static slot for one listener registry. It returns null until setRegistry has run.
 */
package com.peldelia.ext.system.cluster;

public class ServerLifecycleListenerManager {

	private static IServerLifecycleListenerRegistry _registry = null;

	public static IServerLifecycleListenerRegistry getRegistry() {
		return _registry;
	}

	public static void setRegistry(IServerLifecycleListenerRegistry registry) {
		_registry = registry;
	}
}

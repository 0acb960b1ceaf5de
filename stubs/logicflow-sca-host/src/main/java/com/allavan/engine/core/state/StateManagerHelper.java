/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.allavan.engine.core.state;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Gives the state manager; this one keeps the states in memory. */
public class StateManagerHelper {

	private static final StateManagerHelper instance = new StateManagerHelper();

	private final IStateManager stateManager = new IStateManager() {
		private final Map<String, Object> states = new ConcurrentHashMap<String, Object>();

		public Object loadState(String uuid) {
			return states.get(uuid);
		}

		public void saveState(String uuid, Object state) {
			states.put(uuid, state);
		}
	};

	public static StateManagerHelper getInstance() {
		return instance;
	}

	public IStateManager getStateManager() {
		return stateManager;
	}
}

/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.allavan.engine.core.state;

/** Keeps the state of suspended logic flows by id. */
public interface IStateManager {

	Object loadState(String uuid);

	void saveState(String uuid, Object state);
}

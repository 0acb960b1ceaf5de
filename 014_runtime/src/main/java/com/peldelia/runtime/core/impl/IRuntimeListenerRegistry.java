/*
 * Declares how runtime listeners are registered, optionally at a given position, and read back,
 * with one shared implementation instance as the constant.
 */
package com.peldelia.runtime.core.impl;

import com.allavan.runtime.core.IRuntimeListener;

import java.util.List;

public interface IRuntimeListenerRegistry {
	
	public static final IRuntimeListenerRegistry INSTANCE = new RuntimeListenerRegistryImpl();

	void registerRuntimeListener(IRuntimeListener listener);

	void registerRuntimeListener(IRuntimeListener listener, int index);

	List<IRuntimeListener> getRuntimeListeners();

}

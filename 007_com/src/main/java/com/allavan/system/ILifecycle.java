/*
 * Contract for components with start and stop phases that report failure as LifecycleException and
 * keep a list of ILifecycleListener observers.
 */
package com.allavan.system;

/**
 * Something that is started and stopped.
 */
public interface ILifecycle {
	void start() throws LifecycleException;

	void stop() throws LifecycleException;

	void addLifecycleListener(ILifecycleListener listener);

	java.util.List<ILifecycleListener> findLifecycleListeners();

	void removeLifecycleListener(ILifecycleListener listener);
}

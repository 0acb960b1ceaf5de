package com.allavan.runtime.resource;

/**
 * Told before and after the runtime handles a set of resource changes.
 */
public interface IResourceNotifyListener {

	void startNotify(IResourceNotifyEvent event);

	void endNotify(IResourceNotifyEvent event);

}

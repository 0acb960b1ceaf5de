package com.allavan.common.asyn;

import com.allavan.system.method.IPortableResult;

/**
 * Handle of an asynchronous call.
 */
public interface IAsynHandler {

	/**
	 * This never waits; it is true once the call has ended, whether it gave a result or failed.
	 */
	public boolean isDone();

	/**
	 * Waits until the call has ended; null when the call failed before it had a result.
	 */
	public IPortableResult<?> getResult() throws Exception;

	/**
	 * Waits at most timeout milliseconds, then throws java.util.concurrent.TimeoutException.
	 */
	public IPortableResult<?> getResult(long timeout) throws Exception;

}

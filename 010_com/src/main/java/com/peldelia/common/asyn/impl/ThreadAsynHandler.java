package com.peldelia.common.asyn.impl;

import com.allavan.common.asyn.IAsynHandler;
import com.allavan.system.method.IPortableResult;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Handle of a call run on the shared pool; the result is set before the callback runs.
 */
public class ThreadAsynHandler implements IAsynHandler {

	/**
	 * The fields are volatile because they are set by the pool thread or the caller and read by
	 * any thread.
	 */
	private volatile Future<?> future;

	private volatile IPortableResult<?> result;

	public void setFuture(Future<?> future) {
		this.future = future;
	}

	public void setResult(IPortableResult<?> result) {
		this.result = result;
	}

	public boolean isDone() {
		return future != null && future.isDone();
	}

	public IPortableResult<?> getResult() throws Exception {
		// If the call threw, this rethrows its failure wrapped in an ExecutionException; the
		// result is not read then.
		future.get();
		// The result is null when the call failed before it had one.
		return result;
	}

	public IPortableResult<?> getResult(long timeout) throws Exception {
		future.get(timeout, TimeUnit.MILLISECONDS);
		return result;
	}
}

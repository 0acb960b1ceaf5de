package com.allavan.common.asyn;

import com.allavan.system.method.IPortableInput;

/**
 * Starts a call without waiting for it; the handler gives its result later.
 */
public interface IAsynInvoker {

	/**
	 * This returns at once; the callback runs after the call has ended.
	 */
	public IAsynHandler call(IPortableInput input, IAsynCallback callback);

}

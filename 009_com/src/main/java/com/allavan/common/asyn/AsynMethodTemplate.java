package com.allavan.common.asyn;

import com.allavan.system.method.IPortableInput;

/**
 * Calls a method described by an IPortableInput without waiting for its result.
 */
public interface AsynMethodTemplate {

	/**
	 * The JMS template adds the caller's user data context to the input before sending it.
	 */
	public void callMethod(IPortableInput input) throws Exception;
}

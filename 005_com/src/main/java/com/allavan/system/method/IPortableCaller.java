/*
 * Defines a single call that runs the method an IPortableInput describes and returns its outcome.
 */
package com.allavan.system.method;

public interface IPortableCaller {

	/**
	 * 
	 * <b>功能描述： </b>调用给定的输入对象中指定的方法 <br>
	 */
	public <T> IPortableResult<T> call(IPortableInput in) throws Exception;

}

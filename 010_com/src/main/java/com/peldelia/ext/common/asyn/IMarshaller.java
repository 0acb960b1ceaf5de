package com.peldelia.ext.common.asyn;

/**
 * Turns call data into a detached form and back.
 */
public interface IMarshaller<T, U> {

	public U marshal(T data) throws Exception;

	/**
	 * Reverses marshal; either direction may throw any exception.
	 */
	public T unmarshal(U undata) throws Exception;

}

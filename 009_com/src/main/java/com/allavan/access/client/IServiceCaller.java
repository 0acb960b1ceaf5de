/*
 * Declares one call that runs a named operation on an argument array.
 */
package com.allavan.access.client;

public interface IServiceCaller {
	
    Object[] invoke(String operationName, Object[] args);	
}

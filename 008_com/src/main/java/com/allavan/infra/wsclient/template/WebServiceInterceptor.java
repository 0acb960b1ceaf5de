/*
 * Hooks that WebServiceCallerTemplate runs around each call; returning false stops the remaining
 * interceptors in the chain.
 */
package com.allavan.infra.wsclient.template;

public interface WebServiceInterceptor {

	boolean handleRequest(WebServiceContext message);

	/**
	 * WebServiceContext.isFault为true表示服务异常
	 * 
	 * @param message
	 */
	boolean handleFault(WebServiceContext message);

	/**
	 * WebServiceContext.isFault为false表示服务正常
	 * 
	 * @param message
	 */
	boolean handleResponse(WebServiceContext message);
}

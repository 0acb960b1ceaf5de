package com.allavan.access.http;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One step of the web interceptor chain; it passes the request on by calling the chain.
 */
public interface IWebInterceptor {

	/**
	 * If the chain is not called, the request stops here: later interceptors and the servlet never
	 * run.
	 */
	public void doIntercept(HttpServletRequest request, HttpServletResponse response, IWebInterceptorChain chain)
			throws IOException, ServletException;
}

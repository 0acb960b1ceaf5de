package com.allavan.access.http;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Runs the next interceptor, or the servlet filter chain after the last one.
 */
public interface IWebInterceptorChain {

	/**
	 * An interceptor calls this to continue. The request and response it passes may be wrapped
	 * ones.
	 */
	public void doIntercept(HttpServletRequest request, HttpServletResponse response) throws IOException,
			ServletException;
}

package com.allavan.access.http;

import javax.servlet.http.HttpServletRequest;

/**
 * Turns a multipart request into one that answers its form fields and uploaded files.
 */
public interface IMultipartResolver {

	/**
	 * Callers must use the returned request, not the one passed in.
	 */
	public HttpServletRequest resolveMultipart(HttpServletRequest request);
}

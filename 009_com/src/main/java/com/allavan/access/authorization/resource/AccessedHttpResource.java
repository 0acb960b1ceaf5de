package com.allavan.access.authorization.resource;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An accessed resource reached by an HTTP request; the request and response are kept for the
 * checked handlers but are not serialized.
 */
public abstract class AccessedHttpResource extends AbstractAccessedResource {

	/**
	 * Both fields are transient, so after serialization they come back null. Handlers must not
	 * rely on them beyond the current request.
	 */
	private transient HttpServletRequest request;

	private transient HttpServletResponse response;

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}
}

/*
 * Mutable bean carrying what an authorization check needs: the resource name, its numeric type
 * code and the HTTP request and response, all filled through setters.
 */
package com.peldelia.ext.access.authorization;

import com.allavan.access.authorization.IAccessedResourceContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The resource, its type code (1 page, 2 page flow, 3 business logic, 4 service) and the request.
 */
public class DefaultAccessedResourceContext implements IAccessedResourceContext {

	/**
	 * Only the default constructor exists, so every reference field stays null until its setter
	 * runs.
	 */
	private String resource;

	/**
	 * Defaults to 0, which is none of the listed codes until setResourceType is called.
	 */
	private int resourceType;

	private HttpServletRequest request;

	private HttpServletResponse response;

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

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

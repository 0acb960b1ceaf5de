/*
 * Base for security interceptors that returns true from every hook, so the chain continues;
 * subclasses override only the hooks they need.
 */
package com.allavan.infra.wsclient.template.security;

import com.allavan.infra.wsclient.template.WebServiceContext;
import com.allavan.infra.wsclient.template.WebServiceInterceptor;

public abstract class AbstractSecurityInterceptor implements WebServiceInterceptor {

	public boolean handleFault(WebServiceContext message) {
		return true;
	}

	public boolean handleResponse(WebServiceContext message) {
		return true;
	}

	public boolean handleRequest(WebServiceContext message) {
		return true;
	}

}

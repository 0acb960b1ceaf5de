/*
 * Contract for web service out interceptors: a type tag and two ways to resend the intercepted
 * call, to the original or a replacement endpoint.
 */
package com.allavan.infra.wsclient.interceptor;

import com.allavan.common.interceptor.IOutInterceptor;
import com.allavan.common.interceptor.context.IContext;

import java.net.URL;

public interface IWebServiceOutInterceptor extends IOutInterceptor {
	public static final String INTERCEPTOR_TYPE_WEBSERVICE = "__WebService_Out";

	public Object[] reCall(IContext context) throws Throwable;

	public Object[] backCall(URL wsURL, IContext context) throws Throwable;

}

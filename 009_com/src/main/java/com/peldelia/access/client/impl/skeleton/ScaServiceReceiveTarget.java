/*
 * Executes a request against an SCA service, choosing between two paths by the requested target
 * class. When the class is the generic invoker or caller interface, the operation name and
 * parameters from args go to the invoker found by service name, and any failure is stored as
 * "exception" in the response. Otherwise the call runs on a typed service, and failures propagate
 * to the caller. That call goes through the Ajax invoker class for the special "__$invoke" method,
 * or through reflection for any other method.
 */
package com.peldelia.access.client.impl.skeleton;

import com.allavan.access.client.IServiceCaller;
import com.allavan.access.client.InvokeResponse;
import com.allavan.access.client.MessageContext;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.sca.host.IServiceInvoker;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.ClassUtil;

import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;

public class ScaServiceReceiveTarget implements IReceiveTarget {
	private static final Logger logger = TraceLoggerFactory
			.getLogger(ScaServiceReceiveTarget.class);
	public static final String AJAX_SERVICE_INVOKE_CLASS = "com.peldelia.sca.http.service.processor.AjaxServiceInvoker";
	public void invoke(MessageContext msgContext) throws Throwable {
		ServiceEndpoint endpoint = (ServiceEndpoint) msgContext.getReq()
				.getParam("serviceEndpoint");
		String serviceName = endpoint.getServiceName();
		if (logger.isDebugEnabled()) {
			logger.debug("the sca service is " + serviceName);
		}

		Class targetClazz = (Class) msgContext.getReq().getParam(
				"target_class");
		Object[] args = (Object[]) msgContext.getReq().getParam(
				"args");
		InvokeResponse response = new InvokeResponse();
		// Classes are matched by name, so an interface with the same name loaded by another class
		// loader still takes this path.
		if (targetClazz.getName().equals(
				IServiceInvoker.class.getName())
				|| targetClazz.getName().equals(IServiceCaller.class.getName())) {
			String operationName = (String) args[0];
			if (logger.isDebugEnabled()) {
				logger.debug("the sca service operation is " + operationName);
			}
			Object[] params = (Object[]) args[1];
			if (logger.isDebugEnabled()) {
				logger.debug("the sca service operation input params is "
						+ params.toString());
			}
			IServiceInvoker service = ScaServiceProvider.INSTANCE
					.getScaService(serviceName);
			try {
				response.addResult("result", service.invoke(
						operationName, params));
			} catch (Throwable e) {
				// An UndeclaredThrowableException is unwrapped so the response holds the checked
				// exception it carries.
				if (e instanceof UndeclaredThrowableException) {
					response.addResult(
							"exception",
							((UndeclaredThrowableException) e)
									.getUndeclaredThrowable());
				} else {
					response.addResult("exception", e);

				}
			}
		} else {
			String invokeMethod = (String) msgContext.getReq().getParam("invoke_method");
			if("__$invoke".equals(invokeMethod)){
				Object result = ClassUtil.invokeMethod(AJAX_SERVICE_INVOKE_CLASS, "__$invoke",
						args);
				response.addResult("result", result);
			}else{
				
				Object target = ScaServiceProvider.INSTANCE.getService(targetClazz,serviceName);
				if (logger.isDebugEnabled()) {
					logger.debug("the sca service operation is "
							+ (String) msgContext.getReq().getParam(
									"invoke_method"));
					String args_String = null;
					if (null != args) {
						args_String = args.toString();
					} else {
						args_String = "Null";
					}
					logger.debug("the sca service operation input params is "
							+ args_String);
				}
				// The method is found on the target class by the requested name and parameter_type
				// array. A failure inside it reaches the caller wrapped in
				// InvocationTargetException, and null args are accepted for a method with no
				// parameters.
				Method method = targetClazz.getMethod((String) msgContext.getReq().getParam(
								"invoke_method"),
								(Class[]) msgContext.getReq().getParam(
										"parameter_type"));
				response.addResult("result", method
						.invoke(target, args));
			}
		}
		msgContext.setRes(response);
	}
	

}

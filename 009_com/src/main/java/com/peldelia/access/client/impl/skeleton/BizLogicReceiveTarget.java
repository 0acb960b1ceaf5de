/*
 * Executes a request against a logic component. It reads the endpoint, the args array and the
 * invoke_method name from the request, creates the component by service name, and dispatches on
 * the method name. Each branch expects its own args layout. The return value is stored as "result"
 * on a new response, which is set on the context. Failures are thrown rather than stored,
 * including unknown method names and components without asynchronous support, so the caller must
 * turn them into a response.
 */
package com.peldelia.access.client.impl.skeleton;

import com.allavan.access.client.InvokeResponse;
import com.allavan.access.client.MessageContext;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.engine.component.ILogicComponent;
import com.allavan.engine.component.ILogicComponentAsyn;
import com.allavan.engine.core.bizlogic.IBizCallBack;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.engine.component.LogicComponentFactory;
import com.peldelia.ext.engine.core.IBizRuntimeContext;

public class BizLogicReceiveTarget implements IReceiveTarget {
	private static final Logger logger = TraceLoggerFactory
			.getLogger(BizLogicReceiveTarget.class);

	public void invoke(MessageContext msgContext) throws Throwable {
		ServiceEndpoint endpoint = (ServiceEndpoint) msgContext.getReq()
				.getParam("serviceEndpoint");
		String serviceName = endpoint.getServiceName();
		if (logger.isDebugEnabled()) {
			logger.debug("the logic component is '" + serviceName + "'");
		}
		
		Object[] args = (Object[]) msgContext.getReq().getParam(
				"args");
		String invoke_method = (String) msgContext.getReq().getParam(
				"invoke_method");
		InvokeResponse response = new InvokeResponse();

		// A new component is created for each call, and nothing is cached here.
		ILogicComponent component = LogicComponentFactory.create(serviceName);
		Object ret = null;
		// Both type queries take the logic flow name as args[0].
		if ("getParameterTypes".equals(invoke_method)) {
			String logicFlowName = (String) args[0];
			ret = component.getParameterTypes(logicFlowName);
		} else if ("getReturnTypes".equals(invoke_method)) {
			String logicFlowName = (String) args[0];
			ret = component.getReturnTypes(logicFlowName);
		} else if ("invoke".equals(invoke_method)) {
			String operationName = (String) args[0];
			if (logger.isDebugEnabled()) {
				logger.debug("the logic flow is '" + operationName + "'");
			}
			Object[] params = (Object[]) args[1];
			if (logger.isDebugEnabled()) {
				logger.debug("the logic flow input params is "
						+ params.toString());
			}
			// An optional third element is cast to String and passed to the three-argument invoke.
			// For example, args of length 3 use args[2], while args of length 2 use the
			// two-argument form.
			if (args.length > 2) {
				ret = component.invoke(operationName, params, (String) args[2]);
			} else {
				ret = component.invoke(operationName, params);
			}
		} else if ("invokeAsyn".equals(invoke_method)) {
			String operationName = (String) args[0];
			if (logger.isDebugEnabled()) {
				logger.debug("the logic flow is '" + operationName + "'");
			}
			Object[] params = (Object[]) args[1];
			if (logger.isDebugEnabled()) {
				logger.debug("the logic flow input params is "
						+ params.toString());
			}
			// Asynchronous calls require args[2] to be the callback. They are refused before any
			// cast when the component does not implement ILogicComponentAsyn.
			if (!(component instanceof ILogicComponentAsyn)) {
				throw new UnsupportedOperationException("the operation '"
						+ invoke_method + " is not supported");
			}
			ILogicComponentAsyn asynComponent = (ILogicComponentAsyn) component;
			ret = asynComponent.invokeAsyn(operationName, params,
					(IBizCallBack) args[2]);
		} else if ("resumeBizLogic"
				.equals(invoke_method)) {
			IBizRuntimeContext context = (IBizRuntimeContext) args[0];
			if (logger.isDebugEnabled()) {
				logger.debug("resume logic flow '" + context.getProcessName()
						+ "'");
			}
			if (!(component instanceof ILogicComponentAsyn)) {
				throw new UnsupportedOperationException("the operation '"
						+ invoke_method + " is not supported");
			}
			ILogicComponentAsyn asynComponent = (ILogicComponentAsyn) component;
			// A second element, when present, is a Throwable passed to the resume. This branch
			// leaves ret null, so the response carries a null result.
			if (args.length > 1) {
				asynComponent.resumeBizLogic(context, (Throwable) args[1]);
			} else {
				asynComponent.resumeBizLogic(context);
			}
		} else {
			throw new UnsupportedOperationException("the operation '"
					+ invoke_method + " is not supported");
		}
		response.addResult("result", ret);

		msgContext.setRes(response);
	}

}

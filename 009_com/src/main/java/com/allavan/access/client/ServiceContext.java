package com.allavan.access.client;

import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.data.datacontext.DataContextManager;
import com.allavan.data.datacontext.IMUODataContext;
import com.allavan.engine.component.ILogicComponentAsyn;
import com.allavan.system.exception.EOSRuntimeException;
import com.peldelia.ext.access.client.ServiceClient;
import com.peldelia.ext.access.client.ServiceRegistry;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.UUID;

/**
 * The client façade of the access layer. It locates a service or a logic component in the service
 * registry and gives a proxy whose calls travel as an InvokeRequest over the transport of the
 * endpoint (mock, http, soap, ejb or jms) to the service skeleton.
 */
public class ServiceContext {

	/**
	 * A caller of the service's operations.
	 * 
	 * @param invokeType the endpoint type, "service" when null
	 */
	public IServiceCaller locateService(String serviceName, String invokeType) throws Exception {
		// The endpoint is looked up once, here, and every call through the returned caller reuses
		// it.
		final ServiceEndpoint endpoint = ServiceRegistry.getInstance().getServiceContext(serviceName,
				invokeType == null ? AccessClientConstants.SERVICE_INVOKE_TYPE : invokeType);
		return new IServiceCaller() {
			public Object[] invoke(String operationName, Object[] args) {
				// A null argument array travels as an empty one, so the server always receives an
				// array.
				Object[] params = args == null ? new Object[0] : args;
				Class<?>[] types = new Class[params.length];
				for (int i = 0; i < params.length; i++) {
					// A null argument has no class, so its slot is typed Object. For example,
					// ("a", null) gives {String, Object}.
					types[i] = params[i] == null ? Object.class : params[i].getClass();
				}
				try {
					// The method sent is IServiceCaller's invoke, with the operation name and the
					// whole argument array as its two arguments.
					Object result = send(endpoint, IServiceCaller.class, operationName, types, new Object[] {
							operationName, params });
					// A single result is wrapped, so the caller always gets an array. An Object[]
					// comes back as it is, and null becomes a one-element array holding null.
					return result instanceof Object[] ? (Object[]) result : new Object[] { result };
				} catch (RuntimeException e) {
					// Runtime exceptions pass unchanged. Checked exceptions and errors, which
					// invoke cannot declare, are wrapped in EOSRuntimeException.
					throw e;
				} catch (Throwable e) {
					throw new EOSRuntimeException(e);
				}
			}
		};
	}

	public Object locateBizLogic(String componentName) throws Exception {
		return locateBizLogic(componentName, null);
	}

	/**
	 * A proxy of the logic component: ILogicComponent and ILogicComponentAsyn calls travel with the
	 * method name and their arguments.
	 */
	public Object locateBizLogic(String componentName, String invokeType) throws Exception {
		final ServiceEndpoint endpoint = ServiceRegistry.getInstance().getServiceContext(componentName,
				invokeType == null ? AccessClientConstants.BIZ_INVOKE_TYPE : invokeType);
		return Proxy.newProxyInstance(ILogicComponentAsyn.class.getClassLoader(),
				new Class[] { ILogicComponentAsyn.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// toString, equals and hashCode run locally on this handler, never on the
						// remote component.
						if (method.getDeclaringClass() == Object.class) {
							return method.invoke(this, args);
						}
						// The parameter types come from the interface method, so overloads with
						// the same name stay distinct.
						return send(endpoint, ILogicComponentAsyn.class, method.getName(), method.getParameterTypes(),
								args == null ? new Object[0] : args);
					}
				});
	}

	/**
	 * Sends one call and gives its result; the exception of the call is thrown again, and the user
	 * data that the server sends back becomes the data context of this thread.
	 */
	private Object send(ServiceEndpoint endpoint, Class<?> targetClass, String method, Class<?>[] paramTypes,
			Object[] args) throws Throwable {
		// The context is taken once, so the user data sent and the user data received back belong
		// to the same thread context.
		DataContextManager dataContext = DataContextManager.current();
		InvokeRequest req = new InvokeRequest();
		req.setForServiceInvocation(true);
		req.addParam(AccessClientConstants.SERVICE_ENDPOINT, endpoint);
		req.addParam(AccessClientConstants.TARGET_CLASS, targetClass);
		req.addParam(AccessClientConstants.SERVICE_INVOKE_METHOD, method);
		req.addParam(AccessClientConstants.SERVICE_PARAMETER_TYPE, paramTypes);
		req.addParam(AccessClientConstants.SERVICE_ARGS, args);
		// A fresh UUID is made for every call, while the request id below is shared by calls of
		// the same context stack.
		req.addParam(AccessClientConstants.UUID, UUID.randomUUID().toString());
		String requestId = dataContext.getContextStack().getUniqueID();
		// Without a unique id in the context stack, a random one is used, so the request id is
		// never null.
		req.addParam(AccessClientConstants.REQUEST_ID, requestId == null ? UUID.randomUUID().toString() : requestId);
		req.addParam(AccessClientConstants.MUO_DATACONTEXT, dataContext.getMUODataContext());
		req.addParam(AccessClientConstants.ISAUTHORIZED, Boolean.valueOf(dataContext.isAuthorized()));
		// The call is marked local only when this system property is exactly "true".
		if ("true".equals(System.getProperty("com.peldelia.inner.flag.uinttest"))) {
			req.addParam(AccessClientConstants.IS_LOCAL_CALL, Boolean.TRUE);
		}
		MessageContext msgContext = new MessageContext();
		msgContext.setReq(req);
		new ServiceClient(msgContext).send();
		InvokeResponse res = msgContext.getRes();
		// The remote exception is rethrown before the returned user data is applied, so a failed
		// call leaves this thread's data context untouched.
		Object exception = res.getResult(AccessClientConstants.EXCEPTION);
		if (exception instanceof Throwable) {
			throw (Throwable) exception;
		}
		IMUODataContext muo = (IMUODataContext) res.getResult(AccessClientConstants.MUO_DATACONTEXT);
		// A response without user data keeps the current data context.
		if (muo != null) {
			dataContext.setMUODataContext(muo);
		}
		return res.getResult(AccessClientConstants.SERVICE_RESULT);
	}
}

/*
 * Static helpers for reaching EJBs. createEjbBean looks up a home object through JNDI and calls
 * its create method by reflection. createEjbProxy routes an interface's calls through a dynamic
 * proxy backed by EjbCallerInvocationHandler, and createEjbCaller returns an EjbCaller bound to a
 * JNDI name and environment.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.system.method.IPortableCaller;
import com.peldelia.access.client.impl.ejb.EjbCaller;
import com.peldelia.access.client.impl.ejb.EjbCallerInvocationHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public class EJBToolKit {

	public static <T> T createEjbBean(String ejbJndiName, Properties jndiEnvironment, Class<T> ejbInterface,
			Class ejbHomeInterface, Class[] createMethodParamTypes, Object[] createMethodArgs) throws Exception {
		InitialContext context = null;
		try {
			context = new InitialContext(jndiEnvironment);
			Object home = context.lookup(ejbJndiName);

			// With an explicit home interface, the looked-up object is narrowed straight to it.
			// Otherwise it is first narrowed to EJBHome, so that its metadata can name the
			// concrete home interface to narrow to.
			if (ejbHomeInterface != null) {
				home = PortableRemoteObject.narrow(home, ejbHomeInterface);
			} else {
				// no home interface given: resolve it from the EJB metadata
				home = PortableRemoteObject.narrow(home, EJBHome.class);

				EJBHome temp = (EJBHome) home;
				EJBMetaData meta = temp.getEJBMetaData();
				Class homeClass = meta.getHomeInterfaceClass();
				home = (EJBHome) PortableRemoteObject.narrow(home, homeClass);
			}

			// create is found by exact parameter types on the narrowed home's runtime class.
			// createMethodParamTypes must therefore match its signature, and createMethodArgs must
			// line up with those types.
			Method createMethod = home.getClass().getMethod("create", createMethodParamTypes);
			return (T) createMethod.invoke(home, createMethodArgs);
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}
 
	@SuppressWarnings("unchecked")
	public static <T> T createEjbProxy(String ejbCallerJndiName, Properties jndiEnvironment, Class<T> interfaceService,
			Object target) {
		return (T) Proxy.newProxyInstance(EJBToolKit.class.getClassLoader(), new Class[] { interfaceService },
				new EjbCallerInvocationHandler(ejbCallerJndiName, jndiEnvironment, interfaceService, target));
	}

	public static IPortableCaller createEjbCaller(String ejbCallerJndiName, Properties jndiEnvironment) {
		return new EjbCaller(ejbCallerJndiName, jndiEnvironment);
	}
}

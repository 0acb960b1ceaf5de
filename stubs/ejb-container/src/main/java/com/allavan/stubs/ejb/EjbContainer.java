/*
 * Stand-in for the EJB container (WebLogic, JBoss, WebSphere). deploy reads every
 * META-INF/ejb-jar.xml that the application's class loader sees and, in this JVM:
 *  - binds each session bean's home under "<app>/<ejb-name>" (remote view) and
 *    "local:ejb/<app>/<ejb-name>" (local view) in the in-memory JNDI; create() makes a real bean
 *    instance (setSessionContext, ejbCreate) behind the component interface;
 *  - starts each message-driven bean as the listener of its queue, looking up the activation
 *    properties destinationLookup and connectionFactoryLookup first under "<app>/", then plain.
 * The queues and the connection factory are taken from the in-memory JNDI; given a JMS provider
 * (deploy's third argument), the container binds what is missing under "<app>/<name>": the
 * provider's connection factory, and for a destination the provider's queue "<app>.<name>".
 * Remote calls are passed by reference; a system exception reaches a remote client as
 * RemoteException and a local one as EJBException, as a container would hand them on.
 */
package com.allavan.stubs.ejb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.EJBLocalObject;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EjbContainer {

	public static final String NARROW_PROPERTY = "javax.rmi.CORBA.PortableRemoteObjectClass";

	private final String appName;

	private final ClassLoader loader;

	private final InMemoryContext context = new InMemoryContext(null);

	private final List<String> boundNames = new ArrayList<String>();

	private final List<Connection> connections = new ArrayList<Connection>();

	private final List<Object> messageBeans = new ArrayList<Object>();

	private final ConnectionFactory jmsProvider;

	private EjbContainer(String appName, ClassLoader loader, ConnectionFactory jmsProvider) {
		this.appName = appName;
		this.loader = loader;
		this.jmsProvider = jmsProvider;
	}

	public static EjbContainer deploy(String appName, ClassLoader loader) throws Exception {
		return deploy(appName, loader, null);
	}

	public static EjbContainer deploy(String appName, ClassLoader loader, ConnectionFactory jmsProvider) throws Exception {
		if (System.getProperty(NARROW_PROPERTY) == null) {
			System.setProperty(NARROW_PROPERTY, LocalPortableRemoteObject.class.getName());
		}
		EjbContainer container = new EjbContainer(appName, loader, jmsProvider);
		Enumeration<URL> descriptors = loader.getResources("META-INF/ejb-jar.xml");
		while (descriptors.hasMoreElements()) {
			container.deployDescriptor(descriptors.nextElement());
		}
		return container;
	}

	public void undeploy() {
		for (Connection conn : connections) {
			try {
				conn.close();
			} catch (Exception ignore) {
			}
		}
		for (Object bean : messageBeans) {
			callIfPresent(bean, "ejbRemove");
		}
		for (String name : boundNames) {
			context.unbind(name);
		}
		connections.clear();
		messageBeans.clear();
		boundNames.clear();
	}

	private void deployDescriptor(URL url) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.toString());
		NodeList sessions = doc.getElementsByTagName("session");
		for (int i = 0; i < sessions.getLength(); i++) {
			Element e = (Element) sessions.item(i);
			String name = text(e, "ejb-name");
			Class<?> beanClass = loader.loadClass(text(e, "ejb-class"));
			if (text(e, "home") != null) {
				bind(appName + "/" + name, home(loader.loadClass(text(e, "home")), loader.loadClass(text(e, "remote")), beanClass, true));
			}
			if (text(e, "local-home") != null) {
				bind("local:ejb/" + appName + "/" + name, home(loader.loadClass(text(e, "local-home")), loader.loadClass(text(e, "local")), beanClass, false));
			}
		}
		NodeList mdbs = doc.getElementsByTagName("message-driven");
		for (int i = 0; i < mdbs.getLength(); i++) {
			Element e = (Element) mdbs.item(i);
			Map<String, String> props = new HashMap<String, String>();
			NodeList acps = e.getElementsByTagName("activation-config-property");
			for (int j = 0; j < acps.getLength(); j++) {
				Element p = (Element) acps.item(j);
				props.put(text(p, "activation-config-property-name"), text(p, "activation-config-property-value"));
			}
			startListener(loader.loadClass(text(e, "ejb-class")), props.get("destinationLookup"), props.get("connectionFactoryLookup"));
		}
	}

	private void startListener(Class<?> beanClass, String destinationName, String factoryName) throws Exception {
		if (jmsProvider != null) {
			bindIfMissing(factoryName, jmsProvider);
			bindIfMissing(destinationName, null);
		}
		ConnectionFactory factory = (ConnectionFactory) lookupForApp(factoryName);
		Destination destination = (Destination) lookupForApp(destinationName);
		Object bean = beanClass.newInstance();
		// The bean's context is null here, whereas an EJB container passes a real
		// MessageDrivenContext, so a bean that calls its context gets a NullPointerException.
		beanClass.getMethod("setMessageDrivenContext", javax.ejb.MessageDrivenContext.class).invoke(bean, new Object[] { null });
		callIfPresent(bean, "ejbCreate");
		Connection conn = factory.createConnection();
		connections.add(conn);
		Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
		session.createConsumer(destination).setMessageListener((MessageListener) bean);
		conn.start();
		messageBeans.add(bean);
	}

	private Object lookupForApp(String name) throws NamingException {
		try {
			return context.lookup(appName + "/" + name);
		} catch (NamingException e) {
			return context.lookup(name);
		}
	}

	private void bindIfMissing(String name, Object obj) throws Exception {
		try {
			lookupForApp(name);
		} catch (NamingException e) {
			if (obj == null) {
				Connection conn = jmsProvider.createConnection();
				try {
					obj = conn.createSession(false, Session.AUTO_ACKNOWLEDGE).createQueue(appName + "." + name);
				} finally {
					conn.close();
				}
			}
			bind(appName + "/" + name, obj);
		}
	}

	private void bind(String name, Object obj) {
		context.rebind(name, obj);
		boundNames.add(name);
	}

	private Object home(final Class<?> homeInterface, final Class<?> componentInterface, final Class<?> beanClass, final boolean remote) {
		final Object[] self = new Object[1];
		self[0] = Proxy.newProxyInstance(loader, new Class[] { homeInterface }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				String name = method.getName();
				if (method.getDeclaringClass() == Object.class) {
					return objectMethod(proxy, method, args, homeInterface.getName());
				}
				if (name.equals("create")) {
					Object bean = beanClass.newInstance();
					// The bean's context is null here, whereas a container passes a real
					// SessionContext.
					beanClass.getMethod("setSessionContext", javax.ejb.SessionContext.class).invoke(bean, new Object[] { null });
					callIfPresent(bean, "ejbCreate");
					return component(componentInterface, bean, self[0], remote);
				}
				if (name.equals("getEJBMetaData")) {
					return metaData((EJBHome) proxy, homeInterface, componentInterface);
				}
				// Home remove does nothing here; in a container, EJBHome.remove(Handle) removes
				// the session object that the handle names.
				if (name.equals("remove")) {
					return null;
				}
				// Home handles and the other home methods are not supported here, whereas a
				// container provides them.
				throw new UnsupportedOperationException(name + " is not supported by the in-process container");
			}
		});
		return self[0];
	}

	private Object component(final Class<?> componentInterface, final Object bean, final Object home, final boolean remote) {
		return Proxy.newProxyInstance(loader, new Class[] { componentInterface }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				Class<?> declaring = method.getDeclaringClass();
				if (declaring == Object.class) {
					return objectMethod(proxy, method, args, componentInterface.getName());
				}
				if (declaring == EJBObject.class || declaring == EJBLocalObject.class) {
					String name = method.getName();
					// Calls ejbRemove on the bean at once; for a stateless bean a container does
					// not pass the client's remove on to the instance but removes instances when
					// it chooses.
					if (name.equals("remove")) {
						callIfPresent(bean, "ejbRemove");
						return null;
					}
					if (name.equals("getEJBHome") || name.equals("getEJBLocalHome")) {
						return home;
					}
					// Compares proxies, so two objects from separate create() calls are not
					// identical here. The EJB specification makes all session objects of one
					// stateless home identical, and metaData reports every bean as stateless.
					if (name.equals("isIdentical")) {
						return proxy == args[0];
					}
					// getHandle, getPrimaryKey and the other EJBObject methods throw here, whereas
					// a container supports getHandle.
					throw new UnsupportedOperationException(name + " is not supported by the in-process container");
				}
				try {
					return bean.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(bean, args);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if (!(cause instanceof RuntimeException) && !(cause instanceof Error)) {
						throw cause;
					}
					if (remote && Arrays.asList(method.getExceptionTypes()).contains(RemoteException.class)) {
						throw new RemoteException(cause.getMessage(), cause);
					}
					throw cause instanceof EJBException ? cause : new EJBException(cause.toString(), cause instanceof Exception ? (Exception) cause : null);
				}
			}
		});
	}

	private static EJBMetaData metaData(final EJBHome home, final Class<?> homeInterface, final Class<?> remoteInterface) {
		return new EJBMetaData() {
			public EJBHome getEJBHome() {
				return home;
			}

			public Class getHomeInterfaceClass() {
				return homeInterface;
			}

			public Class getRemoteInterfaceClass() {
				return remoteInterface;
			}

			public Class getPrimaryKeyClass() {
				return null;
			}

			public boolean isSession() {
				return true;
			}

			// Reports every bean as stateless, even one whose descriptor declares it stateful; a
			// container reports the descriptor's session type.
			public boolean isStatelessSession() {
				return true;
			}
		};
	}

	private static Object objectMethod(Object proxy, Method method, Object[] args, String label) {
		if (method.getName().equals("equals")) {
			return proxy == args[0];
		}
		if (method.getName().equals("hashCode")) {
			return System.identityHashCode(proxy);
		}
		return label + "@" + Integer.toHexString(System.identityHashCode(proxy));
	}

	private static void callIfPresent(Object bean, String methodName) {
		try {
			bean.getClass().getMethod(methodName).invoke(bean);
		} catch (NoSuchMethodException ignore) {
		} catch (Exception e) {
			throw new EJBException(methodName + " failed", e);
		}
	}

	private static String text(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		if (list.getLength() == 0) {
			return null;
		}
		return list.item(0).getTextContent().trim();
	}
}

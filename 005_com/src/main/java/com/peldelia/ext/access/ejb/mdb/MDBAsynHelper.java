/*
 * Shared support for the asynchronous beans. It provides a start gate that holds message handling
 * until the application signals it is ready, and JNDI lookups for the invoke queue, the result
 * queue and the connection factory. It also reaches DataContextManager by reflection through a
 * class loader chosen at call time, so classes loaded by the application loader can be used. The
 * property-name constants are the keys that both beans use on JMS messages and on portable inputs
 * and results.
 */
package com.peldelia.ext.access.ejb.mdb;

import com.peldelia.ext.access.ejb.exception.EJBRuntimeException;

import java.lang.reflect.Method;

import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.naming.InitialContext;

public class MDBAsynHelper {

	public static final String CALL_BACK_OBJECT = "callback_target";

	public static final String CONNECTIONFACTORY_NAME = "EOS_QUEUE_FACTORY";

	public static final String INVOKE_QUEUE_NAME = "EOS_INVOKE_QUEUE";

	public static final String RESULT_QUEUE_NAME = "EOS_RESULT_QUEUE";

	public static final String SPLIT_JMS = "/";

	public static final String TICKET_ID = "TICKET_ID";
	
	public static String INVOKER_APP_NAME = "INVOKER_APP_NAME";

	public static String RESULT_APP_NAME = "RESULT_APP_NAME";

	public static String RESULT_SERVER_TYPE = "RESULT_SERVER_TYPE";

	public static String RESULT_JNDI_ENV = "RESULT_JNDI_ENV_PROP";
	
	public static final String MUO_DATA_CONTEXT = "MUO_DATA_CONTEXT";

	private static Object lock = new Object();

	private static boolean isStartet = false;
	
	private static final String JNDI_PRIFEX = "java:comp/env/";

	/**
	 * Loops on the flag, so spurious wakeups and swallowed interrupts cannot let a thread through
	 * early. The flag is never reset, so once opened the gate stays open.
	 */
	public static void waitIfAppNotStart() {
		synchronized (lock) {
			while (!isStartet) {
				try {
					lock.wait();
				} catch (InterruptedException ignore) {
				}
			}
		}
	}

	public static void notifyWaitingAsynMDB() {
		synchronized (lock) {
			isStartet = true;
			lock.notifyAll();
		}
	}

	/**
	 * Example: appName "app1" and serverType "JBoss-5" give "queue/app1/EOS_INVOKE_QUEUE", while a
	 * null appName and a null serverType give "EOS_INVOKE_QUEUE". The name is then looked up first
	 * as it is and then under java:comp/env/.
	 */
	public static Queue getInvokeQueueDestination(InitialContext iniCtx,
			String appName, String serverType) {
		try {
			String invokequeue = INVOKE_QUEUE_NAME;
			if (appName != null) {
				invokequeue = appName + SPLIT_JMS + invokequeue;
			}
			if (serverType != null
					&& serverType.toLowerCase().indexOf("jboss") != -1) {
				invokequeue = "queue/" + invokequeue;
			}
			return lookup(iniCtx, JNDI_PRIFEX, invokequeue);
		} catch (Exception e) {
			throw new EJBRuntimeException(
					"It cannot found InvokeQueueDestination!",e);
		}
	}

	/**
	 * Uses the same naming rules as getInvokeQueueDestination, with EOS_RESULT_QUEUE as the base
	 * name.
	 */
	public static Queue getResultQueueDestination(InitialContext iniCtx,
			String appName, String serverType) {
		try {
			String resultqueue = RESULT_QUEUE_NAME;
			if (appName != null) {
				resultqueue = appName + SPLIT_JMS + resultqueue;
			}
			if (serverType != null
					&& serverType.toLowerCase().indexOf("jboss") != -1) {
				resultqueue = "queue/" + resultqueue;
			}
			return lookup(iniCtx, JNDI_PRIFEX, resultqueue);
		} catch (Exception e) {
			throw new EJBRuntimeException(
					"It cannot found ResultQueueDestination!",e);
		}
	}

	/**
	 * Tries three names in order, each first as it is and then under java:comp/env/:
	 * EOS_QUEUE_FACTORY, then appName/EOS_QUEUE_FACTORY, then ConnectionFactory. Only the last
	 * failure is reported, and with a null appName the second try repeats the first.
	 */
	public static QueueConnectionFactory lookupConnectionFactory(
			InitialContext iniCtx, String appName) {
		String factoryName = CONNECTIONFACTORY_NAME;
		// 此处需要逐级进行查找，必须如此
		try {
			return lookup(iniCtx, JNDI_PRIFEX, factoryName);
		} catch (Exception e) {
			try {
				if (appName != null) {
					factoryName = appName + SPLIT_JMS + factoryName;
				}
				return lookup(iniCtx, JNDI_PRIFEX, factoryName);
			} catch (Exception e1) {
				try {
					factoryName = "ConnectionFactory";
					return lookup(iniCtx, JNDI_PRIFEX, factoryName);
				} catch (Exception e2) {
					throw new EJBRuntimeException(
							"It cannot found ConnectionFactory!",e2);
				}
			}
		}
	}

	/**
	 * A null result from the plain name is turned into an exception so that the prefixed name is
	 * tried next. An exception from the prefixed lookup goes to the caller.
	 */
	private static <T> T lookup(InitialContext iniCtx, String prifex, String name)
			throws Exception {
		T t = null;
		try {
			t = (T) iniCtx.lookup(name);
			if (t == null) {
				throw new RuntimeException("not exist.");
			}
			return t;
		} catch (Exception e) {
			return (T) iniCtx.lookup(prifex + name);
		}
	}
	
	private static Method getMethod(ClassLoader classLoader, String className,
			String methodName, Class[] parameterTypes) throws Throwable {
		Class clazz = getClassLoader(classLoader).loadClass(className);
		return clazz.getMethod(methodName, parameterTypes);
	}
	
	/**
	 * Falls back from the given loader to the thread's context loader, which the beans set to the
	 * application loader, and then to this class's own loader.
	 */
	private static ClassLoader getClassLoader(ClassLoader classLoader) {
		try {
			if (classLoader == null) {
				classLoader = Thread.currentThread().getContextClassLoader();
			}
		} catch (Throwable ignore) {
		}
		if (classLoader == null) {
			classLoader = MDBAsynHelper.class.getClassLoader();
		}
		return classLoader;
	}
	
	private static Object getCurrentDataContext(ClassLoader classLoader)
			throws Throwable {
		Method method = getMethod(classLoader,
				"com.allavan.data.datacontext.DataContextManager", "current",
				new Class[] {});
		return method.invoke(null, new Object[] {});
	}
	
	/**
	 * Calls DataContextManager.current().reset() through the context loader and returns what reset
	 * returns. Failures are printed and give null.
	 */
	public static Object resetDataContext() {
		Object muo = null;
		try {
			Object dataContextManager = getCurrentDataContext(null);
			Method method = getMethod(null,
					"com.allavan.data.datacontext.DataContextManager", "reset",
					new Class[] {});
			muo = method.invoke(dataContextManager, new Object[] {});
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return muo;
	}
	
	public static void setMuoDataContext(Object muo) {
		setMuoDataContext(null, muo);
	}

	/**
	 * Loads IMUODataContext through the same loader as DataContextManager so that the
	 * setMUODataContext parameter type matches. Failures, including a muo of the wrong type, are
	 * only printed.
	 */
	public static void setMuoDataContext(ClassLoader loader, Object muo) {
		try {
			Object dataContextManager = getCurrentDataContext(loader);
			Class muoDataContext = getClassLoader(loader).loadClass(
					"com.allavan.data.datacontext.IMUODataContext");
			Method method = getMethod(loader,
					"com.allavan.data.datacontext.DataContextManager",
					"setMUODataContext", new Class[] { muoDataContext });
			muo = method.invoke(dataContextManager, new Object[] { muo });
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}

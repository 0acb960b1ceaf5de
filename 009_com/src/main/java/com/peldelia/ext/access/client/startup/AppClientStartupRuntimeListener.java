/*
 * On application start, passes the application's class loader to three bean classes when the
 * server supports EJB. It then publishes a local method caller through an RMI service on the
 * server's local IP and admin port, under the name appName/DEFAULT_SERVICE_NAME. On stop it
 * unpublishes that same name. Failures in either phase are logged, not thrown, so startup goes on
 * without the RMI binding.
 */
package com.peldelia.ext.access.client.startup;

import com.allavan.internal.system.ServerTypeAwareManager;
import com.allavan.runtime.core.ApplicationContext;
import com.allavan.runtime.core.IRuntimeListener;
import com.allavan.runtime.core.RuntimeEvent;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.ServerContext;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.access.client.RMIToolkit;
import com.peldelia.ext.access.ejb.CMTServiceBean;
import com.peldelia.ext.access.ejb.mdb.MDBAsynCallBean;
import com.peldelia.ext.access.ejb.mdb.MDBAsynCallbackBean;
import com.peldelia.ext.system.management.RmiService;
import com.peldelia.ext.system.method.LocalMethodCaller;

public class AppClientStartupRuntimeListener implements IRuntimeListener {

	private static final Logger logger = TraceLoggerFactory
			.getLogger(AppClientStartupRuntimeListener.class);

	public void start(RuntimeEvent envent) {

		if (logger.isTraceEnabled()) {
			logger.trace("AppClientStartupRuntimeListener starting begin");
		}

		ClassLoader appClassLoader = AppClientStartupRuntimeListener.class
				.getClassLoader();

		String appName = ApplicationContext.getInstance().getAppName();

		if (ServerTypeAwareManager.getCurrentServerTypeAware().isEjbSupported()) {

			// Throwable is caught, not just Exception, so a linkage error raised when touching
			// these classes does not stop startup.
			try {

				CMTServiceBean.setAppClassLoader(appClassLoader);
				MDBAsynCallBean.setAppClassLoader(appClassLoader);
				MDBAsynCallbackBean.setAppClassLoader(appClassLoader);
			} catch (Throwable t) {
				//客户端没有这些类
			}

		}

		int port = ServerContext.getInstance().getAdminPort();

		try {
			LocalMethodCaller caller = LocalMethodCaller.getInstance();
			// The loader is set before publish, so the caller already holds it when the first
			// request can arrive.
			caller.setLoader(appClassLoader);
			RmiService rmi = RmiService.getRmiService(ServerContext
					.getInstance().getLocalIP(), port, null, null);

			// stop must build the same appName + "/" + DEFAULT_SERVICE_NAME string to unpublish
			// this entry.
			rmi.publish(appName + "/" + RMIToolkit.DEFAULT_SERVICE_NAME, caller);

		} catch (Exception e) {
			logger.error(e);
		}

		if (logger.isTraceEnabled()) {

			logger.trace("AppClientStartupRuntimeListener starting end");
		}
	}

	public void stop(RuntimeEvent envent) {

		if (logger.isTraceEnabled()) {
			logger.trace("AppClientStartupRuntimeListener stopping begin");
		}

		String appName = ApplicationContext.getInstance().getAppName();

		int port = ServerContext.getInstance().getAdminPort();

		try {

			// Looked up with the same address, port and null arguments as in start.
			RmiService rmi = RmiService.getRmiService(ServerContext
					.getInstance().getLocalIP(), port, null, null);
			rmi.unpublish(appName + "/" + RMIToolkit.DEFAULT_SERVICE_NAME);

		} catch (Exception e) {
			logger.error(e);
		}

		if (logger.isTraceEnabled()) {

			logger.trace("AppClientStartupRuntimeListener stopping end");
		}

	}

}

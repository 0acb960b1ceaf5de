package com.peldelia.runtime.core.impl.startup;

import com.allavan.runtime.core.ApplicationContext;
import com.allavan.runtime.core.IRuntimeListener;
import com.allavan.runtime.core.RuntimeEvent;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.common.l7e.ImprimaturStartUpListener;
import com.peldelia.ext.system.deploy.contribution.ContributionLoaderManager;
import com.peldelia.runtime.core.impl.IRuntimeListenerRegistry;
import com.peldelia.runtime.core.impl.RuntimeCoreHelper;
import com.peldelia.runtime.core.impl.RuntimeRegistration;
import com.peldelia.runtime.resource.impl.ApplicationResourceLoaderManager;
import com.peldelia.runtime.resource.impl.RuntimeContributionLoader;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * The runtime's start (named in web.xml): sets up the application's basic information, the system
 * service and the runtime MBean, runs the licence start-up, registers what the registration file
 * (context parameter RuntimeRegistry, default /WEB-INF/runtime-registry.conf) names, starts the
 * runtime listeners in order, loads the contributions and hands later deploys to the runtime. At
 * stop the listeners stop in reverse.
 */
public class RuntimeStartupListener implements ServletContextListener {

	public static final String REGISTRY_PARAM = "RuntimeRegistry";

	public static final String DEFAULT_REGISTRY = "/WEB-INF/runtime-registry.conf";

	private static Logger logger = TraceLoggerFactory.getLogger(RuntimeStartupListener.class);

	/**
	 * Holds only listeners whose start succeeded, in start order, so stop is never called on one
	 * that failed.
	 */
	private final List<IRuntimeListener> started = new ArrayList<IRuntimeListener>();

	public void contextInitialized(ServletContextEvent sce) {
		ServletContext context = sce.getServletContext();
		try {
			RuntimeCoreHelper.initContextBasicInfo(context);
			RuntimeCoreHelper.synchronizeAppConfig();
			RuntimeCoreHelper.starupSystemService();
			RuntimeCoreHelper.registerRuntimeMBean();
			RuntimeCoreHelper.persistBasicInfo();
		} catch (RuntimeException e) {
			// Unchecked failures pass on unchanged and checked ones are wrapped; either way the
			// start ends here.
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("Runtime start fails: " + e, e);
		}

		// The licence check stays in force: a refusal is logged and kept by the licence manager;
		// the rest of the start is tried behind it.
		try {
			ImprimaturStartUpListener.getInstance().start();
		} catch (Throwable e) {
			System.out.println("[EOS_MSG]Licence start-up refused: " + e.getMessage());
			logger.error("Licence start-up refused: " + e.getMessage());
		}

		// Without the parameter the default file is used. A missing file means nothing is
		// registered, and that is not an error.
		String registry = context.getInitParameter(REGISTRY_PARAM);
		if (registry == null) {
			registry = DEFAULT_REGISTRY;
		}
		InputStream in = context.getResourceAsStream(registry);
		if (in != null) {
			try {
				// Classes are loaded through the current thread's context class loader.
				RuntimeRegistration.register(in, Thread.currentThread().getContextClassLoader());
			} catch (Exception e) {
				// A bad registration line aborts the whole start.
				throw new IllegalStateException(e.getMessage(), e);
			} finally {
				try {
					// A failure to close is ignored, since the file has already been read.
					in.close();
				} catch (Exception e) {
				}
			}
		}

		RuntimeEvent event = new RuntimeEvent(ApplicationContext.getInstance());
		// Listeners run in registry order. A failing one is logged and skipped, and the rest still
		// start.
		for (IRuntimeListener listener : IRuntimeListenerRegistry.INSTANCE.getRuntimeListeners()) {
			try {
				listener.start(event);
				started.add(listener);
				logger.info("Runtime listener started: " + listener.getClass().getName());
			} catch (Throwable e) {
				logger.error("Runtime listener '" + listener.getClass().getName() + "' start fails.", e);
			}
		}

		ApplicationContext ctx = ApplicationContext.getInstance();
		// Contributions are loaded only after the listeners have started.
		ApplicationResourceLoaderManager.loadApplicationResource(new File(ctx.getApplicationSystemWorkingPath()),
				new File(ctx.getApplicationUserWorkingPath()), true);
		// contributions deployed while the application runs reach the runtime through the hot update
		ContributionLoaderManager.registerContributionLoader(ctx.getAppName(), new RuntimeContributionLoader());
		// Marked finished only once every step above has run.
		setStartFinished(true);
		logger.info("Application '" + ctx.getAppName() + "' started.");
	}

	public void contextDestroyed(ServletContextEvent sce) {
		// Cleared first, before anything is torn down.
		setStartFinished(false);
		// Unregistered before the listeners stop, so later deploys are not handed to a runtime
		// that is stopping.
		ContributionLoaderManager.unregisterContributionLoader(ApplicationContext.getInstance().getAppName());
		RuntimeEvent event = new RuntimeEvent(ApplicationContext.getInstance());
		// Reverse start order. A failing stop is logged and the rest still stop.
		for (int i = started.size() - 1; i >= 0; i--) {
			IRuntimeListener listener = started.get(i);
			try {
				listener.stop(event);
			} catch (Throwable e) {
				logger.error("Runtime listener '" + listener.getClass().getName() + "' stop fails.", e);
			}
		}
		// Cleared so a second destroy stops nothing twice.
		started.clear();
		try {
			ImprimaturStartUpListener.getInstance().stop();
		} catch (Throwable e) {
			logger.error("Licence stop fails.", e);
		}
		RuntimeCoreHelper.unregisterRuntimeMBean();
		RuntimeCoreHelper.stopSystemService();
		System.out.println("[EOS_MSG]Application '" + ApplicationContext.getInstance().getAppName() + "' stopped.");
	}

	private static void setStartFinished(boolean value) {
		try {
			// Written to the private field through reflection; any failure becomes an
			// IllegalStateException.
			RuntimeCoreHelper.writePrivateFieldValue(ApplicationContext.class, ApplicationContext.getInstance(), "startFinished", value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

package com.peldelia.ext.common.management.startup;

import com.allavan.common.management.mbean.AppMbeanConfigHandler;
import com.allavan.runtime.core.IRuntimeListener;
import com.allavan.runtime.core.RuntimeEvent;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;

import java.io.File;

/**
 * Registers the MBeans configured in the application's mbean-config.xml (module "AppMbean") at
 * start and unregisters them at stop. Without the file nothing is registered.
 */
public class AppMbeanStartupRuntimeListener implements IRuntimeListener {

	public static final String CONFIG_FILE = "mbean-config.xml";

	private static Logger log = TraceLoggerFactory.getLogger(AppMbeanStartupRuntimeListener.class);

	private AppMbeanConfigHandler handler;

	public void start(RuntimeEvent event) {
		// The file is looked up only in the application's config directory.
		File file = new File(event.getApplicationContext().getApplicationConfigPath(), CONFIG_FILE);
		if (!file.isFile()) {
			log.info("[{0}] not found, no application MBeans.", new Object[] { file });
			// The handler stays null, so a later stop does nothing.
			return;
		}
		// Building the handler is what registers the MBeans.
		handler = new AppMbeanConfigHandler(new String[] { file.getAbsolutePath() });
	}

	public void stop(RuntimeEvent event) {
		// Stop may run twice or without a start; clearing the handler makes any later call do
		// nothing.
		if (handler != null) {
			handler.unload();
			handler = null;
		}
	}
}

/*
 * Lifecycle listener that, on start, registers the trace logging file log4j-trace.xml found
 * directly in the application configuration directory, and on stop unregisters the trace logger.
 */
package com.peldelia.runtime.core.impl.startup;

import com.allavan.runtime.core.IRuntimeListener;
import com.allavan.runtime.core.RuntimeEvent;
import com.allavan.runtime.core.TraceLoggerFactory;

import java.io.File;

public class TraceLoggingStartupRuntimeListener implements IRuntimeListener {
	

	public void start(RuntimeEvent event) {
		String appConfigPath = event.getApplicationContext().getApplicationConfigPath();
		this.loadLog(appConfigPath);
	}

	private void loadLog(String appConfigPath) {
		String traceFileName = "log4j-trace.xml";
		try {
			File file = new File(appConfigPath, traceFileName);
			// A missing file, or a directory with that name, is skipped silently. Any exception
			// becomes a console message, so startup continues.
			if (file.exists() && file.isFile()) {
				String resolvedLocation = file.getAbsolutePath();
				TraceLoggerFactory.register(resolvedLocation);
			}
		} catch (Exception e) {
			System.out.println("[EOS_MSG]TraceLogger register exception.");
		}
	}

	public void stop(RuntimeEvent event) {
		TraceLoggerFactory.unRegister();

	}

}

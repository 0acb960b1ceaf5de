package com.peldelia.ext.runtime.core;

import com.allavan.runtime.core.ApplicationContext;

/**
 * Tells whether the runtime runs inside a J2EE container, that is, whether a web or enterprise
 * application started it.
 */
public class RuntimeDefaultHost {

	public static boolean isJ2eeEnv() {
		ApplicationContext context = ApplicationContext.getInstance();
		// A standalone run sets neither path, so this gives false.
		return context.getWarRealPath() != null || context.getEarRealPath() != null;
	}
}

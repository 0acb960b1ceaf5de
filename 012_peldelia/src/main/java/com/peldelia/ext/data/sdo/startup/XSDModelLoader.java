package com.peldelia.ext.data.sdo.startup;

import com.allavan.runtime.core.ApplicationContext;
import com.peldelia.ext.runtime.resource.model.IResourceCollection;

/**
 * The XSD model loader of the runtime: defines the SDO types of .xsd resources and tells those who
 * wait on the types (the eager hbm load, the web entry points) when the first load is done.
 */
public class XSDModelLoader extends com.peldelia.data.sdo.impl.startup.XSDModelLoader {

	/**
	 * Volatile so waiting threads see the flag set by the loading thread; it is never reset, so
	 * only the first load counts.
	 */
	private static volatile boolean loadFinished = false;

	public void load(IResourceCollection resources) {
		try {
			super.load(resources);
		} finally {
			loadFinished = true;
		}
	}

	/**
	 * True once the XSDs of a load are defined, or once the runtime has loaded all the
	 * application's resources (which may hold no XSD at all).
	 */
	public static boolean isLoadFinished() {
		return loadFinished || ApplicationContext.getInstance().isStartFinished();
	}

	/**
	 * Waits up to timeout milliseconds for the first XSD load to finish.
	 */
	public static void waitLoadXSD(long timeout) {
		long end = System.currentTimeMillis() + timeout;
		// A timeout of zero or less returns after one check.
		while (!isLoadFinished() && System.currentTimeMillis() < end) {
			try {
				// Polls every 100 ms, so the return can lag the load by up to that.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// Restores the interrupt flag for the caller and stops waiting at once.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}

package com.peldelia.ext.data.sdo.startup;

import com.peldelia.ext.runtime.resource.model.IResourceCollection;

/**
 * The XSD model loader of the runtime: defines the SDO types of .xsd resources and tells those who
 * wait on the types (the eager hbm load, the web entry points) when the first load is done.
 */
public class XSDModelLoader extends com.peldelia.data.sdo.impl.startup.XSDModelLoader {

	private static volatile boolean loadFinished = false;

	public void load(IResourceCollection resources) {
		try {
			super.load(resources);
		} finally {
			loadFinished = true;
		}
	}

	public static boolean isLoadFinished() {
		return loadFinished;
	}

	/**
	 * Waits up to timeout milliseconds for the first XSD load to finish.
	 */
	public static void waitLoadXSD(long timeout) {
		long end = System.currentTimeMillis() + timeout;
		while (!loadFinished && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}

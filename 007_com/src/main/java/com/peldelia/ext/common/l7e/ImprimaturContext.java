/*
 * Lazily created shared holder of a single file path, which callers set and read through
 * getInstance.
 */
package com.peldelia.ext.common.l7e;

/**
 * Holds the path of the licence file that ImprimaturParser reads.
 */
public class ImprimaturContext {
	private static ImprimaturContext instance;

	private String imprimaturFilePath;

	public static synchronized ImprimaturContext getInstance() {
		if (instance == null) {
			instance = new ImprimaturContext();
		}
		return instance;
	}

	public String getImprimaturFilePath() {
		return imprimaturFilePath;
	}

	public void setImprimaturFilePath(String imprimaturFilePath) {
		this.imprimaturFilePath = imprimaturFilePath;
	}

	/**
	 * The next getInstance call after clear returns a fresh instance whose path is null.
	 */
	public static synchronized void clear() {
		instance = null;
	}
}

package com.peldelia.common.l7e.impl;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import com.allavan.system.ConstantsUtil;
import com.peldelia.ext.common.l7e.Imprimatur;
import com.peldelia.ext.common.l7e.ImprimaturContext;
import com.peldelia.ext.common.l7e.exception.EOSImprimaturRuntimeException;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;

/**
 * The licences of the licence file (the one ImprimaturContext names, else
 * KN_LICENSE_FILENAME in the server's licence folder), read once and kept until cleared.
 */
public class ImprimaturParser {
	private static final ImprimaturParser instance = new ImprimaturParser();

	private Map<String, Imprimatur> imprimaturs;

	public static ImprimaturParser getInstance() {
		return instance;
	}

	private String getLicenseFilePath() {
		String path = ImprimaturContext.getInstance().getImprimaturFilePath();
		// The server folder is the fallback only when a server home is known; otherwise path stays
		// null and getAllImprimatur throws.
		if (path == null && EmbeddedSystemCache.getInstance().getServerHome() != null) {
			path = new File(EmbeddedSystemCache.getInstance().getLicenseDir(),
					ConstantsUtil.getConstantValue(ConstantsUtil.KEY_NAME_LICENSE_FILENAME)).getPath();
		}
		return path;
	}

	/**
	 * @return the licences by edition
	 * @throws EOSImprimaturRuntimeException when there is no readable licence file
	 */
	public synchronized Map<String, Imprimatur> getAllImprimatur() {
		// Parsed once under the lock; a failed parse leaves the cache null, so the next call reads
		// the file again.
		if (imprimaturs == null) {
			String path = getLicenseFilePath();
			if (path == null) {
				throw new EOSImprimaturRuntimeException("No license file is set.");
			}
			try {
				imprimaturs = ImprimaturParserUtil.parseImprimaturFile(path);
			} catch (Exception e) {
				throw new EOSImprimaturRuntimeException("License file " + path + " cannot be read: " + e.getMessage());
			}
		}
		// A copy of the map, so callers cannot change the cache; the Imprimatur objects in it are
		// shared.
		return new LinkedHashMap<String, Imprimatur>(imprimaturs);
	}

	public Imprimatur[] getImprimaturs() {
		return getAllImprimatur().values().toArray(new Imprimatur[0]);
	}

	public synchronized void clearAllImprimatur() {
		// The next getAllImprimatur reads the file again.
		imprimaturs = null;
	}
}

package com.peldelia.ext.common.config;

/**
 * System settings of the running process (java -Dkey=value), e.g. IsMarshallAsyn, MarshallImpl.
 */
public class EnvironmentConfigHelper {

	/**
	 * Null when the setting is not given.
	 */
	public static String getSystemConfigValue(String key) {
		// Read anew on every call, so a property set later is seen.
		return System.getProperty(key);
	}
}

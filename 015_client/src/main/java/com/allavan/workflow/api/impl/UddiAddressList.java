package com.allavan.workflow.api.impl;

import java.io.InputStream;
import java.util.Properties;

/**
 * The configured clients: the class path resource bps-client.properties, one clientID=logicName
 * line each.
 */
public class UddiAddressList {
	public static final String RESOURCE = "bps-client.properties";

	/**
	 * The address of clientID, or null when it is not configured (or there is no configuration).
	 */
	public static UddiAddress getUddiAddress(String clientID) {
		// Properties.getProperty throws on a null key, so a null clientID answers null here.
		if (clientID == null) {
			return null;
		}
		Properties properties = new Properties();
		// The resource is read anew on every call; a missing file means no client is configured.
		InputStream is = UddiAddressList.class.getClassLoader().getResourceAsStream(RESOURCE);
		if (is == null) {
			return null;
		}
		try {
			// The inner finally closes the stream even when load fails, and any failure is
			// rethrown unchecked.
			try {
				properties.load(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + RESOURCE, e);
		}
		String logicName = properties.getProperty(clientID);
		// trim drops trailing blanks, which Properties.load keeps in values.
		return logicName == null ? null : new UddiAddress(clientID, logicName.trim());
	}
}

package com.peldelia.ext.system.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages from resource bundles; a missing bundle or key gives the key itself.
 */
public class ResourceBundleHelper {
	public static final String DEFAULT_BUNDLE = "com.peldelia.ext.system.i18n.message";

	public static String getMessage(String key) {
		return getMessage(DEFAULT_BUNDLE, key);
	}

	public static String getMessage(String bundleBaseName, String key) {
		try {
			// Uses the default locale. A missing bundle and a missing key both raise
			// MissingResourceException, so either way the key comes back.
			return ResourceBundle.getBundle(bundleBaseName).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}

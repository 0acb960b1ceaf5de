package com.allavan.common.config;

import com.allavan.infra.config.Configuration;
import com.allavan.runtime.core.ApplicationContext;

import java.io.File;

/**
 * The configurations of the application: user-config.xml (the user configuration) and
 * user-local-config.xml (the settings of this server), both in the application configuration folder.
 * Either is null when its file is absent.
 */
public class ConfigurationFactory {

	public static final String USER_CONFIG = "user-config.xml";

	public static final String USER_LOCAL_CONFIG = "user-local-config.xml";

	public static Configuration getUserConfiguration() {
		return load(USER_CONFIG);
	}

	public static Configuration getUserLocalConfiguration() {
		return load(USER_LOCAL_CONFIG);
	}

	private static Configuration load(String fileName) {
		String configPath = ApplicationContext.getInstance().getApplicationConfigPath();
		if (configPath == null) {
			return null;
		}
		// This is null without a configuration folder, or when the name is not a plain file, such
		// as a directory.
		File file = new File(configPath, fileName);
		if (!file.isFile()) {
			return null;
		}
		// The absolute path is passed, so a relative configuration folder resolves against the
		// working directory.
		return Configuration.initConfiguration(file.getAbsolutePath());
	}
}

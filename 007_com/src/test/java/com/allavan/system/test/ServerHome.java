/*
 * Creates a temporary server home with war/WEB-INF and config folders, points an embedded config
 * at it and passes that config to EmbeddedSystemCache.init, so later code in the process reads
 * these settings; write and read move whole files as UTF-8 text.
 */
package com.allavan.system.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import com.peldelia.ext.system.embedded.EmbeddedConfig;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;

/** A server home in a temporary folder, set as the process's server settings. */
public class ServerHome {
	public static File create(int startUpMode, int adminPort) throws IOException {
		File home = Files.createTempDirectory("home").toFile();
		File war = new File(home, "war");
		new File(war, "WEB-INF").mkdirs();
		new File(home, "config").mkdirs();
		EmbeddedConfig config = new EmbeddedConfig();
		config.setServerHome(home.getAbsolutePath());
		config.setWarDir(war.getAbsolutePath());
		config.setAppName("testapp");
		config.setIp("127.0.0.1");
		config.setAdminPort(adminPort);
		config.setHttpPort(8080);
		config.setStartUpMode(startUpMode);
		EmbeddedSystemCache.init(true, config);
		return home;
	}

	public static File write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return file;
	}

	public static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
}

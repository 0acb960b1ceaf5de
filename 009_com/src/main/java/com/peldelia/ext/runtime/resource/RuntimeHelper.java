package com.peldelia.ext.runtime.resource;

import com.allavan.runtime.core.ApplicationContext;
import com.allavan.system.ServerContext;

/**
 * How this application runs. In WEB mode it is only a web front end, and the service registry is
 * kept by the server application, reached over JMX at the server ip and port. The system properties
 * com.peldelia.runtime.serverMode (SERVER or WEB), com.peldelia.runtime.server.ip, .port and
 * .appName set them; the server defaults to this one.
 */
public class RuntimeHelper {

	public enum ServerMode {
		SERVER, WEB
	}

	public static ServerMode getServerMode() {
		// The value must be exactly SERVER or WEB. Any other spelling, lower case included, makes
		// valueOf throw IllegalArgumentException.
		return ServerMode.valueOf(System.getProperty("com.peldelia.runtime.serverMode", ServerMode.SERVER.name()));
	}

	public static String getServerIp() {
		return System.getProperty("com.peldelia.runtime.server.ip", ServerContext.getInstance().getLocalIP());
	}

	public static int getServerPort() {
		String port = System.getProperty("com.peldelia.runtime.server.port");
		// A non-numeric port property throws NumberFormatException. Without the property, this
		// server's admin port is used.
		return port == null ? ServerContext.getInstance().getAdminPort() : Integer.parseInt(port);
	}

	public static String getServerAppName() {
		return System.getProperty("com.peldelia.runtime.server.appName", ApplicationContext.getInstance().getAppName());
	}
}

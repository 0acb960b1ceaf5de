package com.peldelia.ext.system.management;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

/**
 * The MBean server of this JVM (the platform one).
 */
public class LocalMBeanServerFactory {

	public static MBeanServer getLocalMBeanServer() {
		// The JVM creates this server on the first call and returns the same one afterwards.
		return ManagementFactory.getPlatformMBeanServer();
	}
}

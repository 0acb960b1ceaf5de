/*
 * Creates MBean proxies through JMX.newMBeanProxy, returned as Object so the caller casts them to
 * the given interface.
 */
package com.allavan.system.management;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

/**
 * Typed proxies of MBeans.
 */
public class MBeanServerAccessor {

	public static Object newProxyInstance(MBeanServerConnection connection, ObjectName name, Class<?> mbeanInterface) {
		return JMX.newMBeanProxy(connection, name, mbeanInterface);
	}
}

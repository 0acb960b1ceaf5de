package com.peldelia.access.client.impl;

import com.allavan.access.client.mbean.ServiceEndpoint;

import java.util.List;

/**
 * Client side helpers of the service registry.
 */
public class ClientHelper {

	/**
	 * The endpoint of the service among the given ones. The name is "serviceName" or
	 * "appName$serviceName"; a null or empty type is "service", on both sides. Of several matches the
	 * one with the highest order wins. Null when none matches.
	 */
	public static ServiceEndpoint getServiceEndpoint(String serviceName, String invokeType,
			List<ServiceEndpoint> endpoints) {
		// A null name or a null list gives null rather than an exception.
		if (serviceName == null || endpoints == null) {
			return null;
		}
		String appName = null;
		// Only the first '$' splits: "app$svc$x" is app "app" and service "svc$x". Without '$',
		// endpoints of any app match.
		int index = serviceName.indexOf('$');
		if (index >= 0) {
			appName = serviceName.substring(0, index);
			serviceName = serviceName.substring(index + 1);
		}
		// Null and empty both map to "service" on both sides, so a null requested type matches an
		// endpoint stored with "" or null.
		String type = typeOf(invokeType);
		ServiceEndpoint found = null;
		for (ServiceEndpoint endpoint : endpoints) {
			if (endpoint == null || !serviceName.equals(endpoint.getServiceName())
					|| !type.equals(typeOf(endpoint.getType()))
					|| (appName != null && !appName.equals(endpoint.getAppName()))) {
				continue;
			}
			// Strict greater-than keeps the first of several equal orders.
			if (found == null || orderOf(endpoint) > orderOf(found)) {
				found = endpoint;
			}
		}
		return found;
	}

	private static String typeOf(String type) {
		return type == null || type.length() == 0 ? "service" : type;
	}

	private static int orderOf(ServiceEndpoint endpoint) {
		try {
			// A null order (NullPointerException) or a non-integer one (NumberFormatException)
			// counts as 0.
			return Integer.parseInt(endpoint.getOrder().trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}

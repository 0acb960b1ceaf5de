package com.allavan.system.management;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * Builds the JMX names of the application's MBeans:
 * com.allavan:type=&lt;type&gt;,app=&lt;app&gt;[,contribution=&lt;contribution&gt;],name=&lt;name&gt;.
 */
public class ObjectNameFactory {

	public static final String DOMAIN = "com.allavan";

	public static ObjectName buildObjectName(String type, String appName, String mbeanName) {
		// The contribution key is left out of the name.
		return buildObjectName(type, appName, null, mbeanName);
	}

	public static ObjectName buildObjectName(String type, String appName, String contributionName, String mbeanName) {
		StringBuilder sb = new StringBuilder(DOMAIN);
		sb.append(":type=").append(value(type));
		sb.append(",app=").append(value(appName));
		if (contributionName != null) {
			sb.append(",contribution=").append(value(contributionName));
		}
		sb.append(",name=").append(value(mbeanName));
		try {
			return new ObjectName(sb.toString());
		} catch (MalformedObjectNameException e) {
			// Made unchecked so callers need no try block.
			throw new IllegalArgumentException(sb.toString(), e);
		}
	}

	private static String value(String v) {
		if (v == null || v.length() == 0) {
			// An empty value is not allowed in an ObjectName, so null and "" both become
			// "default".
			return "default";
		}
		// Values with JMX special characters are quoted.
		for (char c : v.toCharArray()) {
			// Only these characters trigger quoting, e.g. "a,b" becomes "\"a,b\"". Other values
			// pass through unchanged.
			if (",=:\"*?".indexOf(c) >= 0) {
				return ObjectName.quote(v);
			}
		}
		return v;
	}
}

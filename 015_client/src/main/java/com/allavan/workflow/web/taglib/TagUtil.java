package com.allavan.workflow.web.taglib;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads what an auto form posted: its fields are the request parameters named
 * "autoFormSubmit.&lt;field&gt;".
 */
public class TagUtil {
	public static final String AUTO_FORM_PREFIX = "autoFormSubmit.";

	/**
	 * The posted fields by name: a String, or a String[] for a field posted more than once; empty
	 * when the request holds no auto form.
	 */
	public static Map<String, Object> getAutoFormSubmitData(HttpServletRequest request) {
		// LinkedHashMap keeps fields in the order getParameterNames gives them.
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (Enumeration<?> names = request.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			// A bare "autoFormSubmit." parameter is skipped, so no field has an empty name;
			// "autoFormSubmit.amount" becomes field "amount".
			if (name.startsWith(AUTO_FORM_PREFIX) && name.length() > AUTO_FORM_PREFIX.length()) {
				String[] values = request.getParameterValues(name);
				// One value gives a String, and more give the whole String[].
				data.put(name.substring(AUTO_FORM_PREFIX.length()), values.length == 1 ? values[0] : values);
			}
		}
		return data;
	}
}

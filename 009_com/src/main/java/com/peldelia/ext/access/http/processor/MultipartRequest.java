package com.peldelia.ext.access.http.processor;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A multipart request after parsing: its parameters are the form fields, and the uploaded files
 * (an IUploadFile, or an IUploadFile[] for several under one name) are request attributes by field
 * name and the map getFileMap.
 */
public class MultipartRequest extends HttpServletRequestWrapper {

	private final Map<String, String[]> parameters;

	private final Map<String, Object> files;

	@SuppressWarnings("unchecked")
	public MultipartRequest(HttpServletRequest request, Map parameters, Map files) {
		// Each file is also set as an attribute of the wrapped request, so code holding the
		// unwrapped request sees it too. A file field replaces an attribute of the same name.
		super(request);
		// Both maps are kept, not copied. files must be non-null because it is iterated here, and
		// parameters must be non-null for every lookup.
		this.parameters = parameters;
		this.files = files;
		for (Map.Entry<String, Object> entry : this.files.entrySet()) {
			request.setAttribute(entry.getKey(), entry.getValue());
		}
	}

	public String getParameter(String name) {
		String[] values = parameters.get(name);
		return values == null || values.length == 0 ? null : values[0];
	}

	public String[] getParameterValues(String name) {
		// The stored array itself is returned, so changes to it show in later calls.
		return parameters.get(name);
	}

	public Enumeration getParameterNames() {
		return Collections.enumeration(parameters.keySet());
	}

	public Map getParameterMap() {
		return Collections.unmodifiableMap(parameters);
	}

	public Map<String, Object> getFileMap() {
		return files;
	}
}

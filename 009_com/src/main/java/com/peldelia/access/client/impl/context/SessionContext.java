/*
 * Holds a session ID, its user and a map of attributes. Although the class extends HashMap, the
 * attribute methods and the overridden containsKey, entrySet, clear, putAll and values all work on
 * the separate params map. Inherited methods such as get, put, size and remove still use HashMap's
 * own storage, so entries added one way are not seen the other way.
 */
package com.peldelia.access.client.impl.context;

import com.allavan.data.datacontext.IUserObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SessionContext extends HashMap {
	private static final long serialVersionUID = 5645142059401956139L;
	private String sessionId;
	private IUserObject user;
	private Map<Object, Object> params = new HashMap<Object, Object>();

	public SessionContext(String sessionId, IUserObject user) {
		this.sessionId = sessionId;
		this.user = user;
	}

	public void addAttribute(Object key, Object value) {
		// params is set at construction, so this guard and the one in getAttribute only matter if
		// it has since become null.
		if (params == null) {
			params = new HashMap<Object, Object>();
		}
		params.put(key, value);
	}

	public Object getAttribute(Object key) {
		if (params == null) {
			params = new HashMap<Object, Object>();
		}
		return params.get(key);
	}

	/**
	 * Returns the live key set of params, so removing a key through it removes that attribute.
	 */
	public Set<Object> getAttributes() {
		return params.keySet();
	}

	public boolean containsKey(Object key) {
		return params.containsKey(key);
	}

	public Set entrySet() {
		return params.entrySet();
	}

	public void clear() {
		params.clear();
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public IUserObject getUser() {
		return user;
	}

	public void setUser(IUserObject user) {
		this.user = user;
	}

	public void putAll(Map t) {
		params.putAll(t);
	}

	public void removeAttribute(Object key) {
		params.remove(key);
	}

	public int getAttrbuteSize() {
		return params.size();
	}

	public Collection values() {
		return params.values();
	}

}

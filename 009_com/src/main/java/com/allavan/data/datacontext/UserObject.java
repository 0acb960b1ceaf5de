/*
 * Plain serializable holder for a session user: fixed identity fields plus a free-form attribute
 * map.
 */
package com.allavan.data.datacontext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The user of a session: id, name, remote IP and free attributes.
 */
public class UserObject implements IUserObject, Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String userName;

	private String userRemoteIP;

	/**
	 * Starts empty rather than null, so get and put work after either constructor; get returns
	 * null for an unknown key.
	 */
	private Map<String, Object> attributes = new HashMap<String, Object>();

	public UserObject() {
	}

	/**
	 * Leaves userRemoteIP null.
	 */
	public UserObject(String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserRemoteIP() {
		return userRemoteIP;
	}

	public void setUserRemoteIP(String userRemoteIP) {
		this.userRemoteIP = userRemoteIP;
	}

	public Object get(String key) {
		return attributes.get(key);
	}

	/**
	 * A later put under the same key replaces the earlier value.
	 */
	public void put(String key, Object value) {
		attributes.put(key, value);
	}
}

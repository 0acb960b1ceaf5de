package com.pritedex.client.user;

import java.io.Serializable;

/**
 * The user of a web session (session attribute Constants.USER_ATTRIBUTE_KEY_SESSION).
 */
public class UserObject implements Serializable {
	/**
	 * Kept in the HTTP session, so it must be serializable for a container that stores or moves
	 * sessions.
	 */
	private static final long serialVersionUID = 1L;

	private final String userID;

	public UserObject(String userID) {
		this.userID = userID;
	}

	public String getUserID() {
		return userID;
	}
}

package com.allavan.common.muo;

/**
 * Kinds of user object that stand for a user who has not logged in.
 */
public class VirtualUserObjectTypes {

	/** the anonymous user of the portal */
	public static final String PORTAL_USER = "portal_user";
}

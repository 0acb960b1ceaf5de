package com.allavan.data.datacontext;

/**
 * The logged-in user as the data context holds it: id, display name, remote IP and free
 * attributes (for example EXTEND_USER_ID, TENANT_ID).
 */
public interface IUserObject {

	String getUserId();

	String getUserName();

	String getUserRemoteIP();

	Object get(String key);

}

package com.allavan.data.datacontext;

/**
 * The user's own data ("MUO"): the user object and the managed keys of the user session.
 */
public interface IMUODataContext {

	IUserObject getUserObject();

	Object get(String key);

	String[] getManagedKeys();

	boolean[] keysIsChanged();

}

/*
 * Supplies fixed credentials to a JAAS login: handle walks the callbacks in order, fills name and
 * password ones from the constructor values, and hands the rest to an overridable hook.
 */
package com.peldelia.access.client.impl.processor;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers the name and password callbacks of a login with the given user; other callbacks go to
 * doOtherCallback.
 */
public class BaseCallbackHandler implements CallbackHandler {

	private String username;

	private String password;

	public BaseCallbackHandler(String pUsername, String pPassword) {
		this.username = pUsername;
		this.password = pPassword;
	}

	/**
	 * A null password becomes a null char array instead of failing; an exception from
	 * doOtherCallback ends the loop, leaving later callbacks unfilled.
	 */
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (Callback callback : callbacks) {
			if (callback instanceof NameCallback) {
				((NameCallback) callback).setName(username);
			} else if (callback instanceof PasswordCallback) {
				((PasswordCallback) callback).setPassword(password == null ? null : password.toCharArray());
			} else {
				doOtherCallback(callback);
			}
		}
	}

	/**
	 * Subclasses override this to answer further callback types; by default every one is refused.
	 */
	public void doOtherCallback(Callback callback) throws UnsupportedCallbackException {
		throw new UnsupportedCallbackException(callback);
	}
}

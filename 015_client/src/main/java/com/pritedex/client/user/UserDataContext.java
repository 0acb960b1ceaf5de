/*
 * Per-thread holder of the current user: the package-private bind sets or clears it, and current
 * reads it and throws when nothing is bound.
 */
package com.pritedex.client.user;

/**
 * The user of the request being served; UserDataContextFilter binds it to the thread.
 */
public class UserDataContext {
	private static final ThreadLocal<UserDataContext> CURRENT = new ThreadLocal<UserDataContext>();

	private final UserObject user;

	private UserDataContext(UserObject user) {
		this.user = user;
	}

	public static UserDataContext current() {
		UserDataContext context = CURRENT.get();
		if (context == null) {
			throw new IllegalStateException("No user is logged in");
		}
		return context;
	}

	public UserObject getUser() {
		return user;
	}

	static void bind(UserObject user) {
		if (user == null) {
			// Null removes the entry instead of storing null, so pooled threads keep no user.
			CURRENT.remove();
		} else {
			CURRENT.set(new UserDataContext(user));
		}
	}
}

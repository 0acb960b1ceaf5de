package com.peldelia.ext.common.muo;

import com.allavan.common.muo.VirtualUserObjectTypes;
import com.allavan.data.datacontext.IUserObject;
import com.allavan.data.datacontext.UserObject;

/**
 * Gives the provider of the user objects that stand for users who have not logged in.
 */
public class CustomObjectProviderProvider {

	/**
	 * One eager instance that holds no state.
	 */
	private static final CustomObjectProviderProvider provider = new CustomObjectProviderProvider();

	public static CustomObjectProviderProvider getProvider() {
		return provider;
	}

	/**
	 * A user object of the given virtual type, for example VirtualUserObjectTypes.PORTAL_USER; its
	 * id and name are the type.
	 */
	public IUserObject getVirtualUserObject(String type) {
		// Only PORTAL_USER is known. Any other type, null included, throws
		// IllegalArgumentException.
		if (!VirtualUserObjectTypes.PORTAL_USER.equals(type)) {
			throw new IllegalArgumentException("Unknown virtual user type " + type);
		}
		return new UserObject(type, type);
	}
}

package com.peldelia.ext.data.datacontext.http;

import com.allavan.data.datacontext.IMUODataContext;
import com.allavan.data.datacontext.IUserObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's session data (MUO) of a call: values by path, of which the managed keys are the ones
 * synchronized with the caller; the user object is kept under "userObject". A value set under a
 * managed key, or a path below it ("key/child"), marks that key changed.
 */
public class MUODataContext implements IMUODataContext, Serializable {

	private static final long serialVersionUID = 1L;

	public static final String USER_OBJECT = "userObject";

	private final String[] managedKeys;

	/**
	 * changed[i] belongs to managedKeys[i]; both have the same length.
	 */
	private final boolean[] changed;

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	private final Map<String, String> typeMappings = new HashMap<String, String>();

	private boolean autoCreatePath;

	public MUODataContext(String[] managedKeys) {
		// A null array means no managed keys, so set never marks anything changed.
		this.managedKeys = managedKeys == null ? new String[0] : managedKeys;
		this.changed = new boolean[this.managedKeys.length];
	}

	public void setAutoCreatePath(boolean autoCreatePath) {
		this.autoCreatePath = autoCreatePath;
	}

	public boolean isAutoCreatePath() {
		return autoCreatePath;
	}

	/**
	 * @param xpath "xpath:/key"
	 * @param type the type name of the values under it
	 */
	public void addTypeMapping(String xpath, String type) {
		typeMappings.put(xpath, type);
	}

	public String getTypeMapping(String xpath) {
		return typeMappings.get(xpath);
	}

	public void set(String key, Object value) {
		// Only one leading "/" is dropped, so "/a" and "a" are the same key but "//a" is not.
		String path = normalize(key);
		values.put(path, value);
		for (int i = 0; i < managedKeys.length; i++) {
			String managed = normalize(managedKeys[i]);
			// Example: managed key "order" is marked by "order" and "/order/item" but not by
			// "orders". The added "/" keeps keys that share a prefix apart.
			if (path.equals(managed) || path.startsWith(managed + "/")) {
				changed[i] = true;
			}
		}
	}

	public Object get(String key) {
		return values.get(normalize(key));
	}

	public IUserObject getUserObject() {
		// The user object must be set under "userObject" or "/userObject". A value of another type
		// there gives ClassCastException.
		return (IUserObject) values.get(USER_OBJECT);
	}

	public String[] getManagedKeys() {
		// The array itself, not a copy.
		return managedKeys;
	}

	public boolean[] keysIsChanged() {
		// A copy, so callers cannot reset the flags.
		return changed.clone();
	}

	private static String normalize(String key) {
		// A null key throws NullPointerException.
		return key.startsWith("/") ? key.substring(1) : key;
	}
}

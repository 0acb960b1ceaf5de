package com.allavan.common.muo.mbean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The session manager settings: the MUO items, each a managed key of the user session with the
 * type of its value.
 */
public class SessionManagerConfigModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private MuoItem muoItem = new MuoItem();

	public MuoItem getMuoItem() {
		return muoItem;
	}

	/**
	 * Managed key to type name, in the configured order.
	 */
	public static class MuoItem implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Keys stay in insertion order. Putting an existing key again changes its type but not its
		 * place.
		 */
		private Map<String, String> map = new LinkedHashMap<String, String>();

		public String[] keys() {
			// A new array is made on each call, and changing it does not touch the map.
			return map.keySet().toArray(new String[map.size()]);
		}

		public Map<String, String> getMap() {
			return map;
		}

		public void put(String key, String type) {
			map.put(key, type);
		}
	}
}

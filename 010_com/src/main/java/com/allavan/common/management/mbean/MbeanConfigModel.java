/*
 * Holds the configured MBeans in a LinkedHashMap keyed by name, so keys come out in the order the
 * models were first put. Each MbeanModel keeps its type and class in fields and every other
 * setting in a separate string map.
 */
package com.allavan.common.management.mbean;

import com.allavan.common.config.mbean.IConfigModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The configured MBeans by name, in file order.
 */
public class MbeanConfigModel implements IConfigModel {

	private static final long serialVersionUID = 1L;

	private Map<String, MbeanModel> mbeans = new LinkedHashMap<String, MbeanModel>();

	/**
	 * The key is the model's own name. Putting a second model with the same name replaces the
	 * first but keeps the first one's place in the order.
	 */
	public void putMbeanModel(MbeanModel model) {
		mbeans.put(model.getName(), model);
	}

	/**
	 * Returns the live key view of the map, so removing a name from it also removes that model.
	 */
	public Set<String> mbeanKeySet() {
		return mbeans.keySet();
	}

	public MbeanModel getMbeanModel(String name) {
		return mbeans.get(name);
	}

	/**
	 * One MBean: its type, its class, and the other settings by key (Handler, ConfigFileType,
	 * LogFile, ...).
	 */
	public static class MbeanModel implements java.io.Serializable {

		private static final long serialVersionUID = 1L;

		private String name;

		private String mbeanType;

		private String mbeanClass;

		/**
		 * A plain HashMap, so the keys come back in no fixed order, and putting a key again
		 * overwrites the earlier value.
		 */
		private Map<String, String> properties = new HashMap<String, String>();

		public MbeanModel(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String getMbeanType() {
			return mbeanType;
		}

		public void setMbeanType(String mbeanType) {
			this.mbeanType = mbeanType;
		}

		public String getMbeanClass() {
			return mbeanClass;
		}

		public void setMbeanClass(String mbeanClass) {
			this.mbeanClass = mbeanClass;
		}

		public void put(String key, String value) {
			properties.put(key, value);
		}

		public String get(String key) {
			return properties.get(key);
		}

		public Set<String> keySet() {
			return properties.keySet();
		}
	}
}

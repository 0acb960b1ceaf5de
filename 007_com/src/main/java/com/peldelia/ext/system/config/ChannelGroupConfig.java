/*
 * Serializable bean for a named group and its ordered list of key/value entries.
 */
package com.peldelia.ext.system.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * &lt;group name="..."&gt; with its configValue entries.
 */
public class ChannelGroupConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	private List<ConfigValue> configValues = new ArrayList<ConfigValue>();

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	/**
	 * A null field is replaced by a new empty list, and the live list is returned, so callers add
	 * entries to it directly.
	 */
	public List<ConfigValue> getConfigValues() {
		if (configValues == null) {
			configValues = new ArrayList<ConfigValue>();
		}
		return configValues;
	}
}

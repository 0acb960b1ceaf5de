package com.allavan.common.statistic;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The statistic types in force. The models are read on each call, so a change to a model takes
 * effect at once. An unknown type is closed.
 */
public class StatisticTypeManager {

	private static final StatisticTypeManager INSTANCE = new StatisticTypeManager();

	/**
	 * The map is volatile because setTypes swaps the whole map, and readers on other threads then
	 * see the new one.
	 */
	private volatile Map<String, StatisticTypeModel> types = Collections.emptyMap();

	public static StatisticTypeManager getInstance() {
		return INSTANCE;
	}

	public void setTypes(Map<String, StatisticTypeModel> types) {
		// The map is copied, so later changes to the caller's map change nothing here; the models
		// themselves are shared. A null map closes every type.
		this.types = types == null ? Collections.<String, StatisticTypeModel> emptyMap() : new HashMap<String, StatisticTypeModel>(types);
	}

	public boolean isOpen(String type) {
		StatisticTypeModel model = types.get(type);
		// An unknown type is closed.
		return model != null && model.isOpen();
	}

	/**
	 * 0 for an unknown type.
	 */
	public int getQueueLength(String type) {
		StatisticTypeModel model = types.get(type);
		return model == null ? 0 : model.getQueueLength();
	}
}

package com.allavan.common.statistic;

import com.peldelia.ext.common.statistic.StatisticControl2;

/**
 * Entry of the call statistics: a push when a monitored call starts, the matching pop when it
 * ends (on the same thread).
 */
public class StatisticManager {

	public static void push(StatisticMessage message) {
		StatisticControl2.push(message);
	}

	/**
	 * Call once for each push, on the thread that pushed, even when the monitored call fails.
	 */
	public static void pop() {
		StatisticControl2.pop();
	}
}

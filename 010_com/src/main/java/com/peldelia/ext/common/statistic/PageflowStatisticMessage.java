package com.peldelia.ext.common.statistic;

import com.allavan.common.statistic.StatisticMessage;

/**
 * Statistic of one page flow action; counted by page flow name plus action.
 */
public class PageflowStatisticMessage extends StatisticMessage {

	private static final long serialVersionUID = 1L;

	private String action;

	public String getAction() {
		return action;
	}

	/**
	 * Stored as given; null or empty actions are not checked here.
	 */
	public void setAction(String action) {
		this.action = action;
	}
}

package com.peldelia.ext.common.statistic;

import com.allavan.common.statistic.StatisticMessage;

/**
 * Statistic of one service method; counted by service name plus method.
 */
public class ServiceStatisticMessage extends StatisticMessage {

	private static final long serialVersionUID = 1L;

	private String methodName;

	public String getMethodName() {
		return methodName;
	}

	/**
	 * Stored as given; null or empty method names are not checked here.
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
}

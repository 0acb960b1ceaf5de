/*
 * A serializable data holder for one measured call. Every field is set by the caller, except the
 * execute time, which is worked out from the begin and end times. elapsedTime is a separate stored
 * field and is not kept in line with that value.
 */
package com.allavan.common.statistic;

import java.io.Serializable;

/**
 * One measured call: what it is (type, name), who made it, when it began and ended, and how often
 * its name was seen.
 */
public class StatisticMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private long threadId;

	private boolean push;

	private boolean pop;

	private long beginTime;

	private long endTime;

	private long elapsedTime;

	private String type;

	private String name;

	private long count;

	private String requestID;

	private String requestIP;

	private String userId;

	public StatisticMessage() {
	}

	/**
	 * Sets only the name and type. The times and count start at 0, the flags at false and the
	 * request and user fields at null.
	 */
	public StatisticMessage(String name, String type) {
		this.name = name;
		this.type = type;
	}

	/**
	 * Computed on each call as endTime minus beginTime. For example, a begin of 1000 and an end of
	 * 1250 give 250. While endTime is still 0, the result is minus beginTime.
	 */
	public long getExecuteTime() {
		return endTime - beginTime;
	}

	public long getThreadId() {
		return threadId;
	}

	public void setThreadId(long threadId) {
		this.threadId = threadId;
	}

	public boolean isPush() {
		return push;
	}

	public void setPush(boolean push) {
		this.push = push;
	}

	public boolean isPop() {
		return pop;
	}

	public void setPop(boolean pop) {
		this.pop = pop;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}

	/**
	 * Stores the value as given. It is not derived from the begin and end times.
	 */
	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCount() {
		return count;
	}

	/**
	 * The count is whatever the caller sets. Nothing here increments it.
	 */
	public void setCount(long count) {
		this.count = count;
	}

	public String getRequestID() {
		return requestID;
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	public String getRequestIP() {
		return requestIP;
	}

	public void setRequestIP(String requestIP) {
		this.requestIP = requestIP;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

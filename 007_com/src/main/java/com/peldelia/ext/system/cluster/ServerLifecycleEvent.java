/*
 * Mutable value holding an event type code and a server name. The constructor accepts any int, so
 * the two constants are the only codes defined here, but nothing enforces them.
 */
package com.peldelia.ext.system.cluster;

/**
 * 服务器生命周期事件。
 * 
 */
public class ServerLifecycleEvent {
	public static final int EVENT_TYPE_STARTUP = 1;

	public static final int EVENT_TYPE_STOP = 2;

	/** 事件类型 */
	private int eventType;

	public ServerLifecycleEvent(int eventType, String serverName) {
		this.eventType = eventType;
		this.serverName = serverName;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	/** 服务名称 */
	private String serverName;

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

}

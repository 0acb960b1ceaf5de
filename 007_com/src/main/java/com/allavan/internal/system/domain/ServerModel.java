/*
 * Holds the description of one domain server as a mutable bean, written to domain.xml through
 * DomainModel's XStream setup and also Java-serializable. ApplicationHelper.download reads the
 * current server's JMX credentials, app name, ip and admin port to identify the requester to the
 * admin server.
 */
package com.allavan.internal.system.domain;

import java.io.Serializable;
import java.util.Date;

import com.allavan.system.TargetEnv;

/**
 * One server of the domain.
 */
public class ServerModel implements TargetEnv, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String ip;
	private String type;
	private String version;
	private int jndiPort;
	private int httpPort;
	/**
	 * Sent as requesterPort by ApplicationHelper.download and shown by toString.
	 */
	private int adminPort;
	private Date startupTime;
	private Date stopTime;
	private boolean active;
	private String appName;
	private boolean adminServer;
	private String groupName;
	/**
	 * Named with a Flag suffix because synchronized is a Java keyword; DomainModel aliases it back
	 * to element synchronized in domain.xml, and the accessors are isSynchronized and
	 * setSynchronized.
	 */
	private boolean synchronizedFlag;
	/**
	 * Together with jmxPassword, sent as the username and password parameters by
	 * ApplicationHelper.download when this is the current server.
	 */
	private String jmxUsername;
	private String jmxPassword;
	private String status;

	public ServerModel() {
	}

	public ServerModel(String name) {
		this.name = name;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public int getJndiPort() { return jndiPort; }
	public void setJndiPort(int jndiPort) { this.jndiPort = jndiPort; }
	public int getHttpPort() { return httpPort; }
	public void setHttpPort(int httpPort) { this.httpPort = httpPort; }
	public int getAdminPort() { return adminPort; }
	public void setAdminPort(int adminPort) { this.adminPort = adminPort; }
	public Date getStartupTime() { return startupTime; }
	public void setStartupTime(Date startupTime) { this.startupTime = startupTime; }
	public Date getStopTime() { return stopTime; }
	public void setStopTime(Date stopTime) { this.stopTime = stopTime; }
	public boolean isActive() { return active; }
	public void setActive(boolean active) { this.active = active; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public boolean isAdminServer() { return adminServer; }
	public void setAdminServer(boolean adminServer) { this.adminServer = adminServer; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	public boolean isSynchronized() { return synchronizedFlag; }
	public void setSynchronized(boolean isSynchronized) { this.synchronizedFlag = isSynchronized; }
	public String getJmxUsername() { return jmxUsername; }
	public void setJmxUsername(String jmxUsername) { this.jmxUsername = jmxUsername; }
	public String getJmxPassword() { return jmxPassword; }
	public void setJmxPassword(String jmxPassword) { this.jmxPassword = jmxPassword; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }

	public ServerModel clone() {
		try {
			ServerModel copy = (ServerModel) super.clone();
			// Date is mutable, so both times are copied to keep the clone's dates apart from the
			// original's; the other fields are strings or primitives and need no copying.
			copy.startupTime = startupTime == null ? null : new Date(startupTime.getTime());
			copy.stopTime = stopTime == null ? null : new Date(stopTime.getTime());
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** name(ip:adminPort) */
	public String toString() {
		// Null parts print literally: name s1 with no ip and port 0 gives s1(null:0).
		return name + "(" + ip + ":" + adminPort + ")";
	}
}

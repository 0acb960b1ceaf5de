/*
 * Models the whole domain and turns it to and from XML with XStream, using short element names and
 * a type allow list. Lookups scan the lists by name, the timestamp marks each change, and clone
 * gives an independent copy for editing.
 */
package com.allavan.internal.system.domain;

import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

/**
 * The domain: its admin server, its groups and servers. domain.xml holds toXml().
 */
public class DomainModel implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private String adminServerIP;
	private int adminServerPort;
	private String adminAppName;
	private long timestamp;
	private int timeout;
	private List<GroupModel> groups = new ArrayList<GroupModel>();
	private List<ServerModel> servers = new ArrayList<ServerModel>();

	private static XStream getXStream() {
		// A fresh XStream per call; allowTypes limits what fromXml will build to the three model
		// classes, and the field alias writes ServerModel's flag as element synchronized, a name
		// no Java field can have.
		XStream xs = new XStream(new DomDriver("UTF-8"));
		xs.allowTypes(new Class[] { DomainModel.class, ServerModel.class, GroupModel.class });
		xs.alias("domain", DomainModel.class);
		xs.alias("server", ServerModel.class);
		xs.alias("group", GroupModel.class);
		xs.aliasField("synchronized", ServerModel.class, "synchronizedFlag");
		return xs;
	}

	public static DomainModel fromXml(Reader reader) {
		DomainModel domain = (DomainModel) getXStream().fromXML(reader);
		// Lists missing from the parsed XML can come back null; replacing them lets getServers,
		// getGroups and the lookups iterate without null checks.
		if (domain.servers == null) {
			domain.servers = new ArrayList<ServerModel>();
		}
		if (domain.groups == null) {
			domain.groups = new ArrayList<GroupModel>();
		}
		return domain;
	}

	public String toXml() {
		return getXStream().toXML(this);
	}

	public String getAdminServerIP() { return adminServerIP; }
	public void setAdminServerIP(String adminServerIP) { this.adminServerIP = adminServerIP; }
	public int getAdminServerPort() { return adminServerPort; }
	public void setAdminServerPort(int adminServerPort) { this.adminServerPort = adminServerPort; }
	public String getAdminAppName() { return adminAppName; }
	public void setAdminAppName(String adminAppName) { this.adminAppName = adminAppName; }
	public int getTimeout() { return timeout; }
	public void setTimeout(int timeout) { this.timeout = timeout; }
	public List<ServerModel> getServers() { return servers; }
	public List<GroupModel> getGroups() { return groups; }

	public long getTimestamp() {
		return timestamp;
	}

	/** Marks the domain as changed now. */
	public void updateTimestamp() {
		long now = System.currentTimeMillis();
		// Keeps the stamp strictly rising even within one clock tick or after the clock steps
		// back: with timestamp 1000 and now 1000 it becomes 1001.
		timestamp = now > timestamp ? now : timestamp + 1;
	}

	public ServerModel getServer(String name) {
		for (ServerModel server : servers) {
			// Servers without a name never match, so getServer(null) gives null; with duplicate
			// names the first in the list wins.
			if (server.getName() != null && server.getName().equals(name)) {
				return server;
			}
		}
		return null;
	}

	public void addServer(ServerModel server) {
		servers.add(server);
	}

	public GroupModel getGroup(String name) {
		for (GroupModel group : groups) {
			if (group.getName() != null && group.getName().equals(name)) {
				return group;
			}
		}
		return null;
	}

	public void addGroup(GroupModel group) {
		groups.add(group);
	}

	/** Drops the admin server, groups and servers. */
	public void destory() {
		adminServerIP = null;
		adminServerPort = 0;
		adminAppName = null;
		groups.clear();
		servers.clear();
		// Stamped so the emptied domain reads as a change.
		updateTimestamp();
	}

	/** A deep copy, servers and groups included. */
	public DomainModel clone() {
		try {
			DomainModel copy = (DomainModel) super.clone();
			// super.clone shares the lists, so both are rebuilt from cloned elements; otherwise
			// edits to the copy would reach the original's servers and groups.
			copy.servers = new ArrayList<ServerModel>();
			for (ServerModel server : servers) {
				copy.servers.add(server.clone());
			}
			copy.groups = new ArrayList<GroupModel>();
			for (GroupModel group : groups) {
				copy.groups.add(group.clone());
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}

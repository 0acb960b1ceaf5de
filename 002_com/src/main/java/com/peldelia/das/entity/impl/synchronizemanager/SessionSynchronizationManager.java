/*
 * Static registry of session close listeners, keyed by connection identity. Every method
 * synchronizes on the class. A connection's list is created on its first registration and dropped
 * by clearSynchronizations.
 */
package com.peldelia.das.entity.impl.synchronizemanager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The session close listeners registered per connection.
 */
public class SessionSynchronizationManager {

	/**
	 * IdentityHashMap keys by ==, so two distinct connections that are equal() still keep separate
	 * lists.
	 */
	private static final Map<Connection, List<ISessionSynchronization>> SYNCHRONIZATIONS = new IdentityHashMap<Connection, List<ISessionSynchronization>>();

	public static synchronized void registerSynchronization(Connection conn, ISessionSynchronization synchronization) {
		List<ISessionSynchronization> list = SYNCHRONIZATIONS.get(conn);
		if (list == null) {
			list = new ArrayList<ISessionSynchronization>();
			SYNCHRONIZATIONS.put(conn, list);
		}
		// Duplicates are not filtered: registering the same listener twice puts it in the list
		// twice, and order of registration is kept.
		list.add(synchronization);
	}

	/**
	 * A copy of the listeners of the connection; never null.
	 */
	public static synchronized List<ISessionSynchronization> getSynchronizations(Connection conn) {
		List<ISessionSynchronization> list = SYNCHRONIZATIONS.get(conn);
		// Returning a copy lets callers iterate while other threads register or clear, without a
		// ConcurrentModificationException.
		return list == null ? new ArrayList<ISessionSynchronization>() : new ArrayList<ISessionSynchronization>(list);
	}

	public static synchronized void clearSynchronizations(Connection conn) {
		// Drops the connection's whole list; a connection with no list is ignored.
		SYNCHRONIZATIONS.remove(conn);
	}
}

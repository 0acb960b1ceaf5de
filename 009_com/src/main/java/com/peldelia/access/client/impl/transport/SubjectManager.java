/*
 * Caches login Subjects by uuid in a shared list, and runs a daemon thread that removes entries
 * left idle longer than the interval. JbossEjbTransport looks a Subject up with getSubjectByUuid,
 * refreshes its time with updateSubjectItem on a hit, and stores a new one with addSubjectItem
 * after a login. Lookups, updates, adds and the sweep all synchronize on the list object itself.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.security.auth.Subject;

/**
 * Keeps JBoss login subjects per uuid and drops entries that have been idle too long.
 */
public class SubjectManager implements Runnable {
	private final static Logger logger = TraceLoggerFactory.getLogger(SubjectManager.class);

	private List<SubjectItem> subjectItems = new ArrayList<SubjectItem>();

	private static SubjectManager instance;

	/**
	 * The sweep thread is created for each instance and started in the constructor. Because it is
	 * a daemon thread, it does not keep the JVM running.
	 */
	private Thread sessionCheck = new Thread(this);
	private boolean isStarted = true;
	/**
	 * The idle limit in milliseconds: 60000, which is one minute.
	 */
	private static long intervals = 60 * 1000;

	public static SubjectManager getInstance() {
		if (instance == null) {
			instance = new SubjectManager();
		}
		return instance;
	}

	public SubjectManager() {
		sessionCheck.setDaemon(true);
		sessionCheck.start();
	}

	public static class SubjectItem {
		private String uuid;
		private long lastAccessTime;
		private Subject subject;

		public long getLastAccessTime() {
			return lastAccessTime;
		}

		public void setLastAccessTime(long lastAccessTime) {
			this.lastAccessTime = lastAccessTime;
		}

		public Subject getSubject() {
			return subject;
		}

		public void setSubject(Subject subject) {
			this.subject = subject;
		}

		public String getUuid() {
			return uuid;
		}

		public void setUuid(String uuid) {
			this.uuid = uuid;
		}

		public SubjectItem(String uuId, long lastAccessTime, Subject subject) {
			super();
			this.uuid = uuId;
			this.subject = subject;
			this.lastAccessTime = lastAccessTime;
		}
	}

	/**
	 * Every 3000 ms the sweep removes each item whose last access is more than intervals ago. For
	 * example, an item last used at t and checked at t+61000 has a duration of 61000, which is
	 * greater than 60000, so it is removed. The loop runs while isStarted is true.
	 */
	public void run() {
		while (isStarted) {
			if (subjectItems != null) {
				synchronized (subjectItems) {
					Iterator<SubjectItem> it = subjectItems.iterator();
					while (it.hasNext()) {
						SubjectItem item = it.next();
						long duration = System.currentTimeMillis() - item.getLastAccessTime();
						// drop subjects not used within the interval
						if (duration > intervals) {
							// Removing through the iterator lets the list shrink during the walk
							// without a ConcurrentModificationException.
							it.remove();
						}
					}
				}
			}
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}
	}

	/**
	 * Items are matched by uuid with Objects.equals, so two null uuids match each other. On a
	 * match only the last access time is copied and the stored Subject is kept. With no match the
	 * item is appended.
	 */
	public void updateSubjectItem(SubjectItem item) {
		synchronized (subjectItems) {
			if (subjectItems == null) {
				subjectItems = new ArrayList<SubjectItem>();
			}
			int index = 0;
			for (index = 0; index < subjectItems.size(); index++) {
				String uuid = subjectItems.get(index).getUuid();
				if (Objects.equals(uuid, item.getUuid())) {
					if (logger.isDebugEnabled()) {
						logger.debug("uuId has been exsited");
					}
					subjectItems.get(index).setLastAccessTime(item.getLastAccessTime());
					return;
				}
			}
			subjectItems.add(item);
			return;
		}
	}

	public boolean contains(String uuid) {
		if (subjectItems == null) {
			subjectItems = new ArrayList<SubjectItem>();
		}
		boolean exists = false;
		String currSessionId;
		synchronized (subjectItems) {
			for (int index = 0; index < subjectItems.size(); index++) {
				currSessionId = subjectItems.get(index).getUuid();
				if (Objects.equals(currSessionId, uuid)) {
					exists = true;
					break;
				}
			}
		}

		return exists;
	}

	/**
	 * This appends without checking for an existing uuid. When two items share a uuid,
	 * getSubjectByUuid returns the first one.
	 */
	public void addSubjectItem(SubjectItem item) {
		synchronized (subjectItems) {
			if (subjectItems == null) {
				subjectItems = new ArrayList<SubjectItem>();
			}
			subjectItems.add(item);
		}
	}

	public List<SubjectItem> getSubjectItems() {
		return subjectItems;
	}

	public void setSubjectItems(List<SubjectItem> subjectItems) {
		this.subjectItems = subjectItems;
	}

	/**
	 * Returns the Subject of the first item with an equal uuid, or null when none is cached or it
	 * has already been swept.
	 */
	public Subject getSubjectByUuid(String uuid) {
		if (subjectItems == null) {
			subjectItems = new ArrayList<SubjectItem>();
		}

		String currSessionId;
		synchronized (subjectItems) {
			for (int index = 0; index < subjectItems.size(); index++) {
				currSessionId = subjectItems.get(index).getUuid();
				if (Objects.equals(currSessionId, uuid)) {
					return subjectItems.get(index).getSubject();
				}
			}
		}

		return null;
	}
}

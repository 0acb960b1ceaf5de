/*
 * Holds contribution listeners in two groups, in one shared instance. Global listeners sit in a
 * single list. Per-contribution listeners sit in lists keyed by contribution path. Both kinds of
 * list are copy-on-write, so they can be iterated while listeners are being added.
 */
package com.peldelia.runtime.resource.impl.registry;

import com.allavan.runtime.resource.IContributionListener;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Contribution listeners: global ones (told of every contribution) and those a contribution
 * names in its META-INF/handler-contribution.xml, keyed by contribution path.
 */
public class ContributionListenerRegistry {

	private static final ContributionListenerRegistry INSTANCE = new ContributionListenerRegistry();

	/**
	 * Copy-on-write, so code iterating the list while a listener registers does not fail.
	 */
	private final List<IContributionListener> globalListeners = new CopyOnWriteArrayList<IContributionListener>();

	private final Map<String, List<IContributionListener>> listeners = new ConcurrentHashMap<String, List<IContributionListener>>();

	public static ContributionListenerRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * There is no duplicate check; registering a listener twice makes it appear twice.
	 */
	public void registerGlobalContributionListener(IContributionListener listener) {
		globalListeners.add(listener);
	}

	/**
	 * Returns the live list, so later registrations show up through it.
	 */
	public Collection<IContributionListener> getGlobalContributionListener() {
		return globalListeners;
	}

	/** The listeners of a contribution, or null when it has none registered. */
	public List<IContributionListener> getContributionListeners(String contributionPath) {
		return listeners.get(contributionPath);
	}

	public void registerContributionListener(String contributionPath, IContributionListener listener) {
		// The lookup and put are separate steps on the map.
		List<IContributionListener> list = listeners.get(contributionPath);
		if (list == null) {
			list = new CopyOnWriteArrayList<IContributionListener>();
			listeners.put(contributionPath, list);
		}
		list.add(listener);
	}

	/**
	 * Drops every listener registered for that contribution at once.
	 */
	public void removeContributionListener(String contributionPath) {
		listeners.remove(contributionPath);
	}
}

/*
 * Base for named placeholders that stand in for a schema component until a target is set. A null
 * URI becomes the empty string, so null and empty URIs hash and print alike. Subclasses forward
 * their calls through target(), which throws while the reference is unconnected. setTarget tells
 * every registered listener the old and new targets.
 */
package com.peldelia.infra.xsd.impl.model.reference;

import com.peldelia.ext.infra.xsd.model.IChangeListener;
import com.peldelia.ext.infra.xsd.model.IReference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the target of a reference and tells the listeners when it changes.
 */
public abstract class AbstractReference<T> implements IReference, Serializable {

	private static final long serialVersionUID = 1L;

	protected final String uri;

	protected final String name;

	protected T target;

	/**
	 * Transient, so listeners are not serialized; the list is created on the first registration.
	 */
	private transient List<IChangeListener> listeners;

	protected AbstractReference(String uri, String name) {
		this.uri = uri == null ? "" : uri;
		this.name = name;
	}

	public boolean isConnected() {
		return target != null;
	}

	public T getTarget() {
		return target;
	}

	public void setTarget(T newTarget) {
		T oldTarget = this.target;
		this.target = newTarget;
		if (listeners != null) {
			// Iterating a copy lets a listener add or remove listeners during notification without
			// a ConcurrentModificationException.
			for (IChangeListener listener : new ArrayList<IChangeListener>(listeners)) {
				listener.targetChanged(oldTarget, newTarget);
			}
		}
	}

	public synchronized void addChangeListener(IChangeListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<IChangeListener>();
		}
		listeners.add(listener);
	}

	public synchronized void removeChangeListener(IChangeListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Fails fast with the name in the message, for example "unresolved reference urn:a#Order".
	 */
	protected T target() {
		if (target == null) {
			throw new IllegalStateException("unresolved reference " + uri + "#" + name);
		}
		return target;
	}

	public String getName() {
		return name;
	}

	public String getURI() {
		return uri;
	}

	public int hashCode() {
		return uri.hashCode() * 31 + (name == null ? 0 : name.hashCode());
	}

	public String toString() {
		return uri + "#" + name;
	}
}

/*
 * Holds the object accessors and walks slash-separated paths over them. Each step asks the first
 * accessor that accepts the current object for the named child. getValue returns null as soon as
 * no accessor fits. setValue creates missing intermediate objects through ObjectCreatorRegistry
 * and throws if it cannot. The list is copy-on-write, so lookups iterate a snapshot while
 * registrations change it.
 */
package com.peldelia.ext.data.xpath;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registry of object accessors, and the walk of simple paths "a/b[2]/c" over them.
 */
public class ObjectAccessorRegistry {

	private static final List<IObjectAccessor> accessors = new CopyOnWriteArrayList<IObjectAccessor>();

	public static void registerObjectAccessor(IObjectAccessor accessor) {
		for (IObjectAccessor a : accessors) {
			// Any accessor of the same class is removed, so each class is registered at most once
			// and the newest goes to the end.
			if (a.getClass() == accessor.getClass()) {
				accessors.remove(a);
			}
		}
		accessors.add(accessor);
	}

	public static IObjectAccessor getObjectAccessor(Object target) {
		for (IObjectAccessor a : accessors) {
			if (a.canAccess(target)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Steps are split into a name and a position: "b[2]" reads b, then its second entry.
	 */
	private static String[] steps(String path) {
		// Each "[" starts its own step: "a/b[2]/c" becomes "a", "b", "[2]", "c". A leading "/"
		// gives an empty first step, which the callers skip.
		return path.replace("[", "/[").split("/");
	}

	public static Object getValue(Object root, String path) {
		Object current = root;
		for (String step : steps(path)) {
			if (step.length() == 0) {
				continue;
			}
			IObjectAccessor accessor = getObjectAccessor(current);
			if (accessor == null) {
				return null;
			}
			current = accessor.getValue(current, step);
		}
		return current;
	}

	/**
	 * Missing objects on the way are made by the registered creators.
	 */
	public static void setValue(Object root, String path, Object value) {
		String[] steps = steps(path);
		Object current = root;
		int last = steps.length - 1;
		// Every step but the last is walked; the last goes to the setValue of the final object's
		// accessor. For "a/b[2]" the walk reads a and b, then sets "[2]" on b.
		for (int i = 0; i < last; i++) {
			if (steps[i].length() == 0) {
				continue;
			}
			IObjectAccessor accessor = getObjectAccessor(current);
			Object next = accessor == null ? null : accessor.getValue(current, steps[i]);
			// A missing accessor and a null child are both treated as a missing object to create.
			if (next == null) {
				IObjectCreator creator = ObjectCreatorRegistry.getObjectCreator(current, steps[i]);
				if (creator == null) {
					throw new IllegalArgumentException("cannot create '" + steps[i] + "' of path '" + path + "'");
				}
				next = creator.create(current, steps[i]);
			}
			current = next;
		}
		IObjectAccessor accessor = getObjectAccessor(current);
		if (accessor == null) {
			throw new IllegalArgumentException("cannot set '" + path + "' on " + current);
		}
		accessor.setValue(current, steps[last], value);
	}
}

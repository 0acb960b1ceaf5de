/*
 * Holds the object creators, one per class: a newer registration replaces the older one and moves
 * to the end. getObjectCreator returns the first creator whose canCreate accepts the parent and
 * name, or null.
 */
package com.peldelia.ext.data.xpath;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registry of object creators.
 */
public class ObjectCreatorRegistry {

	private static final List<IObjectCreator> creators = new CopyOnWriteArrayList<IObjectCreator>();

	public static void registerObjectCreator(IObjectCreator creator) {
		for (IObjectCreator c : creators) {
			if (c.getClass() == creator.getClass()) {
				creators.remove(c);
			}
		}
		creators.add(creator);
	}

	public static IObjectCreator getObjectCreator(Object parent, String name) {
		for (IObjectCreator c : creators) {
			if (c.canCreate(parent, name)) {
				return c;
			}
		}
		return null;
	}
}

package com.peldelia.ext.data.xpath;

/**
 * Creates a missing child of some kind of object for the xpath layer.
 */
public interface IObjectCreator {

	/**
	 * The first registered creator that answers true makes the child.
	 */
	public boolean canCreate(Object parent, String name);

	/**
	 * Creates the child, sets it on the parent and returns it.
	 */
	public Object create(Object parent, String name);
}

package com.peldelia.ext.data.xpath;

/**
 * Reads and writes the named children of some kind of object for the xpath layer.
 */
public interface IObjectAccessor {

	/**
	 * The registry asks accessors in registration order; the first that answers true is used.
	 */
	public boolean canAccess(Object target);

	/**
	 * @param name a child name, or a position "[n]" counted from 1.
	 */
	public Object getValue(Object target, String name);

	public void setValue(Object target, String name, Object value);
}

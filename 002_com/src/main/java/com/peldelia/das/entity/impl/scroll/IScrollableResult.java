package com.peldelia.das.entity.impl.scroll;

/**
 * A scrollable query result: rows are read one at a time while the session stays open.
 */
public interface IScrollableResult {
	/**
	 * Advances to the next row; returns false past the last row.
	 */
	boolean next();

	Object get();

	/**
	 * Releases the underlying cursor.
	 */
	void close();
}

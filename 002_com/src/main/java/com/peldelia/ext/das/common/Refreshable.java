package com.peldelia.ext.das.common;

/**
 * A DAS cache that is rebuilt on refresh and emptied on destroy.
 */
public interface Refreshable {
	/**
	 * Called under the registry lock, in registration order.
	 */
	void refresh();

	void destroy();
}

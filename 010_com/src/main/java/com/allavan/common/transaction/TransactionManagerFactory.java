package com.allavan.common.transaction;

import com.peldelia.common.transaction.impl.datasource.DataSourceTransactionManager;
import com.peldelia.ext.common.transaction.TransactionManagerCacher;
import com.peldelia.ext.common.transaction.TransactionManagerHelper;

/**
 * Gives the default transaction manager: the one cached under "Default", else one built from the
 * configured group (and then cached). Never null: without any data source it is a manager with no
 * resource, whose begin, commit and rollback have nothing to do.
 */
public class TransactionManagerFactory {

	/**
	 * This is built once and shared by all callers that find no data source.
	 */
	private static final ITransactionManager NO_RESOURCE = new DataSourceTransactionManager(null);

	/**
	 * It is synchronized so that two callers do not both build and cache a manager.
	 */
	public static synchronized ITransactionManager getTransactionManager() {
		ITransactionManager manager = TransactionManagerCacher.get();
		if (manager == null) {
			manager = TransactionManagerHelper.getTransactionManager();
			// A null manager is not cached, so a later call tries again.
			if (manager != null) {
				TransactionManagerCacher.put(TransactionManagerCacher.DEFAULT_TX_MANAGER_NAME, manager);
			}
		}
		return manager != null ? manager : NO_RESOURCE;
	}
}

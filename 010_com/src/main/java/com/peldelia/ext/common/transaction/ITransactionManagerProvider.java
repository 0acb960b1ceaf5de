package com.peldelia.ext.common.transaction;

import com.allavan.common.transaction.ITransactionManager;
import com.allavan.common.transaction.mbean.TxManagerConfigModel;

/**
 * Builds a transaction manager from its configuration group (the group's alias is the key in
 * TransactionManagerCacher).
 */
public interface ITransactionManagerProvider {

	public void configure(TxManagerConfigModel.TxManagerConfigGroup group);

	/**
	 * Runs after configure; builds the manager that getTransactionManager then returns.
	 */
	public void afterPropertiesSet();

	public ITransactionManager getTransactionManager();

}

/*
 * Builds a datasource-backed transaction manager from a configuration group held in static state;
 * setTxManagerConfigGroup must be called first, or getTransactionManager returns null.
 */
package com.peldelia.ext.common.transaction;

import com.allavan.common.transaction.ITransactionManager;
import com.allavan.common.transaction.mbean.TxManagerConfigModel;
import com.peldelia.common.transaction.impl.datasource.DataSourceTransactionManagerProvider;

/**
 * 提供TransactionManager管理器的依赖帮助类，可以在其中维护ITransactionManagerProvider的配置
 */
public class TransactionManagerHelper
{
	private static TxManagerConfigModel.TxManagerConfigGroup txManagerConfigGroup;
	
	/**
	 * 获取TransactionManager，未设置配置时返回null
	 */
	public static ITransactionManager getTransactionManager() {
		if (txManagerConfigGroup == null) {
			return null;
		}
		// A new provider is built and configured on every call; no manager is kept here.
		ITransactionManagerProvider providerDefault = new DataSourceTransactionManagerProvider();
		providerDefault.configure(txManagerConfigGroup);
		// Runs only after configure has applied the group, and the manager is read last.
		providerDefault.afterPropertiesSet();
		ITransactionManager managerDefault = providerDefault.getTransactionManager();
		return managerDefault;
	}

	public static void setTxManagerConfigGroup(TxManagerConfigModel.TxManagerConfigGroup txManagerConfigGroup) {
		TransactionManagerHelper.txManagerConfigGroup = txManagerConfigGroup;
	}
	
	
}

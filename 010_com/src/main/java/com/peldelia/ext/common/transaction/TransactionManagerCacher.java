/*
 * Keeps a process-wide static map from alias to transaction manager, where the entry under
 * "Default" is the fallback for lookups of unregistered aliases. Managers are added with put, read
 * with get, and the whole map can be listed or cleared.
 */
package com.peldelia.ext.common.transaction;

import com.allavan.common.transaction.ITransactionManager;

import java.util.HashMap;

public class TransactionManagerCacher
{
	//key:属于@ITransactionManagerProvider的alias属性	value:@ITransactionManager
	private static HashMap<String, ITransactionManager> managers;

	static {
		managers = new HashMap<String, ITransactionManager>();
	}

	public static final String DEFAULT_TX_MANAGER_NAME = "Default";
	
	/**
	 * 获取默认事务管理器实例
	 */
	public static ITransactionManager get()
	{
		// Null until a manager has been put under "Default".
		return managers.get(DEFAULT_TX_MANAGER_NAME);
	}

	/**
	 * 获取alias对应的事务管理器实例，不存在时返回默认事务管理器
	 * @param alias 存放事务管理器对应的ITransactionManagerProvider的唯一别名标识的key值
	 */
	public static ITransactionManager get(String alias)
	{
		ITransactionManager manager = managers.get(alias);
		// An unknown or null alias (HashMap allows null keys) falls back to the default, so null
		// comes back only when neither is registered.
		if (manager == null)
		{
			return get();
		}
		return manager;
	}

	/**
	 * 添加alias(唯一)对应的事务管理器实例ITransactionManager
	 */
	public static void put(String alias, ITransactionManager manager)
	{
		// Putting an alias again replaces the earlier manager.
		TransactionManagerCacher.managers.put(alias, manager);
	}

	/**
	 * 获取缓存的所有事务管理器
	 */
	public static ITransactionManager[] toManagerArray()
	{
		return TransactionManagerCacher.managers.values().toArray(new ITransactionManager[0]);
	}

	/**
	 * 获取@ITransactionManagerProvider对象的alias属性值
	 */
	public static String[] toAliasArray()
	{
		return TransactionManagerCacher.managers.keySet().toArray(new String[0]);
	}

	/**
	 * 清空managers缓存的所有数据.
	 */
	public static void clear()
	{
		TransactionManagerCacher.managers.clear();
	}
}

package com.peldelia.spring.test;

import commonj.sdo.DataObject;

/**
 * The DAO interface the context proxies.
 */
public interface IOrderDao {
	/**
	 * Returns null when no order has this id.
	 */
	DataObject load(String orderId);
}

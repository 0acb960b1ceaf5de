/*
 * Loads an order by clearing title and amount on a keyed Order object and letting the DAS template
 * fill it in; the result is null unless exactly one row is found.
 */
package com.peldelia.spring.test;

import com.allavan.spring.DASDaoSupport;

import commonj.sdo.DataObject;

/**
 * A DAO of the test context.
 */
public class OrderDao extends DASDaoSupport implements IOrderDao {
	public DataObject load(String orderId) {
		DataObject order = ShopSupport.order(orderId, null, 0);
		order.unset("title");
		order.unset("amount");
		return getDASTemplate().expandEntity(order) == 1 ? order : null;
	}
}

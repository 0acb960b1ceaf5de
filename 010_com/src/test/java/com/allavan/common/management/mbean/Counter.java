/*
 * Test MBean whose Count attribute always reads 7.
 */
package com.allavan.common.management.mbean;

public class Counter implements CounterMBean {
	public int getCount() {
		return 7;
	}
}

/*
 * Standard MBean interface for Counter, exposing a read-only Count attribute.
 */
package com.allavan.common.management.mbean;

public interface CounterMBean {
	int getCount();
}

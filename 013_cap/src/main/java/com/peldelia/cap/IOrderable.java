/*
 * Declares one method, getOrder, that returns an int order value.
 */
package com.peldelia.cap;

public interface IOrderable {

	int getOrder();

}

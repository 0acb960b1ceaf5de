/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.allavan.engine.core.bizlogic;

/** Called with the result of an asynchronous logic flow. */
public interface IBizCallBack {

	void callBack(IBizResult result) throws Throwable;
}

/*
 * Supplies credentials through the base handler and additionally hands a stored server URL to any
 * callback whose runtime class is WebLogic's URLCallback, invoking its setter by reflection; other
 * callbacks pass through untouched.
 */
package com.peldelia.access.client.impl.processor;

import com.allavan.system.utility.ClassUtil;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * 
 * 在普通的Callback基础上,额外实现URLCallback的额外回调属性
 */
public class WeblogicBasedCallbackHandler extends BaseCallbackHandler {

	private String url;

	public WeblogicBasedCallbackHandler(String pUsername, String pPassword, String pUrl) {
		super(pUsername, pPassword);
		this.url = pUrl;
	}

	public void doOtherCallback(Callback callback)
			throws UnsupportedCallbackException {
		// weblogic URLCallback设置server地址
		if (callback.getClass().getName()
				.equals("weblogic.security.auth.callback.URLCallback")) {
			try {
				// The class is matched only by name, so setURL is called reflectively rather than
				// through a typed reference.
				ClassUtil.invokeMethod(callback, "setURL", new Object[] { url });
			} catch (Exception e) {
				// Any reflective failure surfaces as UnsupportedCallbackException carrying the
				// original message.
				if (e instanceof UnsupportedCallbackException)
					throw (UnsupportedCallbackException) e;
				else
					throw new UnsupportedCallbackException(callback, e
							.getLocalizedMessage());
			}
		}
	}

}

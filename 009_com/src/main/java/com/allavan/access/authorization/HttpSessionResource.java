/*
 * Base resource that finds the HTTP session lazily and caches it. getSession first asks the
 * current data context for its session map, then falls back to the map context factory; either
 * source counts only if its root object is an HttpSession.
 */
package com.allavan.access.authorization;

import com.allavan.data.datacontext.DataContextManager;
import com.allavan.data.datacontext.IMapContextFactory;
import com.allavan.data.datacontext.ISessionMap;
import com.peldelia.ext.common.muo.MUODataContextHelper;

import javax.servlet.http.HttpSession;

/**
 * 包含<code>javax.servlet.http.HttpSession</code>的可访问资源
 */
public abstract class HttpSessionResource implements IAccessedResource {

	private HttpSession session = null;

	public HttpSession getSession() {
		// A null result is not cached, so each call retries the lookup until a session is found or
		// set.
		if (session == null) {
			ISessionMap sessionMap = DataContextManager.current().getSessionCtx();
			if (sessionMap != null && sessionMap.getRootObject() instanceof HttpSession) {
				session = (HttpSession) sessionMap.getRootObject();
			} else {
				IMapContextFactory factory = MUODataContextHelper.getMapContextFactory();
				if (factory != null) {
					sessionMap = factory.getSessionMap();
					if (sessionMap != null && sessionMap.getRootObject() instanceof HttpSession) {
						session = (HttpSession) sessionMap.getRootObject();
					}
				}
			}
		}

		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}
}

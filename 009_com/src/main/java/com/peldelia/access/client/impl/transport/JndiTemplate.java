/*
 * A Spring JndiTemplate variant that keeps the context opened by execute and exposes it through
 * getContext.
 */
package com.peldelia.access.client.impl.transport;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.springframework.jndi.JndiCallback;

/**
 * JndiTemplate that keeps the initial context it created and reuses it.
 */
public class JndiTemplate extends org.springframework.jndi.JndiTemplate {

	/**
	 * This is null until execute runs. Once it is set, createInitialContext returns this same
	 * context instead of opening a new one.
	 */
	Context ctx = null;

	@Override
	public Context createInitialContext() throws NamingException {
		if (ctx != null) {
			return ctx;
		} else {
			return new InitialContext(getEnvironment());
		}
	}
	@Override
	public Object execute(JndiCallback contextCallback) throws NamingException {
		// Storing the context before the callback runs is what makes later execute calls reuse it.
		ctx = createInitialContext();
		return contextCallback.doInContext(ctx);
	}

	public JndiTemplate(Properties environment) {
		super(environment);
	}

	public Context getContext() {
		return ctx;
	}
}

/*
 * Stand-in for an application server's JNDI provider (WebLogic, JBoss, WebSphere): every
 * InitialContext made with this factory sees one in-memory name space of this JVM.
 */
package com.allavan.stubs.ejb;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

public class InMemoryContextFactory implements InitialContextFactory {

	public Context getInitialContext(Hashtable<?, ?> environment) {
		return new InMemoryContext(environment);
	}
}

/*
 * Stand-in for the JBoss naming client's context factory, the one 009_com's EJB transport picks
 * the JBoss transport by: it opens the in-memory JNDI of this JVM (InMemoryContextFactory).
 */
package org.jnp.interfaces;

import com.allavan.stubs.ejb.InMemoryContextFactory;

public class NamingContextFactory extends InMemoryContextFactory {
}

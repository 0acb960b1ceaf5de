package com.peldelia.spring.handler;

import org.springframework.beans.factory.xml.DefaultNamespaceHandlerResolver;

/**
 * Resolves the XML namespace handlers of the Spring config files (META-INF/spring.handlers) through
 * the given class loader.
 */
public class ScaNamespaceHandlerResolver extends DefaultNamespaceHandlerResolver {

	/**
	 * The loader decides which META-INF/spring.handlers files are seen.
	 */
	public ScaNamespaceHandlerResolver(ClassLoader classLoader) {
		super(classLoader);
	}
}

package com.peldelia.infra.wsclient.impl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;

/**
 * A implementation for NamespaceContext.
 */
public class NamespaceContextImpl implements NamespaceContext {

	/**
	 * Store the prefix as the key with the namespace as the value.
	 */
	private Map<String, String> namespacesByPrefix = new HashMap<>();

	/**
	 * Store the namespace as the key with the prefix as the value.
	 */
	private Map<String, String> namespacesByNS = new HashMap<>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.xml.namespace.NamespaceContext#getNamespaceURI(java.lang.String)
	 */
	public String getNamespaceURI(String prefix) {
		// An unregistered prefix gives null.
		return namespacesByPrefix.get(prefix);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.xml.namespace.NamespaceContext#getPrefix(java.lang.String)
	 */
	public String getPrefix(String namespaceURI) {
		// Gives the prefix from the latest put for this namespace, because later puts overwrite
		// the reverse map.
		return namespacesByNS.get(namespaceURI);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.xml.namespace.NamespaceContext#getPrefixes(java.lang.String)
	 */
	public Iterator getPrefixes(String namespaceURI) {
		// Callers of getPrefixes get null, not an empty iterator.
		return null; // Not supported.
	}

	/**
	 * Registers a prefix and its namespace in both directions.
	 * 
	 * @param prefix
	 * @param ns
	 */
	public void put(String prefix, String ns) {
		// Re-registering a prefix with a new namespace leaves the old namespace still mapped to
		// that prefix in the reverse map.
		namespacesByPrefix.put(prefix, ns);
		namespacesByNS.put(ns, prefix);
	}
}

package com.peldelia.infra.xsd.impl.model.reference;

import com.peldelia.infra.xsd.impl.model.NamespacesImpl;

/**
 * Hands out the shared reference for a type name.
 */
public class ReferenceFactory {

	/**
	 * Goes through the namespace's reference, so repeated calls for one uri and name share the
	 * instance it holds.
	 */
	public static TypeReference createTypeReference(String uri, String name, NamespacesImpl namespaces) {
		return namespaces.getNamespaceReference(uri).getType(name);
	}

}

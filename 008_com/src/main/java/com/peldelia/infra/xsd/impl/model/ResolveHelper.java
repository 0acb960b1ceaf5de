package com.peldelia.infra.xsd.impl.model;

/**
 * Attaches inline type definitions to the property that declares them.
 */
public class ResolveHelper {

	/**
	 * The inline type is resolved, named after its property unless it names itself, and kept out
	 * of the namespace's references.
	 */
	public static void processAnonymousType(AbstractProperty property, AbstractType type, NamespacesImpl namespaces) {
		type.setAnonymous(true);
		// Resolved before the name check, because resolving may set a name from the SDO name
		// attribute.
		type.resolve();
		if (type.getName() == null) {
			type.setName(property.getName());
		}
		// A null namespaces keeps the anonymous type out of the namespace's maps and references.
		type.namespaces = null;
		property.setType(type);
	}
}

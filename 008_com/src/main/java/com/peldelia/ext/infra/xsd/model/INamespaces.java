package com.peldelia.ext.infra.xsd.model;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.infra.xsd.impl.model.NamespacesImpl;

/**
 * Registry of the types and global properties loaded from schemas, by namespace.
 */
public interface INamespaces {

	/**
	 * The process-wide registry.
	 */
	INamespaces DEFAULT = new NamespacesImpl();

	IType getType(String uri, String name);

	IProperty getProperty(String uri, String name, boolean isElement);

	INamespace getNamespace(String uri);

	void load(SchemaNode[] schemaNodes);

	void deleteNamespace(String uri);

}

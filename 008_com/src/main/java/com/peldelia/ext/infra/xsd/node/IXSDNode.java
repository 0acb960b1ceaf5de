/*
 * Common view of a parsed schema node: tree navigation, its XML name, an identifier, extension
 * attributes and visitor dispatch.
 */
package com.peldelia.ext.infra.xsd.node;

import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

import java.io.Serializable;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * A node of a parsed XML Schema document.
 */
public interface IXSDNode extends Serializable {

	void accept(IXSDNodeVisitor visitor);

	List<IXSDNode> getChildren();

	boolean hasChildren();

	int getIdentifier();

	IXSDNode getParent();

	IXSDNode getRoot();

	QName getQName();

	/**
	 * Reads an attribute outside the XML Schema vocabulary by its namespace and local name.
	 */
	String getExtAttr(String namespace, String localName);

}

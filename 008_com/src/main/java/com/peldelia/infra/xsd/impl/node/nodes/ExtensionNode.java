/*
 * Node for an xsd:extension element holding its id and base type as a QName; the constructor fixes
 * QName and identifier, and accept sends the node to the visitor overload for this class.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

import javax.xml.namespace.QName;

/**
 * xsd:extension节点
 */
public class ExtensionNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * Null until setBase is called; no base is assumed.
	 */
	private QName base;

	public ExtensionNode() {
		this.setQName(Constants.EXTENSION);
		this.setIdentifier(9);
	}

	public void accept(IXSDNodeVisitor visitor) {
		visitor.visit(this);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public QName getBase() {
		return base;
	}

	public void setBase(QName base) {
		this.base = base;
	}

}

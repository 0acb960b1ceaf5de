/*
 * Node for an xsd:attributeGroup element holding id, name and a ref stored as a QName; the
 * constructor stamps QName and identifier, and accept routes visitors to this class's overload.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

import javax.xml.namespace.QName;

/**
 * xsd:attributeGroup节点
 */
public class AttributeGroupNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	/**
	 * Stored as a QName, so the caller that sets it supplies the namespace and local part, not the
	 * raw attribute text.
	 */
	private QName ref;

	public AttributeGroupNode() {
		this.setQName(Constants.ATTRIBUTE_GROUP);
		this.setIdentifier(22);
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public QName getRef() {
		return ref;
	}

	public void setRef(QName ref) {
		this.ref = ref;
	}

}

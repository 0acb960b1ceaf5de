/*
 * Node for an xsd:simpleType element holding id, name and the final setting as a Constants enum;
 * the constructor fixes QName and identifier and accept dispatches to the visitor.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * xsd:simpleType节点
 */
public class SimpleTypeNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	/**
	 * Named finalValue because final is a Java keyword, and reached through getFinal and setFinal;
	 * null until set.
	 */
	private Constants.Final finalValue;

	public SimpleTypeNode() {
		this.setQName(Constants.SIMPLE_TYPE);
		this.setIdentifier(5);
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

	public Constants.Final getFinal() {
		return finalValue;
	}

	public void setFinal(Constants.Final finalValue) {
		this.finalValue = finalValue;
	}

}

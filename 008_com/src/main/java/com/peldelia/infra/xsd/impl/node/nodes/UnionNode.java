/*
 * Represents an xsd:union element as a tree node with a fixed qualified name and identifier,
 * holding an id and the list of member type names as a QName array.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

import javax.xml.namespace.QName;

/**
 * @description xsd:union节点
 */
public class UnionNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = -936167813873663165L;

	private String id;
	
	/**
	 * Null until setMemberTypes is called; a union declaring no memberTypes attribute leaves it
	 * null rather than empty.
	 */
	private QName[] memberTypes;

	public UnionNode() {
		this.setQName(Constants.UNION);
		this.setIdentifier(6);
	}
	
	public void accept(IXSDNodeVisitor visitor){
		visitor.visit(this);
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public QName[] getMemberTypes() {
		return memberTypes;
	}
	
	/**
	 * Keeps the given array itself, so the node and the caller refer to one array.
	 */
	public void setMemberTypes(QName[] memberTypes) {
		this.memberTypes = memberTypes;
	}
	
}

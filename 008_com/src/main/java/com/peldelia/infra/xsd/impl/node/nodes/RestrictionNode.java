/*
 * Represents an xsd:restriction element as a tree node with a fixed qualified name and identifier,
 * holding the base type as a QName and the id attribute as plain text.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

import javax.xml.namespace.QName;

/**
 * @description xsd:restriction节点
 */
public class RestrictionNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = -4145394001728978161L;

	/**
	 * Null until setBase is called, so readers must handle a restriction with no base recorded.
	 */
	private QName base;
	
	private String id;

	public RestrictionNode() {
		this.setQName(Constants.RESTRICTION);
		this.setIdentifier(8);
	}

	public void accept(IXSDNodeVisitor visitor){
		visitor.visit(this);
	}

	public QName getBase() {
		return base;
	}
	
	/**
	 * Takes an already built QName, so any prefix lookup has to happen before this call.
	 */
	public void setBase(QName base) {
		this.base = base;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

}

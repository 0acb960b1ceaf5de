/*
 * Node for an xsd:complexContent element with an id and a mixed flag; the constructor fixes QName
 * and identifier and accept dispatches to the visitor.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * xsd:complexContent节点
 */
public class ComplexContentNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * A primitive, so it reads false until setMixed(true) is called and cannot tell an absent
	 * attribute from an explicit false.
	 */
	private boolean mixed;

	public ComplexContentNode() {
		this.setQName(Constants.COMPLEX_CONTENT);
		this.setIdentifier(11);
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

	public boolean isMixed() {
		return mixed;
	}

	public void setMixed(boolean mixed) {
		this.mixed = mixed;
	}

}

/*
 * Represents an xsd:sequence element as a tree node with a fixed qualified name and identifier, an
 * id and minimum and maximum occurrence bounds that start at one.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;
import com.peldelia.infra.xsd.impl.node.Occurs;

/**
 * @description xsd:sequence节点
 */
public class SequenceNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = -8290376440402006094L;
	
	private String id;

	public SequenceNode() {
		this.setQName(Constants.SEQUENCE);
		this.setIdentifier(15);
	}
	
	public void accept(IXSDNodeVisitor visitor){
		visitor.visit(this);
	}

	/**
	 * Although written after the constructor, this initializer runs before the constructor body,
	 * so every new sequence starts with both bounds built from "1".
	 */
	private Occurs minOccurs = Occurs.getOccurs("1");

	private Occurs maxOccurs = Occurs.getOccurs("1");

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Occurs getMinOccurs() {
		return minOccurs;
	}

	/**
	 * Overwrites the default; if the source element has no minOccurs attribute, this is never
	 * called and the "1" bound stays.
	 */
	public void setMinOccurs(Occurs minOccurs) {
		this.minOccurs = minOccurs;
	}

	public Occurs getMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(Occurs maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

}

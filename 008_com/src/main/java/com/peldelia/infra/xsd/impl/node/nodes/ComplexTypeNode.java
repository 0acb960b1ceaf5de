/*
 * Node for an xsd:complexType element holding the abstract and mixed flags, block and final
 * settings as Constants enums, id and name; the constructor stamps QName and identifier, and
 * accept hands the node to the visitor's overload for this class.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * xsd:complexType节点
 */
public class ComplexTypeNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	/**
	 * Named isAbstract because abstract is a Java keyword; both boolean flags start false.
	 */
	private boolean isAbstract;

	private Constants.Block block;

	/**
	 * Named finalValue since final is reserved, and exposed as getFinal and setFinal; null until
	 * set, like block.
	 */
	private Constants.Final finalValue;

	private String id;

	private boolean mixed;

	private String name;

	public ComplexTypeNode() {
		this.setQName(Constants.COMPLEX_TYPE);
		this.setIdentifier(10);
	}

	public void accept(IXSDNodeVisitor visitor) {
		visitor.visit(this);
	}

	public boolean isAbstract() {
		return isAbstract;
	}

	public void setAbstract(boolean isAbstract) {
		this.isAbstract = isAbstract;
	}

	public Constants.Block getBlock() {
		return block;
	}

	public void setBlock(Constants.Block block) {
		this.block = block;
	}

	public Constants.Final getFinal() {
		return finalValue;
	}

	public void setFinal(Constants.Final finalValue) {
		this.finalValue = finalValue;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}

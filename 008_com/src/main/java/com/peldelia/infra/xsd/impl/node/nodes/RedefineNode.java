/*
 * Represents an xsd:redefine element as a tree node with a fixed qualified name and identifier,
 * plus the raw id and schemaLocation attribute text that a parser copies in through the setters.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * @description xsd:redefine节点
 */
public class RedefineNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = -9063858139531567684L;

	public RedefineNode() {
		this.setQName(Constants.REDEFINE);
		this.setIdentifier(3);
	}
	
	public void accept(IXSDNodeVisitor visitor){
		visitor.visit(this);
	}

	/**
	 * Both attribute fields stay null until set, and the setters store the given text without any
	 * check.
	 */
	private String id;

	private String schemaLocation;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSchemaLocation() {
		return schemaLocation;
	}

	/**
	 * Kept as the attribute's raw string; nothing here opens or resolves the location.
	 */
	public void setSchemaLocation(String schemaLocation) {
		this.schemaLocation = schemaLocation;
	}

}

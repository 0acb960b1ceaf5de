/*
 * Node for an xsd:appinfo element that keeps only its source attribute; the constructor sets the
 * QName and identifier, and accept dispatches to the visitor overload matching this class.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * xsd:appinfo节点
 */
public class AppinfoNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	private String source;

	public AppinfoNode() {
		this.setQName(Constants.APPINFO);
		this.setIdentifier(28);
	}

	public void accept(IXSDNodeVisitor visitor) {
		visitor.visit(this);
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

}

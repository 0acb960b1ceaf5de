/*
 * Node for an xsd:documentation element, keeping its source and lang attributes as plain strings;
 * DocumentationNodeParser fills them, the constructor fixes QName and identifier, and accept
 * dispatches to the visitor.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * xsd:documentation节点
 */
public class DocumentationNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	private String source;

	/**
	 * Receives the value of an attribute whose local name is lang; for example xml:lang="en" gives
	 * "en".
	 */
	private String lang;

	public DocumentationNode() {
		this.setQName(Constants.DOCUMENTATION);
		this.setIdentifier(29);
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

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

}

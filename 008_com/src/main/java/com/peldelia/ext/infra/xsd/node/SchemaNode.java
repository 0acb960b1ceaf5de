/*
 * Stands for the xsd:schema root of one parsed document and holds its schema-wide settings: target
 * namespaces, location, id, version and the form, block and final defaults. The constructor sets
 * its QName and identifier 0, and accept calls the visitor's schema overload. The namespace
 * getters turn null into "" so callers can compare strings without null checks. The form setters
 * ignore null, so the unqualified defaults survive an absent attribute.
 */
package com.peldelia.ext.infra.xsd.node;

import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * xsd:schema节点, the root of one parsed schema document.
 */
public class SchemaNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	/**
	 * Effective target namespace; a schema included without one takes the includer's.
	 */
	private String targetNamespace;

	/**
	 * The namespace written on this document itself; it can differ from targetNamespace when the
	 * document is included without one.
	 */
	private String declaredTargetNamespace;

	private String location;

	private String id;

	private String version;

	/**
	 * Unqualified is the XML Schema default when elementFormDefault or attributeFormDefault is
	 * absent.
	 */
	private Constants.Form elementFormDefault = Constants.Form.UNQUALIFIED;

	private Constants.Form attributeFormDefault = Constants.Form.UNQUALIFIED;

	/**
	 * Unlike the form defaults these have no fallback and stay null until set.
	 */
	private Constants.Block blockDefault;

	private Constants.Final finalDefault;

	public SchemaNode() {
		this.setQName(Constants.SCHEMA);
		this.setIdentifier(0);
	}

	public void accept(IXSDNodeVisitor visitor) {
		visitor.visit(this);
	}

	public String getTargetNamespace() {
		return targetNamespace == null ? "" : targetNamespace;
	}

	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}

	public String getDeclaredTargetNamespace() {
		return declaredTargetNamespace == null ? "" : declaredTargetNamespace;
	}

	public void setDeclaredTargetNamespace(String declaredTargetNamespace) {
		this.declaredTargetNamespace = declaredTargetNamespace;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Constants.Form getElementFormDefault() {
		return elementFormDefault;
	}

	public void setElementFormDefault(Constants.Form elementFormDefault) {
		if (elementFormDefault != null) {
			this.elementFormDefault = elementFormDefault;
		}
	}

	public Constants.Form getAttributeFormDefault() {
		return attributeFormDefault;
	}

	public void setAttributeFormDefault(Constants.Form attributeFormDefault) {
		if (attributeFormDefault != null) {
			this.attributeFormDefault = attributeFormDefault;
		}
	}

	public Constants.Block getBlockDefault() {
		return blockDefault;
	}

	/**
	 * Null is stored as given, unlike the form setters.
	 */
	public void setBlockDefault(Constants.Block blockDefault) {
		this.blockDefault = blockDefault;
	}

	public Constants.Final getFinalDefault() {
		return finalDefault;
	}

	public void setFinalDefault(Constants.Final finalDefault) {
		this.finalDefault = finalDefault;
	}
}

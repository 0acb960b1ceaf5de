/*
 * Node for an xsd:attribute element: it keeps the declaration's default and fixed values, form,
 * id, name, ref, type and use, filled through setters after the constructor stamps the QName and
 * identifier, and accept lets a visitor reach it as this concrete class.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

import javax.xml.namespace.QName;

/**
 * xsd:attribute节点
 */
public class AttributeNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	/**
	 * Named defaultValue because default is a reserved Java word; null means no default was set.
	 */
	private String defaultValue;

	private String fixedValue;

	private Constants.Form form;

	private String id;

	private String name;

	private QName ref;

	private QName type;

	/**
	 * Starts as Constants.Use.OPTIONAL, so an attribute whose use is never set reads as optional;
	 * form, ref and type have no default and stay null.
	 */
	private Constants.Use use = Constants.Use.OPTIONAL;

	public AttributeNode() {
		this.setQName(Constants.ATTRIBUTE);
		this.setIdentifier(21);
	}

	public void accept(IXSDNodeVisitor visitor) {
		visitor.visit(this);
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getFixedValue() {
		return fixedValue;
	}

	public void setFixedValue(String fixedValue) {
		this.fixedValue = fixedValue;
	}

	public Constants.Form getForm() {
		return form;
	}

	public void setForm(Constants.Form form) {
		this.form = form;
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

	public QName getRef() {
		return ref;
	}

	public void setRef(QName ref) {
		this.ref = ref;
	}

	public QName getType() {
		return type;
	}

	public void setType(QName type) {
		this.type = type;
	}

	public Constants.Use getUse() {
		return use;
	}

	public void setUse(Constants.Use use) {
		this.use = use;
	}

}

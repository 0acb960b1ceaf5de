/*
 * Node for an xsd:element declaration, the richest node here: it stores naming (id, name, ref,
 * type), occurrence bounds, value constraints (default, fixed, nillable), form, and substitution
 * controls (abstract, substitutionGroup, block, final). The constructor stamps the QName and a
 * fixed identifier, plain setters fill each field, and accept passes the node to the visitor
 * overload for this class so visitors read these fields without casting.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;
import com.peldelia.infra.xsd.impl.node.Occurs;

import javax.xml.namespace.QName;

/**
 * xsd:element节点
 */
public class ElementNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	/**
	 * ref, type and substitutionGroup are QNames, so callers hand over already qualified names
	 * instead of attribute text.
	 */
	private QName ref;

	private QName type;

	/**
	 * Bounds default to Occurs.ONE and change only through setMinOccurs and setMaxOccurs.
	 */
	private Occurs minOccurs = Occurs.ONE;

	private Occurs maxOccurs = Occurs.ONE;

	/**
	 * Primitive flag starting false; an unset nillable and an explicit false look the same.
	 */
	private boolean nillable;

	/**
	 * Named defaultValue because default is a Java keyword; null means none was set.
	 */
	private String defaultValue;

	private String fixedValue;

	private Constants.Form form;

	/**
	 * isAbstract and finalValue avoid the reserved words abstract and final; their accessors are
	 * isAbstract/setAbstract and getFinal/setFinal.
	 */
	private boolean isAbstract;

	private QName substitutionGroup;

	private Constants.Block block;

	private Constants.Final finalValue;

	public ElementNode() {
		this.setQName(Constants.ELEMENT);
		this.setIdentifier(20);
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

	public Occurs getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(Occurs minOccurs) {
		this.minOccurs = minOccurs;
	}

	public Occurs getMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(Occurs maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

	public boolean isNillable() {
		return nillable;
	}

	public void setNillable(boolean nillable) {
		this.nillable = nillable;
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

	public boolean isAbstract() {
		return isAbstract;
	}

	public void setAbstract(boolean isAbstract) {
		this.isAbstract = isAbstract;
	}

	public QName getSubstitutionGroup() {
		return substitutionGroup;
	}

	public void setSubstitutionGroup(QName substitutionGroup) {
		this.substitutionGroup = substitutionGroup;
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

}

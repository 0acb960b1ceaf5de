/*
 * Builds an ElementNode from the attributes of an xsd:element tag. createNode supplies the empty
 * node, and parseAttr maps each recognized local name onto one setter. Prefixed names go through
 * the parse context, occurrence bounds through Occurs, flags through Boolean.parseBoolean, and
 * form, block and final through the Constants enums. Any other attribute is passed to the
 * inherited parseExtAttr.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.Occurs;
import com.peldelia.infra.xsd.impl.node.nodes.ElementNode;

import javax.xml.namespace.QName;

/**
 * xsd:element节点解析器
 */
public class ElementNodeParser extends AbstractNodeParser<ElementNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.ELEMENT;
	}

	@Override
	protected ElementNode createNode() {
		return new ElementNode();
	}

	@Override
	protected void parseAttr(ElementNode elementNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// Attributes are chosen by local name alone, so the namespace argument takes no part in
		// these checks; it only reaches parseExtAttr for unmatched names.
		if ("id".equals(localName)) {
			elementNode.setId(value);
		} else if ("name".equals(localName)) {
			elementNode.setName(value);
		} else if ("ref".equals(localName)) {
			// ref, type and substitutionGroup hold prefixed names, so they are turned into QNames
			// through context.convert rather than stored as raw text.
			elementNode.setRef(context.convert(value));
		} else if ("type".equals(localName)) {
			elementNode.setType(context.convert(value));
		} else if ("minOccurs".equals(localName)) {
			// minOccurs and maxOccurs share Occurs.getOccurs, so both bounds are stored in the
			// same form.
			elementNode.setMinOccurs(Occurs.getOccurs(value));
		} else if ("maxOccurs".equals(localName)) {
			elementNode.setMaxOccurs(Occurs.getOccurs(value));
		} else if ("nillable".equals(localName)) {
			// parseBoolean returns true only for "true" in any letter case, so nillable="1" is
			// stored as false; abstract below behaves the same way.
			elementNode.setNillable(Boolean.parseBoolean(value));
		} else if ("default".equals(localName)) {
			elementNode.setDefaultValue(value);
		} else if ("fixed".equals(localName)) {
			elementNode.setFixedValue(value);
		} else if ("form".equals(localName)) {
			elementNode.setForm(Constants.Form.getEnum(value));
		} else if ("abstract".equals(localName)) {
			elementNode.setAbstract(Boolean.parseBoolean(value));
		} else if ("substitutionGroup".equals(localName)) {
			elementNode.setSubstitutionGroup(context.convert(value));
		} else if ("block".equals(localName)) {
			elementNode.setBlock(Constants.Block.getEnum(value));
		} else if ("final".equals(localName)) {
			elementNode.setFinal(Constants.Final.getEnum(value));
		} else {
			// Every unmatched attribute is forwarded with all its original arguments, prefix and
			// namespace included.
			super.parseExtAttr(elementNode, context, namespace, localName, value, prefix);
		}
	}

}

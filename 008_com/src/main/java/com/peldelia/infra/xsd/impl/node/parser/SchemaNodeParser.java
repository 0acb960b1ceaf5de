/*
 * Fills a SchemaNode from the root xsd:schema tag. The form, block and final defaults are mapped
 * through the Constants enums, while id and version stay as text. targetNamespace is written to
 * two fields, and the rest goes to the inherited extension path.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;

import javax.xml.namespace.QName;

/**
 * xsd:schema节点解析器
 */
public class SchemaNodeParser extends AbstractNodeParser<SchemaNode> implements IXSDNodeParser {

	/**
	 * Unlike the other parsers, this one builds a SchemaNode from the ext package rather than the
	 * nodes package.
	 */
	public QName getQName() {
		return Constants.SCHEMA;
	}

	@Override
	protected SchemaNode createNode() {
		return new SchemaNode();
	}

	/**
	 * The declared target namespace is also the effective one until an including schema replaces
	 * it.
	 */
	@Override
	protected void parseAttr(SchemaNode schemaNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if ("targetNamespace".equals(localName)) {
			schemaNode.setDeclaredTargetNamespace(value);
			// Both fields must be set here; skipping the second would leave the effective
			// namespace unset for a schema that is never included.
			schemaNode.setTargetNamespace(value);
		} else if ("elementFormDefault".equals(localName)) {
			// elementFormDefault and attributeFormDefault share Constants.Form.getEnum, the same
			// mapping ElementNodeParser uses for an element's form.
			schemaNode.setElementFormDefault(Constants.Form.getEnum(value));
		} else if ("attributeFormDefault".equals(localName)) {
			schemaNode.setAttributeFormDefault(Constants.Form.getEnum(value));
		} else if ("blockDefault".equals(localName)) {
			schemaNode.setBlockDefault(Constants.Block.getEnum(value));
		} else if ("finalDefault".equals(localName)) {
			schemaNode.setFinalDefault(Constants.Final.getEnum(value));
		} else if ("id".equals(localName)) {
			schemaNode.setId(value);
		} else if ("version".equals(localName)) {
			schemaNode.setVersion(value);
		} else {
			super.parseExtAttr(schemaNode, context, namespace, localName, value, prefix);
		}
	}

}

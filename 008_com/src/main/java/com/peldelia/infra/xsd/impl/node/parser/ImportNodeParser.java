/*
 * Builds an ImportNode from an xsd:import tag. It keeps id, namespace and schemaLocation as plain
 * text and forwards the rest to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.ImportNode;

import javax.xml.namespace.QName;

/**
 * xsd:import节点解析器
 */
public class ImportNodeParser extends AbstractNodeParser<ImportNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.IMPORT;
	}

	@Override
	protected ImportNode createNode() {
		return new ImportNode();
	}

	@Override
	protected void parseAttr(ImportNode importNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if ("id".equals(localName)) {
			importNode.setId(value);
		} else if ("namespace".equals(localName)) {
			// Checked by local name, so this branch is taken for the import's namespace attribute.
			// The value is stored as given and is distinct from the namespace parameter, which is
			// the attribute's own namespace.
			importNode.setNamespace(value);
		} else if ("schemaLocation".equals(localName)) {
			importNode.setSchemaLocation(value);
		} else {
			super.parseExtAttr(importNode, context, namespace, localName, value, prefix);
		}
	}

}

/*
 * The state a schema parse exposes: the current element's attributes by index, prefix-to-namespace
 * lookup, the parent node, the schema nodes gathered so far, the location resolver, value-to-QName
 * conversion, and the owning XMLSchemaParser.
 */
package com.peldelia.ext.infra.xsd.node.parser;

import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.ext.infra.xsd.node.SchemaNode;

import java.util.List;

import javax.xml.namespace.QName;

public interface IParseContext {
	
	int getAttributeCount();
	String getAttributeNamespace(int index);
	String getAttributeLocalName(int index);
	String getAttributePrefix(int index);
	String getAttributeValue(int index);
	String getNamespaceURI(String prefix);
	IXSDNode getParentNode();
	SchemaNode getSchemaNode();
	List<SchemaNode> getSchemaNodes();
	ILocationResolver getLocationResolver();
	
	QName convert(String value);
	
	void parse();
	
	XMLSchemaParser getXMLSchemaParser();
	
}

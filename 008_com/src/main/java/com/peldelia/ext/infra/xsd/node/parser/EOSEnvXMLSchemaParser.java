/*
 * Parses an XSD from a Reader and returns its schema nodes, together with those of any other
 * locations the same parser parsed. The resolver given to the parser remembers the node it was
 * last handed through setCurrentNode, and both resolve methods check that node on every call.
 * After parsing, a node is dropped when its extension attribute $includeContainerTargetNamespace
 * equals its declared target namespace. The first node is always kept.
 */
package com.peldelia.ext.infra.xsd.node.parser;

import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.ext.infra.xsd.node.SchemaNode;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class EOSEnvXMLSchemaParser {
	
	public static SchemaNode[] parse(Reader xsdReader, String schemaLocation) {
		XMLSchemaParser parser = new XMLSchemaParser();
		parser.parse(xsdReader, schemaLocation, new ILocationResolver2() {
			
			// Set by setCurrentNode; while it is still null, both resolve methods return null.
			private IXSDNode xsdNode;
			
			public Reader resolveContent(String namespace, String schemaLocation, String baseUri) {
				// 只有标识为1的节点才交给默认解析器处理
				if (xsdNode != null &&
						1 == xsdNode.getIdentifier()) {
					return ILocationResolver.DEFAULT.resolveContent(namespace, schemaLocation, baseUri);
				}
				return null;
			}
			
			public String resolveLocation(String namespace, String schemaLocation, String baseUri) {
				// 只有标识为1的节点才交给默认解析器处理
				if (xsdNode != null &&
						1 == xsdNode.getIdentifier()) {
					return ILocationResolver.DEFAULT.resolveLocation(namespace, schemaLocation, baseUri);
				}
				return null;
			}
			
			public void setParseContext(IParseContext parseContext) {
			}

			public void setCurrentNode(IXSDNode xsdNode) {
				this.xsdNode = xsdNode;
			}
			
		});
		
		SchemaNode[] schemaNodes = parser.getSchemaNodes();
		
		// An empty result is returned as it is, so index 0 below always exists.
		if (schemaNodes.length == 0) {
			return schemaNodes;
		}
		
		List<SchemaNode> tmp = new ArrayList<SchemaNode>();
		tmp.add(schemaNodes[0]);
		
		for (int i = 1; i < schemaNodes.length; i++) {
			SchemaNode schemaNode = schemaNodes[i];
			String includeContainerTargetNamespace = schemaNode.getExtAttrs()==null?null:schemaNode.getExtAttrs().getValue("$includeContainerTargetNamespace", "");
			if(includeContainerTargetNamespace == null || !includeContainerTargetNamespace.equals(schemaNode.getDeclaredTargetNamespace())){
				tmp.add(schemaNode);
			}
		}
		
		return tmp.toArray(new SchemaNode[tmp.size()]);
	}

}

/*
 * A location resolver that also accepts the parse context and the schema node currently being
 * processed.
 */
package com.peldelia.ext.infra.xsd.node.parser;

import com.peldelia.ext.infra.xsd.node.IXSDNode;

public interface ILocationResolver2 extends ILocationResolver {
	
	void setParseContext(IParseContext parseContext);
	void setCurrentNode(IXSDNode xsdNode);
	
}

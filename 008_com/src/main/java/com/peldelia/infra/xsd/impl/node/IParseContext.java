package com.peldelia.infra.xsd.impl.node;

/**
 * Parse state handed to the node parsers.
 */
public interface IParseContext extends com.peldelia.ext.infra.xsd.node.parser.IParseContext {

}

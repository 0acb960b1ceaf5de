/*
 * Resolves an import or include from its namespace, schemaLocation and base URI, either to a final
 * location string or to a Reader over its content.
 */
package com.peldelia.ext.infra.xsd.node.parser;

import com.peldelia.infra.xsd.impl.node.DefaultLocationResolver;

import java.io.Reader;

/**
 * XSD文件的位置解析器
 */
public interface ILocationResolver {
	
	/**
	 * A shared DefaultLocationResolver that EOSEnvXMLSchemaParser delegates to for nodes whose
	 * identifier is 1.
	 */
	ILocationResolver DEFAULT = new DefaultLocationResolver();
	
	/**
	 * 解析namespace、schemaLocation的真实URL
	 */
	String resolveLocation(String namespace, String schemaLocation, String baseUri);
	
	/**
	 * 解析namespace和指定的schemaLocation，获取Java IOReader
	 */
	Reader resolveContent(String namespace, String schemaLocation, String baseUri);
	
}

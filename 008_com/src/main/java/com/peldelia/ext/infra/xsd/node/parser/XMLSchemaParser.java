/*
 * Parses XSD sources into SchemaNode objects and keeps them by schema location, then by target
 * namespace, for the life of one parser instance. Every parse overload ends in parse(Reader,
 * String, ILocationResolver), which marks the location as seen before handing the content to a
 * DefaultParseContext that receives this parser. It then stores the nodes that context yields.
 * Parsing the same location twice on one instance throws CYCLE_PARSE_XSD. getSchemaNodes flattens
 * the stored nodes, listing locations in the order they were first parsed.
 */
package com.peldelia.ext.infra.xsd.node.parser;

import com.peldelia.ext.infra.xsd.XSDException;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.infra.xsd.impl.node.DefaultLocationResolver;
import com.peldelia.infra.xsd.impl.node.DefaultParseContext;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class XMLSchemaParser {

	private Map<String, Map<String, SchemaNode>> resolvedSchemas = new LinkedHashMap<String, Map<String,SchemaNode>>();
	
	private static final String DEFAULT_ENCODING = "UTF-8";
	
	/**
	 * A null or empty encoding falls back to UTF-8, so getEncoding("") gives "UTF-8".
	 */
	private static String getEncoding(String encoding) {
		if (encoding == null || encoding.length() == 0) {
			return DEFAULT_ENCODING;
		}
		return encoding;
	}
	
	public void parse(URL schemaLocation, String encoding) {
		parse(schemaLocation, encoding, new DefaultLocationResolver());
	}

	public void parse(Reader xsdReader, String schemaLocation) {
		parse(xsdReader, schemaLocation, new DefaultLocationResolver());
	}
	
	public void parse(URL schemaLocation, String encoding, ILocationResolver locationResolver) {
		Reader reader = null;
		encoding = getEncoding(encoding);
		try {
			reader = new BufferedReader(new InputStreamReader(schemaLocation.openStream(), encoding));
		} catch (Throwable e) {
			// If opening the stream or building the reader fails, the error is wrapped together
			// with the URL and encoding. In that case the location is never marked as seen.
			close(reader);
			throw new XSDException("NOT_CREATE_XSD_READER", new Object[] {schemaLocation.toExternalForm(), encoding}, e);
		}
		parse(reader, schemaLocation.toExternalForm(), locationResolver);
	}
	
	public void parse(Reader xsdReader, String schemaLocation, ILocationResolver locationResolver) {
		try {
			if (resolved(schemaLocation)) {
				throw new XSDException("CYCLE_PARSE_XSD", new Object[] {schemaLocation});
			}
			// A null entry marks the location as in progress before parsing starts, so a request
			// for the same location during this parse is reported as a cycle.
			resolvedSchemas.put(schemaLocation, null);
			DefaultParseContext context = new DefaultParseContext(xsdReader, schemaLocation, locationResolver, this);
			context.parse();
			List<SchemaNode> nodes = context.getSchemaNodes();
			

			Map<String, SchemaNode> map = resolvedSchemas.get(schemaLocation);
			
			if (map == null) {
				map = new HashMap<String, SchemaNode>();
				resolvedSchemas.put(schemaLocation, map);
			}
			
			for (SchemaNode node : nodes) {
				map.put(node.getTargetNamespace(), node);
			}
			
		} finally {
			close(xsdReader);
		}
	}
	
	public SchemaNode[] getSchemaNodes() {
		List<SchemaNode> nodes = new ArrayList<SchemaNode>();
		for (Map<String, SchemaNode> map : resolvedSchemas.values()) {
			nodes.addAll(map.values());
		}
		
		return (SchemaNode[]) nodes.toArray(new SchemaNode[nodes.size()]);
	}
	
	public boolean resolved(String schemaLocation) {
		return resolvedSchemas.containsKey(schemaLocation);
	}
	
	private static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		
		try {
			closeable.close();
		} catch (Throwable e) {
		}
	}

}

package com.peldelia.xml.parser.xsd.sdo;

import com.peldelia.ext.xml.parser.INodeParser;
import com.peldelia.ext.xml.parser.ParserException;
import com.peldelia.ext.xml.parser.XMLObjectParser;
import com.peldelia.xml.parser.xsd.sdo.mapping.Schema;

import java.io.Reader;

/**
 * Reads a schema with the XSD node parsers, registers its types (prepare) and links them
 * (resolve).
 */
public class SchemaLoader {

	/**
	 * Shared by every load call, so these parser instances serve all documents and threads.
	 */
	private static final INodeParser[] PARSERS = { new SchemaParser(), new ElementParser(), new AttributeParser(),
			new ComplexTypeParser(), new SimpleTypeParser(), new RestrictionParser() };

	/**
	 * @return the schema, whose types are registered in the type helper.
	 */
	public static Schema load(Reader xsd) {
		Object root = new XMLObjectParser(PARSERS).parse(xsd);
		// Also refuses null, which parse returns when no element had a parser.
		if (!(root instanceof Schema)) {
			throw new ParserException("the document is not an XML schema.");
		}
		Schema schema = (Schema) root;
		// Types are registered before linking, so a reference such as Customer's tns:Address
		// resolves even when Address is declared later.
		schema.prepare();
		schema.resolve();
		return schema;
	}
}

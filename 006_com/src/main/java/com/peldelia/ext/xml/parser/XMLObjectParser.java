/*
 * Builds objects from XML with a StAX pull parser. Each start element whose qualified name has a
 * registered parser becomes an object, which is assembled into the nearest enclosing object at
 * once, before its own children are read. A stack with one slot per open element tracks the
 * enclosing objects. Elements without a parser, or whose parser returns the container itself, push
 * null and are skipped when the container is looked up. Each parser gets a Context holding a copy
 * of the element's attributes.
 */
package com.peldelia.ext.xml.parser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads an XML document into objects: each element with a parser becomes an object, which is
 * handed at once to the assembler of the nearest enclosing object; elements without a parser are
 * passed through.
 */
public class XMLObjectParser {

	private final Map<QName, INodeParser> parsers = new HashMap<QName, INodeParser>();

	public XMLObjectParser(INodeParser[] nodeParsers) {
		for (INodeParser p : nodeParsers) {
			// Parsers are keyed by QName, so namespace and local name must both match; a later
			// parser for the same QName replaces an earlier one.
			parsers.put(p.getQName(), p);
		}
	}

	/**
	 * @return the object of the first element that has a parser.
	 */
	public IXMLObject parse(Reader input) {
		XMLStreamReader reader = null;
		try {
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// DTD support is turned off, so DOCTYPE declarations are not processed.
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			reader = factory.createXMLStreamReader(input);
			List<IXMLObject> stack = new ArrayList<IXMLObject>();
			IXMLObject root = null;
			while (reader.hasNext()) {
				int event = reader.next();
				if (event == XMLStreamConstants.START_ELEMENT) {
					INodeParser parser = parsers.get(reader.getName());
					IXMLObject container = container(stack);
					IXMLObject object = null;
					if (parser != null) {
						// Attributes are copied when the Context is built, but getNamespaceURI
						// asks the reader at call time, so it answers for this element only during
						// the parse call.
						object = parser.parse(new Context(reader, container, root));
						// A null object leaves root unset, so the first non-null object becomes
						// the root.
						if (root == null) {
							root = object;
						}
						// A parser may return the container itself to keep adding into it; that
						// object is not assembled into itself.
						if (object != null && object != container && container != null && container.getAssembler() != null) {
							container.getAssembler().assemble(object);
						}
					}
					// Exactly one push per start element keeps the stack in step with the pops at
					// END_ELEMENT.
					stack.add(object == container ? null : object);
				} else if (event == XMLStreamConstants.END_ELEMENT) {
					stack.remove(stack.size() - 1);
				}
			}
			return root;
		} catch (XMLStreamException e) {
			throw new ParserException(e.getMessage(), e);
		} finally {
			try {
				if (reader != null) {
					// StAX close frees the stream reader but leaves the underlying Reader open for
					// the caller.
					reader.close();
				}
			} catch (XMLStreamException e) {
				// closing only
			}
		}
	}

	/**
	 * The topmost non-null entry, or null at the top level or when no enclosing element produced
	 * an object.
	 */
	private static IXMLObject container(List<IXMLObject> stack) {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i) != null) {
				return stack.get(i);
			}
		}
		return null;
	}

	private static class Context implements IParserContext {

		private final Map<String, String> attributes = new HashMap<String, String>();

		private final Map<String, String> namespaces = new HashMap<String, String>();

		private final XMLStreamReader reader;

		private final IXMLObject container;

		private final IXMLObject root;

		Context(XMLStreamReader reader, IXMLObject container, IXMLObject root) {
			this.reader = reader;
			this.container = container;
			this.root = root;
			for (int i = 0; i < reader.getAttributeCount(); i++) {
				String ns = reader.getAttributeNamespace(i);
				// Every attribute is stored under {namespace}localName, with an empty namespace
				// for unqualified ones.
				attributes.put("{" + (ns == null ? "" : ns) + "}" + reader.getAttributeLocalName(i), reader.getAttributeValue(i));
				// The bare local name keeps the first attribute the reader lists: for a:id and
				// b:id, getAttributeValue("id") gives the value of a:id.
				if (!attributes.containsKey(reader.getAttributeLocalName(i))) {
					attributes.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
				}
			}
		}

		public String getAttributeValue(String localName) {
			return attributes.get(localName);
		}

		public String getAttributeValue(String namespaceURI, String localName) {
			// A null namespace looks up an unqualified attribute.
			return attributes.get("{" + (namespaceURI == null ? "" : namespaceURI) + "}" + localName);
		}

		public String getNamespaceURI(String prefix) {
			String ns = reader.getNamespaceContext().getNamespaceURI(prefix == null ? "" : prefix);
			// NamespaceContext returns an empty URI for an unbound prefix, and that is reported as
			// null.
			return ns == null || ns.length() == 0 ? null : ns;
		}

		public IXMLObject getContainer() {
			return container;
		}

		public IXMLObject getRoot() {
			return root;
		}
	}
}

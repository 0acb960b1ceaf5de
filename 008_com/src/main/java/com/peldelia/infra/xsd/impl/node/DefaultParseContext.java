/*
 * Parses one schema document into a node tree. parse pulls StAX events and hands each start tag to
 * the parser registered for its name. The new node is added as a child of the node below it on the
 * stack, then pushed; each end tag pops the stack. Include, redefine and import nodes start a
 * nested parse of the referenced document. During that parse a thread-local carries the including
 * schema, so the nested context can adopt its target namespace and hand its definitions over. Each
 * finished schema node is collected and passed to ParseSynchronizationManager.
 */
package com.peldelia.infra.xsd.impl.node;

import com.peldelia.ext.infra.xsd.XSDException;
import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.ext.infra.xsd.node.parser.ILocationResolver;
import com.peldelia.ext.infra.xsd.node.parser.ILocationResolver2;
import com.peldelia.ext.infra.xsd.node.parser.XMLSchemaParser;
import com.peldelia.infra.xsd.impl.StaxFactoryProvider;
import com.peldelia.infra.xsd.impl.node.nodes.ImportNode;
import com.peldelia.infra.xsd.impl.node.nodes.IncludeNode;
import com.peldelia.infra.xsd.impl.node.nodes.RedefineNode;

import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Walks one schema document with StAX, builds its node tree through the registered node parsers
 * and follows include, redefine and import through the location resolver.
 */
public class DefaultParseContext implements IParseContext {

	/**
	 * The schema that includes the document about to be parsed on this thread.
	 */
	private static ThreadLocal<SchemaNode> includingSchema = new ThreadLocal<SchemaNode>();

	/**
	 * The key of the extension attribute that records the includer's target namespace on an
	 * included schema.
	 */
	public static final String INCLUDE_CONTAINER_TARGET_NAMESPACE = "$includeContainerTargetNamespace";

	private Reader xsdReader;

	private String schemaLocation;

	private ILocationResolver locationResolver;

	private XMLSchemaParser xmlSchemaParser;

	private XMLStreamReader reader;

	/**
	 * The open nodes from the root to the current element; the last one is the parent of the next
	 * node created.
	 */
	private LinkedList<IXSDNode> stack = new LinkedList<IXSDNode>();

	private SchemaNode schemaNode;

	private SchemaNode includer;

	private List<SchemaNode> schemaNodes = new ArrayList<SchemaNode>();

	public DefaultParseContext(Reader xsdReader, String schemaLocation, ILocationResolver locationResolver, XMLSchemaParser xmlSchemaParser) {
		this.xsdReader = xsdReader;
		this.schemaLocation = schemaLocation;
		this.locationResolver = locationResolver;
		this.xmlSchemaParser = xmlSchemaParser;
		// Taking and clearing the thread-local here binds the includer to the first context built
		// after parseReferenced sets it, that is, the context for the included document. Later
		// contexts on the thread see null.
		this.includer = includingSchema.get();
		includingSchema.set(null);
	}

	public void parse() {
		try {
			reader = StaxFactoryProvider.getXMLInputFactory().createXMLStreamReader(xsdReader);
			while (reader.hasNext()) {
				int event = reader.next();
				if (event == XMLStreamConstants.START_ELEMENT) {
					startElement();
				} else if (event == XMLStreamConstants.END_ELEMENT) {
					// Skipped elements consume their own end tags in skipElement, so every end tag
					// seen here belongs to a pushed node.
					IXSDNode node = stack.removeLast();
					if (node instanceof SchemaNode) {
						endSchema((SchemaNode) node);
					}
				}
			}
			reader.close();
		} catch (XMLStreamException e) {
			throw new XSDException("XSD_PARSE_ERROR", new Object[] { schemaLocation }, e);
		}
	}

	private void startElement() throws XMLStreamException {
		QName qname = reader.getName();
		IXSDNodeParser parser = XSDNodeParserRegistry.getParser(qname);
		// elements outside the schema vocabulary (appinfo content and the like) are skipped whole
		if (parser == null || (stack.isEmpty() && !Constants.SCHEMA.equals(qname))) {
			// A document whose outermost element is not schema is skipped entirely and yields no
			// schema node.
			skipElement();
			return;
		}
		IXSDNode node = parser.parse(this);
		// The schema node is the tree's root and gets no parent. Any other node is attached before
		// being pushed, which keeps the stack and the child links in step.
		if (node instanceof SchemaNode) {
			startSchema((SchemaNode) node);
		} else if (!stack.isEmpty()) {
			((AbstractXSDNode) stack.getLast()).addChild(node);
		}
		stack.addLast(node);
		// The referenced document is parsed while the referring node is still open, before its
		// children are read. Include and redefine pass the current schema as includer; import
		// passes its namespace and no includer.
		if (node instanceof IncludeNode) {
			parseReferenced(node, null, ((IncludeNode) node).getSchemaLocation(), true);
		} else if (node instanceof RedefineNode) {
			parseReferenced(node, null, ((RedefineNode) node).getSchemaLocation(), true);
		} else if (node instanceof ImportNode) {
			parseReferenced(node, ((ImportNode) node).getNamespace(), ((ImportNode) node).getSchemaLocation(), false);
		}
	}

	private void skipElement() throws XMLStreamException {
		// The count starts at 1 for the start tag already read. For <a><b/></a> the depth goes to
		// 2 at b, back to 1 at its end and to 0 at a's end, leaving the reader just past the
		// skipped element.
		int depth = 1;
		while (depth > 0) {
			int event = reader.next();
			if (event == XMLStreamConstants.START_ELEMENT) {
				depth++;
			} else if (event == XMLStreamConstants.END_ELEMENT) {
				depth--;
			}
		}
	}

	private void startSchema(SchemaNode node) {
		schemaNode = node;
		node.setLocation(schemaLocation);
		if (includer != null) {
			// Recorded even when the included schema declares its own namespace.
			node.setExtAttr(INCLUDE_CONTAINER_TARGET_NAMESPACE, "", includer.getTargetNamespace());
			// chameleon include: a schema without target namespace takes the includer's
			if (node.getDeclaredTargetNamespace().length() == 0) {
				// For example, an includer targeting "urn:a" gives "urn:a" to an included schema
				// that declares none.
				node.setTargetNamespace(includer.getTargetNamespace());
			}
		}
	}

	/**
	 * A document included into the same namespace hands its definitions to the including schema,
	 * so that they are read as part of it.
	 */
	private void endSchema(SchemaNode node) {
		// Definitions move only when the declared namespace equals the includer's. A chameleon
		// document declares "" while its includer has, say, "urn:a", so it keeps its children
		// unless the includer also has no namespace.
		if (includer != null && includer.getTargetNamespace().equals(node.getDeclaredTargetNamespace())
				&& node.hasChildren()) {
			// A copy is taken before clearing because the children are then added to the includer
			// one by one.
			List<IXSDNode> children = new ArrayList<IXSDNode>(node.getChildren());
			node.getChildren().clear();
			for (IXSDNode child : children) {
				includer.addChild(child);
			}
		}
		schemaNodes.add(node);
		// Runs once per finished schema document, after any definitions have moved to the
		// includer.
		ParseSynchronizationManager.executeParseSynchronization(this, node);
	}

	private void parseReferenced(IXSDNode node, String namespace, String location, boolean include) {
		if (location == null) {
			return;
		}
		// A resolver that implements ILocationResolver2 is told the context and the referring node
		// before it resolves anything.
		if (locationResolver instanceof ILocationResolver2) {
			((ILocationResolver2) locationResolver).setParseContext(this);
			((ILocationResolver2) locationResolver).setCurrentNode(node);
		}
		String resolved = locationResolver.resolveLocation(namespace, location, schemaLocation);
		// Nothing is parsed for a null location, for a location the schema parser reports as
		// resolved, or for null content.
		if (resolved == null || xmlSchemaParser.resolved(resolved)) {
			return;
		}
		Reader content = locationResolver.resolveContent(namespace, location, schemaLocation);
		if (content == null) {
			return;
		}
		// Set just before the nested parse so the new context's constructor picks it up. Cleared
		// in finally so that a failed parse leaves nothing for the next context on this thread.
		includingSchema.set(include ? schemaNode : null);
		try {
			xmlSchemaParser.parse(content, resolved, locationResolver);
		} finally {
			includingSchema.set(null);
		}
	}

	public List<SchemaNode> getSchemaNodes() {
		return schemaNodes;
	}

	public SchemaNode getSchemaNode() {
		return schemaNode;
	}

	/**
	 * While a node parser runs, its node is not yet pushed, so this returns the parent of the
	 * element being parsed.
	 */
	public IXSDNode getParentNode() {
		return stack.isEmpty() ? null : stack.getLast();
	}

	public ILocationResolver getLocationResolver() {
		return locationResolver;
	}

	public XMLSchemaParser getXMLSchemaParser() {
		return xmlSchemaParser;
	}

	/**
	 * The attribute accessors read the start tag currently being parsed.
	 */
	public int getAttributeCount() {
		return reader.getAttributeCount();
	}

	public String getAttributeNamespace(int index) {
		return reader.getAttributeNamespace(index);
	}

	public String getAttributeLocalName(int index) {
		return reader.getAttributeLocalName(index);
	}

	public String getAttributePrefix(int index) {
		return reader.getAttributePrefix(index);
	}

	public String getAttributeValue(int index) {
		return reader.getAttributeValue(index);
	}

	public String getNamespaceURI(String prefix) {
		return reader.getNamespaceURI(prefix);
	}

	/**
	 * "prefix:name" in the scope of the current element; an unprefixed name takes the default
	 * namespace, and in a chameleon include a name without namespace takes the includer's.
	 */
	public QName convert(String value) {
		if (value == null) {
			return null;
		}
		value = value.trim();
		int idx = value.indexOf(':');
		String prefix = idx > -1 ? value.substring(0, idx) : "";
		// The prefix is resolved in the scope of the current element; the empty prefix gives the
		// default namespace.
		String uri = reader.getNamespaceURI(prefix);
		if (uri == null) {
			if (prefix.length() > 0) {
				// For example, "tns:Order" with no tns declaration in scope throws.
				throw new XSDException("UNDEFINED_PREFIX", new Object[] { prefix, schemaLocation });
			}
			uri = "";
		}
		// In a chameleon include into "urn:a", "Order" with no default namespace becomes
		// {urn:a}Order.
		if (uri.length() == 0 && schemaNode != null && schemaNode.getDeclaredTargetNamespace().length() == 0) {
			uri = schemaNode.getTargetNamespace();
		}
		// For "xs:string" idx is 2 and the local part is "string". With no colon idx is -1 and the
		// whole value is kept.
		return new QName(uri, value.substring(idx + 1));
	}
}

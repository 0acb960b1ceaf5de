/*
 * Converts between XML text or DOM trees and data objects. Every load variant funnels into
 * load(Source, ...), which obtains a DOM element and hands it to the unmarshalling context. Every
 * save variant funnels into save(XMLDocument, Result, ...), which marshals into a fresh DOM
 * document and copies it to the result with an identity transformer. Exceptions other than
 * SerializeException are wrapped in SerializeException. The String-based load and save convert
 * IOException the same way, so they declare none.
 */
package com.peldelia.data.sdo.impl.helper;

import com.peldelia.data.nserialize.impl.context.DefaultMarshallingContext;
import com.peldelia.data.nserialize.impl.context.DefaultUnmarshallingContext;
import com.peldelia.data.nserialize.impl.node.DOMSerializationNode;
import com.peldelia.ext.data.nserialize.SerializeException;

import commonj.sdo.DataObject;
import commonj.sdo.helper.XMLDocument;
import commonj.sdo.helper.XMLHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Data objects to and from XML through the nserialize framework: the DefaultMarshallingContext
 * writes, the DefaultUnmarshallingContext reads (xsi:type, sdo:ref).
 */
public class XMLHelperImpl implements XMLHelper {

	/**
	 * A new namespace-aware factory is made per call, so the documents it builds keep the
	 * namespace URI and local name of their elements.
	 */
	private static DocumentBuilderFactory builderFactory() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		return dbf;
	}

	/**
	 * The location URI and options are passed as null; load(Source, ...) does not read them
	 * either.
	 */
	public XMLDocument load(String inputString) {
		try {
			return load(new StringReader(inputString), null, null);
		} catch (IOException e) {
			throw new SerializeException(e);
		}
	}

	public XMLDocument load(InputStream inputStream) throws IOException {
		return load(inputStream, null, null);
	}

	public XMLDocument load(InputStream inputStream, String locationURI, Object options) throws IOException {
		return load(new StreamSource(inputStream), locationURI, options);
	}

	public XMLDocument load(Reader inputReader, String locationURI, Object options) throws IOException {
		return load(new StreamSource(inputReader), locationURI, options);
	}

	public XMLDocument load(Source inputSource, String locationURI, Object options) throws IOException {
		try {
			Node node;
			// A DOMSource is used as is, without copying; any other source is parsed by an
			// identity transform into a new empty document.
			if (inputSource instanceof DOMSource) {
				node = ((DOMSource) inputSource).getNode();
			} else {
				DOMResult result = new DOMResult(builderFactory().newDocumentBuilder().newDocument());
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				// Sets the JAXP external-DTD access attribute on the factory before the
				// transformer is created, so it applies to this parse.
				transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
				transformerFactory.newTransformer().transform(inputSource, result);
				node = result.getNode();
			}
			// A Document is replaced by its document element. Any node that is neither a Document
			// nor an Element fails the cast below and surfaces as a SerializeException.
			if (node instanceof Document) {
				node = ((Document) node).getDocumentElement();
			}
			Element root = (Element) node;
			// The unmarshalling context builds the value from the root element and the value is
			// cast to DataObject. The root's namespace URI and local name become the document's
			// root element identity.
			Object value = new DefaultUnmarshallingContext().unmarshal(new DOMSerializationNode(root, null), null, null);
			return new XMLDocumentImpl((DataObject) value, root.getNamespaceURI(), root.getLocalName());
		} catch (SerializeException e) {
			throw e;
		} catch (Exception e) {
			throw new SerializeException(e);
		}
	}

	/**
	 * Writes into a StringWriter, so the IOException branch only converts a checked exception that
	 * this signature cannot declare.
	 */
	public String save(DataObject dataObject, String rootElementURI, String rootElementName) {
		StringWriter writer = new StringWriter();
		try {
			save(createDocument(dataObject, rootElementURI, rootElementName), writer, null);
		} catch (IOException e) {
			throw new SerializeException(e);
		}
		return writer.toString();
	}

	public void save(DataObject dataObject, String rootElementURI, String rootElementName, OutputStream outputStream) throws IOException {
		save(createDocument(dataObject, rootElementURI, rootElementName), outputStream, null);
	}

	public void save(XMLDocument xmlDocument, OutputStream outputStream, Object options) throws IOException {
		// Characters are encoded as UTF-8. The writer is flushed so buffered characters reach the
		// stream, but it is not closed, which leaves the caller's stream open.
		Writer writer = new OutputStreamWriter(outputStream, "UTF-8");
		save(xmlDocument, writer, options);
		writer.flush();
	}

	public void save(XMLDocument xmlDocument, Writer outputWriter, Object options) throws IOException {
		save(xmlDocument, new StreamResult(outputWriter), options);
	}

	/**
	 * The root element is named after the type of the root object, as the data object handler
	 * renames it.
	 */
	public void save(XMLDocument xmlDocument, Result outputResult, Object options) throws IOException {
		try {
			Document document = builderFactory().newDocumentBuilder().newDocument();
			// Only the root element name is passed to the new root node; the marshalling context
			// then fills it from the root object.
			DOMSerializationNode root = DOMSerializationNode.newRoot(document, xmlDocument.getRootElementName());
			new DefaultMarshallingContext().marshal(root, xmlDocument.getRootObject());
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The flag is inverted: isXMLDeclaration true maps to OMIT_XML_DECLARATION "no".
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, xmlDocument.isXMLDeclaration() ? "no" : "yes");
			transformer.transform(new DOMSource(document), outputResult);
		} catch (SerializeException e) {
			throw e;
		} catch (Exception e) {
			throw new SerializeException(e);
		}
	}

	/**
	 * Only wraps the arguments; nothing is serialized until a save call.
	 */
	public XMLDocument createDocument(DataObject dataObject, String rootElementURI, String rootElementName) {
		return new XMLDocumentImpl(dataObject, rootElementURI, rootElementName);
	}
}

/*
 * Converts object graphs to and from the Java-format XML. Writing wraps the object in a root node
 * named "object", lets a MarshallingContext built from the current option walk it, and renders the
 * node tree into a string. Reading parses the text with DOM, finds the handler for the root
 * element's class, lets it fill the root node and returns that node's value.
 */
package com.peldelia.ext.data.serialize;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.serialize.impl.MarshallingContext;
import com.peldelia.ext.data.serialize.impl.MarshallingNode;
import com.peldelia.ext.data.serialize.impl.UnmarshallingContext;
import com.peldelia.ext.data.serialize.impl.UnmarshallingNode;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Writes objects to the Java-format XML (__type, __id, __refid, __collection) and reads them
 * back.
 */
public class ExtendedXMLSerializer {

	/**
	 * Each marshallToString call builds its own context from this option, so replacing it affects
	 * later calls only.
	 */
	private SerializeOption option = new SerializeOption();

	public void setOption(SerializeOption option) {
		this.option = option;
	}

	public SerializeOption getOption() {
		return option;
	}

	public String marshallToString(Object object) {
		MarshallingNode root = new MarshallingNode(null, "object", object);
		new MarshallingContext(option).marshal(root);
		StringBuilder sb = new StringBuilder();
		root.write(sb);
		return sb.toString();
	}

	public Object unmarshall(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External entities and external DTD loading are turned off and secure processing is
			// on, so parsing reads only the given text.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			UnmarshallingNode root = new UnmarshallingNode(null, document.getDocumentElement());
			SerializationHandlerRegistry.getHandler(SerializationHelper.getClass(root)).unmarshal(root, new UnmarshallingContext());
			return root.getValue();
		} catch (SerializeException e) {
			throw e;
		} catch (Exception e) {
			throw new SerializeException(e);
		}
	}
}

/*
 * Builds the WSWsdl model from a WSDL document in one pass of static calls. parse reads the
 * definition with imports, then loads the types-section schemas into the process-wide registry
 * and, when it can, into SDO. After that it adds the port types, then each service with its SOAP
 * ports, each port's binding operations and their message parts. Port and operation style feed the
 * wrapped-operation check, and any part typed in commonj.sdo flags the whole WSDL. The registry is
 * static, so schemas loaded here stay visible to later callers.
 */
package com.peldelia.infra.wsclient.impl;

import com.allavan.infra.xsd.model.IProperty;
import com.peldelia.ext.infra.wsclient.WSWsdl;
import com.peldelia.ext.infra.xsd.model.INamespace;
import com.peldelia.ext.infra.xsd.model.INamespaces;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.ext.infra.xsd.node.parser.EOSEnvXMLSchemaParser;

import commonj.sdo.helper.XSDHelper;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads a WSDL document (wsdl4j) into the WSWsdl model: services, ports, binding operations and
 * their parts, port types and the schemas of its types section, which are loaded into the schema
 * model (INamespaces.DEFAULT) and, when an SDO implementation is present, into the SDO XSDHelper.
 */
public class WSDLParser {

	/**
	 * DOM gives every xmlns and xmlns:prefix attribute this namespace.
	 */
	private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

	/**
	 * Parts typed in this namespace are SDO (EOS) native data objects.
	 */
	private static final String SDO_NS = "commonj.sdo";

	public static void parse(WSWsdl wsdl) throws WSDLException, IOException {
		WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
		// Stops wsdl4j from printing progress while reading.
		reader.setFeature("javax.wsdl.verbose", false);
		// Makes imported WSDL documents load, so getAllPortTypes and getAllServices include their
		// definitions.
		reader.setFeature("javax.wsdl.importDocuments", true);
		// wsdl4j reads the document from the URL string itself.
		Definition definition = reader.readWSDL(wsdl.getLocation().toExternalForm());

		// Types go into the shared registry and SDO before any port or operation is read.
		loadSchemas(wsdl, definition);

		for (Object o : definition.getAllPortTypes().values()) {
			wsdl.addPortType(new WSPortType(((PortType) o).getQName()));
		}
		for (Object o : definition.getAllServices().values()) {
			Service service = (Service) o;
			WSService wsService = new WSService(service.getQName());
			for (Object p : service.getPorts().values()) {
				Port port = (Port) p;
				// A port with no binding is skipped; parsePort also returns null for non-SOAP
				// bindings, which are left out as well. A service is still added when none of its
				// ports remain.
				if (port.getBinding() == null) {
					continue;
				}
				WSPort wsPort = parsePort(wsdl, definition, port);
				if (wsPort != null) {
					wsService.addPort(wsPort);
				}
			}
			// addServce is the model's method name as it stands.
			wsdl.addServce(wsService);
		}
	}

	/**
	 * Only SOAP 1.1 and SOAP 1.2 ports are read.
	 */
	private static WSPort parsePort(WSWsdl wsdl, Definition definition, Port port) {
		WSPort wsPort = new WSPort(port.getName());
		// When several address elements appear, the last one read sets the endpoint.
		for (Object ext : port.getExtensibilityElements()) {
			if (ext instanceof SOAPAddress) {
				wsPort.setEndpoint(((SOAPAddress) ext).getLocationURI());
			} else if (ext instanceof SOAP12Address) {
				wsPort.setEndpoint(((SOAP12Address) ext).getLocationURI());
			}
		}
		Binding binding = port.getBinding();
		for (Object ext : binding.getExtensibilityElements()) {
			if (ext instanceof SOAPBinding) {
				wsPort.setSoapBindingVersion(Constants.SOAP_1_1);
				wsPort.setStyle(((SOAPBinding) ext).getStyle());
			} else if (ext instanceof SOAP12Binding) {
				wsPort.setSoapBindingVersion(Constants.SOAP_1_2);
				wsPort.setStyle(((SOAP12Binding) ext).getStyle());
			}
		}
		// Bindings with neither SOAP binding element, such as HTTP bindings, stop here and the
		// port is dropped.
		if (wsPort.getSoapBindingVersion() == null) {
			return null;
		}
		if (wsPort.getStyle() == null) {
			// An absent style attribute on the SOAP binding counts as document style.
			wsPort.setStyle(Constants.STYLE_DOCUMENT);
		}
		for (Object o : binding.getBindingOperations()) {
			wsPort.addOperation(parseOperation(wsdl, definition, wsPort, (BindingOperation) o));
		}
		return wsPort;
	}

	private static WSBindingOperation parseOperation(WSWsdl wsdl, Definition definition, WSPort wsPort, BindingOperation bindingOperation) {
		WSBindingOperation operation = new WSBindingOperation(bindingOperation.getName());
		for (Object ext : bindingOperation.getExtensibilityElements()) {
			// The operation's style can stay null; the wrapper check below then uses the port's
			// style.
			if (ext instanceof SOAPOperation) {
				operation.setSoapActionURI(((SOAPOperation) ext).getSoapActionURI());
				operation.setStyle(((SOAPOperation) ext).getStyle());
			} else if (ext instanceof SOAP12Operation) {
				operation.setSoapActionURI(((SOAP12Operation) ext).getSoapActionURI());
				operation.setStyle(((SOAP12Operation) ext).getStyle());
			}
		}
		BindingInput input = bindingOperation.getBindingInput();
		if (input != null) {
			for (Object ext : input.getExtensibilityElements()) {
				if (ext instanceof SOAPBody) {
					operation.setInUse(((SOAPBody) ext).getUse());
					// The body namespace is read from the input side only.
					operation.setBodyNS(((SOAPBody) ext).getNamespaceURI());
				} else if (ext instanceof SOAP12Body) {
					operation.setInUse(((SOAP12Body) ext).getUse());
					operation.setBodyNS(((SOAP12Body) ext).getNamespaceURI());
				}
			}
		}
		BindingOutput output = bindingOperation.getBindingOutput();
		if (output != null) {
			for (Object ext : output.getExtensibilityElements()) {
				if (ext instanceof SOAPBody) {
					operation.setOutUse(((SOAPBody) ext).getUse());
				} else if (ext instanceof SOAP12Body) {
					operation.setOutUse(((SOAP12Body) ext).getUse());
				}
			}
		}
		// An input body with no use attribute counts as literal; the output use never affects the
		// operation's use.
		if (operation.getInUse() == null) {
			operation.setUse(Constants.USE_LITERAL);
		} else {
			operation.setUse(operation.getInUse());
		}
		// An empty body namespace counts as absent: namespace="" gives the WSDL's target
		// namespace, e.g. {urn:svc}getQuote.
		String namespace = operation.getBodyNS() != null && operation.getBodyNS().length() > 0 ? operation.getBodyNS() : definition
				.getTargetNamespace();
		operation.setQname(new QName(namespace, bindingOperation.getName()));

		Operation abstractOperation = bindingOperation.getOperation();
		// A binding operation with no abstract operation keeps its SOAP settings but gets no
		// parameters or return values.
		if (abstractOperation == null) {
			return operation;
		}
		if (abstractOperation.getInput() != null && abstractOperation.getInput().getMessage() != null) {
			// parameterOrdering applies to the input parts only; the output parts are asked for
			// with no ordering list.
			for (WSParameter parameter : parts(wsdl, abstractOperation.getInput().getMessage(), abstractOperation.getParameterOrdering())) {
				operation.addParameter(parameter);
			}
		}
		if (abstractOperation.getOutput() != null && abstractOperation.getOutput().getMessage() != null) {
			for (WSParameter parameter : parts(wsdl, abstractOperation.getOutput().getMessage(), null)) {
				operation.addReturnValue(parameter);
			}
		}
		// document/literal wrapped: one element part named after the operation
		String style = operation.getStyle() == null ? wsPort.getStyle() : operation.getStyle();
		List<WSParameter> parameters = operation.getParameters();
		// E.g. operation getQuote whose only input part is element tns:getQuote is wrapped; a
		// type-based part, a second part, rpc style or a differently named element is not.
		if (Constants.STYLE_DOCUMENT.equals(style) && parameters.size() == 1 && parameters.get(0).isDefinedAsElement()
				&& bindingOperation.getName().equals(parameters.get(0).getTypeName().getLocalPart())) {
			operation.setWrapper(true);
		}
		return operation;
	}

	private static List<WSParameter> parts(WSWsdl wsdl, Message message, List<?> ordering) {
		List<WSParameter> parameters = new ArrayList<WSParameter>();
		for (Object o : message.getOrderedParts(ordering)) {
			Part part = (Part) o;
			WSParameter parameter;
			if (part.getElementName() != null) {
				// The two flags are both true for element parts and both false for type parts; the
				// QName is the element name or the type name.
				parameter = new WSParameter(part.getName(), part.getElementName(), true, true);
			} else {
				parameter = new WSParameter(part.getName(), part.getTypeName(), false, false);
			}
			// Any such part, input or output, marks the whole WSDL.
			if (parameter.getTypeName() != null && SDO_NS.equals(parameter.getTypeName().getNamespaceURI())) {
				wsdl.setHasEOSPart(true);
			}
			parameters.add(parameter);
		}
		return parameters;
	}

	/**
	 * Each schema of the types section is read with the namespaces the WSDL declares around it.
	 */
	private static void loadSchemas(WSWsdl wsdl, Definition definition) {
		Types types = definition.getTypes();
		if (types == null) {
			return;
		}
		List<String> namespaces = new ArrayList<String>();
		// Counts schema elements only, so each gets its own location, e.g. "...#types0" and
		// "...#types1".
		int index = 0;
		for (Object ext : types.getExtensibilityElements()) {
			if (!(ext instanceof Schema)) {
				continue;
			}
			// Clone, so copied declarations do not change the WSDL's own DOM.
			Element element = (Element) ((Schema) ext).getElement().cloneNode(true);
			// Schemas inside wsdl:types often use prefixes declared on wsdl:definitions; copying
			// those declarations lets the schema text parse on its own.
			copyNamespaceDeclarations(((Schema) ext).getElement(), element);
			String xml = toString(element);
			String location = wsdl.getLocation().toExternalForm() + "#types" + (index++);
			SchemaNode[] schemaNodes = EOSEnvXMLSchemaParser.parse(new StringReader(xml), location);
			INamespaces.DEFAULT.load(schemaNodes);
			for (SchemaNode schemaNode : schemaNodes) {
				// Keeps each target namespace once, in first-seen order.
				if (!namespaces.contains(schemaNode.getTargetNamespace())) {
					namespaces.add(schemaNode.getTargetNamespace());
				}
			}
			// Runs after the registry load; an SDO failure does not undo it.
			defineInSDO(xml);
		}
		for (String uri : namespaces) {
			INamespace namespace = INamespaces.DEFAULT.getNamespace(uri);
			// A namespace missing from the registry adds no global elements.
			if (namespace == null) {
				continue;
			}
			// Only element declarations are listed. Each is added to the model and also as a
			// "{uri}name" string, e.g. "{urn:a}Order".
			for (IProperty property : namespace.listProperties(true)) {
				wsdl.addGlobalElement(property);
				wsdl.getGlobalElements().add(new QName(uri, property.getName()).toString());
			}
		}
	}

	/**
	 * Without an SDO implementation the types are known to the schema model only.
	 */
	private static void defineInSDO(String xml) {
		try {
			// Catching Throwable also absorbs linkage errors, such as those raised when the SDO
			// classes are absent.
			XSDHelper.INSTANCE.define(xml);
		} catch (Throwable e) {
			// no SDO implementation, or types it cannot take
		}
	}

	private static void copyNamespaceDeclarations(Element original, Element copy) {
		// Walks the ancestors up to the document element; the Document node is not an Element, so
		// the loop ends there.
		for (Node node = original.getParentNode(); node instanceof Element; node = node.getParentNode()) {
			NamedNodeMap attributes = node.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Attr attr = (Attr) attributes.item(i);
				// The nearest ancestor is visited first, and a prefix already on the copy is not
				// overwritten, so the innermost declaration wins; a default declaration has local
				// name xmlns.
				if (XMLNS_NS.equals(attr.getNamespaceURI()) && !copy.hasAttributeNS(XMLNS_NS, attr.getLocalName())) {
					copy.setAttributeNS(XMLNS_NS, attr.getName(), attr.getValue());
				}
			}
		}
	}

	private static String toString(Element element) {
		try {
			javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The XML declaration is left out of the schema text.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(element), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			// Transformer failures become an unchecked exception, so parse declares only
			// WSDLException and IOException.
			throw new IllegalStateException("cannot write the schema of the WSDL types", e);
		}
	}

}

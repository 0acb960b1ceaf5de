/*
 * Calls one SOAP operation described by a cached WSDL and turns the reply back into Java objects.
 * call looks up the service, port and binding operation, has the Transformer marshal the arguments
 * into body XML, and wraps that and the header XML from marshalHead in a SOAP 1.1 or 1.2 envelope
 * chosen from the port binding. It then adds attachments, lets each MessageHandler see the
 * outgoing message, and sends it over a SAAJ connection. Response headers and attachments are
 * written back into the caller's maps, and the body is split into one XML string per return part
 * and unmarshalled. SOAP faults become ServiceFaultException or RuntimeException, and
 * call_NoInterceptor repeats call without the interceptor phases.
 */
package com.peldelia.infra.wsclient.impl;

import com.allavan.common.interceptor.IInterceptor;
import com.allavan.common.interceptor.context.IContext;
import com.allavan.common.interceptor.manager.InterceptorManager;
import com.allavan.infra.wsclient.interceptor.WebServiceOutServiceContext;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.saaj.PeldeliaMessageFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.XmlUtil;
import com.peldelia.ext.common.l7e.ImprimaturMgr;
import com.peldelia.ext.common.l7e.exception.EOSImprimaturRuntimeException;
import com.peldelia.ext.infra.wsclient.AttachmentObject;
import com.peldelia.ext.infra.wsclient.MessageHandler;
import com.peldelia.ext.infra.wsclient.ServiceFaultException;
import com.peldelia.ext.infra.wsclient.WSDLCache;
import com.peldelia.ext.infra.wsclient.WSWsdl;
import com.peldelia.saaj.SOAPElementReader;

import commonj.sdo.DataObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.apache.axiom.soap.SOAPFaultDetail;
import org.apache.axis2.AxisFault;
import org.apache.axis2.engine.ListenerManager;
import org.apache.commons.mail.ByteArrayDataSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Beyond the injected Transformer, instances hold no state; the three SOAP factories below are
 * static and shared by every instance and every call.
 */
public class WebServiceCaller {

	private static final Logger logger = TraceLoggerFactory.getLogger(WebServiceCaller.class);

	/**
	 * Envelope prefix for SOAP 1.2 bindings, open up to the Header start tag. The assembled
	 * message is this or soapH1, then the header XML, then soapH2, the body XML and soapT.
	 */
	public static final String soapH1_V_1_2 = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
			+ "<SOAP-ENV:Header>";

	/**
	 * SOAP 1.1 envelope prefix, used for every binding version except the exact string "SOAP 1.2
	 * Protocol", including a null version.
	 */
	public static final String soapH1 = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
			+ "<SOAP-ENV:Header>";

	/**
	 * Always emitted, so an empty or null header map still yields an empty Header element before
	 * the Body.
	 */
	static String soapH2 = "</SOAP-ENV:Header>" + "<SOAP-ENV:Body>";

	static String soapT = "</SOAP-ENV:Body>" //
			+ "</SOAP-ENV:Envelope>";

	/**
	 * Does all XML conversion here: arguments and headers out, and headers, return parts and fault
	 * details back in.
	 */
	private Transformer transformer;

	public WebServiceCaller(Transformer transformer) {
		this.transformer = transformer;
	}

	/** ====================静态变量区================== **/

	// SOAP 1.1 Protocol协议的SOAP消息工厂
	private static javax.xml.soap.MessageFactory M11_Factory;

	// SOAP 1.2 Protocol协议的SOAP消息工厂
	private static javax.xml.soap.MessageFactory M12_Factory;

	// SOAPConnection工厂
	private static javax.xml.soap.SOAPConnectionFactory SoapConnFactory;

	static {
		// If creation fails, only the stack trace is printed and M11_Factory stays null, so a
		// later createMessage for a 1.1 port throws NullPointerException.
		try {
			M11_Factory = PeldeliaMessageFactory.newInstance("SOAP 1.1 Protocol");
		} catch (SOAPException e) {
			e.printStackTrace();
		}
	}
	static {
		try {
			// Same pattern for SOAP 1.2: on failure M12_Factory stays null.
			M12_Factory = PeldeliaMessageFactory.newInstance("SOAP 1.2 Protocol");
		} catch (SOAPException e) {
			e.printStackTrace();
		}
	}
	static {
		try {
			// Shared connection factory; call creates a new connection from it on each invocation
			// and closes it in a finally block.
			SoapConnFactory = com.allavan.saaj.PeldeliaSOAPConnectionFactory.newInstance();
		} catch (SOAPException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the whole exchange inside the "__WebService_Out" interceptors. doBefore runs before any
	 * check, doAfter only after the inbound handlers succeed, doException with the throwable
	 * stored on the context, and doFinally in every case. headers and attachments act as both
	 * input and output maps, and handlers must be non-null.
	 */
	@SuppressWarnings({ "deprecation", "unchecked", "rawtypes" })
	public Object[] call(URL wsdlLocation, String serviceName, String portName, String opName, URL endpointURL, Object[] args,
			Map<String, Object> headers, Map<String, Object> attachments, List<MessageHandler> handlers) throws Throwable {
		// ///////////start: interceptor/////////////
		IContext context = new WebServiceOutServiceContext(new Object[] { wsdlLocation, serviceName, portName, opName, endpointURL,
				args, headers, attachments, handlers });
		// The same interceptor list and context object are passed to all four phases, so anything
		// an interceptor records in doBefore is still there in later phases.
		List<IInterceptor> list = InterceptorManager.getInterceptorByTypeNewInstance("__WebService_Out");
		InterceptorManager.doBefore(list, context);
		try {
			// ///////////end: interceptor/////////////

			// check license
			boolean validLicense = ImprimaturMgr.isValid();
			// Both checks run before the WSDL is read; either failure logs and throws
			// EOSImprimaturRuntimeException, which the outer catch still routes through
			// doException.
			if (!validLicense) {
				logger.error(ImprimaturMgr.getInvalidReason());
				throw new EOSImprimaturRuntimeException(ImprimaturMgr.getInvalidReason());
			}
			boolean authorized = ImprimaturMgr.checkComponent("wsCaller");
			if (!authorized) {
				logger.error("no license for invoke webservice from pageflow or biz.");
				throw new EOSImprimaturRuntimeException("no license for invoke webservice from pageflow or biz.");
			}

			// WSDL
			WSWsdl wsdl = WSDLCache.getWSDL(wsdlLocation);
			// Service
			WSService service = wsdl.getService(serviceName);
			// The service, port and operation lookups are chained, and each missing step throws a
			// RuntimeException naming the key that was not found.
			if (service == null) {
				throw new RuntimeException("no service found for qname:" + serviceName);
			}
			// Port
			WSPort port = service.getPort(portName);
			if (port == null) {
				throw new RuntimeException("no port found for name:" + portName);
			}
			// Operation
			WSBindingOperation operation = port.getOperation(opName);
			if (operation == null) {
				throw new RuntimeException("no operation found for name:" + opName);
			}
			// An operation-level style wins; a null or empty one falls back to the port's style,
			// so an operation with "" on an "rpc" port is handled as rpc.
			String style = operation.getStyle();
			if (style == null || style.length() < 1)
				style = port.getStyle();
			boolean isWrapper = operation.isWrapper();

			String bodyNS = operation.getBodyNS();

			List<WSParameter> params = operation.getParameters(); // 参数对象Part集合
			// Three arrays run parallel to the WSDL parameter list. A part defined as an element
			// passes null as its part name, while a type-defined part passes its name.
			String[] partNames = new String[params.size()];
			QName[] qnames = new QName[params.size()];
			boolean[] globalElems = new boolean[params.size()];
			for (int i = 0; i < params.size(); i++) {
				WSParameter p = params.get(i);
				partNames[i] = p.isDefinedAsElement() ? null : p.getName();
				qnames[i] = p.getTypeName();
				globalElems[i] = p.isGlobalElement();
			}

			// The operation's own namespace, passed to marshall separately from the binding's body
			// namespace.
			String nameSpace = operation.getQname().getNamespaceURI();

			// marshal
			NamespaceContextImpl nc = new NamespaceContextImpl();

			// For rpc style only, the xsd and xsi prefixes are pre-registered in the namespace
			// context the marshaller uses.
			if ("rpc".equals(style)) {
				nc.put("xsd", "http://www.w3.org/2001/XMLSchema");
				nc.put("xsi", "http://www.w3.org/2001/XMLSchema-instance");
			}

			String xml = transformer.marshall(opName, style, operation.getInUse(), bodyNS, partNames, qnames, args, nc,
					wsdl.isHasEOSPart(), globalElems, nameSpace);

			// 端口绑定的SOAP协议版本
			String protocal = port.getSoapBindingVersion();

			SOAPMessage message = null;
			// Only the exact string "SOAP 1.1 Protocol" selects the 1.1 factory; any other value,
			// null included, selects the 1.2 factory.
			if ("SOAP 1.1 Protocol".equals(protocal))
				// 基于SOAP 1.1 Protocol协议 ,通过javax.xml.soap.MessageFactory建立的SOAP信封
				message = M11_Factory.createMessage();

			else {
				message = M12_Factory.createMessage();
			}
			javax.xml.soap.SOAPPart soapPart = message.getSOAPPart();
			String headXml = marshalHead(headers);
			javax.xml.transform.stream.StreamSource ss = new javax.xml.transform.stream.StreamSource();

			String msgXml = null;
			if ("SOAP 1.2 Protocol".equals(protocal)) {
				msgXml = soapH1_V_1_2 + headXml + soapH2 + xml + soapT;
			} else {
				msgXml = soapH1 + headXml + soapH2 + xml + soapT;
			}

			// The whole envelope is parsed from text into the SOAPPart, replacing the factory's
			// default envelope, so the marshalled header and body XML must be well-formed
			// fragments.
			ss.setReader(new StringReader(msgXml));
			soapPart.setContent(ss);

			javax.xml.soap.SOAPConnection connection = null;
			SOAPMessage resMessage = null;
			// size stays 0 until the handlers are counted, so a failure before then (creating the
			// connection or adding attachments) triggers no onException callbacks in the catch
			// below.
			int size = 0;
			Object[] retValues;
			try {
				connection = SoapConnFactory.createConnection();
				MimeHeaders hd = message.getMimeHeaders();
				String soapActionURI = operation.getSoapActionURI();
				// With a null or empty action the header is still sent, holding the two-character
				// quoted empty string rather than being omitted.
				if (soapActionURI != null && soapActionURI.length() > 0) {
					hd.setHeader("SOAPAction", soapActionURI);
				} else {
					hd.setHeader("SOAPAction", "\"\"");
				}
				// Attachments go in before the outbound handlers run, so each handler sees the
				// complete message.
				mashallAttachements(message, attachments);

				size = handlers.size();
				// Outbound handlers run in list order; onException and onIncomingMessage walk the
				// list from the last index down.
				for (int i = 0; i < size; i++) {
					MessageHandler h = (MessageHandler) handlers.get(i);
					h.onOutcomingMessage(endpointURL, serviceName, portName, opName, message);
				}

				// Run after the handlers so any change they made to headers or attachment parts is
				// folded into the MIME form before sending.
				message.saveChanges();

				try {
					// Resets the static Axis2 default configuration context before every send;
					// only this path does so, call_NoInterceptor does not.
					ListenerManager.defaultConfigurationContext = null;
					resMessage = connection.call(message, endpointURL);
				} catch (Throwable t) {
					// When the failure wraps an AxisFault with detail children, their XML is
					// joined and unmarshalled into a ServiceFaultException whose code is
					// "prefix:local", e.g. prefix "soapenv" and local part "Server" give
					// "soapenv:Server". Without detail, a RuntimeException carries the fault's
					// message and cause.
					if (t.getCause() instanceof AxisFault) {
						AxisFault fault = (AxisFault) t.getCause();
						SOAPFaultDetail detail = fault.getFaultDetailElement();
						Iterator nl = null;
						if (detail != null) {
							nl = detail.getChildElements();
						}

						if (nl != null && nl.hasNext()) {
							StringBuilder sb = new StringBuilder();
							while (nl.hasNext()) {
								OMElement n = (OMElement) nl.next();
								sb.append(n.toString());
							}
							ServiceFaultException e = processFaultMessage(sb.toString());
							e.setFaultCode(fault.getFaultCode().getPrefix() + ":" + fault.getFaultCode().getLocalPart());
							e.setFaultString(fault.getMessage());
							throw e;
						}
						throw new RuntimeException(fault.getMessage(), fault.getCause());
					} else {
						// Any other failure is reported to the handlers in reverse order before it
						// is rethrown.
						for (int i = size - 1; i >= 0; i--) {
							MessageHandler h = handlers.get(i);
							h.onException(endpointURL, serviceName, portName, opName, message, t);
						}
					}
					throw t;
				}

				// unmarshall custom headers
				unmarshallHead(resMessage.getSOAPHeader(), headers);

				// The caller's attachment map is cleared and refilled with the response
				// attachments, keyed by Content-ID.
				unmashallAttachements(resMessage, attachments);
				List<WSParameter> returnValues = operation.getReturnValues();
				// Yields one flat array of all unmarshalled return parts in order; a SOAP fault in
				// the response body is thrown from here instead.
				retValues = processReturnedMessage(isWrapper, style, operation.getOutUse(), operation.getReturnType(), resMessage,
						wsdl.isHasEOSPart(), returnValues);
			} catch (Throwable t) {
				// Any failure after the handlers were counted is reported to them in reverse
				// order, then rethrown unchanged; the finally block closes the connection whether
				// the call succeeded or not.
				for (int i = size - 1; i >= 0; i--) {
					MessageHandler h = handlers.get(i);
					h.onException(endpointURL, serviceName, portName, opName, message, t);
				}
				throw t;
			} finally {
				if (connection != null) {
					connection.close();
				}
			}

			// Handlers see the response phase in reverse registration order, with the response
			// message.
			for (int i = size - 1; i >= 0; i--) {
				MessageHandler h = handlers.get(i);
				h.onIncomingMessage(endpointURL, serviceName, portName, opName, resMessage);
			}
			// ///////////start: interceptor/////////////
			InterceptorManager.doAfter(list, context);
			// Reached only on success; an exception from an inbound handler or from doAfter goes
			// to doException instead.
			return retValues;
		} catch (Throwable t) {
			// The throwable is stored on the context before doException so interceptors can
			// inspect it, then rethrown as it is.
			context.setException(t);
			InterceptorManager.doException(list, context);
			throw t;
		} finally {
			// Runs after either doAfter or doException, including when the license or lookup
			// checks throw.
			InterceptorManager.doFinally(list, context);
		}
		// ///////////end: interceptor/////////////
	}

	/**
	 * The same sequence as call, but with no interceptor phases and without resetting the
	 * ListenerManager configuration context.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked", "deprecation" })
	public Object[] call_NoInterceptor(URL wsdlLocation, String serviceName, String portName, String opName, URL endpointURL,
			Object[] args, Map<String, Object> headers, Map<String, Object> attachments, List<MessageHandler> handlers) throws Throwable {

		// check license
		boolean validLicense = ImprimaturMgr.isValid();
		if (!validLicense) {
			logger.error(ImprimaturMgr.getInvalidReason());
			throw new EOSImprimaturRuntimeException(ImprimaturMgr.getInvalidReason());
		}
		boolean authorized = ImprimaturMgr.checkComponent("wsCaller");
		if (!authorized) {
			logger.error("no license for invoke webservice from pageflow or biz.");
			throw new EOSImprimaturRuntimeException("no license for invoke webservice from pageflow or biz.");
		}

		// WSDL
		WSWsdl wsdl = WSDLCache.getWSDL(wsdlLocation);
		// Service
		WSService service = wsdl.getService(serviceName);
		if (service == null) {
			throw new RuntimeException("no service found for qname:" + serviceName);
		}
		// Port
		WSPort port = service.getPort(portName);
		if (port == null) {
			throw new RuntimeException("no port found for name:" + portName);
		}
		// Operation
		WSBindingOperation operation = port.getOperation(opName);
		if (operation == null) {
			throw new RuntimeException("no operation found for name:" + opName);
		}
		String style = operation.getStyle();
		if (style == null || style.length() < 1)
			style = port.getStyle();
		boolean isWrapper = operation.isWrapper();

		String bodyNS = operation.getBodyNS();

		List<WSParameter> params = operation.getParameters(); // 参数对象Part集合
		String[] partNames = new String[params.size()];
		QName[] qnames = new QName[params.size()];
		boolean[] globalElems = new boolean[params.size()];
		for (int i = 0; i < params.size(); i++) {
			WSParameter p = params.get(i);
			partNames[i] = p.isDefinedAsElement() ? null : p.getName();
			qnames[i] = p.getTypeName();
			globalElems[i] = p.isGlobalElement();
		}

		String nameSpace = operation.getQname().getNamespaceURI();
		// marshal
		NamespaceContextImpl nc = new NamespaceContextImpl();

		if ("rpc".equals(style)) {
			nc.put("xsd", "http://www.w3.org/2001/XMLSchema");
			nc.put("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		}

		String xml = transformer.marshall(opName, style, operation.getInUse(), bodyNS, partNames, qnames, args, nc,
				wsdl.isHasEOSPart(), globalElems, nameSpace);

		// 端口绑定的SOAP协议版本
		String protocal = port.getSoapBindingVersion();

		SOAPMessage message = null;
		if ("SOAP 1.1 Protocol".equals(protocal))
			// 基于SOAP 1.1 Protocol协议 ,通过javax.xml.soap.MessageFactory建立的SOAP信封
			message = M11_Factory.createMessage();

		else {
			message = M12_Factory.createMessage();
		}
		javax.xml.soap.SOAPPart soapPart = message.getSOAPPart();
		String headXml = marshalHead(headers);
		javax.xml.transform.stream.StreamSource ss = new javax.xml.transform.stream.StreamSource();

		String msgXml = null;
		if ("SOAP 1.2 Protocol".equals(protocal)) {
			msgXml = soapH1_V_1_2 + headXml + soapH2 + xml + soapT;
		} else {
			msgXml = soapH1 + headXml + soapH2 + xml + soapT;
		}

		ss.setReader(new StringReader(msgXml));
		soapPart.setContent(ss);

		javax.xml.soap.SOAPConnection connection = null;
		SOAPMessage resMessage = null;
		int size = 0;
		Object[] retValues;
		try {
			connection = SoapConnFactory.createConnection();
			MimeHeaders hd = message.getMimeHeaders();
			String soapActionURI = operation.getSoapActionURI();
			if (soapActionURI != null && soapActionURI.length() > 0) {
				hd.setHeader("SOAPAction", soapActionURI);
			} else {
				hd.setHeader("SOAPAction", "\"\"");
			}
			mashallAttachements(message, attachments);

			size = handlers.size();
			for (int i = 0; i < size; i++) {
				MessageHandler h = (MessageHandler) handlers.get(i);
				h.onOutcomingMessage(endpointURL, serviceName, portName, opName, message);
			}

			message.saveChanges();

			try {
				resMessage = connection.call(message, endpointURL);
			} catch (Throwable t) {
				if (t.getCause() instanceof AxisFault) {
					AxisFault fault = (AxisFault) t.getCause();
					SOAPFaultDetail detail = fault.getFaultDetailElement();
					Iterator nl = null;
					if (detail != null) {
						nl = detail.getChildElements();
					}

					if (nl != null && nl.hasNext()) {
						StringBuilder sb = new StringBuilder();
						while (nl.hasNext()) {
							OMElement n = (OMElement) nl.next();
							sb.append(n.toString());
						}
						ServiceFaultException e = processFaultMessage(sb.toString());
						e.setFaultCode(fault.getFaultCode().getPrefix() + ":" + fault.getFaultCode().getLocalPart());
						e.setFaultString(fault.getMessage());
						throw e;
					}
					throw new RuntimeException(fault.getMessage(), fault.getCause());
				} else {
					for (int i = size - 1; i >= 0; i--) {
						MessageHandler h = handlers.get(i);
						h.onException(endpointURL, serviceName, portName, opName, message, t);
					}
				}
				throw t;
			}

			// unmarshall custom headers
			unmarshallHead(resMessage.getSOAPHeader(), headers);

			unmashallAttachements(resMessage, attachments);
			List<WSParameter> returnValues = operation.getReturnValues();
			retValues = processReturnedMessage(isWrapper, style, operation.getOutUse(), operation.getReturnType(), resMessage,
					wsdl.isHasEOSPart(), returnValues);
		} catch (Throwable t) {
			for (int i = size - 1; i >= 0; i--) {
				MessageHandler h = handlers.get(i);
				h.onException(endpointURL, serviceName, portName, opName, message, t);
			}
			throw t;
		} finally {
			if (connection != null) {
				connection.close();
			}
		}

		for (int i = size - 1; i >= 0; i--) {
			MessageHandler h = handlers.get(i);
			h.onIncomingMessage(endpointURL, serviceName, portName, opName, resMessage);
		}

		return retValues;
	}

	/**
	 * Emits one header element per non-null key, named by the key in the namespace of the value's
	 * type. A DataObject's type comes from its SDO type URI and name; any other value is looked up
	 * in Transformer.BASETYPE_QNAME by its exact class. A null map gives "", and elements follow
	 * the map's iteration order.
	 */
	public String marshalHead(Map headers) {
		StringBuilder sb = new StringBuilder();
		if (headers != null) {
			for (Object key : headers.keySet()) {
				if (key == null) {
					continue;
				}
				Object o = headers.get(key);
				QName typeQname = null;

				// EOS dataObject?
				if (o instanceof DataObject) {
					typeQname = new QName(((DataObject) o).getType().getURI(), ((DataObject) o).getType().getName());
				}
				// java object?
				else {
					// The lookup uses the exact runtime class, so a null value or a class with no
					// entry leaves typeQname null and the next line throws NullPointerException.
					typeQname = Transformer.BASETYPE_QNAME.get(o.getClass());
				}
				sb.append(transformer.marshal(o, typeQname, new QName(typeQname.getNamespaceURI(), key.toString())));
			}
		}
		return sb.toString();
	}

	/**
	 * Tip: currently only support EOS strong Data Object.
	 * 
	 * @param head
	 * @param headObjects
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void unmarshallHead(SOAPHeader head, Map headObjects) throws Exception {
		// The map is emptied even when the response has no header, so afterwards it holds only
		// what this response carried.
		if (headObjects != null)
			headObjects.clear();
		if (head != null && headObjects != null) {
			headObjects.clear();
			Iterator it = head.getChildElements();
			while (it.hasNext()) {
				Element ele = (Element) it.next();
				String value = null;
				try {
					// Copies every prefix declared on the Header onto the child as an xmlns
					// attribute, so the child still resolves its prefixes when serialized on its
					// own.
					Iterator it2 = head.getNamespacePrefixes();
					while (it2.hasNext()) {
						String prefix = (String) it2.next();
						ele.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, XMLConstants.XMLNS_ATTRIBUTE + ":" + prefix,
								head.getNamespaceURI(prefix));
					}
					// The element is streamed through SOAPElementReader into an Axiom tree and
					// serialized; an XMLStreamException leaves whatever was written so far,
					// possibly nothing.
					java.io.StringWriter writer = new java.io.StringWriter();
					try {
						XMLStreamReader reader = new SOAPElementReader((SOAPElement) ele);
						StAXOMBuilder builder = new StAXOMBuilder(reader);
						OMElement om = builder.getDocumentElement();
						om.build();
						om.serialize(writer);
					} catch (XMLStreamException e) {
						// nothing.
					}
					value = writer.toString();
					// The key is the qualified node name, prefix included, e.g. "ns1:Auth", not
					// the local name.
					String nodeName = ele.getNodeName();
					headObjects.put(nodeName, transformer.unmarshall(value, false, null));
				} catch (Exception e) {
					// current work around for no header DataObject XML generated in WSDL.
					Document dom = XmlUtil.parseString(value);
					// Fallback when the Transformer cannot unmarshall: the XML is parsed again and
					// the text value of its first child is stored under the same key.
					headObjects.put(ele.getNodeName(), XmlUtil.getNodeValue(dom.getFirstChild()));
				}
			}
		}
	}

	/**
	 * Each non-null value becomes one or more attachment parts; entries with a null value are
	 * skipped, and a null map adds nothing.
	 */
	public void mashallAttachements(SOAPMessage message, Map attachments) throws IOException {
		if (attachments != null) {
			for (Object key : attachments.keySet()) {
				Object value = attachments.get(key);
				if (value != null) {
					mashallAttachment(message, key.toString(), value);
				}
			}
		}
	}

	/**
	 * An AttachmentObject may hold a file path String, byte[], InputStream (read fully into
	 * memory), File, or String[] of paths (one part each). Its MIME type applies only to byte[]
	 * and stream sources, while file sources report their own. A DataHandler is attached as is.
	 * Every part gets Content-ID "a" plus a random UUID; any other value type throws
	 * RuntimeException.
	 */
	public void mashallAttachment(SOAPMessage message, String id, Object value) throws IOException {
		if (value != null) {
			String mimeType = null;
			Object attachValue = null;
			DataSource o = null;
			if (value instanceof AttachmentObject) {
				AttachmentObject ao = (AttachmentObject) value;
				mimeType = ao.getMimeType();
				attachValue = ao.getValue();
				if (attachValue instanceof String) {
					o = new FileDataSource(new File((String) attachValue));
				} else if (attachValue instanceof byte[]) {
					o = new ByteArrayDataSource((byte[]) attachValue, mimeType);
				} else if (attachValue instanceof InputStream) {
					o = new ByteArrayDataSource(readStream2((InputStream) attachValue), mimeType);
				} else if (attachValue instanceof File) {
					o = new FileDataSource((File) attachValue);
				} else if (attachValue instanceof String[]) {
					// Each path gets its own part inside the loop; o ends up holding the last
					// source, but the String[] check below keeps it from being added again.
					for (String curr : (String[]) attachValue) {
						o = new FileDataSource(new File(curr));
						javax.xml.soap.AttachmentPart ap = message.createAttachmentPart(new DataHandler(o));
						ap.setContentId("a" + java.util.UUID.randomUUID().toString());
						message.addAttachmentPart(ap);
					}
				} else {
					throw new RuntimeException("not supported type:" + attachValue);
				}
			} else if (value instanceof DataHandler) {
				javax.xml.soap.AttachmentPart ap = message.createAttachmentPart((DataHandler) value);
				ap.setContentId("a" + java.util.UUID.randomUUID().toString());
				message.addAttachmentPart(ap);
			} else {
				throw new RuntimeException("not supported value:" + value);
			}
			// single data sources still need their part; arrays and handlers were added above
			if (o != null && !(attachValue instanceof String[])) {
				javax.xml.soap.AttachmentPart ap = message.createAttachmentPart(new DataHandler(o));
				ap.setContentId("a" + java.util.UUID.randomUUID().toString());
				message.addAttachmentPart(ap);
			}
		}
	}

	@SuppressWarnings("rawtypes")
	public void unmashallAttachements(SOAPMessage message, Map attachments) throws SOAPException {
		if (attachments == null) {
			attachments = new java.util.HashMap();
		} else {
			attachments.clear();
		}
		Iterator it = message.getAttachments();
		if (it != null) {
			if (attachments != null) {
				attachments.clear();
			}

			while (it.hasNext()) {
				AttachmentPart ap = (AttachmentPart) it.next();
				unmashalAttachment(message, attachments, ap);
			}

		}
	}

	@SuppressWarnings("unchecked")
	private void unmashalAttachment(SOAPMessage message, Map attachments, AttachmentPart part) throws SOAPException {
		// Angle brackets are stripped so "<a1234>" becomes key "a1234", matching the ids generated
		// above. A repeated Content-ID overwrites the earlier DataHandler.
		String contentId = part.getContentId();
		StringBuffer key = new StringBuffer();
		for (char ch : contentId.toCharArray()) {
			if (ch != '<' && ch != '>') {
				key.append(ch);
			}
		}
		Object value = part.getDataHandler();
		attachments.put(key.toString(), value);
	}

	/**
	 * A fault in the body is turned into an exception first. Otherwise prefixes from the body and
	 * the envelope are collected, the body is split into one XML string per return part, and each
	 * string is unmarshalled against the returnValues entry at the same index.
	 */
	public Object[] processReturnedMessage(boolean isWrapper, String style, String use, QName returnType, SOAPMessage resMessage,
			boolean hasEOSPart, List<WSParameter> returnValues) throws ServiceFaultException, SOAPException {
		javax.xml.soap.SOAPBody body = resMessage.getSOAPBody();
		if (body.hasFault()) {
			javax.xml.soap.SOAPFault fault = body.getFault();
			javax.xml.soap.Detail detail = fault.getDetail();
			NodeList nl = null;
			// The detail's children are preferred; without a detail, the Fault element's own
			// children (faultcode, faultstring and so on) are serialized instead.
			if (detail != null)
				nl = detail.getChildNodes();
			else {
				nl = fault.getChildNodes();
			}

			String faultXml = getElementValues(nl);
			// Output starting with faultcode means there was no detail, so the raw fault XML
			// becomes a plain RuntimeException message.
			if (faultXml.startsWith("<faultcode")) {// 不是带detail的

				throw new RuntimeException(faultXml);

			}

			// Detail XML is unmarshalled into the exception, and the fault code, string and actor
			// are copied from the SAAJ fault.
			ServiceFaultException e = processFaultMessage(faultXml);
			e.setFaultCode(fault.getFaultCode());
			e.setFaultString(fault.getFaultString());
			e.setFaultActor(fault.getFaultActor());
			throw e;
		}
		Map<String, String> ns = new HashMap();
		NodeList nl = body.getChildNodes();
		body.getChildElements();
		Iterator it = body.getNamespacePrefixes();
		while (it.hasNext()) {
			String prefix = (String) it.next();
			ns.put(prefix, body.getNamespaceURI(prefix));
		}

		// Envelope-level prefixes are resolved through the body, where they are still in scope,
		// and may overwrite equal keys taken from the body.
		it = resMessage.getSOAPPart().getEnvelope().getNamespacePrefixes();
		while (it.hasNext()) {
			String prefix = (String) it.next();
			ns.put(prefix, body.getNamespaceURI(prefix));
		}
		String[] xml = getFirstElementValue(body, style, use, returnType, nl, ns, returnValues);
		List retDatas = new ArrayList();
		// xml has one slot per returnValues entry, so index i lines up with its parameter. Every
		// object from each unmarshall is appended, e.g. parts yielding 1 and 2 objects return an
		// array of 3.
		for (int i = 0; i < xml.length; i++) {
			Object[] rets = transformer.unmarshall(isWrapper, xml[i], style, use, hasEOSPart, false, returnValues.get(i));
			for (Object curr : rets) {
				retDatas.add(curr);
			}
		}
		return retDatas.toArray();
	}

	/**
	 * If unmarshalling throws, the raw XML string becomes the fault object. A single result is
	 * stored unwrapped and several are stored as an array.
	 */
	public ServiceFaultException processFaultMessage(String faultXML) {
		Object[] objects = null;
		try {
			objects = transformer.unmarshall(faultXML, true, null);
		} catch (Throwable e) {
			objects = new Object[] { faultXML };
		}
		ServiceFaultException e = new ServiceFaultException();
		if (objects != null) {
			if (objects.length == 1)
				e.setFaultObject(objects[0]);
			else {
				e.setFaultObject(objects);
			}
		}
		return e;
	}

	/**
	 * 只获取第一个元素的节点内容
	 */
	public String getFirstElementValue(NodeList nl) {
		// Serializes only the first element node and skips text and comments; returns null when
		// there is none.
		for (int i = 0; i < nl.getLength(); i++) {
			org.w3c.dom.Node n = nl.item(i);
			if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
				return XmlUtil.node2String(n);
			}
		}
		return null;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String[] getFirstElementValue(javax.xml.soap.SOAPBody body, String style, String use, QName returnTypeQName, NodeList nl,
			Map<String, String> ns, List<WSParameter> params) {
		// In rpc style, the wrapper element's children become the list to walk, and the first
		// child element's prefixes are added to ns. Each element in the walked list fills the next
		// slot of an array sized to params, so fewer elements leave trailing nulls and more run
		// past its end.
		NodeList nl2 = nl;
		String[] elementValues = new String[params.size()];
		for (int index = 0; index < nl.getLength(); index++) {
			org.w3c.dom.Node n = nl.item(index);
			if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE && "rpc".equals(style)) {
				NodeList cns = ((org.w3c.dom.Element) n).getChildNodes();
				nl2 = cns;
				for (int j = 0; j < cns.getLength(); j++) {
					n = cns.item(j);
					if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
						Iterator it = ((javax.xml.soap.SOAPElement) n).getNamespacePrefixes();
						int w = 0;
						while (it.hasNext()) {
							String prefix = (String) it.next();
							// The body's binding for a prefix wins when it is non-empty; otherwise
							// the child's own binding is used.
							String value = (body.getNamespaceURI(prefix) != null && !"".equalsIgnoreCase(body.getNamespaceURI(prefix)) ? body
									.getNamespaceURI(prefix) : ((javax.xml.soap.SOAPElement) n).getNamespaceURI(prefix));

							// each empty prefix gets its own key: nsPrefix0, nsPrefix1, ...
							ns.put("".equals(prefix) ? "nsPrefix" + w : prefix, value);
							// w counts every prefix, not only empty ones, so prefixes ["ns1", ""]
							// give the empty one the key "nsPrefix1".
							w++;
						}
						// Only the first element child of each wrapper contributes prefixes.
						break;
					}
				}
			}
		}
		int paramIndex = 0;
		int i = 0;
		for (i = 0; i < nl2.getLength(); i++) {
			org.w3c.dom.Node n = nl2.item(i);
			if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
				// 对节点重新附加命名空间
				for (String prefix : ns.keySet()) {
					((org.w3c.dom.Element) n).setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, XMLConstants.XMLNS_ATTRIBUTE + ":" + prefix,
							(String) ns.get(prefix));
				}
				// For encoded use or rpc/literal, an element without xsi:type gets one built from
				// returnTypeQName. Any prefix already bound to that namespace is reused, the last
				// one found in map order winning.
				if ("encoded".equals(use) || ("rpc".equals(style) && "literal".equals(use))) {
					String xsiType = ((org.w3c.dom.Element) n).getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type");
					if ((xsiType == null || xsiType.length() < 1) && (returnTypeQName != null)) {
						String returnType = null;
						for (String key : ns.keySet()) {
							String nsuri = ns.get(key);
							if (nsuri.equals(returnTypeQName.getNamespaceURI())) {
								returnType = key + ":" + returnTypeQName.getLocalPart();
							}
						}
						if (returnType == null) {
							// Otherwise the first free "rnsN" from 6 upward is declared; with rns6
							// already taken the element gets xmlns:rns7 and xsi:type "rns7:local".
							int index = 6;
							while (containsPrefix("rns" + index, ns.keySet())) {
								index++;
							}
							((org.w3c.dom.Element) n).setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:rns" + index,
									returnTypeQName.getNamespaceURI());
							returnType = "rns" + index + ":" + returnTypeQName.getLocalPart();
						}
						((org.w3c.dom.Element) n).setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, XMLConstants.XMLNS_ATTRIBUTE + ":" + "xsi",
								"http://www.w3.org/2001/XMLSchema-instance");
						((org.w3c.dom.Element) n).setAttribute("xsi:type", returnType);
					}
				}
				// Serialized through Axiom so the namespace declarations added above are written
				// out; a stream error leaves partial or empty text in the slot.
				java.io.StringWriter writer = new java.io.StringWriter();
				try {
					XMLStreamReader reader = new SOAPElementReader((SOAPElement) n);
					StAXOMBuilder builder = new StAXOMBuilder(reader);
					OMElement om = builder.getDocumentElement();
					om.build();
					om.serialize(writer);
				} catch (XMLStreamException e) {
					// nothing
				}
				String omSource = writer.toString();
				elementValues[(paramIndex++)] = omSource;
			}
		}
		return elementValues;
	}

	/**
	 * Exact, case-sensitive match by linear scan over the prefix keys.
	 */
	private boolean containsPrefix(String str, Set<String> keyset) {
		for (String key : keyset) {
			if (str.equals(key))
				return true;
		}
		return false;
	}

	/**
	 * Concatenates the serialized element children and skips text and comments; a list with no
	 * elements gives "".
	 */
	public String getElementValues(NodeList nl) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nl.getLength(); i++) {
			org.w3c.dom.Node n = nl.item(i);
			if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
				sb.append(XmlUtil.node2String(n, false, false));
			}
		}
		return sb.toString();
	}

	/**
	 * Reads in 4 KB chunks until read returns -1 and returns all bytes; the input stream is left
	 * open for its owner to close.
	 */
	private byte[] readStream2(InputStream is) throws IOException {
		java.io.ByteArrayOutputStream baos = null;
		try {
			byte[] buf = new byte[1024 * 4];
			baos = new java.io.ByteArrayOutputStream(buf.length);
			int read;
			while ((read = is.read(buf)) >= 0) {
				baos.write(buf, 0, read);
			}
			baos.flush();
			return baos.toByteArray();
		} finally {
			baos.close();
		}
	}
}

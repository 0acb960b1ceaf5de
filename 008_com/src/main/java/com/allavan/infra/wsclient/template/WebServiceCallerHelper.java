/*
 * Builds SOAP request messages from a WSDL operation and Java arguments, and turns the responses
 * or faults back into Java values. Callers first resolve the WSDL, port and operation through the
 * three lookup methods and build the request with parseRequestSoapMessage. They then send it, for
 * example through a WebServiceCallback that fills a WebServiceContext, and hand that context to
 * parseResponseSoapMessage. Both directions share one static Transformer and two static message
 * factories, one for each SOAP version. The header and attachment maps are read when the request
 * is built and, if not null, are cleared and refilled from the response.
 */
package com.allavan.infra.wsclient.template;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.saaj.PeldeliaMessageFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.XmlUtil;
import com.peldelia.ext.infra.wsclient.AttachmentObject;
import com.peldelia.ext.infra.wsclient.ServiceFaultException;
import com.peldelia.ext.infra.wsclient.WSDLCache;
import com.peldelia.ext.infra.wsclient.WSWsdl;
import com.peldelia.infra.wsclient.impl.NamespaceContextImpl;
import com.peldelia.infra.wsclient.impl.Transformer;
import com.peldelia.infra.wsclient.impl.WSBindingOperation;
import com.peldelia.infra.wsclient.impl.WSParameter;
import com.peldelia.infra.wsclient.impl.WSPort;
import com.peldelia.infra.wsclient.impl.WSService;
import com.peldelia.saaj.SOAPElementReader;

import commonj.sdo.DataObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.xml.namespace.QName;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.Detail;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.apache.axiom.soap.SOAPFaultDetail;
import org.apache.axis2.AxisFault;
import org.apache.commons.mail.ByteArrayDataSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebServiceCallerHelper {
    private static final Logger logger = TraceLoggerFactory.getLogger(WebServiceCallerHelper.class);

    /**
     * Shared by all calls and used for request bodies, header entries, response bodies and fault
     * details.
     */
    private static Transformer transformer = new Transformer();

    /**
     * Differs from soapH1 only in the envelope namespace. Both strings end by opening the Header
     * element, so header XML can follow directly.
     */
    public static final String soapH1_V_1_2 = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><SOAP-ENV:Header>";
    public static final String soapH1 = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><SOAP-ENV:Header>";
    /**
     * Closes the header and opens the body. The marshalled operation XML goes between this string
     * and soapT.
     */
    static String soapH2 = "</SOAP-ENV:Header><SOAP-ENV:Body>";
    static String soapT = "</SOAP-ENV:Body></SOAP-ENV:Envelope>";

    /**
     * Either factory stays null if its creation fails below. A null factory only causes a failure
     * when a message of that version is built.
     */
    private static MessageFactory M11_Factory = null;

    private static MessageFactory M12_Factory = null;

    static {
        try {
            M11_Factory = PeldeliaMessageFactory.newInstance("SOAP 1.1 Protocol");
        } catch (SOAPException e) {
            e.printStackTrace();
        }

        try {
            M12_Factory = PeldeliaMessageFactory.newInstance("SOAP 1.2 Protocol");
        } catch (SOAPException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the parsed definition up through WSDLCache by its location.
     */
    public static WSWsdl getWSWsdl(URL wsdlLocation) throws Throwable {
        WSWsdl wsdl = WSDLCache.getWSDL(wsdlLocation);
        return wsdl;
    }

    /**
     * opName is not used here, because getWSOperation resolves the operation separately. A missing
     * service or port raises a RuntimeException that names the key that was looked up.
     */
    public static WSPort getWSPort(WSWsdl wsdl, String serviceName, String portName, String opName) throws Throwable {
        WSService service = wsdl.getService(serviceName);

        if (service == null) {
            throw new RuntimeException("no service found for qname:" + serviceName);
        }

        WSPort port = service.getPort(portName);
        if (port == null) {
            throw new RuntimeException("no port found for name:" + portName);
        }

        return port;
    }

    /**
     * A missing operation raises a RuntimeException rather than returning null.
     */
    public static WSBindingOperation getWSOperation(WSPort port, String opName) throws Throwable {
        WSBindingOperation operation = port.getOperation(opName);
        if (operation == null) {
            throw new RuntimeException("no operation found for name:" + opName);
        }

        return operation;
    }

    public static SOAPMessage parseRequestSoapMessage(WSWsdl wsdl, WSPort port, WSBindingOperation operation, Object[] args,
            Map<String, Object> headers, Map<String, Object> attachments) throws Throwable {
        // An empty or missing operation style falls back to the port's style.
        // parseResponseSoapMessage repeats the same rule.
        String style = operation.getStyle();
        if (style == null || style.length() < 1) {
            style = port.getStyle();
        }

        String bodyNS = operation.getBodyNS();
        List<WSParameter> params = operation.getParameters();
        String[] partNames = new String[params.size()];
        QName[] qnames = new QName[params.size()];
        boolean[] globalElems = new boolean[params.size()];
        for (int i = 0; i < params.size(); i++) {
            WSParameter p = params.get(i);
            // Parts that are defined as elements get a null part name, so the transformer receives
            // no part name for them. The three arrays stay index-aligned with the operation's
            // parameter list.
            partNames[i] = p.isDefinedAsElement() ? null : p.getName();
            qnames[i] = p.getTypeName();
            globalElems[i] = p.isGlobalElement();

        }
        String nameSpace = operation.getQname().getNamespaceURI();

        NamespaceContextImpl nc = new NamespaceContextImpl();
        // Only rpc style declares the xsd and xsi prefixes in the namespace context passed to
        // marshalling.
        if ("rpc".equals(style)) {
            nc.put("xsd", "http://www.w3.org/2001/XMLSchema");
            nc.put("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        }
        String xml = transformer.marshall(operation.getName(), style, operation.getInUse(), bodyNS, partNames, qnames, args,
                nc, wsdl.isHasEOSPart(), globalElems, nameSpace);

        String protocal = port.getSoapBindingVersion();

        SOAPMessage message = null;
        // Only the exact string "SOAP 1.1 Protocol" selects the 1.1 factory; any other value, null
        // included, uses the 1.2 factory.
        if ("SOAP 1.1 Protocol".equals(protocal)) {
            message = M11_Factory.createMessage();
        } else {
            message = M12_Factory.createMessage();
        }

        SOAPPart soapPart = message.getSOAPPart();

        // An empty or null header map yields an empty string, which leaves an empty Header
        // element.
        String headXml = marshalHead(headers);
        javax.xml.transform.stream.StreamSource ss = new StreamSource();
        String msgXml;

        // Only the exact 1.2 protocol string selects the 1.2 envelope namespace; any other value
        // gets the 1.1 envelope text.
        if ("SOAP 1.2 Protocol".equals(protocal)) {
            // Example: with no headers and body XML "<op/>", the message is the 1.2 envelope
            // start, "</SOAP-ENV:Header><SOAP-ENV:Body>", "<op/>" and
            // "</SOAP-ENV:Body></SOAP-ENV:Envelope>", joined in that order.
            msgXml = soapH1_V_1_2 + headXml + soapH2 + xml + soapT;
        } else {
            msgXml = soapH1 + headXml + soapH2 + xml + soapT;
        }

        ss.setReader(new StringReader(msgXml));

        // The envelope text is parsed into the SOAP part here, so malformed marshalled XML
        // surfaces as an exception at this point or later when the message is used.
        soapPart.setContent(ss);

        MimeHeaders hd = message.getMimeHeaders();
        String soapActionURI = operation.getSoapActionURI();
        if (soapActionURI != null && soapActionURI.length() > 0) {
            hd.setHeader("SOAPAction", soapActionURI);
        } else {
            // With no SOAP action configured, the header is set to two double quotes, which is the
            // quoted empty string.
            hd.setHeader("SOAPAction", "\"\"");
        }

        mashallAttachements(message, attachments);

        // Runs after the attachments are added, so the MIME structure and headers include them
        // before the message is sent.
        message.saveChanges();
        return message;
    }

    @SuppressWarnings("unchecked")
    public static Object[] parseResponseSoapMessage(WebServiceContext wsContext, WSWsdl wsdl, WSPort port,
            WSBindingOperation operation, Map<String, Object> headers, Map<String, Object> attachments) throws Throwable {
        // hasFault
        Object[] retValues = null;

        // A successful call fills headers and attachments from the response and returns the
        // unmarshalled values. A recorded fault is always turned into a thrown exception.
        if (!wsContext.isFault()) {

            String style = operation.getStyle();
            if (style == null || style.length() < 1) {
                style = port.getStyle();
            }

            SOAPMessage responseMessage = wsContext.getMessage();

            try {
                unmarshallHead(responseMessage.getSOAPHeader(), headers);
                unmashallAttachements(responseMessage, attachments);

                List<WSParameter> returnValues = operation.getReturnValues();

                retValues = processReturnedMessage(operation.isWrapper(), style, operation.getOutUse(), operation
                        .getReturnType(), responseMessage, wsdl.isHasEOSPart(), returnValues);

            } catch (Throwable e) {
                throw e;
            }
        } else {
            Throwable t = wsContext.getFaultMessage();
            // If the cause is an AxisFault with detail children, it becomes a
            // ServiceFaultException carrying the unmarshalled detail, the fault code and the fault
            // message. Without detail children it becomes a RuntimeException with the fault's
            // message and cause. Any other recorded throwable is rethrown unchanged.
            if (t.getCause() instanceof AxisFault) {
                AxisFault fault = (AxisFault) t.getCause();
                SOAPFaultDetail detail = fault.getFaultDetailElement();

                Iterator nl = null;

                if (detail != null) {
                    nl = detail.getChildElements();
                }

                if ((nl != null && nl.hasNext())) {
                    StringBuilder sb = new StringBuilder();
                    while (nl.hasNext()) {
                        OMElement n = (OMElement) nl.next();
                        // All detail children are concatenated into one XML string, which is
                        // unmarshalled as a whole.
                        sb.append(n.toString());
                    }
                    ServiceFaultException e = processFaultMessage(sb.toString());
                    // Example: a fault code with prefix "soapenv" and local part "Server" is
                    // stored as "soapenv:Server".
                    e.setFaultCode(fault.getFaultCode().getPrefix() + ":" + fault.getFaultCode().getLocalPart());
                    e.setFaultString(fault.getMessage());

                    throw e;
                } else {

                    throw new RuntimeException(fault.getMessage(), fault.getCause());
                }

            } else {
                throw t;
            }
        }
        return retValues;

    }

    @SuppressWarnings("unchecked")
    private static String marshalHead(Map headers) {
        StringBuilder sb = new StringBuilder();
        if (headers != null) {
            for (Object key : headers.keySet()) {
                if (key != null) {
                    Object o = headers.get(key);
                    QName typeQname = null;
                    if (o instanceof DataObject) {
                        typeQname = new QName(((DataObject) o).getType().getURI(), ((DataObject) o).getType().getName());
                    } else {
                        // A class missing from the table gives a null type QName, which is passed
                        // to the transformer unchanged.
                        typeQname = Transformer.BASETYPE_QNAME.get(o.getClass());
                    }

                    sb.append(transformer.marshal(o, typeQname, new QName("", key.toString())));
                }
            }
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static void unmarshallHead(SOAPHeader head, Map headObjects) throws Exception {

        if (headObjects != null) {
            headObjects.clear();
        } else {
            headObjects = new HashMap();
        }

        if (head != null && headObjects != null) {
            headObjects.clear();
            Iterator it = head.getChildElements();
            while (it.hasNext()) {
                Element ele = (Element) it.next();
                String value = null;
                try {
                    Iterator it2 = head.getNamespacePrefixes();
                    while (it2.hasNext()) {
                        String prefix = (String) it2.next();
                        // Declaring the header's prefixes on each child keeps the serialized
                        // fragment resolvable when it is parsed without its parent.
                        ele.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix,
                                head.getNamespaceURI(prefix));
                    }

                    StringWriter writer = new StringWriter();

                    try {
                        XMLStreamReader reader = new SOAPElementReader((SOAPElement) ele);
                        StAXOMBuilder builder = new StAXOMBuilder(reader);
                        OMElement om = builder.getDocumentElement();
                        om.build();
                        om.serialize(writer);
                    } catch (XMLStreamException ignor) {
                    }

                    // After a stream error the writer's partial or empty text is still used as the
                    // value.
                    value = writer.toString();

                    String nodeName = ele.getNodeName();
                    headObjects.put(nodeName, transformer.unmarshall(value, false, null));
                } catch (Exception e) {
                    Document dom = XmlUtil.parseString(value);
                    headObjects.put(ele.getNodeName(), XmlUtil.getNodeValue(dom.getFirstChild()));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void mashallAttachements(SOAPMessage message, Map attachments) throws IOException {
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
     * An AttachmentObject becomes one part, built from a path, a File, a byte array or a stream;
     * byte data carries its MIME type. A String[] adds one file part per path. A bare DataHandler
     * is added directly. Each part's content id is "a" followed by a random UUID. Any other type
     * throws a RuntimeException.
     */
    private static void mashallAttachment(SOAPMessage message, String id, Object value) throws IOException {
        if (value != null) {
            String mimeType = null;
            Object attachValue = null;
            Object o = null;
            if (value instanceof AttachmentObject) {
                AttachmentObject ao = (AttachmentObject) value;
                mimeType = ao.getMimeType();
                attachValue = ao.getValue();
                if (attachValue instanceof String) {
                    o = new FileDataSource(new File((String) attachValue));
                } else if (attachValue instanceof byte[]) {
                    o = new ByteArrayDataSource((byte[]) attachValue, mimeType);
                } else if (attachValue instanceof InputStream) {
                    // The whole stream is buffered in memory first. The stream is not closed here.
                    o = new ByteArrayDataSource(readStream2((InputStream) attachValue), mimeType);
                } else if (attachValue instanceof File) {
                    o = new FileDataSource((File) attachValue);
                } else if (attachValue instanceof String[]) {
                    for (String curr : (String[]) attachValue) {
                        DataSource fileSource = new FileDataSource(new File(curr));

                        AttachmentPart ap = message.createAttachmentPart(new DataHandler(fileSource));
                        ap.setContentId("a" + UUID.randomUUID().toString());
                        message.addAttachmentPart(ap);
                    }
                } else {
                    throw new RuntimeException("not supported type:" + attachValue);
                }
            } else if (value instanceof DataHandler) {
                AttachmentPart ap = message.createAttachmentPart((DataHandler) value);
                ap.setContentId("a" + UUID.randomUUID().toString());
                message.addAttachmentPart(ap);
            } else {
                throw new RuntimeException("not supported value:" + value);
            }

            // only single data sources are still pending here
            if (o != null) {
                AttachmentPart ap = message.createAttachmentPart(new DataHandler((DataSource) o));
                ap.setContentId("a" + UUID.randomUUID().toString());
                message.addAttachmentPart(ap);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void unmashallAttachements(SOAPMessage message, Map attachments) throws SOAPException {
        if (attachments == null) {
            attachments = new HashMap();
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
    private static void unmashalAttachment(SOAPMessage message, Map attachments, AttachmentPart part) throws SOAPException {
        String contentId = part.getContentId();
        StringBuffer key = new StringBuffer();
        // Angle brackets are stripped. For example, "<a1b2>" becomes key "a1b2", the bare form
        // used for outgoing content ids.
        for (char ch : contentId.toCharArray()) {
            if (ch != '<' && ch != '>') {
                key.append(ch);
            }
        }

        Object value = part.getDataHandler();

        attachments.put(key.toString(), value);
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1. A read of zero bytes simply
     * loops again.
     */
    private static byte[] readStream2(InputStream is) throws IOException {
        ByteArrayOutputStream baos = null;
        try {
            byte[] buf = new byte[4096];
            baos = new ByteArrayOutputStream(4096);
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

    /**
     * Throws if the body holds a fault. Otherwise it splits the body into one XML fragment per
     * return value, unmarshals each fragment against its WSParameter, and flattens every result
     * into one array.
     */
    private static Object[] processReturnedMessage(boolean isWrapper, String style, String use, QName returnType,
            SOAPMessage resMessage, boolean hasEOSPart, List<WSParameter> returnValues) throws ServiceFaultException,
            SOAPException {
        SOAPBody body = resMessage.getSOAPBody();

        if (body.hasFault()) {
            SOAPFault fault = body.getFault();

            Detail detail = fault.getDetail();
            NodeList nl;
            if (detail != null) {
                nl = detail.getChildNodes();
            } else {
                // Without a detail element, the fault's own children, such as faultcode and
                // faultstring, are serialized instead.
                nl = fault.getChildNodes();
            }

            String faultXml = getElementValues(nl);

            // If that text begins with a faultcode element, as for a SOAP 1.1 fault without
            // detail, it is thrown as a plain RuntimeException with the raw XML as the message.
            if (faultXml.startsWith("<faultcode")) {
                throw new RuntimeException(faultXml);
            }

            ServiceFaultException e = processFaultMessage(faultXml);
            e.setFaultCode(fault.getFaultCode());
            e.setFaultString(fault.getFaultString());
            e.setFaultActor(fault.getFaultActor());

            throw e;
        }

        // Prefixes declared on the body and envelope are collected so each returned element can
        // re-declare them before it is serialized on its own.
        Map<String, String> ns = new HashMap<String, String>();
        NodeList nl = body.getChildNodes();
        Iterator it = body.getNamespacePrefixes();
        while (it.hasNext()) {
            String prefix = (String) it.next();
            ns.put(prefix, body.getNamespaceURI(prefix));
        }

        it = resMessage.getSOAPPart().getEnvelope().getNamespacePrefixes();
        while (it.hasNext()) {
            String prefix = (String) it.next();
            ns.put(prefix, body.getNamespaceURI(prefix));
        }

        String[] xml = getFirstElementValue(body, style, use, returnType, nl, ns, returnValues);

        List retDatas = new ArrayList();
        for (int i = 0; i < xml.length; i++) {

            // Index i pairs each fragment with the matching entry in returnValues. One unmarshall
            // may yield several objects, and all are appended in order.
            Object[] rets = transformer.unmarshall(isWrapper, xml[i], style, use, hasEOSPart, false, returnValues.get(i));
            for (Object curr : rets) {
                retDatas.add(curr);
            }
        }

        return retDatas.toArray();

    }

    /**
     * Unmarshals the fault XML; if that throws, the raw XML string becomes the fault object. A
     * single result is stored as is, several are stored as an array, and a null result leaves the
     * fault object unset.
     */
    private static ServiceFaultException processFaultMessage(String faultXML) {
        Object[] objects = null;
        try {
            objects = transformer.unmarshall(faultXML, true, null);
        } catch (Throwable e) {
            // 不能解析的异常在本地代码处执行
            objects = new Object[] { faultXML };
        }

        ServiceFaultException e = new ServiceFaultException();
        if (objects != null) {
            if (objects.length == 1) {
                e.setFaultObject(objects[0]);
            } else {
                e.setFaultObject(objects);
            }
        }

        return e;
    }

    /**
     * Serializes the first element child, or returns null when there is none.
     */
    private static String getFirstElementValue(NodeList nl) {
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return XmlUtil.node2String(n);
            }
        }
        return null;
    }

    /**
     * In rpc style, each body element's children replace the body children as the list to read, so
     * the last wrapper wins. Every element in the chosen list then has all collected prefixes
     * declared on it, may receive an xsi:type, and is serialized into the next array slot. The
     * list must not hold more elements than params, because the array is sized to params.
     */
    private static String[] getFirstElementValue(SOAPBody body, String style, String use, QName returnTypeQName, NodeList nl,
            Map<String, String> ns, List<WSParameter> params) {
        NodeList nl2 = nl;
        String[] elementValues = new String[params.size()];
        for (int index = 0; index < nl.getLength(); index++) {
            Node n = nl.item(index);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                if ("rpc".equals(style)) {
                    NodeList cns = n.getChildNodes();
                    nl2 = cns;

                    for (int j = 0; j < cns.getLength(); j++) {
                        n = cns.item(j);
                        if (n.getNodeType() == Node.ELEMENT_NODE) {
                            @SuppressWarnings("unchecked")
                            Iterator it = ((SOAPElement) n).getNamespacePrefixes();

                            // w counts the default prefixes, each kept under its own key
                            int w = 0;
                            while (it.hasNext()) {
                                String prefix = (String) it.next();
                                String value;
                                // The body's binding for a prefix wins. The element's own binding
                                // is used only when the body gives null or an empty URI.
                                if (body.getNamespaceURI(prefix) != null
                                        && !"".equalsIgnoreCase(body.getNamespaceURI(prefix))) {
                                    value = body.getNamespaceURI(prefix);
                                } else {
                                    value = ((SOAPElement) n).getNamespaceURI(prefix);
                                }
                                // Example: for an element that declares a default namespace and
                                // then "ns2", the entries are "nsPrefix0" and "ns2". If the
                                // default namespace came second, its key would be "nsPrefix1",
                                // because w advances for every prefix.
                                ns.put("".equals(prefix) ? "nsPrefix" + w : prefix, value);
                                w++;
                            }
                            // Only the first element child of a wrapper contributes prefixes.
                            break;
                        }
                    }
                }
            }
        }

        int paramIndex = 0;
        for (int i = 0; i < nl2.getLength(); i++) {
            Node n = nl2.item(i);

            if (n.getNodeType() == Node.ELEMENT_NODE) {
                // These declarations let the detached fragment resolve element names and type
                // values that rely on its ancestors.
                for (String prefix : ns.keySet()) {
                    ((Element) n).setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, ns.get(prefix));
                }

                // A type is added only for encoded use or rpc-literal, and only when the element
                // has no xsi:type and a return type is known.
                if ("encoded".equals(use) || ("rpc".equals(style) && "literal".equals(use))) {
                    String xsiType = ((Element) n).getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type");
                    if (xsiType == null || xsiType.length() < 1) {

                        if (returnTypeQName != null) {
                            String returnType = null;
                            for (String key : ns.keySet()) {
                                String nsuri = ns.get(key);
                                // If several prefixes map to the return type's namespace, the last
                                // one iterated is used.
                                if (nsuri.equals(returnTypeQName.getNamespaceURI())) {
                                    returnType = key + ":" + returnTypeQName.getLocalPart();
                                }
                            }

                            if (returnType == null) {
                                // A free prefix is searched for starting at rns6. For example, if
                                // rns6 and rns7 are already taken, rns8 is declared and the type
                                // becomes "rns8:" followed by the local part.
                                int index = 6;

                                while (containsPrefix("rns" + index, ns.keySet())) {
                                    index++;
                                }

                                ((Element) n).setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:rns" + index,
                                        returnTypeQName.getNamespaceURI());

                                returnType = "rns" + index + ":" + returnTypeQName.getLocalPart();
                            }

                            ((Element) n).setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsi",
                                    "http://www.w3.org/2001/XMLSchema-instance");
                            ((Element) n).setAttribute("xsi:type", returnType);

                        }
                    }
                }

                StringWriter writer = new StringWriter();
                try {
                    XMLStreamReader reader = new SOAPElementReader((SOAPElement) n);
                    StAXOMBuilder builder = new StAXOMBuilder(reader);
                    OMElement om = builder.getDocumentElement();
                    om.build();

                    om.serialize(writer);
                } catch (XMLStreamException e) {
                    // IGNOR
                }
                String omSource = writer.toString();

                // paramIndex counts element nodes only, so whitespace text between elements does
                // not shift the slots.
                elementValues[paramIndex++] = omSource;
            }
        }
        return elementValues;
    }

    /**
     * Exact, case-sensitive match against each key.
     */
    private static boolean containsPrefix(String str, Set<String> keyset) {
        for (String key : keyset) {
            if (str.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Concatenates the serialized element children and skips text and comment nodes. An empty list
     * gives "".
     */
    private static String getElementValues(NodeList nl) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                sb.append(XmlUtil.node2String(n, false, false));
            }
        }
        return sb.toString();
    }

}

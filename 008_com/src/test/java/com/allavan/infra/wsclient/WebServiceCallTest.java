/*
 * Serves a WSDL and an echo SOAP endpoint from a JDK HttpServer on a free loopback port, then
 * drives the client side against it. The tests cover the helper steps behind the licence check,
 * fault mapping, the lower-level WebServiceCaller, the licence refusal of the public entry points,
 * and Calendar conversion to dateTime. The handler records request headers in seen, and tests read
 * them after each call.
 */
package com.allavan.infra.wsclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allavan.infra.wsclient.template.DefaultWebServiceCallback;
import com.allavan.infra.wsclient.template.WebServiceCallerHelper;
import com.allavan.infra.wsclient.template.WebServiceCallerTemplate;
import com.allavan.infra.wsclient.template.WebServiceContext;
import com.peldelia.ext.common.l7e.exception.EOSImprimaturRuntimeException;
import com.allavan.saaj.PeldeliaSOAPConnectionFactory;
import com.peldelia.ext.infra.wsclient.ServiceFaultException;
import com.peldelia.ext.infra.wsclient.WSDLCache;
import com.peldelia.ext.infra.wsclient.WSWsdl;
import com.peldelia.infra.wsclient.impl.WSBindingOperation;
import com.peldelia.infra.wsclient.impl.Transformer;
import com.peldelia.infra.wsclient.impl.WSPort;
import com.peldelia.infra.wsclient.impl.WebServiceCaller;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calling a web service from its WSDL against a SOAP endpoint served on loopback.
 */
public class WebServiceCallTest {

	private static HttpServer server;

	/**
	 * Base URL with the port the system picked; the handler also uses it to fill the WSDL address.
	 */
	private static String base;

	/**
	 * Written by the server's handler thread and read by the test thread, hence synchronized.
	 */
	private static final Map<String, String> seen = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * An rpc/literal service with one string part in each direction; %s is replaced by the
	 * endpoint address when served.
	 */
	private static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
			+ " xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:tns='urn:echo' targetNamespace='urn:echo'>"
			+ "<message name='echoRequest'><part name='text' type='xsd:string'/></message>"
			+ "<message name='echoResponse'><part name='return' type='xsd:string'/></message>"
			+ "<portType name='Echo'><operation name='echo'><input message='tns:echoRequest'/><output message='tns:echoResponse'/></operation></portType>"
			+ "<binding name='EchoBinding' type='tns:Echo'><soap:binding style='rpc' transport='http://schemas.xmlsoap.org/soap/http'/>"
			+ "<operation name='echo'><soap:operation soapAction='urn:echo#echo'/>"
			+ "<input><soap:body use='literal' namespace='urn:echo'/></input><output><soap:body use='literal' namespace='urn:echo'/></output>"
			+ "</operation></binding>"
			+ "<service name='EchoService'><port name='EchoPort' binding='tns:EchoBinding'><soap:address location='%s'/></port></service>"
			+ "</definitions>";

	/**
	 * Every response carries a header element trace with 42 in it; %s takes the body content.
	 */
	private static final String ENVELOPE = "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'"
			+ " xmlns:xsd='http://www.w3.org/2001/XMLSchema'><soapenv:Header><h:trace xmlns:h='urn:echo'>42</h:trace></soapenv:Header>"
			+ "<soapenv:Body>%s</soapenv:Body></soapenv:Envelope>";

	@BeforeClass
	public static void serve() throws Exception {
		// Port 0 lets the system choose a free port, which is read back on the next line.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/echo", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String body;
				int status = 200;
				// Any GET, whatever its query string such as ?wsdl, gets the WSDL.
				if ("GET".equals(exchange.getRequestMethod())) {
					body = String.format(WSDL, base + "/echo");
				} else {
					String request = read(exchange.getRequestBody());
					seen.put("SOAPAction", exchange.getRequestHeaders().getFirst("SOAPAction"));
					seen.put("X-Trace", exchange.getRequestHeaders().getFirst("X-Trace"));
					// Takes the text of the first element whose tag starts with text, attributes
					// allowed; with no match the reply echoes ?.
					Matcher m = Pattern.compile("<text[^>]*>([^<]*)</text>").matcher(request);
					String text = m.find() ? m.group(1) : "?";
					// The argument boom makes the endpoint answer with status 500 and a SOAP fault
					// carrying a fault string and a detail.
					if ("boom".equals(text)) {
						status = 500;
						body = String.format(ENVELOPE, "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>too loud</faultstring>"
								+ "<detail><e:problem xmlns:e='urn:echo'>volume</e:problem></detail></soapenv:Fault>");
					} else {
						body = String.format(ENVELOPE, "<ns:echoResponse xmlns:ns='urn:echo'><return>Hello, " + text + "</return></ns:echoResponse>");
					}
				}
				// The Content-Length sent is the UTF-8 byte count, not the character count.
				byte[] bytes = body.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
				exchange.sendResponseHeaders(status, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				// Closing the response body completes the exchange.
				out.close();
			}
		});
		server.start();
	}

	@AfterClass
	public static void stop() {
		// Stops at once, without waiting for open exchanges.
		server.stop(0);
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads until read returns no more bytes; the body is then decoded as UTF-8.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	/** The steps of WebServiceCallerTemplate.call that follow its licence check. */
	private static Object[] callBehindLicenceCheck(String text) throws Throwable {
		// The WSDL is fetched over HTTP from the GET branch of the test server's handler.
		WSWsdl wsdl = WebServiceCallerHelper.getWSWsdl(new URL(base + "/echo?wsdl"));
		WSPort port = WebServiceCallerHelper.getWSPort(wsdl, "EchoService", "EchoPort", "echo");
		WSBindingOperation operation = WebServiceCallerHelper.getWSOperation(port, "echo");
		Map<String, Object> headers = new HashMap<String, Object>();
		Map<String, Object> attachments = new HashMap<String, Object>();
		// The header and attachment maps are shared with the response parsing below.
		SOAPMessage request = WebServiceCallerHelper.parseRequestSoapMessage(wsdl, port, operation, new Object[] { text }, headers,
				attachments);
		WebServiceContext context = new WebServiceContext();
		context.setMessage(request);
		// The endpoint is the address from the served WSDL, which points back at /echo.
		URL endpoint = new URL(port.getEndpoint());
		context.setEndpointURL(endpoint);
		// The singleton map holds extra HTTP headers; the server's record of X-Trace shows they
		// are sent with the request.
		WebServiceContext response = new DefaultWebServiceCallback().doWithMessage(Collections.singletonMap("X-Trace", "42"), context,
				endpoint);
		return WebServiceCallerHelper.parseResponseSoapMessage(response, wsdl, port, operation, headers, attachments);
	}

	@Test
	public void callFromWsdlBehindTheLicenceCheck() throws Throwable {
		Object[] result = callBehindLicenceCheck("world");
		assertEquals(1, result.length);
		assertEquals("Hello, world", result[0]);
		// Quotes are removed before comparing, since a SOAPAction value may arrive quoted.
		assertEquals("urn:echo#echo", seen.get("SOAPAction").replace("\"", ""));
		assertEquals("42", seen.get("X-Trace"));
	}

	@Test
	public void serviceFaultComesBackAsServiceFaultException() throws Throwable {
		try {
			callBehindLicenceCheck("boom");
			fail();
		} catch (ServiceFaultException e) {
			// Only the suffix is checked because the prefix follows the reply's namespace prefix;
			// the code itself serves as the failure message.
			assertTrue(e.getFaultCode(), e.getFaultCode().endsWith(":Server"));
			assertEquals("too loud", e.getFaultString());
		}
	}

	@Test
	public void webServiceCallerReadsTheResponse() throws Throwable {
		// This test takes the WSDL from WSDLCache and resolves service, port and operation
		// directly instead of through WebServiceCallerHelper.
		WSWsdl wsdl = WSDLCache.getWSDL(new URL(base + "/echo?wsdl"));
		WSPort port = wsdl.getService("EchoService").getPort("EchoPort");
		WSBindingOperation operation = port.getOperation("echo");
		// Null header and attachment maps are accepted here.
		SOAPMessage request = WebServiceCallerHelper.parseRequestSoapMessage(wsdl, port, operation, new Object[] { "caller" }, null, null);
		SOAPConnection connection = PeldeliaSOAPConnectionFactory.newInstance().createConnection();
		SOAPMessage response = connection.call(request, new URL(port.getEndpoint()));
		connection.close();

		WebServiceCaller caller = new WebServiceCaller(new Transformer());
		Map<String, Object> headers = new HashMap<String, Object>();
		// The header value is keyed by its prefixed element name, h:trace.
		caller.unmarshallHead(response.getSOAPHeader(), headers);
		assertEquals("42", headers.get("h:trace"));
		Object[] result = caller.processReturnedMessage(operation.isWrapper(), port.getStyle(), operation.getOutUse(),
				operation.getReturnType(), response, wsdl.isHasEOSPart(), operation.getReturnValues());
		assertEquals("Hello, caller", result[0]);
	}

	@Test
	public void callersRefuseWithoutLicence() throws Throwable {
		try {
			// Both public entry points are expected to throw EOSImprimaturRuntimeException in this
			// test setup.
			CallerFactory.newCaller(new URL(base + "/echo?wsdl")).call(new URL(base + "/echo"), "EchoService", "EchoPort", "echo",
					new Object[] { "x" });
			fail();
		} catch (EOSImprimaturRuntimeException expected) {
		}
		WebServiceCallerTemplate template = new WebServiceCallerTemplate();
		template.setWsdlLocation(base + "/echo?wsdl");
		template.setServiceName("EchoService");
		template.setPortName("EchoPort");
		template.setOperationName("echo");
		template.setArgs(new Object[] { "x" });
		try {
			template.call();
			fail();
		} catch (EOSImprimaturRuntimeException expected) {
		}
	}

	@Test
	public void calendarArgumentIsWrittenAsDateTime() throws Exception {
		java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		// The instant is given in milliseconds; the expected text is UTC with milliseconds and a Z
		// suffix.
		calendar.setTimeInMillis(1237629600000L);
		assertEquals("2009-03-21T10:00:00.000Z", new Transformer().transformValue(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "dateTime"), calendar, null));
	}
}

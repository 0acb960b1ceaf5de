package com.peldelia.axis2.saaj;

import java.net.URL;
import java.util.Map;

import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * The Axis2 SAAJ connection (org.apache.axis2.saaj.SOAPConnectionImpl) with the one call it lacks:
 * sending extra HTTP headers, which Axis2 takes from the message's MIME headers.
 */
public class SOAPConnectionImpl extends SOAPConnection {

	private final SOAPConnection target;

	public SOAPConnectionImpl(SOAPConnection target) {
		this.target = target;
	}

	public SOAPMessage call(SOAPMessage request, Object endpoint) throws SOAPException {
		return target.call(request, endpoint);
	}

	/**
	 * Each header is set on the request's MIME headers, replacing one of the same name.
	 * saveChanges() makes the message take them in before sending. With a null map the request is
	 * sent unchanged.
	 */
	public SOAPMessage call(SOAPMessage request, URL endpoint, Map<String, String> httpHeaders) throws SOAPException {
		if (httpHeaders != null) {
			for (Map.Entry<String, String> header : httpHeaders.entrySet()) {
				request.getMimeHeaders().setHeader(header.getKey(), header.getValue());
			}
			request.saveChanges();
		}
		return target.call(request, endpoint);
	}

	public SOAPMessage get(Object endpoint) throws SOAPException {
		return target.get(endpoint);
	}

	public void close() throws SOAPException {
		target.close();
	}
}

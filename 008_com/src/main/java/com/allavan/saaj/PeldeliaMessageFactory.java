package com.allavan.saaj;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;

/**
 * SAAJ message factories of the reference implementation, for SOAP 1.1 or 1.2.
 */
public class PeldeliaMessageFactory {

	public static MessageFactory newInstance(String protocol) throws SOAPException {
		if (SOAPConstants.SOAP_1_2_PROTOCOL.equals(protocol)) {
			return new com.sun.xml.messaging.saaj.soap.ver1_2.SOAPMessageFactory1_2Impl();
		}
		if (protocol == null || SOAPConstants.SOAP_1_1_PROTOCOL.equals(protocol)) {
			return new com.sun.xml.messaging.saaj.soap.ver1_1.SOAPMessageFactory1_1Impl();
		}
		throw new SOAPException("unknown protocol: " + protocol);
	}
}

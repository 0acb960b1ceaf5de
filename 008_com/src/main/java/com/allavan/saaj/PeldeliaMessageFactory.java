package com.allavan.saaj;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;

import org.apache.axis2.saaj.MessageFactoryImpl;

/**
 * Axis2 SAAJ (axis2-saaj) message factories for SOAP 1.1 or 1.2; the Axis2 SOAP connection sends
 * only messages of its own kind.
 */
public class PeldeliaMessageFactory {

	/**
	 * A null protocol means SOAP 1.1. Any value other than the 1.1 or 1.2 constants throws,
	 * SOAPConstants.DYNAMIC_SOAP_PROTOCOL included.
	 */
	public static MessageFactory newInstance(String protocol) throws SOAPException {
		if (protocol == null) {
			protocol = SOAPConstants.SOAP_1_1_PROTOCOL;
		}
		if (!SOAPConstants.SOAP_1_1_PROTOCOL.equals(protocol) && !SOAPConstants.SOAP_1_2_PROTOCOL.equals(protocol)) {
			throw new SOAPException("unknown protocol: " + protocol);
		}
		MessageFactoryImpl factory = new MessageFactoryImpl();
		factory.setSOAPVersion(protocol);
		return factory;
	}
}

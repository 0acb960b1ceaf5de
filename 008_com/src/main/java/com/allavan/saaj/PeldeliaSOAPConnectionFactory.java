package com.allavan.saaj;

import com.peldelia.axis2.saaj.SOAPConnectionImpl;

import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;

/**
 * Connections that send over Axis2 (axis2-saaj) and can add HTTP headers to a call.
 */
public class PeldeliaSOAPConnectionFactory extends SOAPConnectionFactory {

	public static SOAPConnectionFactory newInstance() throws SOAPException {
		return new PeldeliaSOAPConnectionFactory();
	}

	public SOAPConnection createConnection() throws SOAPException {
		// Each connection wraps its own new Axis2 connection, so closing one leaves the others
		// open.
		return new SOAPConnectionImpl(new org.apache.axis2.saaj.SOAPConnectionFactoryImpl().createConnection());
	}
}

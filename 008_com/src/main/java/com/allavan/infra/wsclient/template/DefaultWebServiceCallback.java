/*
 * Sends a context's request SOAP message over a new SAAJ connection and writes the reply or the
 * failure back into that same context. A single connection factory is created when the class loads
 * and is shared by all calls. Each call opens its own connection and closes it before returning.
 */
package com.allavan.infra.wsclient.template;

import com.allavan.saaj.PeldeliaSOAPConnectionFactory;
import com.peldelia.axis2.saaj.SOAPConnectionImpl;

import java.net.URL;
import java.util.Map;

import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

public class DefaultWebServiceCallback implements WebServiceCallback {

    /**
     * Stays null if creating the factory fails in the static block. Each later call then fails and
     * is recorded as a fault.
     */
    private static SOAPConnectionFactory SoapConnFactory;

    static {
        try {
            SoapConnFactory = PeldeliaSOAPConnectionFactory.newInstance();

        } catch (SOAPException e) {
            e.printStackTrace();
        }
    }

    public WebServiceContext doWithMessage(Map<String, String> httpHeaders, WebServiceContext context, URL endpointURL) {

        SOAPConnection connection = null;
        SOAPMessage resMessage = null;
        try {
            connection = SoapConnFactory.createConnection();

            // The cast expects the factory's connection class, whose call overload also sends the
            // caller's HTTP headers.
            resMessage = ((SOAPConnectionImpl) connection).call(context.getMessage(), endpointURL, httpHeaders);
        } catch (Throwable e) {
            context.setFault(true);
            context.setFaultMessage(e);
            return context;
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (SOAPException e) {
                    // ignore
                }
            }
        }
        context.setMessage(resMessage);
        return context;
    }
}

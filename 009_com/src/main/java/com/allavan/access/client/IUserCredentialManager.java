/*
 * Declares how credentials are supplied, as Properties, for an operation and service endpoint.
 */
package com.allavan.access.client;

import com.allavan.access.client.mbean.ServiceEndpoint;

import java.util.Properties;

public interface IUserCredentialManager {
    /**
     * Returns the user credential.
     */
	Properties getUserCredential(String operationName, ServiceEndpoint sei);
	
}

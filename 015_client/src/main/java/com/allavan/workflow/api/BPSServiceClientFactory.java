/*
 * Finds an IBPSServiceClient with ServiceLoader and this class's class loader, and returns the
 * first provider found. getClient only checks that clientID has an entry in bps-client.properties
 * and then returns that same default lookup; the logic name is not used.
 */
package com.allavan.workflow.api;

import com.allavan.workflow.api.impl.UddiAddressList;
import com.peldelia.workflow.api.WFServiceException;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Finds the workflow server's client on the class path
 * (META-INF/services/com.allavan.workflow.api.IBPSServiceClient).
 */
public class BPSServiceClientFactory {

	/**
	 * Each call runs a new ServiceLoader, so each call gets a new provider instance; providers
	 * after the first are ignored.
	 */
	public static IBPSServiceClient getDefaultClient() throws WFServiceException {
		Iterator<IBPSServiceClient> clients = ServiceLoader.load(IBPSServiceClient.class,
			BPSServiceClientFactory.class.getClassLoader()).iterator();
		if (!clients.hasNext()) {
			throw new WFServiceException("No BPS client on the class path");
		}
		return clients.next();
	}

	/**
	 * The client registered under clientID in bps-client.properties.
	 */
	public static IBPSServiceClient getClient(String clientID) throws WFServiceException {
		// A null id, or a missing bps-client.properties, also ends here.
		if (UddiAddressList.getUddiAddress(clientID) == null) {
			throw new WFServiceException("Unknown BPS client " + clientID);
		}
		return getDefaultClient();
	}
}

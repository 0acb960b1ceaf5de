/*
 * Looks up the workflow management client with java.util.ServiceLoader and fails with
 * WFServiceException when no provider is registered; getClient only checks that the id is known
 * before it uses the same lookup.
 */
package com.peldelia.bps.component.manager.api;

import com.allavan.workflow.api.impl.UddiAddressList;
import com.peldelia.workflow.api.WFServiceException;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Finds the management client of the workflow server on the class path
 * (META-INF/services/com.peldelia.bps.component.manager.api.IBPSMgrServiceClient).
 */
public class BPSMgrServiceClientFactory {

	public static IBPSMgrServiceClient getDefaultClient() throws WFServiceException {
		// Each call builds a new ServiceLoader, so each call creates a fresh provider instance.
		Iterator<IBPSMgrServiceClient> clients = ServiceLoader.load(IBPSMgrServiceClient.class,
			BPSMgrServiceClientFactory.class.getClassLoader()).iterator();
		if (!clients.hasNext()) {
			throw new WFServiceException("No BPS management client on the class path");
		}
		return clients.next();
	}

	/**
	 * The client registered under clientID in bps-client.properties.
	 */
	public static IBPSMgrServiceClient getClient(String clientID) throws WFServiceException {
		if (UddiAddressList.getUddiAddress(clientID) == null) {
			throw new WFServiceException("Unknown BPS client " + clientID);
		}
		// The id only gates the call: every known id yields the same provider.
		return getDefaultClient();
	}
}

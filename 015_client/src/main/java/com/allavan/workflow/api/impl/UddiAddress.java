package com.allavan.workflow.api.impl;

/**
 * The service address of one configured client: its id and the logic name of the server.
 */
public class UddiAddress {
	private final String clientID;
	/**
	 * Both fields are final; logicName is what the IBPSServiceClient getters take.
	 */
	private final String logicName;

	public UddiAddress(String clientID, String logicName) {
		this.clientID = clientID;
		this.logicName = logicName;
	}

	public String getClientID() {
		return clientID;
	}

	public String getLogicName() {
		return logicName;
	}
}

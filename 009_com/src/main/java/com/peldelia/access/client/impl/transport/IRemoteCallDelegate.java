/*
 * Contract for a remote call that takes and returns raw byte arrays.
 */
package com.peldelia.access.client.impl.transport;

public interface IRemoteCallDelegate {

	public byte[] invoke(byte[] params) throws Exception;
}

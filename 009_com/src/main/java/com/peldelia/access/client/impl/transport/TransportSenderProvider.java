/*
 * Maps a protocol string to a new TransportSender on each call, usually through the shared
 * INSTANCE; "http" and "https" share one sender type.
 */
package com.peldelia.access.client.impl.transport;

public class TransportSenderProvider {

	public final static TransportSenderProvider INSTANCE = new TransportSenderProvider();

	public TransportSender getTransportSender(String entry) {
		TransportSender sender = null;
		// The property is checked before the entry is read, so with it set to "true" even an
		// unknown or null entry gets the mock.
		if ("true".equals(System.getProperty("com.peldelia.inner.flag.uinttest"))) {
			sender = new TransportSenderMock();
			return sender;
		}
		if ("ejb".equals(entry)) {
			sender = new EjbTransportSender();
		} else if ("soap".equals(entry)) {
			sender = new SoapTransportSender();
		} else if ("http".equals(entry) || "https".equals(entry)) {
			sender = new HttpTransportSender();
		} else if ("jms".equals(entry)) {
			sender = new JmsTransportSender();
		} else {
			throw new RuntimeException("unSupported protrol ");
		}

		return sender;
	}

}

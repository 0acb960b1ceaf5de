/*
 * Contract for a parameterless run that handles inbound EDI files.
 */
package com.tortevan.cargotrans.edi.service;

public interface EdiInboundService {
	public void process();
}

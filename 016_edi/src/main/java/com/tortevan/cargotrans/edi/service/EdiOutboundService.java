/*
 * Contract for one outbound run per business type and parameters, inside a transaction that joins
 * any existing one.
 */
package com.tortevan.cargotrans.edi.service;

import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface EdiOutboundService {
	@Transactional(propagation = Propagation.REQUIRED)
	void process(String bizType, Map<String, String> param) throws Exception;
}

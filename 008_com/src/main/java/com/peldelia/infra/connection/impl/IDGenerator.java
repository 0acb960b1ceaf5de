package com.peldelia.infra.connection.impl;

import java.util.UUID;

/**
 * Unique ids for wrapped connections, statements and result sets.
 */
public class IDGenerator {

	public static String createID() {
		// A random UUID in its 36-character text form; no counter or shared state is involved.
		return UUID.randomUUID().toString();
	}
}

/*
 * Principal whose name is the user name given at construction, returned unchanged by getName.
 */
package com.peldelia.access.client.impl.processor;

import java.security.Principal;

public class EOSPrincipal implements Principal {

	private String name;

	public EOSPrincipal(String userName) {

		this.name = userName;

	}

	public String getName() {

		return this.name;

	}
}

/*
 * Holds shared string constants for the transport layer: a service name key and default remote and
 * local EJB JNDI names.
 */
package com.peldelia.access.client.impl.transport;

public class Consts {
	public static String SCA_SERVICE_NAME = "SCA_SERVICE_NAME";

	public static final String DEFAULT_EJB_JNDI_NAME = "EOS_CMT_SERVICEEJB";

	public static final String DEFAULT_LOCALEJB_JNDI_NAME = "local:ejb/CMTServiceEJB";
}

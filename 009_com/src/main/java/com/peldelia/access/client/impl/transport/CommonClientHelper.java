/*
 * Builds service URLs from a ServiceEndpoint. constructCommon yields the scheme, host, optional
 * port and context, and the two builders append either the HTTP remoting suffix or the web service
 * suffix to that base.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;

public class CommonClientHelper {

	private static final Logger logger = TraceLoggerFactory.getLogger(CommonClientHelper.class);

	public static final String HTTP_URL_SUFFIX = "/common.remote";
	public static final String WEBSERVICE_URL_SUFFIX = "/services/eosCommonService";

	public static final String HTTP_PROTROL = "http://";
	public static final String HTTPS_PROTROL = "https://";
	public static final String RMI_PROTROL = "rmi://";

	public static String constructHttpUrl(ServiceEndpoint env) {
		String retUrl = constructCommon(env);
		retUrl = retUrl + HTTP_URL_SUFFIX;
		return retUrl;
	}

	public static String constructWebserviceUrl(ServiceEndpoint env) {
		String retUrl = constructCommon(env);
		retUrl = retUrl + WEBSERVICE_URL_SUFFIX;
		if (logger.isDebugEnabled()) {
			logger.debug(retUrl);
		}
		return retUrl;
	}

	public static String constructCommon(ServiceEndpoint endpoint) {
		String host = endpoint.getHost();
		String port = endpoint.getPort();
		String context = endpoint.getContext();

		return ("https".equals(endpoint.getProtrol()) ? HTTPS_PROTROL : HTTP_PROTROL) + host
				+ ((port == null) ? "" : (":" + port))
				+ ((context == null) ? "" : ((context.startsWith("/") ? context : ("/" + context))));
	}

}

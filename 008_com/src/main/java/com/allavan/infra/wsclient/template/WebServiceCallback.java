/*
 * Contract for sending a context's request to an endpoint with extra HTTP headers.
 */
package com.allavan.infra.wsclient.template;

import java.net.URL;
import java.util.Map;

public interface WebServiceCallback {

    public WebServiceContext doWithMessage(Map<String, String> httpHeaders, WebServiceContext context, URL endpointURL);

}

/*
 * Caches parsed WSDL models per URL for the whole process. getWSDL reads the concurrent map
 * without locking; only on a miss does it lock, check again, then build, parse and store the
 * model, so concurrent first requests for one URL parse it only once. removeWSDLCache drops an
 * entry so the next lookup parses the document again.
 */
package com.peldelia.ext.infra.wsclient;

import com.peldelia.infra.wsclient.impl.WSDLParser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import javax.wsdl.WSDLException;

public class WSDLCache {

	private static Map<URL, WSWsdl> wsdls = new ConcurrentHashMap<URL, WSWsdl>();

	public static WSWsdl getWSDL(URL url) throws WSDLException,
			MalformedURLException, IOException {

		WSWsdl wsdl = wsdls.get(url);
		if (wsdl == null) {
			synchronized (wsdls) {
				wsdl = wsdls.get(url);
				if (wsdl == null) {
					wsdl = new WSWsdl(url);
					WSDLParser.parse(wsdl);
					wsdls.put(url, wsdl);
				}
			}
		}
		return wsdl;
	}
	
    /**
     * 删除缓存中的存储的wsdl
     * 
     * @param url
     */
    public static void removeWSDLCache(URL url) {
        if ((wsdls == null) || (!wsdls.containsKey(url))) {
            return;
        }
        wsdls.remove(url);
    }
}

/*
 * Gets a caller for the WSDL URL from the extension CallerFactory and adapts it to this package's
 * Caller through CallerWrapper.
 */
package com.allavan.infra.wsclient;

import com.peldelia.ext.infra.wsclient.CallerWrapper;

import java.net.URL;

public class CallerFactory {

    /**
     * 创建服务调用器
     * @param wsdlURL 远程服务的wsdl地址
     *
     * @return
     */
    public static Caller newCaller(URL wsdlURL) {
        com.peldelia.ext.infra.wsclient.Caller caller = com.peldelia.ext.infra.wsclient.CallerFactory.newInstance().newCaller(wsdlURL);
        Caller callWrapper=new CallerWrapper(caller);
        return callWrapper;
    }
}

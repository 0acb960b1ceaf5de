package com.allavan.infra.wsclient;

import java.net.URL;
import java.util.Map;

/**
 * Synchronous web-service client. The overloads build on each other: the second adds headers, the
 * third also adds attachments. Any failure of the remote call surfaces as Throwable, so callers
 * must catch Throwable, not only Exception.
 */
public interface Caller {

    /**
     * 同步调用远程服务
     *
     * @param wsdlURL           远程服务的wsdl地址
     * @param serviceName       远程服务的service名
     * @param portTypeName      远程服务的port名
     * @param operationName     远程服务的operation名
     * @param paramValues       远程服务的请求参数
     * @return 远程服务的响应信息
     * @throws Throwable
     */
    Object[] call(URL wsdlURL, String serviceName, String portTypeName,
                  String operationName, Object[] paramValues)
            throws Throwable;

    /**
     * 同步调用远程服务
     *
     * @param wsdlURL           远程服务的wsdl地址
     * @param serviceName       远程服务的service名
     * @param portTypeName      远程服务的port名
     * @param operationName     远程服务的operation名
     * @param paramValues       远程服务的请求参数
     * @param headers           要传递的header，例如sessionId
     * @return 远程服务的响应信息
     * @throws Throwable
     */
    Object[] call(URL wsdlURL, String serviceName, String portTypeName,
                  String operationName, Object[] paramValues,
                  Map<String, Object> headers)
            throws Throwable;

    /**
     * 同步调用远程服务
     *
     * @param wsdlURL           远程服务的wsdl地址
     * @param serviceName       远程服务的service名
     * @param portTypeName      远程服务的port名
     * @param operationName     远程服务的operation名
     * @param paramValues       远程服务的请求参数
     * @param headers           要传递的header，例如sessionId
     * @param attachments       附件，用不到时传null
     * @return 远程服务的响应信息
     * @throws Throwable
     */
    Object[] call(URL wsdlURL, String serviceName, String portTypeName,
                  String operationName, Object[] paramValues,
                  Map<String, Object> headers,
                  Map<String, Object> attachments)
            throws Throwable;

}

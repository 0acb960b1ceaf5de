/*
 * Web service resource of type 4 that splits its URI at the last '#' into a service name and an
 * operation name.
 */
package com.allavan.access.authorization.resource;

import com.allavan.access.authorization.AccessedResourceType;

/**
 * @功能：WebService的可访问资源
 * @用法：包含Webservice方法，因为可能一个WSDL文件包含很多WebService方法，据此区分
 * @期望：不可只依赖于operationName的唯一性，还应该加上serviceName、portName和binding相关信息进行操作唯一性的统一区分
 */
public class AccessedServiceResource extends AbstractAccessedResource {

	private String serviceName;
	private String operationName;

	/**
	 * 构造一个WS
	 * 
	 * @param serviceURI
	 *            WS的完全限定名称，比如axis2/Play?wsdl#isHit
	 */
	public AccessedServiceResource(String serviceURI) {
		resourceURI = serviceURI;
		// "axis2/Play?wsdl#isHit" gives service "axis2/Play?wsdl" and operation "isHit"; with no
		// '#', the operation is null and the service is the whole URI.
		int index = serviceURI.lastIndexOf("#");

		operationName = index < 0 ? null : serviceURI.substring(index + 1);
		serviceName = serviceURI.substring(0, index < 0 ? serviceURI.length() : index);
	}

	public int getResourceType() {
		return AccessedResourceType.SERVICE_RESOURCE;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getOperationName() {
		return operationName;
	}

}

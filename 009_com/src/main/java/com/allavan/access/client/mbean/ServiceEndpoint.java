/*
 * Holds how one service is reached, with each value as a string, through getters and setters, and
 * copies it field by field or as a whole object.
 */
package com.allavan.access.client.mbean;

import java.io.Serializable;

/**
 * Where and how a service is reached: host, port and context, the protocol (http, https, soap, ejb, jms),
 * the type ("service" or "biz") and the order that decides between several endpoints of one service.
 * extension1 holds the JNDI provider url, extension2 the initial context factory, extension4 a secret.
 */
public class ServiceEndpoint implements Serializable, Cloneable {

	/**
	 * A fixed serialVersionUID keeps serialized endpoints readable as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	private String globalId;
	private String host;
	private String port;
	private String serviceName;
	/**
	 * protrol holds the protocol named in the class comment, and the getter and setter keep that
	 * spelling.
	 */
	private String protrol;
	private String context;
	private String type;
	/**
	 * order is kept as a string, not a number.
	 */
	private String order;
	private String appName;
	private String extension1;
	private String extension2;
	private String extension3;
	private String extension4;
	private String extension5;
	private String extension6;

	public String getGlobalId() {
		return globalId;
	}

	public void setGlobalId(String globalId) {
		this.globalId = globalId;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getProtrol() {
		return protrol;
	}

	public void setProtrol(String protrol) {
		this.protrol = protrol;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getExtension1() {
		return extension1;
	}

	public void setExtension1(String extension1) {
		this.extension1 = extension1;
	}

	public String getExtension2() {
		return extension2;
	}

	public void setExtension2(String extension2) {
		this.extension2 = extension2;
	}

	public String getExtension3() {
		return extension3;
	}

	public void setExtension3(String extension3) {
		this.extension3 = extension3;
	}

	public String getExtension4() {
		return extension4;
	}

	public void setExtension4(String extension4) {
		this.extension4 = extension4;
	}

	public String getExtension5() {
		return extension5;
	}

	public void setExtension5(String extension5) {
		this.extension5 = extension5;
	}

	public String getExtension6() {
		return extension6;
	}

	public void setExtension6(String extension6) {
		this.extension6 = extension6;
	}

	/**
	 * Copies every field of the given endpoint into this one.
	 */
	public void copy(ServiceEndpoint other) {
		this.globalId = other.globalId;
		this.host = other.host;
		this.port = other.port;
		this.serviceName = other.serviceName;
		this.protrol = other.protrol;
		this.context = other.context;
		this.type = other.type;
		this.order = other.order;
		this.appName = other.appName;
		this.extension1 = other.extension1;
		this.extension2 = other.extension2;
		this.extension3 = other.extension3;
		this.extension4 = other.extension4;
		this.extension5 = other.extension5;
		this.extension6 = other.extension6;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}

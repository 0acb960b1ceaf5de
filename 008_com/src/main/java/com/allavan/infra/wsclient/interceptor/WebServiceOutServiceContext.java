package com.allavan.infra.wsclient.interceptor;

import com.allavan.common.interceptor.context.IContext;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Context over the raw argument array of an outgoing web-service call. Its getters use the same
 * index layout as AbstractWebServiceOutInterceptor.
 */
public class WebServiceOutServiceContext implements IContext {

	private Object[] args;

	/**
	 * Per-call scratch storage; a HashMap, so it allows null keys and values and is not
	 * synchronized.
	 */
	private Map<Object, Object> properties = new HashMap<Object, Object>();

	private Throwable exception;

	/**
	 * Creates a new WebServiceOutServiceContext object.
	 *
	 * @param args
	 */
	public WebServiceOutServiceContext(Object[] args) {
		// The array is kept by reference, so later changes to it show through every getter.
		this.args = args;
	}

	/**
	 * Gets the args property (java.lang.Object[]) value.
	 *
	 * @return Returns the args.
	 */
	public Object[] getArgs() {
		return args;
	}

	/**
	 * Gets the wSDLLocation property (java.net.URL) value.
	 *
	 * @return Returns the wSDLLocation.
	 */
	public URL getWSDLLocation() {
		return (URL) args[0];
	}

	/**
	 * Gets the serviceName property (java.lang.String) value.
	 *
	 * @return Returns the serviceName.
	 */
	public String getServiceName() {
		return (String) args[1];
	}

	/**
	 * Gets the portName property (java.lang.String) value.
	 *
	 * @return Returns the portName.
	 */
	public String getPortName() {
		return (String) args[2];
	}

	/**
	 * Gets the wsUrl property (java.net.URL) value.
	 *
	 * @return Returns the wsUrl.
	 */
	public URL getWsUrl() {
		return (URL) args[4];
	}

	/**
	 * Gets the params property (java.lang.Object[]) value.
	 *
	 * @return Returns the params.
	 */
	public Object[] getParams() {
		return (Object[]) args[5];
	}

	/**
	 * Gets the headers property (java.util.Map) value.
	 *
	 * @return Returns the headers.
	 */
	public Map<String, Object> getHeaders() {
		return (Map<String, Object>) args[6];
	}

	/**
	 * Gets the attachments property (java.util.Map) value.
	 *
	 * @return Returns the attachments.
	 */
	public Map<String, Object> getAttachments() {
		return (Map<String, Object>) args[7];
	}

	public void addProperty(Object key, Object value) {
		properties.put(key, value);
	}

	public Object getProperty(Object key) {
		return properties.get(key);
	}

	/**
	 * Null until a failure is recorded with setException.
	 */
	public Throwable getException() {
		return exception;
	}

	public void setException(Throwable exception) {
		this.exception = exception;
	}

}

/*
 * Builds a SOAP request from a WSDL location, service, port, operation and arguments, sends it
 * through a WebServiceCallback and returns the decoded response objects. Setters and add methods
 * keep the call's settings in fields. call wraps the work in the "__WebService_Out" interceptor
 * chain: doBefore first, doException on a SOAP fault, doAfter on normal completion and doFinally
 * on every exit. Inside that chain a license check comes first, then WebServiceCallerHelper loads
 * the WSDL and serializes the request, the user WebServiceInterceptor list sees the request in
 * added order and the response or fault in reverse order, and the helper parses the reply.
 */
package com.allavan.infra.wsclient.template;

import com.allavan.common.interceptor.IInterceptor;
import com.allavan.common.interceptor.context.IContext;
import com.allavan.common.interceptor.manager.InterceptorManager;
import com.allavan.infra.wsclient.interceptor.WebServiceOutServiceContext;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.common.l7e.ImprimaturMgr;
import com.peldelia.ext.common.l7e.exception.EOSImprimaturRuntimeException;
import com.peldelia.ext.infra.wsclient.MessageHandler;
import com.peldelia.ext.infra.wsclient.WSWsdl;
import com.peldelia.infra.wsclient.impl.WSBindingOperation;
import com.peldelia.infra.wsclient.impl.WSPort;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.soap.SOAPMessage;

public class WebServiceCallerTemplate {
	private static final Logger logger = TraceLoggerFactory.getLogger(WebServiceCallerTemplate.class);
	private String wsdlLocation;
	private String serviceName;
	private String portName;
	private String operationName;
	private URL endpointURL;
	private Object[] args;
	/**
	 * Null until the first addWebServiceInterceptor; the order of adding is the order in which
	 * requests are handled.
	 */
	private List<WebServiceInterceptor> interceptors;
	private WebServiceCallback wsCallback;

	/**
	 * Both maps start empty, but the setters can replace them with null; the add methods then
	 * create a new map.
	 */
	private Map<String, Object> soapHeaders = new HashMap<String, Object>();// 额外的soapHeaders
	private Map<String, Object> attachments = new HashMap<String, Object>();// 附件
	/**
	 * Stays null until addHttpHeader and is passed to the callback as is, so the callback can
	 * receive null.
	 */
	private Map<String, String> httpHeaders;

	public void addWebServiceInterceptor(WebServiceInterceptor interceptor) {
		if (this.interceptors == null)
			this.interceptors = new ArrayList<WebServiceInterceptor>();
		this.interceptors.add(interceptor);
	}

	public void addHttpHeader(String headerName, String headerValue) {
		if (this.httpHeaders == null)
			this.httpHeaders = new HashMap<String, String>();
		this.httpHeaders.put(headerName, headerValue);
	}

	public void addSoapHeader(String headerName, Object headerValue) {
		if (this.soapHeaders == null)
			this.soapHeaders = new HashMap<String, Object>();
		this.soapHeaders.put(headerName, headerValue);
	}

	public void addAttachment(String attachmentName, Object attachment) {
		if (this.attachments == null)
			this.attachments = new HashMap<String, Object>();
		this.attachments.put(attachmentName, attachment);
	}

	/**
	 * Returns the live map, not a copy, so changes made by the caller go into the next call.
	 */
	public Map getAttachments() {
		return attachments;
	}

	public Map getSoapHeaders() {
		return soapHeaders;
	}

	public void setAttachments(Map attachments) {
		this.attachments = attachments;
	}

	public void setSoapHeaders(Map soapHeaders) {
		this.soapHeaders = soapHeaders;
	}

	public void setArgs(Object[] args) {
		this.args = args;
	}

	public void setEndpointURL(URL endpointURL) {
		this.endpointURL = endpointURL;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setWsdlLocation(String wsdlLocation) {
		this.wsdlLocation = wsdlLocation;
	}

	public WebServiceCallback getWsCallback() {
		return wsCallback;
	}

	public void setWsCallback(WebServiceCallback wsCallback) {
		this.wsCallback = wsCallback;
	}

	/**
	 * Creates a DefaultWebServiceCallback only when none is set, and stores it in the field so
	 * later calls reuse it.
	 */
	public Object[] call() throws Throwable {
		if (wsCallback == null) {
			wsCallback = new DefaultWebServiceCallback();
		}
		return this.call(wsCallback);
	}

	/**
	 * The parameter hides the field, so a callback passed here is used for this call only and is
	 * not stored.
	 */
	public Object[] call(WebServiceCallback wsCallback) throws Throwable {
		// The context array order is the one WebServiceOutServiceContext reads: the WSDL location
		// as a URL first, the (empty) handler list last.
		IContext contextControl = new WebServiceOutServiceContext(new Object[] { toURL(wsdlLocation), serviceName, portName, operationName,
				endpointURL, args, soapHeaders, attachments, new ArrayList<MessageHandler>() });
		/**
		 * 注意：使用getInterceptorByTypeNewInstance方法
		 */
		List<IInterceptor> list = InterceptorManager.getInterceptorByTypeNewInstance("__WebService_Out");
		try {
			InterceptorManager.doBefore(list, contextControl);
			// The license is checked after doBefore, so before-interceptors run even for a call
			// that is then refused; the refusal still reaches doFinally.
			boolean licenseValid = ImprimaturMgr.isValid();
			if (!licenseValid) {
				//Sorry, the license is invalid now:
				logger.error(ImprimaturMgr.getInvalidReason());
				throw new EOSImprimaturRuntimeException(ImprimaturMgr.getInvalidReason());
			}
			boolean check = ImprimaturMgr.checkComponent("wsCaller");
			if (!check) {
				logger.error("no license for invoke webservice from pageflow or biz.");
				throw new EOSImprimaturRuntimeException("no license for invoke webservice from pageflow or biz.");
			}

			WSWsdl wsdl = null;
			WSPort port = null;
			WSBindingOperation operation = null;
			SOAPMessage requestMessage = null;
			try {
				// Any failure while loading the WSDL or building the message, such as a malformed
				// location, comes out as a RuntimeException with the original as its cause.
				wsdl = WebServiceCallerHelper.getWSWsdl(new URL(wsdlLocation));
				port = WebServiceCallerHelper.getWSPort(wsdl, serviceName, portName, operationName);// 获取ws相关信息
				operation = WebServiceCallerHelper.getWSOperation(port, operationName);// 获取ws相关信息
				requestMessage = WebServiceCallerHelper.parseRequestSoapMessage(wsdl, port, operation, args, soapHeaders, attachments);// 将对象序列化，构建SOAPMessage（请求）
			} catch (Throwable e1) {
				throw new RuntimeException("generate the request message error", e1);
			}
			//user interceptor before http invocation
			WebServiceContext requestContext = new WebServiceContext();
			requestContext.setMessage(requestMessage);
			requestContext.setEndpointURL(endpointURL);

			requestContext.setServieName(serviceName);
			requestContext.setPortName(portName);
			requestContext.setOperationName(operationName);

			// Runs in added order and stops at the first false, but the request is still sent;
			// with A, B, C and A returning false, B and C are skipped.
			if (interceptors != null && interceptors.size() > 0) {
				for (Iterator iter = interceptors.iterator(); iter.hasNext();) {
					WebServiceInterceptor wsInterceptor = (WebServiceInterceptor) iter.next();
					if (!(wsInterceptor.handleRequest(requestContext))) {
						break;
					}
				}
			}
			// The callback performs the transport and returns the context whose isFault flag
			// chooses the path below.
			WebServiceContext responseContext = wsCallback.doWithMessage(httpHeaders, requestContext, endpointURL);

			if (!responseContext.isFault()) {// 正常服务信息
				if (interceptors != null && interceptors.size() > 0) {
					// Reverse order: with A, B, C the response goes to C, then B, then A, so the
					// first interceptor to see the request is the last to see the reply.
					for (int i = interceptors.size() - 1; i >= 0; i--) {
						WebServiceInterceptor wsInterceptor = interceptors.get(i);
						if (!wsInterceptor.handleResponse(responseContext)) {
							break;
						}
					}
				}
			} else {// 错误信息
				if (interceptors != null && interceptors.size() > 0) {
					for (int i = interceptors.size() - 1; i >= 0; i--) {
						WebServiceInterceptor wsInterceptor = interceptors.get(i);
						if (!wsInterceptor.handleFault(responseContext)) {
							break;
						}
					}
				}
				// A fault does not end the call here: the fault throwable is stored and
				// doException runs, then the method still parses the response and calls doAfter.
				Throwable target = responseContext.getFaultMessage();
				contextControl.setException(target);
				InterceptorManager.doException(list, contextControl);
			}

			Object[] result = WebServiceCallerHelper.parseResponseSoapMessage(responseContext, wsdl, port, operation, soapHeaders,
					attachments);// 解析响应信息

			InterceptorManager.doAfter(list, contextControl);
			return result;
		} finally {
			InterceptorManager.doFinally(list, contextControl);
		}

	}

	/**
	 * Null for a missing or malformed location; call reports that one when it loads the WSDL.
	 */
	private static URL toURL(String location) {
		try {
			return location == null ? null : new URL(location);
		} catch (java.net.MalformedURLException e) {
			return null;
		}
	}

}

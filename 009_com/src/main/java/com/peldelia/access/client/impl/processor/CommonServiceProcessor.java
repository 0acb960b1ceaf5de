/*
 * Servlet-side processor that reads one serialized IPortableInput from the request body and, for
 * service invocations, checks the channel credentials first. It then runs the input through
 * LocalMethodCaller and writes the serialized IPortableResult back as the response body. Any
 * failure after the input stream is opened, including failed authentication, leaves as a
 * ServletException, and the input stream is closed in finally.
 */
package com.peldelia.access.client.impl.processor;

import com.allavan.access.client.InvokeRequest;
import com.allavan.access.client.exception.EOSAccessRuntimeException;
import com.allavan.access.http.IProcessor;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.peldelia.ext.access.http.ExceptionObject;
import com.peldelia.ext.system.method.LocalMethodCaller;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

import javax.naming.Context;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * 组件服务处理器实现
 * 
 */
public class CommonServiceProcessor implements IProcessor {
	
	/**
	 * Wraps the carried throwable in a ServletException so the container reports it.
	 */
	public void processException(HttpServletRequest request,
			HttpServletResponse response, ExceptionObject exObj)
			throws IOException, ServletException {

		throw new ServletException(exObj.getThrowable());
	}


	/**
	 * 处理远程调用.
	 * 
	 * @param request
	 *            请求:接收来自客户端的调用.
	 * @param response
	 *            响应:反馈调用结果给客户端.
	 * 
	 * @throws IOException
	 * @throws ServletException
	 */
	public void process(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		ObjectInputStream in = new ObjectInputStream(request.getInputStream());
		try {
			IPortableInput input = (IPortableInput) in.readObject();
			
			//非服务定位的Url请求定位进行认证
			if (!isLocateService(input)) {
				//渠道权限认证
				IChannelAuthentionHandler channelAuthenHandler = new HttpChannelAuthentionHandler();
				// Credentials come from the "userCredentials" property of the input.
				Properties credentialEnv  = (Properties)input.getProperty("userCredentials");
				if (!channelAuthenHandler.isAuthenticated(credentialEnv)){
					// Failed authentication raises the access exception with the supplied
					// principal and credentials; the catch below wraps it in a ServletException.
					throw new EOSAccessRuntimeException(EOSAccessRuntimeException.CLIENT_12000013,new Object[] {credentialEnv.getProperty(Context.SECURITY_PRINCIPAL),credentialEnv.getProperty(Context.SECURITY_CREDENTIALS)},null);
				}
			}
			
			IPortableResult result = LocalMethodCaller.getInstance().call(input);
			response.setContentType("application/octet-stream");
			// Buffering the whole result lets Content-Length be set before any byte is written.
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(result);
			// Flushing pushes the serialized bytes into byteOut before toByteArray reads them.
			out.flush();

			byte[] buf = byteOut.toByteArray();
			response.setContentLength(buf.length);
			ServletOutputStream servletOut = response.getOutputStream();
			servletOut.write(buf);
			servletOut.close();
		} catch (ClassNotFoundException e) {
			throw new ServletException(e);
		}  catch (Exception e) {
			throw new ServletException(e);
		} finally {
			in.close();
		}
	}
	
	private boolean isLocateService(IPortableInput input){
		
		// Expects the first argument to be an InvokeRequest; a missing or differently typed
		// argument throws, and process turns that into a ServletException.
		InvokeRequest req = (InvokeRequest) input.getArguments()[0];
		boolean flag = !req.isForServiceInvocation();

		return flag;
	}

	private String requestSuffix;

	public String getRequestSuffix() {
		return requestSuffix;
	}

	public void setRequestSuffix(String requestSuffix) {
		this.requestSuffix = requestSuffix;
	}

}

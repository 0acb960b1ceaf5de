/*
 * Posts a Java-serialized IPortableInput to a URL and reads back a Java-serialized
 * IPortableResult. The input is first serialized into memory so its length can be sent as
 * Content-length, and then it is written to the connection. The reply stream is read as a single
 * object. The second overload assembles an http URL from host, port and web context and delegates
 * to the first.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.access.client.exception.EOSAccessRuntimeException;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.exception.EOSRuntimeException;
import com.allavan.system.logging.Logger;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;

public class HttpToolKit {

	private final static Logger logger = TraceLoggerFactory.getLogger(HttpToolKit.class);
	
	public static final String URL_SUFFIX = "/common.remote";

	// posts the serialized input and reads the serialized result back
	public static IPortableResult callCommonService(String strUrl, IPortableInput input) throws EOSRuntimeException {
		IPortableResult result = null;

		URLConnection conn = null;
		DataOutputStream dataOut = null;
		ObjectInputStream in = null;
		ObjectOutputStream out = null;
		try {
			conn = new URL(strUrl).openConnection();
			conn.setUseCaches(true);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// Buffering the serialized input in memory gives the byte count that the
			// Content-length header needs before the body is written.
			ByteArrayOutputStream baout = new ByteArrayOutputStream();

			out = new ObjectOutputStream(baout);

			out.writeObject(input);
			out.flush();

			byte[] buf = baout.toByteArray();

			conn.setRequestProperty("Content-type", "application/octet-stream");
			conn.setRequestProperty("Content-length", "" + buf.length);

			dataOut = new DataOutputStream(conn.getOutputStream());

			dataOut.write(buf);
			dataOut.flush();

			in = new ObjectInputStream(conn.getInputStream());

			result = (IPortableResult) in.readObject();

		} catch (Exception e) {

			// Any failure, from URL parsing through deserialization and the cast, is rethrown as
			// EOSAccessRuntimeException with code CLIENT_12000090 and the original exception as
			// its cause.
			throw new EOSAccessRuntimeException(EOSAccessRuntimeException.CLIENT_12000090, e.getMessage(), e);
		} finally {
			// Each stream is closed in its own try block, so a failure to close one is logged and
			// does not stop the others from closing.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				logger.error(e);
			}
			try {
				if (dataOut != null) {
					dataOut.close();
				}
			} catch (IOException e) {
				logger.error(e);
			}
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				logger.error(e);
			}

		}

		return result;
	}


	public static IPortableResult callCommonService(String host, String port, String webContext, IPortableInput input) {
		String realPort = "";
		String realWebContext="";
		if(webContext!=null) {
			if(!webContext.startsWith("/")) {
				realWebContext = "/" + webContext;
			}else {
				realWebContext = webContext;
			}
		}
		if(port!=null) {
			realPort=":"+port;
		}
		String url = "http://" + host + realPort + realWebContext + URL_SUFFIX;
		return callCommonService(url, input);
		
	}
}

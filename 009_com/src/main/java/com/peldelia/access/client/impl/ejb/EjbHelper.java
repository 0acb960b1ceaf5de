/*
 * Supplies the default JNDI name of the CMT service EJB and turns objects into bytes with Java
 * serialization for the EJB callers.
 */
package com.peldelia.access.client.impl.ejb;

import com.allavan.runtime.core.ApplicationContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class EjbHelper {
	private static final String DEFAULT_EJB_JNDI_NAME = "EOS_CMT_SERVICEEJB";

	public static String getDefaultCmtEjbJndiName() {
		// Prefixes the application name, so an app named "demo" gets "demo/EOS_CMT_SERVICEEJB".
		return ApplicationContext.getInstance().getAppName() + "/" + DEFAULT_EJB_JNDI_NAME;
	}

	/**
	 * Returns a byte[] typed as Object; any failure, such as a non-serializable field, yields null
	 * instead of an exception.
	 */
	public static Object object2Bytes(Object param) {
		ByteArrayOutputStream bout = null;
		ObjectOutputStream oout = null;
		try {
			bout = new ByteArrayOutputStream();
			oout = new ObjectOutputStream(bout);
			oout.writeObject(param);
			byte[] bs = bout.toByteArray();
			return bs;

		} catch (Throwable t) {
			return null;
		} finally {
			try{bout.close();}catch(IOException ioEx){}
			try{oout.close();}catch(IOException ioEx){}
		}
	}
}

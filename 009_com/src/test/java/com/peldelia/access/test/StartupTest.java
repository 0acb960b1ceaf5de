/*
 * Starts the shared test support once, then checks what its start-up leaves in place. A caller
 * reached over RMI runs Calculator.add. The call bean from EJBClient takes the same kind of input
 * in serialized form. The upload file type has its serialization handler. The add helper builds
 * the portable input that the RMI test and the EJB test both send.
 */
package com.peldelia.access.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allavan.access.client.EJBClient;
import com.allavan.system.method.IPortableCaller;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.peldelia.access.ejb.impl.Util;
import com.peldelia.ext.access.client.RMIToolkit;
import com.peldelia.ext.access.ejb.ICMTService;
import com.peldelia.ext.access.ejb.ICMTServiceHome;
import com.peldelia.ext.access.http.UploadFile;
import com.peldelia.ext.access.http.startup.IUploadFileHandler;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The access layer's start-up listeners, run by the started server program: the local method
 * caller published over RMI on the admin port, the upload file serializer; and EJBClient, which
 * gives the call bean named in the user-local configuration.
 */
public class StartupTest {

	/**
	 * The target named by class name in each portable input. It has to be public and static so it
	 * can be found and created from that name.
	 */
	public static class Calculator {
		public int add(int a, int b) {
			return a + b;
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		AccessTestSupport.start();
	}

	@Test
	public void theCallerPublishedAtStartIsReachedOverRmi() throws Throwable {
		IPortableCaller caller = RMIToolkit.createCaller();
		// The result wraps the Integer that Calculator.add returned, 2 + 3 = 5.
		IPortableResult<Integer> result = caller.call(add(2, 3));
		assertEquals(Integer.valueOf(5), result.value());
	}

	/**
	 * A portable input names only the target class, the method and the boxed arguments, so one
	 * input serves every transport.
	 */
	private static IPortableInput add(int a, int b) {
		IPortableInput input = new IPortableInput.DefaultImpl();
		input.setTargetClassName(Calculator.class.getName());
		input.setMethodName("add");
		input.setArguments(new Object[] { a, b });
		return input;
	}

	@Test
	public void ejbClientGivesTheConfiguredCallBean() throws Throwable {
		ICMTService bean = new EJBClient().getBean("cmt", ICMTService.class);
		// The bean takes the input serialized to bytes by Util.object2Bytes and returns the result
		// object itself: 4 + 5 = 9.
		IPortableResult<?> result = (IPortableResult<?>) bean.call(Util.object2Bytes(add(4, 5)));
		assertEquals(Integer.valueOf(9), result.value());
		assertTrue(new EJBClient().getBeanHome("cmt", ICMTServiceHome.class) != null);
	}

	@Test
	public void theUploadFileSerializerIsRegistered() {
		assertTrue(SerializationHandlerRegistry.getHandler(UploadFile.class) instanceof IUploadFileHandler);
	}
}

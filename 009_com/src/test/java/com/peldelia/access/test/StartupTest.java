package com.peldelia.access.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allavan.system.method.IPortableCaller;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.peldelia.ext.access.client.RMIToolkit;
import com.peldelia.ext.access.http.UploadFile;
import com.peldelia.ext.access.http.startup.IUploadFileHandler;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The access layer's start-up listeners, run by the started server program: the local method
 * caller published over RMI on the admin port, and the upload file serializer.
 */
public class StartupTest {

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
		IPortableInput input = new IPortableInput.DefaultImpl();
		input.setTargetClassName(Calculator.class.getName());
		input.setMethodName("add");
		input.setArguments(new Object[] { 2, 3 });
		IPortableResult<Integer> result = caller.call(input);
		assertEquals(Integer.valueOf(5), result.value());
	}

	@Test
	public void theUploadFileSerializerIsRegistered() {
		assertTrue(SerializationHandlerRegistry.getHandler(UploadFile.class) instanceof IUploadFileHandler);
	}
}

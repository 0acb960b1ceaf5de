/*
 * The cases build call descriptions against Calculator and run them through LocalMethodCaller or
 * MethodTemplate. They check the results, the overload choice, the reported failures and input
 * validation.
 */
package com.peldelia.ext.system.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.allavan.system.method.InvalidInputException;
import com.allavan.system.method.MethodTemplate;
import com.peldelia.access.ejb.impl.Util;

import org.junit.Test;

public class LocalMethodCallerTest {

	public static class Calculator {
		public int add(int a, int b) {
			return a + b;
		}

		/**
		 * This overload pair lets the tests observe which method is chosen for a given argument
		 * value.
		 */
		public String kind(Object o) {
			return "object";
		}

		public String kind(String s) {
			return "string";
		}

		public static String upper(String s) {
			return s.toUpperCase();
		}

		public void fail(String message) {
			throw new IllegalStateException(message);
		}
	}

	/** A call description travels as bytes, is run by reflection and gives its result. */
	@Test
	public void runsSerializedCallDescription() throws Throwable {
		IPortableInput in = new IPortableInput.DefaultImpl();
		in.setTargetClassName(Calculator.class.getName());
		in.setMethodName("add");
		in.setArguments(new Object[] { 2, 3 });
		in.validate();
		// The description is turned into bytes and read back, so the call runs on a copy rebuilt
		// from bytes.
		IPortableInput received = (IPortableInput) Util.bytes2Object(Util.object2Bytes(in), getClass().getClassLoader());

		IPortableResult<Integer> result = LocalMethodCaller.getInstance().call(received);

		assertTrue(result.success());
		assertEquals(Integer.valueOf(5), result.value());
		// upper is static, so it is called through the Class object with no instance.
		assertEquals("ABC", new MethodTemplate().callMethod(Calculator.class, "upper", new Object[] { "abc" }));
	}

	/** The called method's own exception reaches the caller, not the reflection wrapper. */
	@Test
	public void unwrapsTheCalledMethodsException() throws Throwable {
		try {
			new MethodTemplate().callMethod(new Calculator(), "fail", new Object[] { "boom" });
			fail();
		} catch (IllegalStateException e) {
			assertEquals("boom", e.getMessage());
		}
	}

	/** Overloads: the most specific method that fits the values wins; a null fits the reference types. */
	@Test
	public void picksMostSpecificMethodAndReportsMissingOnes() throws Throwable {
		MethodTemplate template = new MethodTemplate();
		// "x" fits both kind(Object) and kind(String), and the more specific String overload wins.
		assertEquals("string", template.callMethod(new Calculator(), "kind", new Object[] { "x" }));
		// An Integer fits only kind(Object).
		assertEquals("object", template.callMethod(new Calculator(), "kind", new Object[] { 1 }));
		// Given explicit parameter types, kind(Object) is chosen even though the value is a
		// String.
		assertEquals("object", template.callMethod(new Calculator(), "kind", new Class[] { Object.class }, new Object[] { "x" }));
		// A null fits both reference parameters, so the more specific kind(String) wins.
		assertEquals("string", template.callMethod(new Calculator(), "kind", new Object[] { null }));

		IPortableInput in = new IPortableInput.DefaultImpl();
		in.setTarget(new Calculator());
		in.setMethodName("add");
		// No add(int, int) accepts a String first argument, so no method fits. The result carries
		// a NoSuchMethodException naming the argument classes instead of throwing.
		in.setArguments(new Object[] { "2", 3 });
		IPortableResult<Object> result = LocalMethodCaller.getInstance().call(in);
		assertTrue(result.getException() instanceof NoSuchMethodException);
		assertTrue(result.getException().getMessage().contains("add(java.lang.String, java.lang.Integer)"));
		assertNull(LocalMethodCaller.getInstance().call(null));
	}

	@Test
	public void rejectsIncompleteInput() {
		IPortableInput in = new IPortableInput.DefaultImpl();
		in.setMethodName("add");
		try {
			in.validate();
			fail();
		} catch (InvalidInputException e) {
			// assertSame shows that validate throws shared constant instances.
			assertSame(InvalidInputException.target_missing, e);
		}
		in.setTarget(new Calculator());
		in.setParamTypes(new Class[] { int.class, int.class });
		// Two declared parameter types against one argument trigger the count check.
		in.setArguments(new Object[] { 1 });
		try {
			in.validate();
			fail();
		} catch (InvalidInputException e) {
			assertSame(InvalidInputException.parameter_typenum_unmatching, e);
		}
	}
}

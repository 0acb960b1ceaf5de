/*
 * Test interceptor that appends each phase name to a static trace and can be told, through
 * failWith, to throw from doBefore.
 */
package com.allavan.common.interceptor;

import com.allavan.common.interceptor.context.IContext;
import com.allavan.common.interceptor.exception.TerminalRuntimeException;

import java.util.ArrayList;
import java.util.List;

public class RecordingInterceptor implements IOutInterceptor {
	static final List<String> trace = new ArrayList<String>();

	/**
	 * "terminal" throws TerminalRuntimeException, "other" throws IllegalStateException, and null
	 * throws nothing; the phase is recorded before either throw.
	 */
	String failWith;

	public String getType() {
		return "test";
	}

	public void doBefore(IContext context) {
		trace.add("before");
		if ("terminal".equals(failWith)) {
			throw new TerminalRuntimeException("stop");
		}
		if ("other".equals(failWith)) {
			throw new IllegalStateException("ignored");
		}
	}

	public void doAfter(IContext context) {
		trace.add("after");
		// Always throws after recording, which lets the test show where a doAfter run stops.
		throw new IllegalStateException("logged only");
	}

	public void doException(IContext context) {
		trace.add("exception");
	}

	public void doFinally(IContext context) {
		trace.add("finally");
	}
}

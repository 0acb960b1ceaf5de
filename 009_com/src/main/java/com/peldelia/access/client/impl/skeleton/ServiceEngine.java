/*
 * Runs one request through the configured handler chain and then through the receive target chosen
 * for it. Each handler's beforeComplete runs in chain order. afterComplete then runs for every
 * handler that was entered, whether the call succeeded or a failure was caught. Any Throwable from
 * the handlers or the target is logged and stored as "exception" in the context's response instead
 * of being thrown.
 */
package com.peldelia.access.client.impl.skeleton;

import com.allavan.access.client.IServiceHandler;
import com.allavan.access.client.MessageContext;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.access.client.impl.context.ServiceHandlerProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class ServiceEngine {
	private static final Logger logger = TraceLoggerFactory
	.getLogger(ServiceEngine.class);
	public ServiceEngine() {
	}

	public void receive(MessageContext context) {
		List<IServiceHandler> handlers = ServiceHandlerProvider.getInstance()
				.getHandlers();
		context.setExceutionChain(handlers);
		try {
			invokeHandlers(context);
			IReceiveTargetProvider provider = IReceiveTargetProvider.INSTANCE;
			IReceiveTarget target = provider.createReceiveTarget(context);	
			target.invoke(context);
		} catch (Throwable fault) {
			logger.error(fault);
			// Reflective failures are unwrapped one level, whether they arrive directly or as the
			// cause. For example, an InvocationTargetException wrapping an IllegalStateException
			// puts the IllegalStateException in the response.
			if (fault instanceof InvocationTargetException) {
				context.getRes().addResult("exception",
						((InvocationTargetException) fault)
								.getTargetException());
			} else if ((fault.getCause() != null)&& (fault.getCause() instanceof InvocationTargetException )){
				context.getRes().addResult("exception",
						((InvocationTargetException) fault
								.getCause()).getTargetException());

			} else {
				context.getRes().addResult("exception",
						fault);
			}
		}
		invocationComplete(context);
	}

	public void invokeHandlers(MessageContext msgContext) throws Exception {
		// An index of -1 means the chain has not started, and any other value resumes from that
		// handler.
		if (msgContext.getCurrentHandlerIndex() == -1) {
			msgContext.setCurrentHandlerIndex(0);
		}
		while (msgContext.getCurrentHandlerIndex() < msgContext
				.getExecutionChain().size()) {
			IServiceHandler currentHandler = (IServiceHandler) msgContext
					.getExecutionChain().get(
							msgContext.getCurrentHandlerIndex());
			try {
				// A handler is recorded before its beforeComplete runs, so a handler that throws
				// still gets its afterComplete.
				msgContext.addExecutedHandler(currentHandler);
				currentHandler.beforeComplete(msgContext);
			} catch (Exception e) {
				throw e;
			}
			msgContext
					.setCurrentHandlerIndex(msgContext.getCurrentHandlerIndex() + 1);
		}
	}

	// runs the executed handlers' afterComplete in reverse order
	private static void invocationComplete(MessageContext msgContext) {
		List<IServiceHandler> invokedHandlers = msgContext.getExecutedHandlers();
		for (int i = invokedHandlers.size() - 1; i >= 0; i--) {
			IServiceHandler currentHandler = invokedHandlers.get(i);
			currentHandler.afterComplete(msgContext);
		}
	}
}

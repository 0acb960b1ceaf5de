/*
 * Wraps non-local calls made inside a JTA context in a transaction from the cached transaction
 * manager. The transaction is begun with SUPPORTS before the call. Afterwards it is rolled back if
 * the response holds an "exception" result and committed otherwise.
 */
package com.peldelia.access.client.impl.context;

import com.allavan.access.client.IServiceHandler;
import com.allavan.access.client.MessageContext;
import com.allavan.common.transaction.ITransactionManager;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.access.ejb.jta.JtaContextManager;
import com.peldelia.ext.common.transaction.TransactionManagerCacher;

public class TxManagerPropagationHandler implements IServiceHandler{

	private static final Logger logger = TraceLoggerFactory.getLogger(TxManagerPropagationHandler.class);
	
	public void afterComplete(MessageContext context) {
		if (JtaContextManager.current().isWithinJta() && context.getReq().getParam("isLocalCall") == null) {
			ITransactionManager manager = TransactionManagerCacher.get();
			try {
				if(context.getRes().getResult("exception") != null){
					manager.rollback();
				}else{
					manager.commit();
				}
			} catch (Throwable e) {
				logger.error(e);
				// A commit or rollback failure is recorded only when no exception is already
				// present, so the call's own exception is kept.
				if (context.getRes().getResult("exception") == null) {
					context.getRes().addResult("exception", e);
				}
			}
		}
	}

	public void beforeComplete(MessageContext context) throws Exception {
		if (JtaContextManager.current().isWithinJta() && context.getReq().getParam("isLocalCall") == null) {
			ITransactionManager manager = TransactionManagerCacher.get();
			manager.begin(new int[]{ITransactionManager.SUPPORTS});
		}
	}
}

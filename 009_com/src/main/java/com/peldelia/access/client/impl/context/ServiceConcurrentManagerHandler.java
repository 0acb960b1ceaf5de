/*
 * Passes each remote or license-managed request through a per-application concurrency counter and
 * a license check. beforeComplete registers the request under an ID, then rejects it when the
 * license is invalid or the current concurrency goes beyond what the license allows. afterComplete
 * releases the same ID. Both methods decide whether to act with the same test and build the ID the
 * same way. A release therefore matches its registration only when both see the same requestId or,
 * without one, run on the same thread.
 */
package com.peldelia.access.client.impl.context;

import com.allavan.access.client.IServiceHandler;
import com.allavan.access.client.MessageContext;
import com.allavan.access.client.exception.EOSAccessRuntimeException;
import com.allavan.runtime.core.ApplicationContext;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.common.l7e.ConcurrencyManager;
import com.peldelia.ext.common.l7e.ImprimaturMgr;

import java.util.Properties;

public class ServiceConcurrentManagerHandler implements IServiceHandler {

	private static final Logger logger = TraceLoggerFactory.getLogger(ServiceConcurrentManagerHandler.class);

	public void afterComplete(MessageContext context) {
		
		Properties clientEnv = (Properties) context.getReq().getParam("channelEnv");
		boolean needLicenseManaged = false;
		if(clientEnv != null){
			// Any value of this property, even "false", turns management on.
			if(clientEnv.getProperty("needLicenseManaged") != null){
				needLicenseManaged  = true;
			}
		}
		if(needLicenseManaged || context.getReq().getParam("isLocalCall") == null){
			String appName 	 = ApplicationContext.getInstance().getAppName();
			ConcurrencyManager.getInstance(appName).exit(getRequstUniqueID(context));
		}
	}

	public void beforeComplete(MessageContext context) throws Exception {
		Properties clientEnv = (Properties) context.getReq().getParam("channelEnv");
		boolean needLicenseManaged = false;
		if(clientEnv != null){
			if(clientEnv.getProperty("needLicenseManaged") != null){
				needLicenseManaged  = true;
			}
		}
		
		if(needLicenseManaged || context.getReq().getParam("isLocalCall") == null){

			String appName 	 = ApplicationContext.getInstance().getAppName();
			// Entry happens before the checks, so the count read below already includes this
			// request, and a rejected request stays counted until exit is called for its ID.
			ConcurrencyManager.getInstance(appName).entry(getRequstUniqueID(context));
			{
				boolean validLicense = ImprimaturMgr.isValid();
				if(!validLicense){
					logger.error(ImprimaturMgr.getInvalidReason());
					throw new EOSAccessRuntimeException(ImprimaturMgr.getInvalidReason());
				}else{
					long concurrentCnt = ConcurrencyManager.getInstance(appName).getConcurrencyCount();
					// The count is passed as a decimal string; for example, 5 becomes "5".
					if (!ImprimaturMgr.checkComponent("concurrency", concurrentCnt + "")) {
						logger.error("Current request's concurrency " + concurrentCnt + " users exceeded the "
								+ ImprimaturMgr.getAuthorizedConcurrency());
						throw new EOSAccessRuntimeException(EOSAccessRuntimeException.CLIENT_12000016);
					}
				}
			}
		}
	}
	
	private String getRequstUniqueID(MessageContext context) {
		Object requestID = context.getReq().getParam("requestId");
		String uniqueID = null;
		if (requestID != null) {
			uniqueID = (String) requestID;
		} else {
			// Without a requestId, the current thread's ID is used, so the matching exit must come
			// from the same thread.
			uniqueID = String.valueOf(Thread.currentThread().getId());
		}
		return uniqueID;
	}

}

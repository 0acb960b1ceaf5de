/*
 * Sets up and tears down the caller's data context for calls that are not local. beforeComplete
 * copies the requestId onto the context stack and applies the authorization flag for trusted
 * domains. It then installs the caller's muo, or an anonymous portal-user muo when that is
 * allowed, and otherwise rejects the call. When a muo goes onto an empty or absent context stack,
 * the request is marked with ___#$needReset. afterComplete returns the muo to remote callers and
 * resets the current data context when it sees that mark.
 */
package com.peldelia.access.client.impl.context;

import com.allavan.access.client.IServiceHandler;
import com.allavan.access.client.MessageContext;
import com.allavan.access.client.exception.EOSAccessRuntimeException;
import com.allavan.common.config.ConfigurationFactory;
import com.allavan.common.muo.VirtualUserObjectTypes;
import com.allavan.data.datacontext.DataContextManager;
import com.allavan.data.datacontext.IMUODataContext;
import com.allavan.data.datacontext.IUserObject;
import com.allavan.infra.config.Configuration;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.StringUtil;
import com.peldelia.ext.access.security.ITrustDomainManager;
import com.peldelia.ext.access.security.TrustDomainManagerProvider;
import com.peldelia.ext.common.muo.CustomObjectProviderProvider;
import com.peldelia.ext.common.muo.MUODataContextHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 *客户端安全Handler
 */
public class ServiceSecurityHandler implements IServiceHandler {
	
	private static final Logger logger = TraceLoggerFactory
			.getLogger(ServiceSecurityHandler.class);

	public void afterComplete(MessageContext msgContext) {
		//安全信息处理
		if(msgContext.getReq().getParam("isLocalCall")==null){
			//返给客户端安全相关信息 device信息
			msgContext.getRes().addResult("muo",
					DataContextManager.current().getMUODataContext());
			
		}
		// 由远程调用引起Stack push，调用完毕后pop.
		if ((Boolean) msgContext.getReq().getParam("___#$needReset") != null) {
			// Only the presence of the mark is tested; its value is never read.
			DataContextManager.current().reset();
		}
	}
	
	public void beforeComplete(MessageContext msgContext) throws Exception {
		//安全信息处理
		if(msgContext.getReq().getParam("isLocalCall")==null){
			//设置requestID
			String requstId = (String)msgContext.getReq().getParam("requestId");
			DataContextManager.current().getContextStack().setUniqueID(requstId);
			//处理device信息			
			ITrustDomainManager trustMgr=TrustDomainManagerProvider.getInstance().getTrustDomainManager();
			// Outside a trust domain the request's isauthorized value is ignored.
			if(trustMgr.isTrustDomain(msgContext)){
			DataContextManager.current().setAuthorized((Boolean)msgContext.getReq().getParam(
					"isauthorized"));
			}
			//设置muo
			if (msgContext.getReq().getParam("muo") != null
					&& ((IMUODataContext) msgContext.getReq().getParam("muo"))
							.getUserObject() != null) {
				IMUODataContext muo = (IMUODataContext) msgContext.getReq()
						.getParam("muo");
				DataContextManager.current().setMUODataContext(muo);
				if (DataContextManager.current().getContextStack() == null
						|| DataContextManager.current().getContextStack().size() == 0) {
					// The mark is set only when the call arrived with no stack entries, so calls
					// that arrive with a non-empty stack cause no reset afterwards.
					msgContext.getReq().addParam("___#$needReset", true);
				}

			}else if(isAllowAnonymous()){
				//设置匿名的muo对象 
				IUserObject userObject = CustomObjectProviderProvider.getProvider()
				.getVirtualUserObject(VirtualUserObjectTypes.PORTAL_USER);
				// The anonymous muo is built from a map holding the virtual user under the key
				// "userObject".
				Map userMap = new HashMap();
				userMap.put("userObject", userObject);
				IMUODataContext muo = MUODataContextHelper
						.create(userMap);
				DataContextManager.current().setMUODataContext(muo);
				if(DataContextManager.current().getContextStack() == null ||
						DataContextManager.current().getContextStack().size() == 0){
					msgContext.getReq().addParam("___#$needReset", true);
					}
			}else {
				// Reached only when no usable muo was sent and anonymous access is switched off.
				throw new EOSAccessRuntimeException(EOSAccessRuntimeException.CLIENT_12000015);
			}
		}	
	}
	
	/**
	 * Anonymous access is allowed by default: a missing configuration or setting gives true. Any
	 * set value other than exactly "true", such as "false" or "TRUE", gives false.
	 */
	private boolean isAllowAnonymous() {
		Configuration userConf = ConfigurationFactory.getUserLocalConfiguration();
		String strAllowAnonymous = null;
		if (userConf != null) {
			strAllowAnonymous = userConf.getConfigValue("SecuritySetting", "userIdentity", "isAllowAnonymous");
		}

		if (!StringUtil.isNull(strAllowAnonymous)) {
			if (!"true".equals(strAllowAnonymous)) {
				return false;
			}
		}
		return true;
	}
	
}

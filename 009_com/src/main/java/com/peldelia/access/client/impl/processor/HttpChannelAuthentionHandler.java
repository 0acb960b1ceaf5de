/*
 * Channel authentication for the "http" protocol, applied only when the configuration turns it on.
 */
package com.peldelia.access.client.impl.processor;

import com.allavan.common.config.ConfigurationFactory;
import com.allavan.infra.config.Configuration;

/**
 * Http渠道权限认证实现
 *
 */
public class HttpChannelAuthentionHandler extends
		AbstractChannelAuthentionHandler {

	public String getProtocol() {
		return "http";
	}

	public boolean needAuthen() {
		Configuration userlocalConf = ConfigurationFactory.getUserLocalConfiguration();
		String needAuthen = userlocalConf.getConfigValue("SecuritySetting", this.getProtocol(), "needAuthention");
		// Only the exact string "true" turns checking on; a missing value or "TRUE" leaves it off.
		return needAuthen!= null && "true".equals(needAuthen);
	}

}

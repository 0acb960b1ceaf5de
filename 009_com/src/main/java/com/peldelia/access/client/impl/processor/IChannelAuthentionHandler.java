/*
 * Contract for deciding whether the credentials in a Properties are accepted on a channel.
 */
package com.peldelia.access.client.impl.processor;

import java.util.Properties;

/**
 * 渠道认证模块接口
 *
 */
public interface IChannelAuthentionHandler {

	 public boolean isAuthenticated( Properties authentionEnv );

}

/*
 * Base channel authentication that compares the principal and credentials in a Properties against
 * a configured user name and password for the subclass's protocol. Subclasses supply the protocol
 * key and whether checking applies at all. The user-local configuration's SecuritySetting entry
 * for the protocol wins. Only when it has no user is the system channel credential used.
 */
package com.peldelia.access.client.impl.processor;

import com.allavan.common.config.ConfigurationFactory;
import com.allavan.infra.config.Configuration;
import com.allavan.system.utility.CryptoUtil;
import com.allavan.system.utility.StringUtil;
import com.peldelia.ext.system.config.SecurityChannelConfig;

import java.util.Map;
import java.util.Properties;

import javax.naming.Context;

/**
 * 渠道的用户认证的抽象实现
 * 
 * 
 */
public abstract class AbstractChannelAuthentionHandler implements
		IChannelAuthentionHandler {

	/**
	 * Password values starting with this marker have it stripped and the rest passed to
	 * CryptoUtil.decrypt before comparison; other values are compared as written.
	 */
	private final static String PASSWORD_PREFIX = "{3DES}";

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.peldelia.access.client.impl.processor.IChannelAuthentionHandler#
	 * isAuthenticated(java.util.Properties)
	 */
	public boolean isAuthenticated(Properties authentionEnv) {

		Configuration userlocalConf = ConfigurationFactory
				.getUserLocalConfiguration();

		// When no check is needed, true is returned before authentionEnv is read.
		boolean needAuthen = this.needAuthen();
		if (!needAuthen)
			return true;

		String user = userlocalConf.getConfigValue("SecuritySetting",
				this.getProtocol(), "user");
		// An unset user in the user-local configuration hands the decision to the system channel
		// credential for the same protocol.
		if (StringUtil.isNull(user)) {// 运行平台中没配，则应该以系统中的为准
			Map<String, String> userCredential = SecurityChannelConfig
					.getChannelUserCredential(getProtocol());
			String userSys = userCredential
					.get("user");
			String passwordSys = userCredential
					.get("password");
			if (passwordSys != null && passwordSys.startsWith(PASSWORD_PREFIX)) {
				passwordSys = passwordSys.substring(PASSWORD_PREFIX.length());
				passwordSys = CryptoUtil.decrypt(passwordSys);
			}
			// With no user configured in either place, every request is accepted.
			if (StringUtil.isNull(userSys)) {
				return true;
			} else {
				// Both the principal and the credential must match through StringUtil.equal; a
				// missing property is compared as null.
				if (StringUtil.equal(userSys, authentionEnv
						.getProperty(Context.SECURITY_PRINCIPAL))
						&& StringUtil.equal(passwordSys, authentionEnv
								.getProperty(Context.SECURITY_CREDENTIALS))) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			// The password is read from the same user-local entry as the user, never mixed with
			// the system credential.
			String password = userlocalConf.getConfigValue("SecuritySetting",
					this.getProtocol(), "password");
			if (password != null && password.startsWith(PASSWORD_PREFIX)) {
				password = password.substring(PASSWORD_PREFIX.length());
				password = CryptoUtil.decrypt(password);
			}
			if (StringUtil.equal(user, authentionEnv
					.getProperty(Context.SECURITY_PRINCIPAL))
					&& StringUtil.equal(password, authentionEnv
							.getProperty(Context.SECURITY_CREDENTIALS))) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Key used both for the SecuritySetting lookup and for the system channel credential.
	 */
	public abstract String getProtocol();

	public abstract boolean needAuthen();

}

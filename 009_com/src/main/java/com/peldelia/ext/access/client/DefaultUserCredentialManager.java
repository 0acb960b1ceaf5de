/*
 * Looks up the user name and password for a remote endpoint in a "ChannelsSecurity" configuration
 * module and returns them as JNDI security properties. The configuration is the user-local one if
 * present, else a file named by the CHANNELS_SECUTIRY system property, else
 * client_usercredential.xml from the classpath. Groups whose protocol matches are compared with
 * endpoint fields chosen per protocol (ejb, http or jms), and the first full match fills both
 * properties and returns at once. If no configuration, no module or no matching group is found, an
 * empty Properties is returned.
 */
package com.peldelia.ext.access.client;

import com.allavan.access.client.IUserCredentialManager;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.common.config.ConfigurationFactory;
import com.allavan.infra.config.Configuration;
import com.allavan.system.utility.CryptoUtil;
import com.allavan.system.utility.StringUtil;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class DefaultUserCredentialManager implements IUserCredentialManager {

	/**
	 * Only stored passwords that begin with this marker are decrypted; any other value is passed
	 * through unchanged.
	 */
	private static final String PASSWORD_PREFIX = "{3DES}";

	public Properties getUserCredential(String protocol, ServiceEndpoint endpoint) {
		Properties env = new Properties();
		Configuration userConf = ConfigurationFactory.getUserLocalConfiguration();
		if (userConf == null) {
			if (System.getProperty("CHANNELS_SECUTIRY") != null) {
				userConf = Configuration.initConfiguration(System
						.getProperty("CHANNELS_SECUTIRY"));
			} else {
				URL resUrl = DefaultUserCredentialManager.class.getClassLoader()
						.getResource("client_usercredential.xml");
				String strfile = null;
				if (resUrl != null) {
					strfile = resUrl.getFile();
					try {
						// The URI path is the decoded form (for example %20 becomes a space) and
						// replaces the raw getFile value; on URISyntaxException the raw value is
						// kept.
						String decodedPath = resUrl.toURI().getPath();
						if (decodedPath != null)
							strfile = decodedPath;
					} catch (java.net.URISyntaxException ignore) {}
					if (StringUtil.isNotNull(strfile)) {
						userConf = Configuration.initConfiguration(strfile);
					}
				}
			}
		}
		if (userConf != null) {
			Configuration.Module module = userConf.getModule("ChannelsSecurity");
			if (module != null) {
				Map<String, Configuration.Group> groups = module.getGroups();
				Iterator<Configuration.Group> it = groups.values().iterator();
				while (it.hasNext()) {
					Configuration.Group group = it.next();
					// protocol must be non-null because equals is called on it. Groups are tried
					// in the iteration order of the map from getGroups, so with duplicate matches
					// the first one visited wins.
					if (protocol.equals(group.getConfigValue("protocol"))) {
						if ("ejb".equals(protocol)) {
							// For ejb, the endpoint's context is compared as the JNDI name and
							// extension1 as the provider URL, using StringUtil.equal against the
							// group's jndiName and providerUrl.
							String jndiName = endpoint.getContext();
							String providerUrl = endpoint.getExtension1();
							String jndiNameConfig = group.getConfigValue("jndiName");
							String providerUrlConfig = group.getConfigValue("providerUrl");
							if (StringUtil.equal(jndiName, jndiNameConfig)
									&& StringUtil.equal(providerUrl, providerUrlConfig)) {
								env.put("java.naming.security.principal", group
										.getConfigValue("user"));
								String password = group.getConfigValue("password");
								if (password != null && password.startsWith(PASSWORD_PREFIX)) {
									// For example, a stored "{3DES}xyz" becomes "xyz" before it is
									// handed to CryptoUtil.decrypt.
									password = password.substring(PASSWORD_PREFIX.length());
									password = CryptoUtil.decrypt(password);
								}
								env.put("java.naming.security.credentials", password);
								return env;
							}
						} else if ("http".equals(protocol)) {
							// For http, host, port and context must all equal the group's ip, port
							// and webContext values.
							String ip = endpoint.getHost();
							String port = endpoint.getPort();
							String webContext = endpoint.getContext();
							String ipConfig = group.getConfigValue("ip");
							String portConfig = group.getConfigValue("port");
							String webcontextConfig = group.getConfigValue("webContext");
							if (StringUtil.equal(ip, ipConfig)
									&& StringUtil.equal(port, portConfig)
									&& StringUtil.equal(webContext, webcontextConfig)) {
								env.put("java.naming.security.principal", group
										.getConfigValue("user"));
								String password = group.getConfigValue("password");
								if (password != null && password.startsWith(PASSWORD_PREFIX)) {
									password = password.substring(PASSWORD_PREFIX.length());
									password = CryptoUtil.decrypt(password);
								}
								env.put("java.naming.security.credentials", password);
								return env;
							}
						} else if ("jms".equals(protocol)) {
							// For jms, the endpoint's context is compared as the application name
							// and extension1 as the provider URL.
							String appName = endpoint.getContext();
							String providerUrl = endpoint.getExtension1();
							String appNameConfig = group.getConfigValue("appName");
							String providerUrlConfig = group.getConfigValue("providerUrl");
							if (StringUtil.equal(appName, appNameConfig)
									&& StringUtil.equal(providerUrl, providerUrlConfig)) {
								env.put("java.naming.security.principal", group
										.getConfigValue("user"));
								String password = group.getConfigValue("password");
								if (password != null && password.startsWith(PASSWORD_PREFIX)) {
									password = password.substring(PASSWORD_PREFIX.length());
									password = CryptoUtil.decrypt(password);
								}
								env.put("java.naming.security.credentials", password);
								return env;
							}
						}

					}
				}
			}
		}
		return env;
	}

}

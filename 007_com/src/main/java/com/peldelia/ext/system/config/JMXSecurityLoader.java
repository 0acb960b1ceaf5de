/*
 * Reads the JMX login settings once per process from user-local-config.xml in the embedded config
 * directory and serves them as a user and password map. The first getInstance call creates the
 * singleton, parses the file and fills the static config. Later calls return the same instance
 * without rereading. A plain-text password found in the file is encrypted and written back with a
 * prefix, while the in-memory copy holds the readable password.
 */
package com.peldelia.ext.system.config;

import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.CryptoUtil;
import com.allavan.system.utility.StringUtil;
import com.allavan.system.utility.XmlUtil;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JMXSecurityLoader {

	private static final String CONFIG_FILENAME = "user-local-config.xml";

	private static final String moduleName = "JMXSecurity";

	private static final String groupName = "jmx";

	private static final String moduleTagName = "module";

	private static final String groupTagName = "group";

	private static final String PASSWORD_PREFIX = "{3DES}";

	private static Logger log = LogFactory.getLogger(JMXSecurityLoader.class);

	private static JMXSecurityLoader instance;

	/**
	 * 缓存配置信息
	 */
	private static SecurityConfig config = null;

	public static JMXSecurityLoader getInstance() {
		if (instance == null) {
			instance = new JMXSecurityLoader();
			String configDir = EmbeddedSystemCache.getInstance().getConfigDir();
			String filename = configDir + File.separator + CONFIG_FILENAME;
			try {
				Document document = XmlUtil.parseFile(filename);
				Element root = document.getDocumentElement();
				NodeList moduleList = XmlUtil.findNodes(root, moduleTagName);
				Element jmxGroup = null;
				boolean saveFile = false;
				// Only the first module whose name attribute matches JMXSecurity, ignoring case,
				// is searched. The outer break stops the scan even when that module has no jmx
				// group, which leaves config null.
				for (int i = 0; i < moduleList.getLength(); i++) {
					Element module = (Element) moduleList.item(i);
					String name = module.getAttribute("name");
					if (name.equalsIgnoreCase(moduleName)) {
						NodeList groupList = XmlUtil.findNodes(module, groupTagName);
						for (int j = 0; j < groupList.getLength(); j++) {
							Element group = (Element) groupList.item(j);
							String groupAttr = group.getAttribute("name");
							if (groupAttr.equalsIgnoreCase(groupName)) {
								jmxGroup = group;
								break;
							}
						}
						break;
					}
				}
				if (jmxGroup != null) {
					// Keys are matched case-sensitively: only authorization, username and password
					// are kept, and any other configValue is ignored.
					NodeList nodeList = XmlUtil.findNodes(jmxGroup, "configValue");
					config = new SecurityConfig();
					for (int i = 0; i < nodeList.getLength(); i++) {
						Element element = (Element) nodeList.item(i);
						String key = element.getAttribute("key");
						String nodeValue = XmlUtil.getElementValue(element);
						if (key.equals("authorization")) {
							config.setAuthorization(nodeValue);
						} else if (key.equals("username")) {
							config.setUsername(nodeValue);
						} else if (key.equals("password")) {
							// An empty password is stored as is. A prefixed one is stripped of the
							// prefix and decrypted. A plain one stays plain in memory, while its
							// element gets the prefixed ciphertext and the file is marked for
							// rewrite.
							if (StringUtil.isNotEmpty(nodeValue)) {
								if (nodeValue.startsWith(PASSWORD_PREFIX)) {
									nodeValue = CryptoUtil.decrypt(nodeValue.substring(PASSWORD_PREFIX.length()));
								} else {
									String newValue = PASSWORD_PREFIX + CryptoUtil.encrypt(nodeValue);
									XmlUtil.setElementValue(element, newValue);
									saveFile = true;
								}
							}
							config.setPassword(nodeValue);
						}
					}
				}
				// The file is rewritten only when a plain password was converted, so a file
				// already holding the encrypted form is not written here.
				if (saveFile) {
					XmlUtil.saveToFile(document, filename);
				}
			} catch (Exception e) {
				// Any parse, crypto or save failure is only logged; the instance is still
				// returned, and config may be null or partly filled.
				log.error(e);
			}
		}
		return instance;
	}

	/**
	 * Prints each credential entry with key and value joined directly, as a manual check of the
	 * loaded settings.
	 */
	public static void main(String[] args) {
		JMXSecurityLoader loader = JMXSecurityLoader.getInstance();
		Map<String, String> userCredential = loader.getJMXUserCredential();
		Set<Map.Entry<String, String>> entrySet = userCredential.entrySet();
		Iterator iter = entrySet.iterator();
		while (iter.hasNext()) {
			Map.Entry element = (Map.Entry) iter.next();
			System.out.println(element.getKey() + "" + element.getValue());
		}
	}

	/**
	 * 获得连接JMX接口的用户认证信息
	 * @return
	 *        启用认证时返回包含user和password的Map，否则返回null
	 */
	public Map<String, String> getJMXUserCredential() {
		// Returns a new map only when authorization equals true in any letter case. With no config
		// or any other value the result is null.
		Map<String, String> credential = null;
		if (config != null) {
			String authention = config.getAuthorization();
			if (authention.equalsIgnoreCase("true")) {
				credential = new HashMap<String, String>();
				credential.put("user", config.getUsername());
				credential.put("password", config.getPassword());
			}
		}
		return credential;
	}

	static class SecurityConfig implements Serializable {

		private static final long serialVersionUID = -1276413956023822264L;

		private String authorization;

		private String username;

		private String password;

		public SecurityConfig() {
		}

		public String getAuthorization() {
			return authorization;
		}

		public void setAuthorization(String authorization) {
			this.authorization = authorization;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

	}
}

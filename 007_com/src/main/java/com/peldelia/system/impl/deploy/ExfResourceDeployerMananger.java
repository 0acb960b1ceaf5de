/*
 * Keeps a static registry that maps resource type keys to deployer instances and is filled when
 * the class loads. init() scans each contribution directory in the system working dir, then in the
 * user one, and reads the ExfResourceLoader/Default group from META-INF/contribution.eosinf. For
 * each configValue it instantiates the named class and registers it under the element's key
 * attribute. User contributions load second, so a user deployer replaces a system one registered
 * under the same key. After destroy() empties the registry, lookups return null until init() runs
 * again.
 */
package com.peldelia.system.impl.deploy;

import com.allavan.system.deploy.IExfResourceDeployer;
import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.XmlUtil;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 动态程序资源部署器管理类
 */
public class ExfResourceDeployerMananger {
	
	static {
		// This block runs before the field declarations below. Those fields have no initializers,
		// so they keep the values init() assigns.
		init();
	}
	
	private static Logger log;
	private static Map<String, IExfResourceDeployer> deployerMap;

	public static void init() {
		log = LogFactory.getLogger(ExfResourceDeployerMananger.class);
		deployerMap = new HashMap<String, IExfResourceDeployer>();
		// 首先加载独立的系统依赖
		loadExfResourceDeployer(new File(EmbeddedSystemCache.getInstance().getContributionsWorkingDir(true)));
		// 之后加载用户项目
		loadExfResourceDeployer(new File(EmbeddedSystemCache.getInstance().getContributionsWorkingDir(false)));
	}

	public static void destroy() {
		if (deployerMap != null) {
			deployerMap.clear();
			deployerMap = null;
		}
		log = null;
	}
	
	private static void loadExfResourceDeployer(File contributionWorkDir) {
		// 加载动态程序资源部署器
		if (contributionWorkDir != null && contributionWorkDir.exists() && contributionWorkDir.isDirectory()) {
			for (File contributionDir : contributionWorkDir.listFiles()) {
				File contributionEosInfFile = new File(contributionDir, "META-INF/contribution.eosinf");
				if (contributionEosInfFile.exists()) {
					try {
						Document doc = XmlUtil.parseFileThrowsException(contributionEosInfFile);
						Node node = XmlUtil.findNode(doc, "/module[@name='ExfResourceLoader']/group[@name='Default']");
						if (node != null) {
							Element elem = (Element) node;
							NodeList list = elem.getElementsByTagName("configValue");
							for (int i = 0; i < list.getLength(); i++) {
								Element subElem = (Element) list.item(i);
								String exfType = subElem.getAttribute("key");
								// 首先尝试从当前类加载器加载类
								String deployerImplClass = XmlUtil.getNodeValue(subElem);
								if (deployerImplClass != null) {
									deployerImplClass = deployerImplClass.trim();
									Class clazz = null;
									try {
										// Tries this class's loader first, then the thread context
										// loader. Each failure is logged at debug level, and the
										// entry is skipped if neither loader finds the class.
										clazz = ExfResourceDeployerMananger.class.getClassLoader().loadClass(deployerImplClass);
									} catch (Throwable t) {
										log.debug(t);
									}
									if (clazz == null) {
										try {
											clazz = Thread.currentThread().getContextClassLoader().loadClass(deployerImplClass);
										} catch (Throwable t) {
											log.debug(t);
										}
									}
									if (clazz != null) {
										try {
											// newInstance needs an accessible no-argument
											// constructor. Instantiation or cast failures are
											// logged, and the key is left unregistered.
											deployerMap.put(exfType, (IExfResourceDeployer) clazz.newInstance());
										} catch (Throwable t) {
											log.debug(t);
										}
									}
								}
							}
						}
					} catch (Throwable t) {
						log.debug(t);
					}
				}
			}
		}
	}
	
	public static IExfResourceDeployer getExfResourceDeployer(String exfType) {
		if (exfType == null) {
			return null;
		}
		if (deployerMap == null) {
			return null;
		}
		return deployerMap.get(exfType);
	}
}

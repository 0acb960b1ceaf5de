/*
 * Builds the list of service handlers run around each call and keeps it in a lazily created shared
 * instance. The constructor adds the concurrency handler and then the security handler. resolve
 * then appends handlers named in handler-access.xml under the application config path, so the
 * built-in handlers always come first.
 */
package com.peldelia.access.client.impl.context;

import com.allavan.access.client.IServiceHandler;
import com.allavan.runtime.core.ApplicationContext;
import com.allavan.system.utility.XmlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServiceHandlerProvider {
	public List<IServiceHandler> handlers = new ArrayList<IServiceHandler>();

	private static ServiceHandlerProvider instance;

	public static ServiceHandlerProvider getInstance() {
		if (instance == null) {
			instance = new ServiceHandlerProvider();
		}
		return instance;
	}

	private ServiceHandlerProvider() {
		// 客户端并发控制
		handlers.add(new ServiceConcurrentManagerHandler());
		// 安全Handler
		handlers.add(new ServiceSecurityHandler());
		resolve();
	}

	/**
	 * Only drops the shared reference; the next getInstance builds a new provider and runs resolve
	 * again, and the old instance's list is left as it was.
	 */
	public void clear() {
		instance = null;
	}

	/**
	 * Each call appends to the list, so calling it again on the same instance adds the configured
	 * handlers a second time.
	 */
	public void resolve() {
		// When this system property is "true", only the two built-in handlers are used.
		if ("true".equals(System.getProperty("com.peldelia.inner.flag.uinttest"))) {
			return;
		}
		File file = new File(ApplicationContext.getInstance().getApplicationConfigPath(), "handler-access.xml");
		if (!file.exists()) {
			return;
		}
		Document doc = XmlUtil.parseFile(file.getAbsolutePath());
		if (doc != null) {
			Element rootElement = doc.getDocumentElement();
			NodeList nodes = XmlUtil.findNodes(rootElement, "handler");
			int length = nodes.getLength();
			for (int i = 0; i < length; i++) {
				try {
					Element handlerElement = (Element) nodes.item(i);
					String className = handlerElement.getAttribute("class");
					IServiceHandler handler = null;
					try {
						// The class is loaded through this class's loader first and the thread
						// context loader second. A class that loads with neither, or is not an
						// IServiceHandler, is skipped without notice.
						handler = (IServiceHandler) Class.forName(className).newInstance();
					} catch (Exception e) {
						try {
							handler = (IServiceHandler) Thread.currentThread().getContextClassLoader().loadClass(className).newInstance();
						} catch (Exception e1) {
						}
					}
					if (handler != null) {
						handlers.add(handler);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public List<IServiceHandler> getHandlers() {
		return handlers;
	}
}

/*
 * Loads a list of handler entries (an id, a class name and name-match rules) from an XML file
 * whose path a subclass supplies, and can save the in-memory list back to that file in the same
 * layout. Construction reads the file at once. Lookups then go through two parallel lists, ids and
 * configs, that share indexes, so any addition must go through addHandlerConfig to keep them
 * aligned.
 */
package com.peldelia.ext.das.common.handler;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.XmlUtil;
import com.peldelia.ext.system.utility.XPathAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class HandlerConfigs {

	private static final Logger logger = TraceLoggerFactory.getLogger(HandlerConfigs.class);

	private List<String> allHandlerIds = new ArrayList<String>();
	private List<HandlerConfig> allHandlerConfigs = new ArrayList<HandlerConfig>();

	/**
	 * Field initializers run inside this superclass constructor before any subclass field is set,
	 * so getHandlerFilePath must not depend on subclass instance state. The path is fixed here and
	 * reused by write.
	 */
	private String HANLDER_FILE_PATH = getHandlerFilePath();

	protected abstract String getHandlerFilePath();

	protected HandlerConfigs() {
		logger.debug("Load DAS handler config file, the path is [" + HANLDER_FILE_PATH + "].");
		read();
	}

	public List<HandlerConfig> getAllHandlerConfigs() {
		return allHandlerConfigs;
	}

	public void addHandlerConfig(HandlerConfig handlerConfig) {
		this.allHandlerConfigs.add(handlerConfig);
		this.allHandlerIds.add(handlerConfig.getHandlerId());
	}

	public List<String> getAllHandlerIds() {
		return Collections.unmodifiableList(allHandlerIds);
	}

	/**
	 * Finds the index of the id in allHandlerIds and fetches the config at that index from
	 * allHandlerConfigs. With duplicate ids only the first match is returned, and an unknown id
	 * gives null.
	 */
	public HandlerConfig getHandlerConfig(String handlerId) {
		int idx = this.allHandlerIds.indexOf(handlerId);
		if (idx < 0) {
			return null;
		}

		return this.allHandlerConfigs.get(idx);
	}
	
	/**
	 * Any parse or cast failure is only logged, so construction still succeeds with whatever
	 * entries were appended before the error, possibly none.
	 */
	private synchronized void read() {

		try {
			Document doc = XmlUtil.parseFile(HANLDER_FILE_PATH);
			Element rootElement = doc.getDocumentElement();
			NodeList handlers = (NodeList) XPathAPI.selectNodeList(rootElement, "handler");

			int length = handlers.getLength();
			for (int i = 0; i < length; i++) {
				Element handlerElement = (Element) handlers.item(i);
				String handlerId = handlerElement.getAttribute("id");
				String className = handlerElement.getAttribute("class");

				HandlerConfig handlerConfig = new HandlerConfig();
				handlerConfig.setHandlerId(handlerId);
				handlerConfig.setClassName(className);

				List<Match> nameMatches = new ArrayList<Match>();
				NodeList matches = (NodeList) XPathAPI.selectNodeList(handlerElement, "match");
				int size = matches.getLength();
				for (int j = 0; j < size; j++) {
					Element matchElement = (Element) matches.item(j);
					String matchName = matchElement.getAttribute("matchName");
					String isRegex = matchElement.getAttribute("isRegex");

					Match match = new Match();
					match.setMatchName(matchName);

					// Only a case-insensitive "true" marks a regex; any other value or a missing
					// attribute leaves setRegex uncalled.
					if (isRegex != null && "true".equalsIgnoreCase(isRegex)) {
						match.setRegex(true);
					}

					nameMatches.add(match);
				}

				handlerConfig.setNameMatches(nameMatches);

				allHandlerIds.add(handlerId);
				allHandlerConfigs.add(handlerConfig);
			}
		} catch (Exception e) {
			logger.error(e);
		}
	}
	
	/**
	 * Rebuilds the whole file from memory, overwriting what was read. isRegex is written only when
	 * true, which read handles the same as an absent attribute.
	 */
	public synchronized void write() {
		Document doc = XmlUtil.getNewDocument();
		Element handlersElement = doc.createElement("handlers");
		doc.appendChild(handlersElement);

		for (HandlerConfig handlerConfig : allHandlerConfigs) {
			String className = handlerConfig.getClassName();
			String id = handlerConfig.getHandlerId();
			
			Element handlerElement = XmlUtil.createField(handlersElement, "handler");
			handlerElement.setAttribute("id", id);
			handlerElement.setAttribute("class", className);
			
			for (Match match : handlerConfig.getNameMatches()) {
				String matchName = match.getMatchName();
				boolean isRegex = match.isRegex();
				Element matchElement = XmlUtil.createField(handlerElement, "match");
				matchElement.setAttribute("matchName", matchName);
				
				if (isRegex) {
					matchElement.setAttribute("isRegex", "true");
				}
			}

		}

		try {
			XmlUtil.saveDocument(doc, HANLDER_FILE_PATH, true);
		} catch (Exception e) {
			throw new RuntimeException("Save XML[" + HANLDER_FILE_PATH + "] has error!", e);
		}
	}
}

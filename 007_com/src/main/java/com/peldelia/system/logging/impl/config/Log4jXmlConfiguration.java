/*
 * Reads a log4j XML configuration into a DOM document and into the level, appender, additivity and
 * appender-definition maps of the base class, and keeps both in step. load() parses the file and
 * rebuilds all four maps from scratch; each setter then edits the document and the matching map in
 * the same call. save() writes the document back to configFileName, and doApply() hands its root
 * element to a LogRepository, so edits take effect without saving. Elements are matched by local
 * name, which lets both prefixed and unprefixed files be read.
 */
package com.peldelia.system.logging.impl.config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.allavan.system.logging.LogRepository;
import com.allavan.system.utility.XmlUtil;
import com.peldelia.system.logging.impl.Consts;

/**
 * Configuration backed by a log4j.xml file (log4j:configuration with appender, logger or
 * category, and root); every setter changes both the document and the in-memory maps. An
 * appender's definition is kept as "class", its param names, "layout" (the layout class) and
 * "layout.&lt;param&gt;".
 */
public class Log4jXmlConfiguration extends AbstractLog4jBaseConfiguration {
	/**
	 * Map key for the layout class; each layout param is stored under this prefix plus "." plus
	 * the param name.
	 */
	private static final String LAYOUT_PREFIX = "layout";

	/**
	 * Absolute path, so reload() and save() use the same file whatever the working directory
	 * becomes later.
	 */
	private final String configFileName;

	/**
	 * The in-memory DOM that every setter edits; replaced on each load(), so unsaved edits are
	 * lost by reload().
	 */
	private Document document;

	/**
	 * Fails at once when the path is not an existing file; otherwise parses it and fills the maps
	 * before returning.
	 */
	public Log4jXmlConfiguration(String configName) {
		File file = new File(configName);
		if (!file.isFile()) {
			throw new LogConfigRuntimeException("[file={0}] is not found!", new String[] { configName });
		}
		this.configFileName = file.getAbsolutePath();
		load();
	}

	/**
	 * Namespace awareness makes getLocalName() return "appender" even for a prefixed element; the
	 * external DTD is not loaded, so a DOCTYPE naming log4j.dtd parses without that file.
	 */
	private void load() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setValidating(false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			document = factory.newDocumentBuilder().parse(new File(configFileName));
		} catch (Exception e) {
			throw new LogConfigRuntimeException("[file={0}] cannot be read!", new String[] { configFileName }, e);
		}
		levelMap = new HashMap<String, String>();
		appenderMap = new HashMap<String, Set<String>>();
		appendersDefineMap = new HashMap<String, Map<String, String>>();
		additivityMap = new HashMap<String, Boolean>();
		Element root = document.getDocumentElement();
		// A null threshold means the root element has no threshold attribute.
		threshold = root.hasAttribute("threshold") ? root.getAttribute("threshold") : null;
		// For <appender name="F" class="X"><param name="File" value="a.log"/><layout
		// class="P"><param name="ConversionPattern" value="%m"/></layout></appender> this stores
		// under "F" the map class=X, File=a.log, layout=P, layout.ConversionPattern=%m.
		for (Element appender : children(root, "appender")) {
			Map<String, String> define = new HashMap<String, String>();
			define.put("class", appender.getAttribute("class"));
			for (Element param : children(appender, "param")) {
				define.put(param.getAttribute("name"), param.getAttribute("value"));
			}
			for (Element layout : children(appender, "layout")) {
				define.put(LAYOUT_PREFIX, layout.getAttribute("class"));
				for (Element param : children(layout, "param")) {
					define.put(LAYOUT_PREFIX + "." + param.getAttribute("name"), param.getAttribute("value"));
				}
			}
			appendersDefineMap.put(appender.getAttribute("name"), define);
		}
		// The root element is keyed by Consts.ROOT_NAME; a logger without level or priority still
		// gets a key, mapped to null.
		for (Element logger : loggerElements()) {
			String name = loggerName(logger);
			Element level = levelElement(logger);
			levelMap.put(name, level == null ? null : level.getAttribute("value"));
			Set<String> refs = new LinkedHashSet<String>();
			for (Element ref : children(logger, "appender-ref")) {
				refs.add(ref.getAttribute("ref"));
			}
			// A logger without appender-ref gets no entry in appenderMap, so the setters must
			// create the set when it is missing.
			if (!refs.isEmpty()) {
				appenderMap.put(name, refs);
			}
			if (logger.hasAttribute("additivity")) {
				// Any additivity value other than "false" (in any case) counts as true; loggers
				// without the attribute get no entry.
				additivityMap.put(name, !"false".equalsIgnoreCase(logger.getAttribute("additivity")));
			}
		}
	}

	/**
	 * Direct children only, in document order; deeper descendants with the same name are not
	 * returned.
	 */
	private static List<Element> children(Element parent, String localName) {
		List<Element> result = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && localName.equals(localName(node))) {
				result.add((Element) node);
			}
		}
		return result;
	}

	private static String localName(Node node) {
		// Elements made by createElement() have no local name, so the node name is used; this lets
		// elements created here be found again.
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	/**
	 * The order is all logger elements, then category, then root, not document order;
	 * setDefinedAppenderProperty relies on the first entry as its insertion point.
	 */
	private List<Element> loggerElements() {
		Element root = document.getDocumentElement();
		List<Element> result = new ArrayList<Element>();
		result.addAll(children(root, "logger"));
		result.addAll(children(root, "category"));
		result.addAll(children(root, "root"));
		return result;
	}

	private static String loggerName(Element logger) {
		return "root".equals(localName(logger)) ? Consts.ROOT_NAME : logger.getAttribute("name");
	}

	/**
	 * A level element is preferred over priority; among several, the first one wins.
	 */
	private static Element levelElement(Element logger) {
		List<Element> levels = children(logger, "level");
		levels.addAll(children(logger, "priority"));
		return levels.isEmpty() ? null : levels.get(0);
	}

	private Element findLogger(String loggerName) {
		for (Element logger : loggerElements()) {
			// Root is matched by element name because it has no name attribute; other loggers by
			// the name attribute, first match wins.
			if (isRoot(loggerName) ? "root".equals(localName(logger)) : loggerName.equals(logger.getAttribute("name"))) {
				return logger;
			}
		}
		return null;
	}

	/** The logger's element; a new one is placed before root (log4j.dtd order). */
	private Element findOrCreateLogger(String loggerName) {
		Element logger = findLogger(loggerName);
		if (logger == null) {
			Element root = document.getDocumentElement();
			logger = createElement(isRoot(loggerName) ? "root" : "logger");
			if (!isRoot(loggerName)) {
				logger.setAttribute("name", loggerName);
			}
			List<Element> roots = children(root, "root");
			// A null reference node makes insertBefore append, so without a root element the new
			// logger goes last.
			root.insertBefore(logger, roots.isEmpty() ? null : roots.get(0));
		}
		return logger;
	}

	private Element createElement(String localName) {
		Element root = document.getDocumentElement();
		// When the root uses a default namespace, new elements join it so they match the existing
		// ones; with a prefixed or namespace-free root they get no namespace, like unprefixed
		// children in the file.
		if (root.getNamespaceURI() != null && root.getPrefix() == null) {
			return document.createElementNS(root.getNamespaceURI(), localName);
		}
		return document.createElement(localName);
	}

	@Override
	public String getLogConfigFileName() {
		return configFileName;
	}

	@Override
	public void setThreshold(String level) {
		// The level is checked before anything changes, so a bad level leaves both the document
		// and the field as they were.
		if (!isAvailableLevel(level)) {
			throw new LogConfigRuntimeException("[level={0}] is not available!", new String[] { level });
		}
		document.getDocumentElement().setAttribute("threshold", level);
		threshold = level;
	}

	@Override
	public void removeLoggerDefined(String loggerName) {
		if (loggerName == null) {
			return;
		}
		// Root names are turned into Consts.ROOT_NAME so they match the keys load() wrote.
		if (isRoot(loggerName)) {
			loggerName = Consts.ROOT_NAME;
		}
		Element logger = findLogger(loggerName);
		if (logger != null) {
			logger.getParentNode().removeChild(logger);
		}
		// The map entries are removed even when no element was found.
		levelMap.remove(loggerName);
		appenderMap.remove(loggerName);
		additivityMap.remove(loggerName);
	}

	@Override
	public void removeAppenderDefined(String appenderName) {
		if (appenderName == null) {
			return;
		}
		// Every appender element with that name is removed, duplicates included.
		for (Element appender : children(document.getDocumentElement(), "appender")) {
			if (appenderName.equals(appender.getAttribute("name"))) {
				appender.getParentNode().removeChild(appender);
			}
		}
		appendersDefineMap.remove(appenderName);
	}

	@Override
	public void setLevel(String loggerName, String level) {
		if (!isAvailableLevel(level)) {
			throw new LogConfigRuntimeException("[level={0}] is not available!", new String[] { level });
		}
		// Normalised so the map key matches the one load() uses for root.
		if (isRoot(loggerName)) {
			loggerName = Consts.ROOT_NAME;
		}
		Element logger = findOrCreateLogger(loggerName);
		Element levelElement = levelElement(logger);
		// A new level element goes in as the first child, ahead of any appender-ref; an existing
		// level or priority element is updated in place and keeps its element name.
		if (levelElement == null) {
			levelElement = createElement("level");
			logger.insertBefore(levelElement, logger.getFirstChild());
		}
		levelElement.setAttribute("value", level);
		levelMap.put(loggerName, level);
	}

	@Override
	public void setAdditivity(String loggerName, boolean flag) {
		// Root is left unchanged: no attribute is written and nothing is recorded.
		if (isRoot(loggerName)) {
			return;
		}
		findOrCreateLogger(loggerName).setAttribute("additivity", String.valueOf(flag));
		additivityMap.put(loggerName, flag);
	}

	@Override
	public void addAppender(String loggerName, String appendName) {
		if (!isAvailableAppender(appendName)) {
			throw new LogConfigRuntimeException("[appenderName={0}] is not available!", new String[] { appendName });
		}
		if (isRoot(loggerName)) {
			loggerName = Consts.ROOT_NAME;
		}
		// The duplicate check reads the map, not the document; once recorded, a second call writes
		// no second appender-ref.
		Set<String> appenderSet = appenderMap.get(loggerName);
		if (appenderSet != null && appenderSet.contains(appendName)) {
			return;
		}
		Element ref = createElement("appender-ref");
		ref.setAttribute("ref", appendName);
		// The reference is added as the logger's last child, creating the logger element when
		// needed.
		findOrCreateLogger(loggerName).appendChild(ref);
		if (appenderSet == null) {
			appenderSet = new LinkedHashSet<String>();
			appenderMap.put(loggerName, appenderSet);
		}
		appenderSet.add(appendName);
	}

	@Override
	public void removeAppender(String loggerName, String appendName) {
		if (isRoot(loggerName)) {
			loggerName = Consts.ROOT_NAME;
		}
		Set<String> appenderSet = appenderMap.get(loggerName);
		// Only refs the map records are removed; an unrecorded name returns without touching the
		// document.
		if (appenderSet == null || !appenderSet.contains(appendName)) {
			return;
		}
		Element logger = findLogger(loggerName);
		if (logger != null) {
			// All appender-ref elements with that name are removed, not just the first.
			for (Element ref : children(logger, "appender-ref")) {
				if (appendName.equals(ref.getAttribute("ref"))) {
					logger.removeChild(ref);
				}
			}
		}
		appenderSet.remove(appendName);
	}

	@Override
	public void setDefinedAppenderProperty(String appenderName, Map<String, String> appenderDefineMap) {
		Element appender = null;
		// With several appenders of that name, the last one is edited.
		for (Element a : children(document.getDocumentElement(), "appender")) {
			if (appenderName.equals(a.getAttribute("name"))) {
				appender = a;
			}
		}
		if (appender == null) {
			appender = createElement("appender");
			appender.setAttribute("name", appenderName);
			List<Element> firstLogger = loggerElements();
			// A new appender goes before the first element from loggerElements(), or at the end
			// when there is none.
			document.getDocumentElement().insertBefore(appender, firstLogger.isEmpty() ? null : firstLogger.get(0));
		}
		for (Map.Entry<String, String> entry : appenderDefineMap.entrySet()) {
			String key = entry.getKey();
			// A key may carry the appender name as prefix: for appender "F",
			// "F.layout.ConversionPattern" becomes "layout.ConversionPattern" and sets the
			// ConversionPattern param of the layout.
			if (key.startsWith(appenderName + ".")) {
				key = key.substring(appenderName.length() + 1);
			}
			if ("class".equals(key)) {
				appender.setAttribute("class", entry.getValue());
			} else if (LAYOUT_PREFIX.equals(key)) {
				layout(appender).setAttribute("class", entry.getValue());
			} else if (key.startsWith(LAYOUT_PREFIX + ".")) {
				setParam(layout(appender), key.substring(LAYOUT_PREFIX.length() + 1), entry.getValue());
			} else {
				setParam(appender, key, entry.getValue());
			}
		}
		Map<String, String> define = appendersDefineMap.get(appenderName);
		if (define == null) {
			define = new HashMap<String, String>();
			appendersDefineMap.put(appenderName, define);
		}
		// The keys are merged into the stored definition as passed, without stripping any prefix.
		define.putAll(appenderDefineMap);
	}

	/**
	 * Returns the first layout child, or appends a new empty one so a param or class can be set on
	 * it.
	 */
	private Element layout(Element appender) {
		List<Element> layouts = children(appender, "layout");
		if (!layouts.isEmpty()) {
			return layouts.get(0);
		}
		Element layout = createElement("layout");
		appender.appendChild(layout);
		return layout;
	}

	/**
	 * An existing param of that name has its value replaced; a new one goes before the first
	 * layout child, or last when there is none.
	 */
	private void setParam(Element parent, String name, String value) {
		for (Element param : children(parent, "param")) {
			if (name.equals(param.getAttribute("name"))) {
				param.setAttribute("value", value);
				return;
			}
		}
		Element param = createElement("param");
		param.setAttribute("name", name);
		param.setAttribute("value", value);
		List<Element> layouts = children(parent, "layout");
		parent.insertBefore(param, layouts.isEmpty() ? null : layouts.get(0));
	}

	@Override
	public void reload() {
		// Rereads the file, so both the document and the maps lose changes made since the last
		// save().
		load();
	}

	@Override
	public void save() {
		try {
			XmlUtil.saveDocument(document, configFileName, true);
		} catch (Exception e) {
			throw new LogConfigRuntimeException("[file={0}] cannot be saved!", new String[] { configFileName }, e);
		}
	}

	@Override
	public void doApply(LogRepository repository) {
		// The in-memory root element is passed, so unsaved changes are applied as well.
		repository.configure(document.getDocumentElement());
	}
}

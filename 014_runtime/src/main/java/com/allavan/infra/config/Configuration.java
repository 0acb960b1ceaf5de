/*
 * Wraps a parsed DOM of an application, module, group and configValue tree. Module and Group are
 * thin views over live Elements, so reads go to the document and writes change it in place.
 * Nothing reaches disk until save() writes the whole document back to its file. Lookups use
 * children(), which keeps the direct child elements with one tag, and child(), which matches on
 * the name attribute, or on key for configValue. setValue creates any missing module, group or
 * value on the way down. A configuration read from a stream has no file and cannot be saved.
 */
package com.allavan.infra.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A configuration file of modules, groups and values:
 * <pre>
 * &lt;application&gt;
 *   &lt;module name="M"&gt;&lt;group name="G"&gt;&lt;configValue key="K"&gt;value&lt;/configValue&gt;&lt;/group&gt;&lt;/module&gt;
 * &lt;/application&gt;
 * </pre>
 * Changes go to the DOM; save() writes them back to the file it was read from.
 */
public class Configuration {

	private final Document document;

	private final File file;

	/**
	 * Private, so instances come only from the initConfiguration factories.
	 */
	private Configuration(Document document, File file) {
		this.document = document;
		this.file = file;
	}

	public static Configuration initConfiguration(File file) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				return new Configuration(parse(in), file);
			} finally {
				in.close();
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read configuration " + file, e);
		}
	}

	public static Configuration initConfiguration(String path) {
		return initConfiguration(new File(path));
	}

	/**
	 * The stream is not closed here, so it stays with the caller, and the file is null.
	 */
	public static Configuration initConfiguration(InputStream in) {
		try {
			return new Configuration(parse(in), null);
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read configuration", e);
		}
	}

	private static Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Entity references stay as reference nodes in the tree instead of being replaced by their
		// content.
		factory.setExpandEntityReferences(false);
		return factory.newDocumentBuilder().parse(in);
	}

	public File getFile() {
		return file;
	}

	public Module getModule(String name) {
		// child() returns the first module with that name, so later duplicates are never seen
		// here; a null name throws NullPointerException in child().
		Element e = child(document.getDocumentElement(), "module", name);
		return e == null ? null : new Module(e);
	}

	public Module[] getModules() {
		List<Module> result = new ArrayList<Module>();
		for (Element e : children(document.getDocumentElement(), "module")) {
			result.add(new Module(e));
		}
		return result.toArray(new Module[result.size()]);
	}

	public String getConfigValue(String module, String group, String key) {
		Module m = getModule(module);
		return m == null ? null : m.getConfigValue(group, key);
	}

	/**
	 * A missing module is appended at the end of the root element, and the group and value below
	 * it are created by Module.setValue.
	 */
	public void setValue(String module, String group, String key, String value) {
		Module m = getModule(module);
		if (m == null) {
			Element e = document.createElement("module");
			e.setAttribute("name", module);
			document.getDocumentElement().appendChild(e);
			m = new Module(e);
		}
		m.setValue(group, key, value);
	}

	/**
	 * Writes the configuration back to the file it was read from.
	 */
	public void save() throws Exception {
		if (file == null) {
			throw new IllegalStateException("The configuration was not read from a file.");
		}
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		// The identity transformer writes the whole document in UTF-8 over the original file.
		t.transform(new DOMSource(document), new StreamResult(file));
	}

	static List<Element> children(Element parent, String tag) {
		List<Element> result = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		// Only direct children count, and text nodes such as whitespace between elements are
		// skipped.
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && tag.equals(n.getNodeName())) {
				result.add((Element) n);
			}
		}
		return result;
	}

	static Element child(Element parent, String tag, String name) {
		for (Element e : children(parent, tag)) {
			// For configValue the key attribute is compared, for every other tag the name
			// attribute. getAttribute gives "" when the attribute is missing, so such an element
			// matches only the name "".
			if (name.equals(e.getAttribute(tag.equals("configValue") ? "key" : "name"))) {
				return e;
			}
		}
		return null;
	}

	public static class Module {

		private final Element element;

		Module(Element element) {
			this.element = element;
		}

		public String getName() {
			return element.getAttribute("name");
		}

		public Group getGroup(String name) {
			Element e = child(element, "group", name);
			return e == null ? null : new Group(e);
		}

		/** Groups by name, in file order. */
		public Map<String, Group> getGroups() {
			// With two groups named G, the map keeps the later element under G, at the position of
			// the first, because a LinkedHashMap keeps the key's original place on a second put.
			Map<String, Group> result = new LinkedHashMap<String, Group>();
			for (Element e : children(element, "group")) {
				result.put(e.getAttribute("name"), new Group(e));
			}
			return result;
		}

		public String[] groupNames() {
			return getGroups().keySet().toArray(new String[0]);
		}

		public String getConfigValue(String group, String key) {
			Group g = getGroup(group);
			return g == null ? null : g.getConfigValue(key);
		}

		public void setValue(String group, String key, String value) {
			Group g = getGroup(group);
			if (g == null) {
				Element e = element.getOwnerDocument().createElement("group");
				e.setAttribute("name", group);
				element.appendChild(e);
				g = new Group(e);
			}
			g.setValue(key, value);
		}

		public void deleteGroup(String name) {
			// Only the first group with that name is removed.
			Element e = child(element, "group", name);
			if (e != null) {
				element.removeChild(e);
			}
		}
	}

	public static class Group {

		private final Element element;

		Group(Element element) {
			this.element = element;
		}

		public String getName() {
			return element.getAttribute("name");
		}

		public String getConfigValue(String key) {
			Element e = child(element, "configValue", key);
			// <configValue key="K"> v </configValue> gives "v". An empty element gives "", and a
			// missing key gives null.
			return e == null ? null : e.getTextContent().trim();
		}

		public void setValue(String key, String value) {
			Element e = child(element, "configValue", key);
			if (e == null) {
				e = element.getOwnerDocument().createElement("configValue");
				e.setAttribute("key", key);
				element.appendChild(e);
			}
			// A null value is stored as empty text, so a later getConfigValue returns "", not
			// null.
			e.setTextContent(value == null ? "" : value);
		}

		public String[] valueNames() {
			List<String> result = new ArrayList<String>();
			// Keys come in file order and duplicates are kept.
			for (Element e : children(element, "configValue")) {
				result.add(e.getAttribute("key"));
			}
			return result.toArray(new String[result.size()]);
		}
	}
}

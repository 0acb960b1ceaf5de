/*
 * Turns a licence file into Imprimatur objects keyed by edition. Group-level attributes are copied
 * onto every licence. Each license-element becomes a property, and its components are attached to
 * it. Along the way the exact text the signature must cover is built and stored on the licence.
 * createProperty picks the property class through Constant, and children restricts lookups to
 * direct children so component elements are never mistaken for elements.
 */
package com.peldelia.common.l7e.impl;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.peldelia.ext.common.l7e.Constant;
import com.peldelia.ext.common.l7e.Imprimatur;
import com.peldelia.ext.common.l7e.ImprimaturProperty;
import com.peldelia.ext.common.l7e.exception.EOSImprimaturException;

/**
 * Reads a licence file:
 * &lt;license-group format productFamily release embed&gt;
 *   &lt;license edition licensee embed sign&gt;
 *     &lt;license-element key value [privilege] [dynamic]&gt;
 *       &lt;license-element-component key value/&gt;...
 * Each element becomes the property class that Constant names for its key.
 */
public class ImprimaturParserUtil {
	/**
	 * Class names from Constant.getClassName are resolved in this package, so property classes
	 * must live here.
	 */
	private static final String PROPERTY_PACKAGE = "com.peldelia.common.l7e.impl.property.";

	/**
	 * @return the licences of the file by edition, in file order
	 */
	public static Map<String, Imprimatur> parseImprimaturFile(String path) throws Exception {
		File file = new File(path);
		if (!file.isFile()) {
			throw new EOSImprimaturException("License file " + path + " does not exist.");
		}
		// Runs before any Constant name or class lookup in this method.
		Constant.init();
		// This factory is not namespace aware, so getNodeName compares the full qualified name
		// including any prefix.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		Document doc = factory.newDocumentBuilder().parse(file);
		Element group = doc.getDocumentElement();
		if (!Constant.IMPRIMATUR_FILE_LICENSE_GROUP.equals(group.getNodeName())) {
			throw new EOSImprimaturException("License file " + path + " has no " + Constant.IMPRIMATUR_FILE_LICENSE_GROUP + ".");
		}
		Map<String, Imprimatur> result = new LinkedHashMap<String, Imprimatur>();
		for (Element license : children(group, Constant.IMPRIMATUR_FILE_LICENSE)) {
			Imprimatur imprimatur = new Imprimatur();
			imprimatur.setFormat(group.getAttribute(Constant.IMPRIMATUR_FILE_LICENSE_GROUP_FORMAT));
			imprimatur.setProductFamily(group.getAttribute(Constant.IMPRIMATUR_FILE_LICENSE_GROUP_PRODUCT));
			imprimatur.setRelease(group.getAttribute(Constant.IMPRIMATUR_FILE_LICENSE_GROUP_RELEASE));
			imprimatur.setEdition(license.getAttribute(Constant.IMPRIMATUR_FILE_LICENSE_EDITION));
			imprimatur.setLicensee(license.getAttribute(Constant.IMPRIMATUR_FILE_LICENSE_LICENSEE));
			String embed = license.getAttribute(Constant.IMPRIMATUR_FILE_LICENSE_EMBEDDED);
			// getAttribute returns "" for a missing attribute, so the licence falls back to the
			// group's embed value.
			if (embed.length() == 0) {
				embed = group.getAttribute(Constant.IMPRIMATUR_FILE_LICENSE_GROUP_EMBED);
			}
			imprimatur.setEmbed(Constant.IMPRIMATUR_EMBED_TRUE.equals(embed));
			String sign = license.getAttribute(Constant.IMPRIMATUR_FILE_LICENSE_SIGN);
			// An empty or missing sign becomes null, and a null sign never verifies.
			imprimatur.setSign(sign.length() == 0 ? null : sign);

			// The signed text joins fields with '|' in file order. For example,
			// Family|Ed|Lic|true|cpu=4|cpu<split>x=1. Reordering, renaming or re-valuing anything
			// in the file changes this string and breaks the signature.
			StringBuilder content = new StringBuilder();
			content.append(imprimatur.getProductFamily()).append('|').append(imprimatur.getEdition()).append('|')
					.append(imprimatur.getLicensee()).append('|').append(embed);
			for (Element element : children(license, Constant.IMPRIMATUR_FILE_LICENSE_ELEMENT)) {
				ImprimaturProperty property = createProperty(element);
				content.append('|').append(property.getName()).append('=').append(property.getValue());
				imprimatur.addProperty(property);
				for (Element compElement : children(element, Constant.IMPRIMATUR_FILE_LICENSE_ELEMENT_COMPONENT)) {
					ImprimaturProperty comp = createProperty(compElement);
					content.append('|').append(property.getName()).append(Constant.IMPRIMATUR_IMPRIMATURPROPERTY_NAME_SPLIT)
							.append(comp.getName()).append('=').append(comp.getValue());
					// An element with at least one component is marked as a group.
					property.setGroup(true);
					property.addComps(comp);
				}
			}
			imprimatur.setSignedContent(content.toString());
			// A repeated edition replaces the earlier licence but keeps the first one's position
			// in the map.
			result.put(imprimatur.getEdition(), imprimatur);
		}
		if (result.isEmpty()) {
			throw new EOSImprimaturException("License file " + path + " holds no license.");
		}
		return result;
	}

	private static ImprimaturProperty createProperty(Element element) throws Exception {
		String key = element.getAttribute(Constant.IMPRIMATUR_FILE_LICENSE_ELEMENT_KEY);
		String className = Constant.getClassName(key);
		ImprimaturProperty property;
		if (className == null) {
			property = new com.peldelia.common.l7e.impl.property.ImprimaturFlag();
		} else {
			// The class must have a public no-argument constructor and extend ImprimaturProperty.
			// Otherwise this throws, and the whole file fails.
			property = (ImprimaturProperty) Class.forName(PROPERTY_PACKAGE + className).newInstance();
		}
		property.setName(key);
		property.setValue(element.getAttribute(Constant.IMPRIMATUR_FILE_LICENSE_ELEMENT_VALUE));
		// Keys with no mapped class fall back to a flag property and are never required.
		property.setRequired(className != null && Constant.isRequired(key));
		String privilege = element.getAttribute(Constant.IMPRIMATUR_FILE_ROOTNODE_NAME_PRIVILEGE);
		property.setPrivilege(privilege.length() == 0 ? null : privilege);
		// Dynamic only when the attribute equals the same true constant used for embed.
		property.setDynamic(Constant.IMPRIMATUR_EMBED_TRUE.equals(element.getAttribute(Constant.IMPRIMATUR_FILE_ROOTNODE_NAME_DYNAMIC)));
		return property;
	}

	private static java.util.List<Element> children(Element parent, String name) {
		java.util.List<Element> result = new java.util.ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			// Only direct element children with exactly this name are returned, unlike
			// getElementsByTagName, which searches all descendants.
			if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
				result.add((Element) node);
			}
		}
		return result;
	}
}

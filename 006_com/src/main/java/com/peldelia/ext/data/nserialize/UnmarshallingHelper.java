package com.peldelia.ext.data.nserialize;

import com.peldelia.ext.data.nserialize.node.ISerializationNode;

/**
 * Rules of the XML unmarshalling.
 */
public class UnmarshallingHelper {

	public static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

	public static final String EXS_NS = "http://eos.peldelia.com/schema/xmlserialize/v6";

	/**
	 * @return {uri, name} of the SDO type of the node, taken from xsi:type, else from
	 *         exs:additional_type ("uri#name"), else from the element name.
	 */
	public static String[] retrieveSDOType(ISerializationNode node) {
		String xsiType = node.getAttributeValue("type", XSI_NS);
		if (xsiType != null) {
			int idx = xsiType.indexOf(':');
			// Without a prefix the null prefix asks for the default namespace.
			String prefix = idx > 0 ? xsiType.substring(0, idx) : null;
			// "tns:Order" gives {namespace of tns, "Order"}; with no colon idx is -1 and the whole
			// value is the name.
			return new String[] { node.getNamespaceURI(prefix), xsiType.substring(idx + 1) };
		}
		String additional = node.getAttributeValue("additional_type", EXS_NS);
		if (additional != null) {
			int idx = additional.lastIndexOf('#');
			// The value must contain '#'; without one substring(0, -1) throws.
			return new String[] { additional.substring(0, idx), additional.substring(idx + 1) };
		}
		return new String[] { node.getNamespaceURI(), node.getLocalName() };
	}
}

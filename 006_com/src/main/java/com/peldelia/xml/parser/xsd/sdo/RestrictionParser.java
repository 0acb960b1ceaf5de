/*
 * Creates a Restriction for an xsd:restriction node from its base attribute. A base of Array in
 * the SOAP encoding namespace marks the restriction as a SOAP-encoded array, whose component type
 * a nested ref attribute fills in; any other base is stored as namespaceURI#local. Its child
 * visitor overrides nothing, so any child object handed to it throws.
 */
package com.peldelia.xml.parser.xsd.sdo;

import com.peldelia.ext.xml.parser.INodeParser;
import com.peldelia.ext.xml.parser.IParserContext;
import com.peldelia.ext.xml.parser.IXMLObject;
import com.peldelia.xml.parser.xsd.AbstractXSDObjectVisitor;
import com.peldelia.xml.parser.xsd.DefaultAssembler;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;
import com.peldelia.xml.parser.xsd.sdo.mapping.Restriction;
import com.peldelia.xml.parser.xsd.sdo.mapping.SoapEncTypeArray;

import javax.xml.namespace.QName;

/**
 * 
 * The restriction node parser.
 * example: 
 * &lt;xsd:restriction base="..."&gt; ... &lt;/xsd:restriction&gt;
 */
public class RestrictionParser implements INodeParser {

	private static final QName qname = new QName(Constants.NS_XSD_2001, Constants.ELEMENT_XSD_RESTRICTION);

	/* (non-Javadoc)
	 * @see com.peldelia.ext.xml.parser.INodeParser#getQName()
	 */
	public QName getQName() {
		return qname;
	}

	/*(non-Javadoc)
	 * @see com.peldelia.ext.xml.parser.INodeParser#parse(com.peldelia.ext.xml.parser.IParserContext)
	 */
	public IXMLObject parse(IParserContext context) {
		Restriction restriction = new Restriction();
		String base = context.getAttributeValue("base");
		String prefix = null;
		// With no colon splitIdx is -1 and substring(0) keeps the whole base with prefix null;
		// xsd:string gives prefix xsd and base string.
		if (base != null && base.length() > 0) {
			int splitIdx = base.indexOf(":");
			if (splitIdx > 0) {
				prefix = base.substring(0, splitIdx);
			}
			base = base.substring(splitIdx + 1);
		}
		String baseNamespace = null;
		baseNamespace = context.getNamespaceURI(prefix);
		if (baseNamespace != null && baseNamespace.length() > 0) {
			// analysis soap-enc array type
			if (Constants.NS_SOAP_ENC.equals(baseNamespace) && "Array".equals(base)) {
				SoapEncTypeArray array = new SoapEncTypeArray();
				restriction.setSoapEncTypeArray(array);
			}
		}
		// Array restrictions carry no base string; otherwise xsd:string is stored as the XSD
		// namespace URI, '#', string.
		if (restriction.getSoapEncTypeArray() == null) {
			restriction.setBase(baseNamespace + "#" + base);
		}
		restriction.setAssembler(new DefaultAssembler(new RestrictionChildVisitor(restriction)));
		return restriction;
	}

	private static class RestrictionChildVisitor extends AbstractXSDObjectVisitor implements IXSDObjectVisitor {

		@SuppressWarnings("unused")
		private Restriction restriction;

		public RestrictionChildVisitor(Restriction restriction) {
			this.restriction = restriction;
		}
	}

}

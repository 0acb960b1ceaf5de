package com.peldelia.ext.data.nserialize;

import commonj.sdo.DataObject;
import commonj.sdo.helper.XMLHelper;

/**
 * SDO data objects to and from XML text through the SDO XMLHelper.
 */
public class XmlSerializer {

	/**
	 * The XML declaration is left out so that the text can be put into a larger document.
	 */
	public String marshallToString(DataObject dataObject, String rootName) {
		// The root element is in the namespace of the object's type.
		String xml = XMLHelper.INSTANCE.save(dataObject, dataObject.getType().getURI(), rootName);
		if (xml.startsWith("<?xml")) {
			// The declaration ends at the first "?>". trim() drops the line break that follows it.
			xml = xml.substring(xml.indexOf("?>") + 2).trim();
		}
		return xml;
	}

	public Object unmarshall(String xml) {
		return XMLHelper.INSTANCE.load(xml).getRootObject();
	}
}

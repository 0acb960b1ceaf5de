/*
 * Extends the standard SDO XSD helper with definition from schema files, WSDL text and URLs, plus
 * per-namespace flags for whether elements and attributes are written qualified.
 */
package com.peldelia.ext.data.sdo.helper;

import com.peldelia.data.sdo.impl.helper.XSDHelperImpl;

import commonj.sdo.helper.XSDHelper;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * The extension of the XSD helper. eINSTANCE is the same helper as XSDHelper.INSTANCE.
 */
public interface ExtendedXSDHelper extends XSDHelper {

	/**
	 * One implementation instance, created when the interface is initialized.
	 */
	public static final ExtendedXSDHelper eINSTANCE = new XSDHelperImpl();

	public List define(File[] files);

	public List defineWSDLTypes(String xsd);

	public List defineWithWSDL(URL[] urls);

	public boolean elementIsQualified(String namespaceURI);

	public boolean attributeIsQualified(String namespaceURI);

	public void setElementIsQualified(String namespaceURI, boolean isQualified);

	public void setAttributeIsQualified(String namespaceURI, boolean isQualified);
}

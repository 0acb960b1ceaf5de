package com.peldelia.data.sdo.impl.helper;

import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;

import commonj.sdo.helper.CopyHelper;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.DataHelper;
import commonj.sdo.helper.EqualityHelper;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XMLHelper;
import commonj.sdo.helper.XSDHelper;

/**
 * The helper context: the type and XSD helpers are the eINSTANCE ones, so TypeHelper.INSTANCE
 * and ExtendedTypeHelper.eINSTANCE are the same registry. The copy, equality and data helpers are
 * not provided.
 */
public class HelperContextImpl implements HelperContext {

	/**
	 * One factory and one XML helper per context, created with it and kept for its life.
	 */
	private final DataFactory dataFactory = new DataFactoryImpl();

	private final XMLHelper xmlHelper = new XMLHelperImpl();

	/**
	 * Callers get null here, and from getDataHelper and getEqualityHelper.
	 */
	public CopyHelper getCopyHelper() {
		return null;
	}

	public DataFactory getDataFactory() {
		return dataFactory;
	}

	public DataHelper getDataHelper() {
		return null;
	}

	public EqualityHelper getEqualityHelper() {
		return null;
	}

	/**
	 * A shared singleton, not a per-context instance, so types defined through any context are
	 * seen by all.
	 */
	public TypeHelper getTypeHelper() {
		return ExtendedTypeHelper.eINSTANCE;
	}

	public XMLHelper getXMLHelper() {
		return xmlHelper;
	}

	public XSDHelper getXSDHelper() {
		return ExtendedXSDHelper.eINSTANCE;
	}
}

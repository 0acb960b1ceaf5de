/*
 * Supplies the SDO helpers through the commonj HelperProvider API and, when constructed, hooks
 * data objects into the framework's static serialization, conversion, OGNL and xpath registries.
 * Each helper getter delegates to one HelperContextImpl held per instance, so the copy, factory,
 * data, equality, type, XML and XSD helpers of a provider all come from the same context. The
 * resolvable methods instead build a fresh DataObjectResolver on every call, with or without a
 * target.
 */
package com.peldelia.sdo.impl;

import com.peldelia.data.sdo.impl.helper.HelperContextImpl;
import com.peldelia.data.sdo.impl.ognl.OGNLPropertyAccessor;
import com.peldelia.data.sdo.impl.serialize.DataObjectConverter;
import com.peldelia.data.sdo.impl.serialize.DataObjectResolver;
import com.peldelia.data.sdo.impl.serialize.DataObjectSerializationHandler;
import com.peldelia.data.sdo.impl.xpath.quick.ContainerAwareListAccesor;
import com.peldelia.data.sdo.impl.xpath.quick.DataObjectAccessor;
import com.peldelia.data.sdo.impl.xpath.quick.DataObjectCreator;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandlerRegistry;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;
import com.peldelia.ext.data.xpath.ObjectAccessorRegistry;
import com.peldelia.ext.data.xpath.ObjectCreatorRegistry;
import com.peldelia.ext.infra.xsd.xmlser.ExtendedConverterRegistry;

import commonj.sdo.DataObject;
import commonj.sdo.helper.CopyHelper;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.DataHelper;
import commonj.sdo.helper.EqualityHelper;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XMLHelper;
import commonj.sdo.helper.XSDHelper;
import commonj.sdo.impl.ExternalizableDelegator;
import commonj.sdo.impl.HelperProvider;

import ognl.OgnlRuntime;

/**
 * 
 * The extension of data object API provider.
 *
 */
public class HelperProviderImpl extends HelperProvider {

	/**
	 * One context per provider instance; every helper getter below reads from it, so helpers
	 * obtained from the same provider share their type registry and settings.
	 */
	private HelperContext ctx = new HelperContextImpl();

	/**
	 * the constructor.
	 */
	public HelperProviderImpl() {
		// Registration runs in the constructor so the handlers, converter and accessors are in
		// place before any helper is used; every new provider repeats these registrations on the
		// static registries.
		initRuntimeEnvs();
	}

	private void initRuntimeEnvs() {
		SerializationHandlerRegistry.registerHandler(new DataObjectSerializationHandler());
		// Two registries are fed: the serialize registry and the nserialize registry each get the
		// DataObjectSerializationHandler class from their own package.
		ISerializationHandlerRegistry.DEFAULT.registerHandler(new com.peldelia.data.sdo.impl.nserialize.DataObjectSerializationHandler());

		// register data object converter.
		ExtendedConverterRegistry.registerConverter(new DataObjectConverter());

		// register data object OGNL property accessor
		OgnlRuntime.setPropertyAccessor(DataObject.class, new OGNLPropertyAccessor());
		// Both xpath accessors and the xpath creator go into static registries, so they apply
		// process-wide rather than only to this provider's context.
		ObjectAccessorRegistry.registerObjectAccessor(new DataObjectAccessor());
		ObjectAccessorRegistry.registerObjectAccessor(new ContainerAwareListAccesor());
		ObjectCreatorRegistry.registerObjectCreator(new DataObjectCreator());
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.impl.HelperProvider#copyHelper()
	 */
	public CopyHelper copyHelper() {
		return ctx.getCopyHelper();
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.impl.HelperProvider#dataFactory()
	 */
	public DataFactory dataFactory() {
		return ctx.getDataFactory();
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.impl.HelperProvider#dataHelper()
	 */
	public DataHelper dataHelper() {
		return ctx.getDataHelper();
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.impl.HelperProvider#equalityHelper()
	 */
	public EqualityHelper equalityHelper() {
		return ctx.getEqualityHelper();
	}
	
	/**
	 * Each call returns a new resolver; the overload below passes its target to the resolver's
	 * constructor.
	 */
	public ExternalizableDelegator.Resolvable resolvable() {
		return new DataObjectResolver();
	}

	public ExternalizableDelegator.Resolvable resolvable(Object target) {
		return new DataObjectResolver(target);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.impl.HelperProvider#typeHelper()
	 */
	public TypeHelper typeHelper() {
		return ctx.getTypeHelper();
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.impl.HelperProvider#xmlHelper()
	 */
	public XMLHelper xmlHelper() {
		return ctx.getXMLHelper();
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.impl.HelperProvider#xsdHelper()
	 */
	public XSDHelper xsdHelper() {
		return ctx.getXSDHelper();
	}
}

/*
 * Finds the extended converter for a Java class by trying registered converters in ascending
 * getOrder(). If none accepts the class, it falls back to a JavaBeanConverter kept outside the
 * ordered set. Each answer is cached per class, and registering a converter evicts the cached
 * classes it can convert, so they are looked up again against the new set. ArrayConverter and
 * ListConverter are registered when the class loads.
 */
package com.peldelia.ext.infra.xsd.xmlser;

import com.peldelia.ext.infra.xsd.XMLSerializationException;
import com.peldelia.infra.xsd.impl.xmlser.complextype.ArrayConverter;
import com.peldelia.infra.xsd.impl.xmlser.complextype.JavaBeanConverter;
import com.peldelia.infra.xsd.impl.xmlser.complextype.ListConverter;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

/**
 * 维护所有IExtendedConverter的tracker
 * 并提供通过Class来查找对应IExtendedConverter的功能
 */
public class ExtendedConverterRegistry {
	
	/**
	 * The comparator treats equal orders as equal elements, so a converter whose order is already
	 * taken is not added.
	 */
	private static TreeSet<IExtendedConverter> converters = new TreeSet<IExtendedConverter>(new Comparator<IExtendedConverter>() {

		public int compare(IExtendedConverter o1, IExtendedConverter o2) {
			return o1.getOrder() - o2.getOrder();
		}
		
	});
	
	private static Map<Class, IExtendedConverter> clazzToConverterMap = new HashMap<Class, IExtendedConverter>();
	
	private static IExtendedConverter DEFAULT_CONVERTER;
	
	static {
		ExtendedConverterRegistry.registerConverter(new ArrayConverter());
		ExtendedConverterRegistry.registerConverter(new ListConverter());
		DEFAULT_CONVERTER = new JavaBeanConverter();
	}
	
	private ExtendedConverterRegistry() {}
	
	public static synchronized void registerConverter(IExtendedConverter converter) {
		converters.add(converter);
		Class clazz = null;
		for (Iterator iter = clazzToConverterMap.keySet().iterator(); iter.hasNext();) {
			clazz = (Class) iter.next();
			// A null key can be cached by a lookup of null, and it is kept here.
			if (clazz == null) {
				continue;
			}
			if (converter.canConvert(clazz)){
				iter.remove();
			}
		}
	}
	
	public static synchronized IExtendedConverter retrieveConverter(Class clazz) {
		IExtendedConverter cachedConverter = clazzToConverterMap.get(clazz);
		if (cachedConverter != null) {
			return cachedConverter;
		}
		
		// For example, if converters with orders 1 and 5 both accept a class, the order-1
		// converter is returned and cached.
		for (Iterator iterator = converters.iterator(); iterator.hasNext();) {
			IExtendedConverter converter = (IExtendedConverter) iterator.next();
			if (converter.canConvert(clazz)) {
				clazzToConverterMap.put(clazz, converter);
				return converter;
			}
		}
		
		if (DEFAULT_CONVERTER.canConvert(clazz)) {
			clazzToConverterMap.put(clazz, DEFAULT_CONVERTER);
			return DEFAULT_CONVERTER;
		}
		
		// The lookup maps are unsynchronized statics. Registration and lookup are coordinated by
		// the class lock.
		throw new XMLSerializationException("NOT_FOUND_EXTENDEDCONVERTER", new Object[] {clazz == null ? "null" : clazz });
	}
}

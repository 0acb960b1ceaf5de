package com.allavan.infra.xsd;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * 转换器登记处
 *
 */
public final class ConverterRegistry {
	private ConverterRegistry() {
	}

	/**
	 * TODO 线程安全
	 */
	private static Map<QName, IConverter> contervers = new HashMap<QName, IConverter>();

	/**
	 * 绑定一个转换器到QName<br>
	 * 环境应保证绑定转换器的正确性和有效性
	 * 
	 * @param namespaceURI
	 * @param localPart
	 * @param converter
	 * @return qname之前绑定的转换器, 如果无绑定返回null
	 */
	public static IConverter bind(String namespaceURI, String localPart, IConverter converter) {
		QName qname = convertQName(namespaceURI, localPart);
		// Returns the converter replaced for the same QName, or null if none was bound.
		return contervers.put(qname, converter);
	}

	/**
	 * 解除QName绑定的转换器
	 * @param namespaceURI
	 * @param localPart
	 * @return qname绑定的转换器, 如果无绑定返回null
	 */
	public static IConverter unbind(String namespaceURI, String localPart) {
		QName qname = convertQName(namespaceURI, localPart);
		return contervers.remove(qname);
	}

	/**
	 * 查找QName绑定的转换器
	 * 
	 * @param namespaceURI
	 * @param localPart
	 * @return qname绑定的转换器, 如果无绑定返回null
	 */
	public static IConverter lookup(String namespaceURI, String localPart) {
		QName qname = convertQName(namespaceURI, localPart);
		return contervers.get(qname);
	}

	/**
	 * Both parts must be non-null; an empty namespace is a distinct key from any other namespace.
	 */
	private static QName convertQName(String namespaceURI, String localPart) {
		if (namespaceURI == null || localPart == null) {
			throw new IllegalArgumentException("namespaceURI or localPart must not be null");
		} else {
			return new QName(namespaceURI, localPart);
		}
	}
}

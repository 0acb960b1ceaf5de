/*
 * Integer codes for XML serialization styles, the values getStyle returns on the marshalling and
 * unmarshalling contexts.
 */
package com.allavan.infra.xsd;

/**
 * 序列化风格
 * 
 */
public final class XMLSerializationStyle {

	// eos默认风格
	public static final int DEFAULT = 0;

	public static final int RPC_LITERAL = 1;

	public static final int RPC_ENCODED = 2;

	public static final int DOCUMENT_LITERAL = 3;

	public static final int DOCUMENT_LITERAL_WRAPPED = 4;

	// eos私有
	public static final int LITE = 5;

}

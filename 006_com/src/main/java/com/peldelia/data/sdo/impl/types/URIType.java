package com.peldelia.data.sdo.impl.types;

/**
 * The built-in type commonj.sdo#URI.
 */
public class URIType extends DataType {

	public URIType() {
		// URIs stay strings, so conversion does no URI parsing.
		super("URI", String.class);
	}
}

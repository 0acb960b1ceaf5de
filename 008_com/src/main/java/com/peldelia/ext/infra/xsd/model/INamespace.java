package com.peldelia.ext.infra.xsd.model;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;

/**
 * The global definitions of one target namespace, as references.
 */
public interface INamespace {

	String getURI();

	IProperty[] listProperties(boolean isElement);

	IType[] listTypes();

}

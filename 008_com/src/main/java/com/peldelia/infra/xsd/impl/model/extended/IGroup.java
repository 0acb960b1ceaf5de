/*
 * A read-only view shared by group declarations and the references that stand in for them.
 */
package com.peldelia.infra.xsd.impl.model.extended;

import com.allavan.infra.xsd.model.IProperty;

import java.util.List;

/**
 * A model group or attribute group.
 */
public interface IGroup {

	String getName();

	String getURI();

	boolean isElement();

	boolean isWildcard();

	boolean isGlobal();

	List<IProperty> getProperties();

}

/*
 * A group placeholder whose kind, model group or attribute group, is fixed at creation. Wildcard
 * and property queries go to the connected group and throw while it is unconnected. It reports
 * itself global without consulting the target.
 */
package com.peldelia.infra.xsd.impl.model.reference;

import com.allavan.infra.xsd.model.IProperty;
import com.peldelia.infra.xsd.impl.model.extended.IGroup;

import java.util.List;

/**
 * Stands for a global group or attribute group.
 */
public class GroupReference extends AbstractReference<IGroup> implements IGroup {

	private static final long serialVersionUID = 1L;

	private final boolean isElement;

	public GroupReference(String uri, String name, boolean isElement) {
		super(uri, name);
		this.isElement = isElement;
	}

	public boolean isElement() {
		return isElement;
	}

	public boolean isWildcard() {
		return target().isWildcard();
	}

	public boolean isGlobal() {
		return true;
	}

	public List<IProperty> getProperties() {
		return target().getProperties();
	}
}

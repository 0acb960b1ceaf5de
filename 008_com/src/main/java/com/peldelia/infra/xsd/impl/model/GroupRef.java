/*
 * Stands for a ref to a global model group or attribute group, taking its name and namespace from
 * the ref QName. Each query looks the group up through the namespace reference, so it sees
 * whatever definition is bound at call time.
 */
package com.peldelia.infra.xsd.impl.model;

import com.allavan.infra.xsd.model.IProperty;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.infra.xsd.impl.model.extended.IGroup;
import com.peldelia.infra.xsd.impl.model.reference.GroupReference;

import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * A use of a global group or attribute group (ref="..."): its properties are those of the
 * referenced group.
 */
public class GroupRef extends AbstractGroup {

	private final QName ref;

	private final boolean isElement;

	private final IXSDNode node;

	public GroupRef(QName ref, boolean isElement, IXSDNode node, NamespacesImpl namespaces) {
		this.ref = ref;
		this.isElement = isElement;
		this.node = node;
		this.namespaces = namespaces;
	}

	public boolean isElement() {
		return isElement;
	}

	public boolean isRef() {
		return true;
	}

	/**
	 * Returns null while the reference has no connected target. isWildcard then returns false and
	 * getProperties returns an empty list.
	 */
	private IGroup target() {
		GroupReference reference = namespaces.getNamespaceReference(ref.getNamespaceURI()).getGroup(ref.getLocalPart(), isElement);
		return reference.isConnected() ? reference.getTarget() : null;
	}

	public boolean isWildcard() {
		IGroup target = target();
		return target != null && target.isWildcard();
	}

	public List<IProperty> getProperties() {
		IGroup target = target();
		if (target == null) {
			return Collections.emptyList();
		}
		// The shared target is given this use's containing type just before its properties are
		// read, so each use sets it again.
		if (target instanceof AbstractGroup) {
			((AbstractGroup) target).setContainingType(getContainingType());
		}
		return target.getProperties();
	}

	public void resolve() {
		setName(ref.getLocalPart());
		setURI(ref.getNamespaceURI());
		setLocation(((SchemaNode) node.getRoot()).getLocation());
	}

	public void link() {
	}
}

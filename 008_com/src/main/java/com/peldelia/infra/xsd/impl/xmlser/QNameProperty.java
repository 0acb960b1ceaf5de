/*
 * Adapts a bare QName and a type into a property that describes one named element. It is always a
 * single-valued element with no default, fixed value, containing type or location, and it is never
 * global, a reference, nullable, read-only or containment. It counts as qualified only when the
 * QName's namespace URI is non-null and non-empty.
 */
package com.peldelia.infra.xsd.impl.xmlser;

import com.allavan.infra.xsd.model.IType;
import com.peldelia.infra.xsd.impl.model.extended.IPropertyAdapter;

import javax.xml.namespace.QName;

@SuppressWarnings("unchecked")
public class QNameProperty implements IPropertyAdapter {

	private QName qname;
	
	private boolean isQualified = false;
	
	private IType type = null;
	
	public QNameProperty(QName qname, IType type) {
		this.qname = qname;
		this.type = type;
		if (qname.getNamespaceURI() != null && qname.getNamespaceURI().length() > 0) {
			isQualified = true;
		}
	}

	public IType getContainingType() {
		return null;
	}

	public Object getDefaultValue() {
		return null;
	}

	public Object getFixedValue() {
		return null;
	}

	/**
	 * Both occurrence bounds report 0, so callers must rely on isMany, which is false, for
	 * multiplicity.
	 */
	public int getMaxOccurs() {
		return 0;
	}

	public int getMinOccurs() {
		return 0;
	}

	public String getName() {
		return qname.getLocalPart();
	}

	public IType getType() {
		return type;
	}

	public String getURI() {
		return qname.getNamespaceURI();
	}

	public boolean isElement() {
		return true;
	}

	public boolean isGlobal() {
		return false;
	}

	public boolean isMany() {
		return false;
	}

	public boolean isNullable() {
		return false;
	}

	public boolean isQualified() {
		return isQualified;
	}

	public boolean isReadOnly() {
		return false;
	}

	public boolean isRef() {
		return false;
	}

	public String getLocation() {
		return null;
	}

	public boolean isContainment() {
		return false;
	}

}

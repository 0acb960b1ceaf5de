/*
 * Base for schema property models that hold occurrence bounds, default and fixed values and a
 * type, and that act as holders contributing themselves to the property lists of types and groups.
 * A global property is tied to a PropertyReference found in the namespaces table by URI, name and
 * element flag. Invalidation points that reference at this property, destruction points it at
 * null, and invalidation also passes up to the container model. Containment is worked out from the
 * type on first query unless set explicitly, and is then kept.
 */
package com.peldelia.infra.xsd.impl.model;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.model.IReference;
import com.peldelia.ext.infra.xsd.node.EqualsBuilder;
import com.peldelia.ext.infra.xsd.node.HashCodeBuilder;
import com.peldelia.infra.xsd.impl.model.extended.IExtendedProperty;
import com.peldelia.infra.xsd.impl.model.extended.IModel;
import com.peldelia.infra.xsd.impl.model.extended.IPropertyHolder;
import com.peldelia.infra.xsd.impl.model.reference.NamespaceReference;
import com.peldelia.infra.xsd.impl.model.reference.PropertyReference;

import java.util.List;

public abstract class AbstractProperty implements IExtendedProperty, IPropertyHolder {

    private AbstractType containingType;
    private IType type;
    private Object defaultValue;
    private Object fixedValue;
    private String name;
    private String uri;
    private boolean isGlobal;
    private boolean isNullable;
    private boolean isReadOnly;
    private boolean isQualified;

    private int minOccurs;
    private int maxOccurs;
    private String location;
    /**
     * Boxed so that null can mean not yet decided; setContainment or the first isContainment call
     * fills it.
     */
    private Boolean isContainment;

    public AbstractType getContainingType() {
        return containingType;
    }

    public void setContainingType(AbstractType containingType) {
        this.containingType = containingType;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object getFixedValue() {
        return fixedValue;
    }

    public void setFixedValue(Object fixedValue) {
        this.fixedValue = fixedValue;
    }

    public boolean isGlobal() {
        return isGlobal;
    }

    public void setGlobal(boolean isGlobal) {
        this.isGlobal = isGlobal;
    }

    public boolean isNullable() {
        return isNullable;
    }

    public void setNullable(boolean isNullable) {
        this.isNullable = isNullable;
    }

    public boolean isQualified() {
        return isQualified;
    }

    public void setQualified(boolean isQualified) {
        this.isQualified = isQualified;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    public void setReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    public int getMaxOccurs() {
        return maxOccurs;
    }

    public void setMaxOccurs(int maxOccurs) {
        this.maxOccurs = maxOccurs;
    }

    public int getMinOccurs() {
        return minOccurs;
    }

    public void setMinOccurs(int minOccurs) {
        this.minOccurs = minOccurs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public IType getType() {
        return type;
    }

    public void setType(IType type) {
        this.type = type;
    }

    public String getURI() {
        return uri;
    }

    public void setURI(String uri) {
        this.uri = uri;
    }

    /**
     * True only when maxOccurs is above 1: a value of 5 gives true, while 1, 0 or any negative
     * value gives false.
     */
    public boolean isMany() {

        return maxOccurs > 1;

    }

    public boolean isRef() {
        return false;
    };

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setContainment(boolean isContainment) {
        this.isContainment = isContainment;
    }

    /**
     * A type reference that is not yet connected counts as containment; otherwise the type's
     * isComplexType decides. The answer is stored, so later changes to the type do not change it,
     * and a null type with no explicit setting throws NullPointerException.
     */
    public boolean isContainment() {
        if (isContainment == null) {
            if (getType() instanceof IReference && !((IReference) getType()).isConnected()) {
                isContainment = true;
            } else {
                isContainment = getType().isComplexType();
            }
        }
        return isContainment;
    }

    /**
     * Adds itself as a single entry, which is how types and groups flatten their holders into one
     * property list.
     */
    public void calculate(List<IProperty> properties) {
        properties.add(this);
    }

    /**
     * Has no child holders to destroy, unlike groups and types: it runs the hook, then points the
     * global reference at null.
     */
    public void destory() {
        _destory();
        notifyReference(null);
    }

    protected void _destory() {
    }

    /**
     * Holds no cache of its own, so invalidation only re-points the global reference at this
     * property and passes up to the container.
     */
    public void invalidateCacheResult() {
        if (isGlobal()) {
            notifyReference(this);
        }
        if (container != null) {
            container.invalidateCacheResult();
        }
    }

    /**
     * Returns silently when the property is not global, no namespaces table is set, or either
     * reference lookup finds nothing.
     */
    private void notifyReference(IProperty property) {
        if (isGlobal()) {
            if (namespaces == null) {
                return;
            }
            NamespaceReference nsReference = namespaces.getNamespaceReference(getURI());
            if (nsReference != null) {
                PropertyReference propertyReference = nsReference.getProperty(getName(), isElement());
                if (propertyReference != null) {
                    propertyReference.setTarget(property);
                }
            }
        }
    }

    /**
     * While this stays null, neither invalidation nor destruction reaches any reference.
     */
    protected NamespacesImpl namespaces;

    private IModel container;

    public IModel getContainer() {
        return container;
    }

    public void setContainer(IModel container) {
        this.container = container;
    }

    /**
     * A value of 0 means not yet computed; URI, name and element flag must be final before the
     * first hashCode call, because the cached value is never refreshed.
     */
    int hashCode = 0;

    @Override
    public int hashCode() {
        if (hashCode == 0) {
            hashCode = new HashCodeBuilder().append(getURI()).append(getName()).append(isElement()).toHashCode();
        }
        return hashCode;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof AbstractProperty)) {
            return false;
        }
        AbstractProperty other = (AbstractProperty) object;
        return new EqualsBuilder().append(getURI(), other.getURI()).append(getName(), other.getName())
                .append(isElement(), other.isElement()).isEquals();
    }

}

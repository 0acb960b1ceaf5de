/*
 * Base for schema group models that collect properties from their child holders into a cached
 * list. getProperties walks each holder, binds it to this group's containing type, lets it append
 * its properties, prunes repeats and keeps the result until invalidateCacheResult clears the flag.
 * For a global group, invalidation and destruction both reach the GroupReference found in the
 * namespaces table by URI, name and element flag, pointing it at this group or at null.
 * Invalidation also climbs to the container model, so enclosing models rebuild as well.
 */
package com.peldelia.infra.xsd.impl.model;

import com.allavan.infra.xsd.model.IProperty;
import com.peldelia.ext.infra.xsd.node.EqualsBuilder;
import com.peldelia.ext.infra.xsd.node.HashCodeBuilder;
import com.peldelia.infra.xsd.impl.model.extended.IExtendedGroup;
import com.peldelia.infra.xsd.impl.model.extended.IGroup;
import com.peldelia.infra.xsd.impl.model.extended.IModel;
import com.peldelia.infra.xsd.impl.model.extended.IPropertyHolder;
import com.peldelia.infra.xsd.impl.model.reference.GroupReference;
import com.peldelia.infra.xsd.impl.model.reference.NamespaceReference;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractGroup implements IExtendedGroup {

    private String name;
    private String uri;
    private boolean isWildcard;
    private boolean isGlobal;
    private AbstractType containingType;
    private String location;

    public boolean isRef() {
        return false;
    };

    public boolean isWildcard() {
        return isWildcard;
    }

    public void setWildcard(boolean isWildcard) {
        this.isWildcard = isWildcard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getURI() {
        return uri;
    }

    public void setURI(String uri) {
        this.uri = uri;
    }

    public boolean isGlobal() {
        return isGlobal;
    }

    public void setGlobal(boolean isGlobal) {
        this.isGlobal = isGlobal;
    }

    public AbstractType getContainingType() {
        return containingType;
    }

    public void setContainingType(AbstractType containingType) {
        this.containingType = containingType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Created on the first addPropertyHolder call; while it is still null, getProperties treats
     * the group as having no holders.
     */
    protected List<IPropertyHolder> propertyHolders = null;

    public void addPropertyHolder(IPropertyHolder property) {
        if (propertyHolders == null) {
            propertyHolders = new ArrayList<IPropertyHolder>();
        }
        propertyHolders.add(property);
    }

    /**
     * Lets this group act as a holder inside another model by appending its own cached list, so
     * nested groups flatten into the caller's list.
     */
    public void calculate(List<IProperty> properties) {
        properties.addAll(getProperties());
    }

    private List<IProperty> properties = null;
    private boolean cacheIsValid = false;
    protected NamespacesImpl namespaces;

    public List<IProperty> getProperties() {
        if (cacheIsValid) {
            return properties;
        }
        List<IProperty> tmp = new ArrayList<IProperty>();
        if (propertyHolders != null) {
            for (IPropertyHolder holder : propertyHolders) {
                // Each holder is bound to the type that uses this group, not to the group, so
                // properties reached through a group belong to that enclosing type.
                holder.setContainingType(getContainingType());
                holder.calculate(tmp);
            }
        }
        // Pruning happens before the flag is set, so every later call returns the already pruned
        // list without rebuilding.
        PropertyListHelper.removeRepeate(tmp);
        properties = tmp;
        cacheIsValid = true;
        return properties;
    }

    /**
     * Child holders that are models are destroyed first, then the subclass hook runs, and last the
     * global reference is pointed at null so lookups no longer reach this group.
     */
    public void destory() {
        if (propertyHolders != null) {
            for (IPropertyHolder propertyHolder : propertyHolders) {
                if (propertyHolder instanceof IModel) {
                    ((IModel) propertyHolder).destory();
                }
            }
        }
        _destory();
        notifyReference(null);
    }

    /**
     * Empty hook that subclasses override to release their own state before the reference is
     * cleared.
     */
    protected void _destory() {
    }

    /**
     * Drops the property cache, points the global reference back at this group, and passes the
     * invalidation up to the container.
     */
    public void invalidateCacheResult() {
        this.cacheIsValid = false;
        if (isGlobal()) {
            notifyReference(this);
        }
        if (container != null) {
            container.invalidateCacheResult();
        }
    }

    /**
     * Does nothing for non-global groups or when no reference is found; destroy passes null here,
     * invalidation passes this group.
     */
    protected void notifyReference(IGroup newTargetValue) {
        if (isGlobal()) {
            GroupReference groupReference = getGroupReference();
            if (groupReference != null) {
                groupReference.setTarget(newTargetValue);
            }
        }
    }

    /**
     * Returns null when no namespaces table is set or the URI has no namespace reference;
     * otherwise the group is looked up by name and element flag.
     */
    protected GroupReference getGroupReference() {
        if (namespaces == null) {
            return null;
        }
        NamespaceReference nsReference = namespaces.getNamespaceReference(getURI());
        if (nsReference != null) {
            return nsReference.getGroup(getName(), isElement());
        }
        return null;
    }

    private IModel container;

    public IModel getContainer() {
        return container;
    }

    public void setContainer(IModel container) {
        this.container = container;
    }

    /**
     * A value of 0 means not yet computed, so a real hash of 0 is recomputed each call; URI and
     * name must be set before the first hashCode call, since the cached value is not refreshed
     * afterwards.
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
        if (!(object instanceof AbstractGroup)) {
            return false;
        }
        AbstractGroup other = (AbstractGroup) object;
        return new EqualsBuilder().append(getURI(), other.getURI()).append(getName(), other.getName())
                .append(isElement(), other.isElement()).isEquals();
    }

}

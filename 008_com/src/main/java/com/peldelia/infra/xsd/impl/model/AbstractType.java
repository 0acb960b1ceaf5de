/*
 * Base for schema type models: holds type flags, base and item types, and builds two cached
 * read-only property lists, one for the properties declared here and one that also includes the
 * base type's. Declared properties come from registered holders bound to this type; they are
 * pruned, ordered with non-element properties first, and ModelHelper may append an anonymous
 * property. The full list puts the base type's properties ahead of the declared ones, and a
 * name-to-index map built from it serves getProperty. A base type given as a reference gets a
 * listener that clears both caches when its target changes, and invalidation or destruction
 * re-points this type's TypeReference.
 */
package com.peldelia.infra.xsd.impl.model;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.model.IChangeListener;
import com.peldelia.ext.infra.xsd.model.IReference;
import com.peldelia.ext.infra.xsd.model.ModelHelper;
import com.peldelia.ext.infra.xsd.node.EqualsBuilder;
import com.peldelia.ext.infra.xsd.node.HashCodeBuilder;
import com.peldelia.infra.xsd.impl.model.extended.IExtendedType;
import com.peldelia.infra.xsd.impl.model.extended.IModel;
import com.peldelia.infra.xsd.impl.model.extended.IPropertyHolder;
import com.peldelia.infra.xsd.impl.model.reference.NamespaceReference;
import com.peldelia.infra.xsd.impl.model.reference.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractType implements IExtendedType {

    private Class mappingJavaClass;
    private IType baseType;
    private String name;
    private String uri;
    private boolean isAbstract;
    private boolean isAnonymous;
    private boolean isList;
    private boolean isArray;
    private boolean isElementWildcard;
    private boolean isAttrWildcard;
    private IType itemType;
    private String location;

    public IType getBaseType() {
        return baseType;
    }

    /**
     * Only a reference base type gets a listener; a plain IType is stored as is, and changes
     * inside it are not tracked here.
     */
    public void setBaseType(IType baseType) {
        this.baseType = baseType;
        if (baseType instanceof IReference) {
            changeListener = new IChangeListener() {
                public void targetChanged(Object oldTarget, Object newTarget) {
                    // Ignores the old and new targets and simply invalidates, which in turn
                    // re-points this type's own reference.
                    invalidateCacheResult();
                }
            };
            ((IReference) this.baseType).addChangeListener(changeListener);
        }
    }

    private IChangeListener changeListener;

    protected IChangeListener getChangeListener() {
        return changeListener;
    }

    public boolean isAbstract() {
        return isAbstract;
    }

    public void setAbstract(boolean isAbstract) {
        this.isAbstract = isAbstract;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setAnonymous(boolean isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public boolean isComplexType() {
        return false;
    }

    public boolean isDataType() {
        return false;
    }

    public boolean isSimpleType() {
        return false;
    }

    public Class getMappingJavaClass() {
        return mappingJavaClass;
    }

    public void setMappingJavaClass(Class mappingJavaClass) {
        this.mappingJavaClass = mappingJavaClass;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Never returns null: an unset URI is reported as an empty string, so unset and empty URIs
     * hash, compare and look up alike.
     */
    public String getURI() {
        return uri == null ? "" : uri;
    }

    public void setURI(String uri) {
        this.uri = uri;
    }

    public boolean isList() {
        return isList;
    }

    public void setList(boolean isList) {
        this.isList = isList;
    }

    public boolean isArray() {
        return isArray;
    }

    public void setArray(boolean isArray) {
        this.isArray = isArray;
    }

    public boolean isAttrWildcard() {
        return isAttrWildcard;
    }

    public void setAttrWildcard(boolean isAttrWildcard) {
        this.isAttrWildcard = isAttrWildcard;
    }

    public void setElementWildcard(boolean isElementWildcard) {
        this.isElementWildcard = isElementWildcard;
    }

    public boolean isElementWildcard() {
        return isElementWildcard;
    }

    public IType getItemType() {
        return itemType;
    }

    public void setItemType(IType itemType) {
        this.itemType = itemType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    protected List<IPropertyHolder> propertyHolders;

    public void addPropertyHolder(IPropertyHolder property) {
        if (propertyHolders == null) {
            propertyHolders = new ArrayList<IPropertyHolder>();
        }
        propertyHolders.add(property);
    }

    /**
     * The flags are kept separately because getDeclaredProperties builds only the declared list,
     * while initAllProperties builds that list first and then reuses it.
     */
    private boolean allPropertyCacheIsValid = false;
    private boolean declaredPropertyCacheIsValid = false;
    private Map<String, Integer> allPropertyIndexes;
    private List<IProperty> declaredPropertyList;
    private List<IProperty> allPropertyList;

    private void initDeclaredProperties() {
        if (declaredPropertyCacheIsValid) {
            return;
        }
        List<IProperty> tmpDeclaredProperties = new ArrayList<IProperty>();
        if (propertyHolders != null && propertyHolders.size() > 0) {
            for (IPropertyHolder holder : propertyHolders) {
                // Binding each holder to this type before calculate lets groups pass the same type
                // on to their own holders.
                holder.setContainingType(this);
                holder.calculate(tmpDeclaredProperties);
            }
            PropertyListHelper.removeRepeate(tmpDeclaredProperties);
            // Sorting runs only when holders exist, and the anonymous property is appended
            // afterwards, so it is always placed last.
            sortProperties(tmpDeclaredProperties);
        }

        ModelHelper.appendAnonymousPropertyIfNecessary(this, tmpDeclaredProperties);
        // Wrapped as unmodifiable so callers cannot alter the cached list.
        declaredPropertyList = Collections.unmodifiableList(tmpDeclaredProperties);
        declaredPropertyCacheIsValid = true;
    }

    private void initAllProperties() {
        if (allPropertyCacheIsValid) {
            return;
        }
        initDeclaredProperties();
        // Without a base type, the full list is the very same object as the declared list, with no
        // copy made.
        if (getBaseType() == null) {
            allPropertyList = declaredPropertyList;
        } else {
            List<IProperty> tmpAllProperties = new ArrayList<IProperty>();
            if (getBaseType() != null) {
                // The base type's properties go in first and the declared ones after, and the
                // combined list is then pruned and sorted.
                tmpAllProperties.addAll(getBaseType().getAllProperties());
            }
            tmpAllProperties.addAll(declaredPropertyList);
            PropertyListHelper.removeRepeate(tmpAllProperties);
            sortProperties(tmpAllProperties);
            allPropertyList = Collections.unmodifiableList(tmpAllProperties);
        }

        // Keyed by name only: if two entries share a name, the later index wins, e.g. an attribute
        // "a" at 0 and an element "a" at 1 leave "a" mapped to 1.
        Map<String, Integer> tmpMap = new HashMap<String, Integer>(allPropertyList.size());
        int index = 0;
        for (IProperty property : allPropertyList) {
            tmpMap.put(property.getName(), index++);
        }
        allPropertyIndexes = tmpMap;
        allPropertyCacheIsValid = true;
    }

    /**
     * The comparator returns 1 when only o1 is an element, -1 when only o2 is, and 0 otherwise, so
     * [e1, a1, e2, a2] puts a1 and a2 ahead of e1 and e2.
     */
    private void sortProperties(List<IProperty> properties) {
        // moves elements behind non-element properties
        CollectionsSUN.sort(properties, new Comparator<IProperty>() {
            public int compare(IProperty o1, IProperty o2) {
                if (o1.isElement()) {
                    if (!o2.isElement()) {
                        return 1;
                    }
                } else {
                    if (o2.isElement()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
                return 0;
            }
        });
    }

    public List<IProperty> getAllProperties() {
        initAllProperties();
        return allPropertyList;
    }

    public List<IProperty> getDeclaredProperties() {
        initDeclaredProperties();
        return declaredPropertyList;
    }

    /**
     * Rebuilds the caches if needed, then resolves the name through the index map; an unknown name
     * gives null.
     */
    public IProperty getProperty(String name) {
        initAllProperties();
        if (allPropertyIndexes == null) {
            return null;
        }
        Integer index = allPropertyIndexes.get(name);
        if (index == null) {
            return null;
        }
        return allPropertyList.get(index);
    }

    /**
     * Child holders that are models are destroyed first, then the hook detaches the base-type
     * listener, and last the type reference is pointed at null.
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
     * A subclass that overrides this without calling super leaves the listener attached to the
     * base reference.
     */
    protected void _destory() {
        if (changeListener != null) {
            ((IReference) this.baseType).removeChangeListener(changeListener);
        }
        changeListener = null;
    }

    /**
     * Unlike groups and properties, this clears both caches and always notifies, without a global
     * check, and it does not climb to any container.
     */
    public void invalidateCacheResult() {
        allPropertyCacheIsValid = false;
        declaredPropertyCacheIsValid = false;
        notifyReference(this);
    }

    /**
     * Types are looked up by name alone within a namespace, with no element flag; nothing happens
     * when namespaces is unset or either lookup fails.
     */
    public void notifyReference(IType type) {
        if (namespaces == null) {
            return;
        }
        NamespaceReference nsReference = namespaces.getNamespaceReference(getURI());
        if (nsReference != null) {
            TypeReference typeReference = nsReference.getType(getName());
            if (typeReference != null) {
                typeReference.setTarget(type);
            }
        }
    }

    protected NamespacesImpl namespaces;

    /**
     * A value of 0 means not yet computed; it is built from URI and name only, so both must be set
     * before the first hashCode call.
     */
    int hashCode = 0;

    @Override
    public int hashCode() {
        if (hashCode == 0) {
            hashCode = new HashCodeBuilder().append(getURI()).append(getName()).toHashCode();
        }
        return hashCode;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof AbstractType)) {
            return false;
        }
        AbstractType other = (AbstractType) object;
        return new EqualsBuilder().append(getURI(), other.getURI()).append(getName(), other.getName()).isEquals();
    }

}

package com.peldelia.data.sdo.impl;

import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.ExtendedProperty;
import com.peldelia.ext.data.sdo.ExtendedType;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 类型的实现
 */
public class TypeImpl  extends AbstractType implements Cloneable {
    protected boolean anonymouse = false;

    protected String URI = null;

    protected String name = null;

    protected List<String> aliasNames = new ArrayList();

    protected List<Property> properties = null;

    protected java.lang.Object[] defaultValues = null;

    protected List<Property> declaredProperties = new ArrayList();

    protected List<Property> instanceProperties = new ArrayList();

    protected List<Type> baseTypes = new ArrayList(1);

    private Map<String, Property> nameToPropertyMap = new HashMap();

    private Map<String, Property> aliasNameToPropertyMap = new HashMap();

    private Class instanceClass = null;

    private boolean isAbstract = false;

    private boolean isDataType = false;

    private boolean isOpen = false;

    private boolean isSequenced = false;

    protected boolean XSD = false;

    /**
     * Returns a flag indicating whether the Type is abstract. Browses that are
     * restricted to a given Abstract can be safely determined to match no Data
     * Properties solely from the abstractness of the specified Type.
     * isAbstract( ) should be set appropriately whenever the Type is defined to
     * eliminate erroneous search results.
     * 
     * @return a flag indicating whether the Type is abstract.
     */
    public boolean isAbstract() {
	return isAbstract;
    }

    /**
     * Set whether the Type is abstract.
     * 
     * @param abstracted
     *            whether the Type is abstract.
     */
    public void setAbstract(boolean abstracted) {
	this.isAbstract = abstracted;
    }

    /**
     * Obtain the alias names (the List is read-only) of this type.
     * 
     * @return a list of aliasNames.
     */
    @SuppressWarnings("unchecked")
    public List<String> getAliasNames() {
	// Wraps on first read; after that any setter that mutates the list in place will fail.
	if (aliasNames instanceof ArrayList) {
	    aliasNames = Collections.unmodifiableList(aliasNames);
	}
	return aliasNames;
    }

    public void setAliasNames(List<String> aliasNames) {
	if (null != aliasNames) {
	    this.aliasNames = aliasNames;
	}
    }

    /**
     * Returns a flag indicating whether the Type is a dataType. A dataType (or
     * PropertyImpl) is atomic in the sense that their value is not interpreted
     * as a graph and do not have children or name-value pairs.
     * 
     * @return a flag indicating whether the Type is a dataType.
     */
    public boolean isDataType() {
	return isDataType;
    }

    /**
     * Set the Setter of isDataType
     * 
     * @param dataType
     *            the true/false to set the DataType.
     */
    public void setDataType(boolean dataType) {
	this.isDataType = dataType;
    }

    /**
     * Read-only list of Properties declared in this class's definition.
     * 
     * @return the containing properties.
     */
    public List<Property> getDeclaredProperties() {
	if (declaredProperties instanceof ArrayList) {
	    declaredProperties = Collections.unmodifiableList(declaredProperties);
	}
	return declaredProperties;
    }

    /**
     * Set the setter of declaredProperties
     * 
     * @param declaredProperties
     */
    @SuppressWarnings("unchecked")
    public void setDeclaredProperties(List<Property> declaredProperties) {
	// Clears the merged list so getProperties() rebuilds it, along with propertyIndexLookup and
	// defaultValues.
	properties = null;
	propertyIndexLookup = null;
	defaultValues = null;
	for (Property p : declaredProperties) {
	    ((PropertyImpl) p).setContainingType(this);
	}
	this.declaredProperties = Collections.unmodifiableList(declaredProperties);
    }

    /**
     * Returns the name of the type.
     * 
     * @return the name of the type.
     */
    public String getName() {
	return this.name;
    }

    /**
     * Name of all Types within its target namespace.
     */
    public void setName(String name) {
	this.name = name;
    }

    /**
     * Whether the open content option has been specified. If the value is true,
     * the containing Type as open contents specifying additionnal properties as
     * the result of an Extended Schema.
     * 
     * @return whether the Type is open.
     */
    public boolean isOpen() {
	return isOpen;
    }

    /**
     * Whether the open content option has been specified. If the value is true,
     * the containing Type as open contents specifying additionnal properties as
     * the result of an Extended Schema.
     * 
     * @param open
     *            whether the Type is open.
     */
    public void setOpen(boolean open) {
	isOpen = open;
    }

    /**
     * Should be immutable.
     */
    public boolean isSequenced() {
	return isSequenced;
    }

    /**
     * Should be immutable.
     */
    public void setSequenced(boolean sequenced) {
	throw new UnsupportedOperationException();
    }

    /**
     * XML-style Namespace-qualification will be used by the XMLDocument
     * operations throughout the SDO Specification.
     * 
     * @return a namespace-qualified URI.
     */
    public String getURI() {
	return URI;
    }

    /**
     * XML-style Namespace-qualification will be used by the XMLDocument
     * operations throughout the SDO Specification.
     */
    public void setURI(String uri) {
	this.URI = uri;
    }

    /**
     * Always returns null.
     */
    public java.lang.Object get(Property receiver) {
	return null;
    }

    /**
     * Obtain baseTypes (the List is read-only) of this type.
     * 
     * @return a list of baseTypes.
     */
    public List getBaseTypes() {
	if (baseTypes instanceof ArrayList) {
	    baseTypes = Collections.unmodifiableList(baseTypes);
	}
	return baseTypes;
    }

    public void setBaseType(Type base) {
	// A base already present is left as is; otherwise it replaces all existing bases.
	if (null != base && !baseTypes.contains(base)) {
	    baseTypes.clear();
	    baseTypes.add(base);
	}
    }

    @SuppressWarnings("unchecked")
    public void setBaseTypes(List<Type> baseTypes) {
	// Mutates in place, so after getBaseTypes() has wrapped the list this throws
	// UnsupportedOperationException; setBaseType has the same limit.
	this.baseTypes.clear();
	this.baseTypes.addAll(baseTypes);
    }

    /**
     * If the defined type is a data object, this is the Java class of the
     * actual DataObject instance.
     * 
     * @return a Java class.
     */
    public Class getInstanceClass() {
	// A data type without its own class borrows the class of its single data-type base, and caches
	// it.
	if (isDataType && instanceClass == null && baseTypes != null
		&& baseTypes.size() == 1 && baseTypes.get(0).isDataType()) {
	    instanceClass = baseTypes.get(0).getInstanceClass();
	}
	return instanceClass;
    }

    /**
     * Set the Java class of the instances of this type.
     * 
     * @param clz
     *            a Java class.
     */
    public void setInstanceClass(Class clz) {
	this.instanceClass = clz;
    }

    /**
     * List properties that are compulsorily be supported by the set of
     * DataObject instances of this type. Note that the list of properties
     * (retrieved from getProperties()) that can be actually used with this DO
     * instance may actually be larger, depending on e.g. allowed aspects.
     * 
     * @return a list of properties.
     */
    public List getInstanceProperties() {
	if (instanceProperties instanceof ArrayList) {
	    instanceProperties = Collections.unmodifiableList(instanceProperties);
	}
	return instanceProperties;
    }

    /**
     * Set properties that are compulsorily be supported by the set of
     * DataObject instances of this type.
     * 
     * @param ip
     */
    @SuppressWarnings("unchecked")
    public void setInstanceProperties(List<Property> ip) {
	this.instanceProperties = Collections.unmodifiableList(ip);
    }

    /**
     * List properties that are compulsorily be supported by the set of
     * DataObject instances of this type. Note that the list of properties
     * (retrieved from getProperties()) that can be actually used with this DO
     * instance may actually be larger, depending on e.g. allowed aspects.
     * 
     * @return a list of properties.
     */
    public List<Property> getProperties() {
	checkNeedUpdated();
	if (null == properties) {
	    List<Property> props = new ArrayList();
	    for (@SuppressWarnings("unchecked")
	    Iterator supp = this.getBaseTypes().iterator(); supp.hasNext();) {
		Type superType = (Type) supp.next();
		List<Property> superProp = superType.getProperties();
		props.addAll(superProp);
	    }
	    // Declared properties go after inherited ones so that, after duplicate removal, the
	    // subclass property of the same name wins.
	    props.addAll(declaredProperties);// 加在子类的同名属性，可以覆盖父类。
	    // Mapping is built before duplicates are removed; later entries overwrite earlier ones in
	    // the map, so the name maps to the subclass property either way.
	    initNameMapping(props);
	    removeRepeate(props);
	    properties = Collections.unmodifiableList(props);
	}
	return properties;
    }

    private long lastUpdatedVersion = 0;

    // Cache refreshing is currently disabled.
    private boolean checkNeedUpdated() {
	return false;
    }

    /**
     * Walks from the end so the last occurrence of each name is kept and removing by index does
     * not shift entries still to be visited. Example: [a(base), b, a(sub)] becomes [b, a(sub)].
     */
    private void removeRepeate(List<Property> properties) {
	Map map = new HashMap();
	for (int index = properties.size() - 1; index >= 0; index--) {
	    String propertyName = properties.get(index).getName();
	    if (map.containsKey(propertyName)) {
		properties.remove(index);
	    } else {
		map.put(propertyName, propertyName);
	    }
	}
    }

    private void initNameMapping(List<Property> props) {
	@SuppressWarnings("unchecked")
	Map nameToPropertyMap = new HashMap();
	@SuppressWarnings("unchecked")
	Map aliasNameToPropertyMap = new HashMap();
	for (Property p : props) {
	    nameToPropertyMap.put(p.getName(), p);
	    // Each property must be an ExtendedProperty or this cast fails; a shared alias maps to the
	    // later property.
	    for (java.lang.Object s : ((ExtendedProperty) p).getAliasNames()) {
		aliasNameToPropertyMap.put((String) s, p);
	    }
	}
	this.nameToPropertyMap = nameToPropertyMap;
	this.aliasNameToPropertyMap = aliasNameToPropertyMap;
    }

    /**
     * Returns the Property for a property name or alias name.
     * 
     * @return the specified Property, or null if not found.
     */
    public Property getProperty(String propertyName) {
	// Name maps are filled only as a side effect of getProperties().
	if (null == this.properties) {
	    getProperties();
	}
	// Exact names take precedence over alias names.
	Property p = nameToPropertyMap.get(propertyName);
	if (null == p) {
	    p = aliasNameToPropertyMap.get(propertyName);
	}
	return p;
    }

    public boolean isInstance(java.lang.Object object) {
	if (object instanceof DataObject) {
	    DataObject sdo = (DataObject) object;
	    Type anotherType = sdo.getType();
	    // Follows only the first base type at each level; other base types are never checked.
	    while (null != anotherType) {
		if (this.equals(anotherType))
		    return true;
		List supers = ((ExtendedType) anotherType).getBaseTypes();
		if (null == supers || 0 == supers.size())
		    return false;
		anotherType = (Type) supers.get(0);
	    }
	    return false;
	} else {
	    // A null object that is not a DataObject reaches getClass() here when instanceClass is
	    // set.
	    if (null != instanceClass) {
		return instanceClass.isAssignableFrom(object.getClass());
	    } else {
		return false;
	    }
	}
    }

    /**
     * @return the name of the type followed by its instance class.
     */
    @Override
    public String toString() {
	return getName() + "<" + getInstanceClass() + ">";
    }

    /**
     * 取得此实体属性的默认值。
     * 
     * @return
     */
    public java.lang.Object[] getDefaultValues() {
	// Computed once, in getProperties() order, so indexes match getPropertyIndex.
	if (null == this.defaultValues) {
	    java.lang.Object defaultValue = null;
	    List<Property> p = getProperties();
	    java.lang.Object[] defaultValues = new java.lang.Object[p.size()];
	    for (int i = 0; i < defaultValues.length; i++) {
		defaultValue = p.get(i).getDefault();
		if (defaultValue != null) {
		    // XXX : 在重新设计Type的时候,需要解决地址保持空默认值的问题。
			if("Time".equals(p.get(i).getType().getName()) && "commonj.sdo".equals(p.get(i).getType().getURI())){
			}
		    // Converts the raw default into the property type's value form.
		    defaultValues[i] = com.peldelia.ext.data.sdo.DataUtil.toSDOValue(p.get(i).getType(), defaultValue);
		} else {
		    defaultValues[i] = null;
		}
	    }
	    this.defaultValues = defaultValues;
	}
	return this.defaultValues;
    }

    public String getEntityName() {
	return DataSetNameSpaceHelper.getEntityNameByQName(URI, name);
    }

    /**
     * 是否XSD中的元素反射出来的
     * 
     * @return是否XSD中的元素反 射出来的
     */
    public boolean isXSD() {
	return XSD;
    }

    /**
     * 
     * 设置是否XSD中的元素反射出来的 * @param xSD设置是否XSD中的元素反射出来的
     */
    public void setXSD(boolean xsd) {
	this.XSD = xsd;
    }

    /**
     * 是不是匿名类型
     * 
     * @return
     */
    public boolean isAnonymouse() {
	return anonymouse;
    }

    /**
     * 设置是不是匿名类型
     * 
     * @param anonymouse
     */
    public void setAnonymouse(boolean anonymouse) {
	this.anonymouse = anonymouse;
    }

    Map propertyIndexLookup = null;

    /**
     * Returns the index of the named property, or -1 if it does not exist.
     */
    public int getPropertyIndex(String propertyName) {
	this.checkNeedUpdated();
	// Built once; indexes come from the merged, de-duplicated list, and aliases are not indexed.
	if (null == this.propertyIndexLookup) {
	    @SuppressWarnings("unchecked")
	    Map propertyIndexLookup = new HashMap();
	    List list = getProperties();
	    for (int i = 0; i < list.size(); i++) {
		propertyIndexLookup.put(((Property) list.get(i)).getName(), i);
	    }
	    this.propertyIndexLookup = propertyIndexLookup;
	}
	Integer index = (Integer) this.propertyIndexLookup.get(propertyName);
	// Unknown names give -1 rather than null.
	return null == index ? -1 : index;
    }
}

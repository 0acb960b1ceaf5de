/*
 * Stands in for a global property, identified by namespace URI, name and element-or-attribute
 * flag, that may not be loaded yet, and forwards every property query to the property it resolves
 * through the XSD helper. getActualProperty compares its own version counter with the type
 * helper's counter and looks the property up again whenever the helper's counter has moved ahead.
 * Until a lookup succeeds, it retries on every call. The delegating getters need the property to
 * resolve: a null result makes them throw NullPointerException. compareTo, getURI, isElement and
 * isAttribute read only the stored fields and never trigger a lookup.
 */
package com.peldelia.data.sdo.impl;

import com.peldelia.data.sdo.impl.restriction.Restriction;
import com.peldelia.ext.data.sdo.ExtendedProperty;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;

import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.List;

/**
 * 
 * <code>PropertyReference</code> 属性引用，如果属性还没加载，先引用一个属性引用类，延迟加载属性。
 */
public class PropertyReference extends PropertyImpl implements ExtendedProperty,Cloneable,Comparable<PropertyImpl> {
	/**
	 * Starts at 0, so the first call refreshes whenever the helper's counter is already above
	 * zero.
	 */
	public long lastUpdatedVersion=0;
	private static final boolean isDebug=Boolean.parseBoolean(System.getProperty("EOS_DEBUG"));
	public PropertyReference(String uri,String name,boolean isElement) {
		super();
		this.uri=uri;
		this.name=name;
		this.isElement=isElement;		
	}
	private String uri;
	private String name;
	private boolean isElement;	
	private ExtendedProperty cachedProperty;
	public ExtendedProperty getActualProperty(){
		if(lastUpdatedVersion<ExtendedTypeHelper.eINSTANCE.getLastUpdatedVersion()){
	 		ExtendedProperty p=(ExtendedProperty) ExtendedXSDHelper.eINSTANCE.getGlobalProperty(uri,name, isElement);
			// A failed lookup keeps the previously cached property rather than clearing it.
			if(null!=p)
				cachedProperty=p;
			lastUpdatedVersion=ExtendedTypeHelper.eINSTANCE.getLastUpdatedVersion();
		}
		// Handles the case where the counters already match but nothing has been cached yet, for
		// example a first call while the helper's counter is still 0.
		if (null==cachedProperty){
	 		ExtendedProperty p=(ExtendedProperty) ExtendedXSDHelper.eINSTANCE.getGlobalProperty(uri,name, isElement);
			if(null!=p)
				cachedProperty=p;
			
		}		
		return cachedProperty;			
	}
	public Object get(Property receiver){
		return getActualProperty().get(receiver);
	}
	public List getAliasNames(){
		return getActualProperty().getAliasNames();
	}
	public Restriction[] getConstraints(){
		return getActualProperty().getConstraints();
	}
	public Type getContainingType(){
		return getActualProperty().getContainingType();
	}
	public Object getDefault(){
		return getActualProperty().getDefault();
	}
	public List getInstanceProperties(){
		return getActualProperty().getInstanceProperties();
	}
	public String getName(){
		return getActualProperty().getName();
	}
 	public Property getOpposite(){
		return getActualProperty().getOpposite();
	}
	public Type getType(){
		return getActualProperty().getType();
	}
	public boolean isContainment(){
		return getActualProperty().isContainment();
	}
	public boolean isNullable(){
		return getActualProperty().isNullable();
	}
	public boolean isOpenContent(){
		return getActualProperty().isOpenContent();
	}
	public boolean isReadOnly(){
		return getActualProperty().isReadOnly();
	}
	public void setConstraints(Restriction[] cs){
		getActualProperty().setConstraints(cs);
	}
	public int compareTo(PropertyImpl o){
		// Orders by the stored name fields, so sorting references never forces their properties to
		// load.
		return name.compareTo(o instanceof PropertyReference ? ((PropertyReference) o).name : o.name);
	}
	/**
	 * The lookup key is also what the XSD helper reads for a reference.
	 */
	public String getURI(){
		return uri;
	}
	public boolean isElement(){
		return isElement;
	}
	public boolean isAttribute(){
		return !isElement;
	}
}

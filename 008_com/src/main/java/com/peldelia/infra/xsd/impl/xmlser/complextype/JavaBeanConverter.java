/*
 * Maps a bean to and from a complex XML type through its getters and setters, found by property
 * name via BeanMetas. Marshalling reads each schema property that has a getter and passes the
 * value, null included, to the marshalling context. Unmarshalling creates the bean and fills it
 * first from matching attributes, then from child elements in document order. Consecutive
 * same-named array or list elements are buffered until the name changes or the parent ends.
 * Reflection failures are rethrown as XMLSerializationException.
 */
package com.peldelia.infra.xsd.impl.xmlser.complextype;

import com.allavan.infra.xsd.IMarshallingContext;
import com.allavan.infra.xsd.IUnmarshallingContext;
import com.allavan.infra.xsd.IXMLReader;
import com.allavan.infra.xsd.IXMLWriter;
import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.XMLSerializationException;
import com.peldelia.ext.infra.xsd.xmlser.ArrayOrListHelper;
import com.peldelia.ext.infra.xsd.xmlser.IExtendedConverter;
import com.peldelia.infra.xsd.impl.xmlser.BeanMetas;

import java.lang.reflect.Method;
import java.util.List;

public class JavaBeanConverter implements IExtendedConverter {	
	
	public int getOrder() {
		return 100;
	}
	
	/**
	 * Accepts a class only when it declares a no-argument constructor; otherwise the lookup throws
	 * and the catch turns that into false.
	 */
	public boolean canConvert(Class clazz) {
		try{
			return clazz.getDeclaredConstructor() != null;
		}catch(Throwable t){
			return false;
		}
		
	}
	
    public void marshal(Object value,IProperty prt, IType type, IXMLWriter writer, IMarshallingContext context) {
        List<IProperty> properties = type.getAllProperties();
        BeanMetas metas = BeanMetas.newInstance(value.getClass());
        for(IProperty property : properties) {
            Object child = null;
            Method readMethod = metas.getReadMethodName(property.getName());
            // Properties without a getter are skipped, so they are never marshalled.
            if(readMethod == null) continue;
				try {
					child = readMethod.invoke(value);
				} catch (Exception e) {
					throw new XMLSerializationException("XML_SERIALIATION_EXCEPTION",e);
				}
            IType propertyType = property.getType();
            context.marshal(child, property, propertyType);
        }
    }
    
	public Object unmarshal(IXMLReader reader, Class clazz, IProperty property, IType type, IUnmarshallingContext context) {
	    // When the caller gives no class, the type's mapping Java class is used; a type with
	    // neither fails at once.
	    if(clazz == null){
	        clazz = type.getMappingJavaClass();
	        if(clazz == null){
	            throw new XMLSerializationException("XML_SERIALIATION_EXCEPTION", 
	                    "the type '" + 
	                    type.getURI() + 
	                    "#" + 
	                    type.getName() + 
	                    "''s mapping java class is null.");
	        }
	    }
	    
	    BeanMetas metas = BeanMetas.newInstance(clazz);
	    Object object = this.newInstance(clazz);
	    
	    int count = reader.getAttributeCount();
	    for(int i = 0; i < count; i++) {
	        String propertyName = reader.getAttributeLocalName(i);
	        IProperty	 childProperty = type.getProperty(propertyName);
	        if(childProperty == null) continue;
	        boolean legal = true;
	        // A qualified property matches only when the attribute's namespace equals the property
	        // URI; an unqualified one matches on local name alone.
	        if(childProperty.isQualified() && !childProperty.getURI().equals(reader.getAttributeNamespace(i))) {
	            legal = false;
	        }
	        if(legal) {
	            Method method = metas.getWriteMethodName(propertyName);
	            if(method == null) continue;
	            Object propertyValue = context.unmarshal(object,metas.getWritePropertyClass(propertyName),childProperty, childProperty.getType());
					try {
						method.invoke(object, propertyValue);
					} catch (Exception e) {
						throw new XMLSerializationException("XML_SERIALIATION_EXCEPTION",e);
					}
	        }
	    }
	    
	    // consecutive elements of the same name are collected into one array or list
	    Object tmpArrayOrList = null;
	    String preElementName = null;
	    // Advances to the first child tag; if that is the bean's own end tag, the loop below does
	    // not run.
	    reader.nextTag();
	    while(!reader.isEndElement()) {
	        String propertyName = reader.getLocalName();
	        Method method = metas.getWriteMethodName(propertyName);
	        if(method == null) {
	            // Skips an element that has no setter, counting nested start and end tags so that
	            // it stops at the element's own end tag; next() also passes over text content.
	            int depth = 1;
	            while(depth > 0) {
	                reader.next();
	                if(reader.isStartElement()) depth++;
	                else if(reader.isEndElement()) depth--;
	            }
	        }
            // A name change closes the pending run: the buffered array or list goes to the
            // previous name's setter and the buffer is cleared. This also runs when the current
            // element was skipped.
            if(!propertyName.equals(preElementName) && tmpArrayOrList != null){
                try {
                    metas.getWriteMethodName(preElementName).invoke(object,tmpArrayOrList);
                    tmpArrayOrList = null;
                } catch (Exception e) {
                    throw new XMLSerializationException("XML_SERIALIATION_EXCEPTION",e);
                }
            }
	        
	        if(method != null) {
	            IProperty childProperty = type.getProperty(propertyName);
	            Class propertyClass = metas.getWritePropertyClass(propertyName);
                Object propertyValue = context.unmarshal(object,propertyClass,childProperty, childProperty.getType());
                
                // Buffering needs both the schema property and the setter type to be a collection.
                // Each such element comes back as a one-item collection, and its item 0 is
                // appended. For example, <a>1</a><a>2</a><b/> buffers 1, then 2, and calls setA
                // with both when <b> arrives.
                if(ArrayOrListHelper.isMatch(childProperty, childProperty.getType()) && ArrayOrListHelper.isMatch(propertyClass)){
                    if(tmpArrayOrList == null){
                        tmpArrayOrList = ArrayOrListHelper.newInstance(propertyClass);
                    }
                    Object item = ArrayOrListHelper.getItem(propertyValue, 0);
                    tmpArrayOrList = ArrayOrListHelper.addItem(tmpArrayOrList, item);
                }else{
                    try {
                        method.invoke(object,propertyValue);
                    } catch (Exception e) {
                        throw new XMLSerializationException("XML_SERIALIATION_EXCEPTION",e);
                    }
                }
	        }
	        // Recorded for skipped elements too. A later, non-adjacent run of the same name starts
	        // a new buffer and calls the setter again.
	        preElementName = propertyName;
	        reader.nextTag();
	    }
        // Flushes a run that lasted up to the parent's end tag.
        if(tmpArrayOrList != null){
            try {
                metas.getWriteMethodName(preElementName).invoke(object,tmpArrayOrList);
                tmpArrayOrList = null;
            } catch (Exception e) {
                throw new XMLSerializationException("XML_SERIALIATION_EXCEPTION",e);
            }
        }
        
	    return object;
	}
	
	private Object newInstance(Class clazz){
	    try {
			// Class.newInstance needs an accessible no-argument constructor; its failures become
			// XMLSerializationException.
			return clazz.newInstance();
		} catch (Exception e) {
			throw new XMLSerializationException("XML_SERIALIATION_EXCEPTION",e);
		}
	}
	
}

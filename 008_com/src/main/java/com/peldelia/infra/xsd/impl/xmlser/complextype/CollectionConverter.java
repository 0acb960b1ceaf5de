/*
 * Shared marshal and unmarshal logic for repeated values; subclasses supply how a collection is
 * created, iterated and extended. Marshalling walks the items and hands each one to the
 * marshalling context. Unmarshalling creates a collection, reads one item through the
 * unmarshalling context and returns the collection holding it. Before either step, a many-valued
 * property is wrapped in ItemProperty and an array type is replaced by its item type, so the
 * context treats each item as a single value.
 */
package com.peldelia.infra.xsd.impl.xmlser.complextype;

import com.allavan.infra.xsd.IMarshallingContext;
import com.allavan.infra.xsd.IUnmarshallingContext;
import com.allavan.infra.xsd.IXMLReader;
import com.allavan.infra.xsd.IXMLWriter;
import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.xmlser.IExtendedConverter;

import java.util.Iterator;

public abstract class CollectionConverter implements IExtendedConverter{

    public void marshal(Object object, IProperty property, IType type, IXMLWriter writer, IMarshallingContext context) {
        // A null collection produces no output and no context calls.
        if(object == null) return;
        if(property.isMany()) {
            property = new ItemProperty(property);
        }
        if(type.isArray()) {
            type = type.getItemType();
        }
        
        Iterator it = getItems(object);
        while(it.hasNext()) {
            context.marshal(it.next(), property, type);   
        }
    }
    
    abstract Iterator getItems(Object collection);
    
    public Object unmarshal(IXMLReader reader, Class propertyClass, IProperty property, IType type, IUnmarshallingContext context) {
        Object collection = createCollection(propertyClass, property, type);
        if(property.isMany()) {
            property = new ItemProperty(property);
        }
        if(type.isArray()) {
            type = type.getItemType();
        }
        // Reads exactly one item per call; JavaBeanConverter takes item 0 of each returned
        // collection and gathers consecutive same-named elements itself.
        Object item = context.unmarshal(collection, null, property, type);
        // Reassigned because addItem's return value is the collection to keep, which
        // ArrayConverter takes from ArrayOrListHelper.
        collection = addItem(collection, item);
        return collection; 
    }
    
    abstract Object createCollection(Class propertyClass, IProperty property, IType type);
    
    abstract Object addItem(Object collection, Object item);
    
    /**
     * Makes a property read as a single, local value: isMany and isGlobal report false and both
     * occurrence bounds report 0. Every other query passes through to the wrapped property.
     */
    private static class ItemProperty implements IProperty {
        
        private IProperty property;
        
        public ItemProperty(IProperty property){
            this.property = property;
        }

        public IType getContainingType() {
            return property.getContainingType();
        }

        public Object getDefaultValue() {
            return property.getDefaultValue();
        }

        public Object getFixedValue() {
            return property.getFixedValue();
        }

        public int getMaxOccurs() {
            return 0;
        }

        public int getMinOccurs() {
            return 0;
        }

        public String getName() {
            return property.getName();
        }

        public IType getType() {
            return property.getType();
        }

        public String getURI() {
            return property.getURI();
        }

        public boolean isElement() {
            return property.isElement();
        }

        public boolean isGlobal() {
            return false;
        }

        public boolean isMany() {
            return false;
        }

        public boolean isNullable() {
            return property.isNullable();
        }

        public boolean isQualified() {
            return property.isQualified();
        }

		public boolean isReadOnly() {
			return property.isReadOnly();
		}

		public String getLocation() {
			return property.getLocation();
		}

		public boolean isContainment() {
			return property.isContainment();
		}
        
    }
}

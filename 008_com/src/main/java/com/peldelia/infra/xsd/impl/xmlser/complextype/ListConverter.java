/*
 * Handles java.util.List values for CollectionConverter, creating lists through ArrayOrListHelper
 * and adding items in place.
 */
package com.peldelia.infra.xsd.impl.xmlser.complextype;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.xmlser.ArrayOrListHelper;

import java.util.Iterator;
import java.util.List;

public class ListConverter extends CollectionConverter {

    public boolean canConvert(Class clazz) {
        // Accepts List and every subtype, interfaces and implementations alike.
        return List.class.isAssignableFrom(clazz);
    }

    public int getOrder() {
        return 10;
    }

    @Override
    Object addItem(Object collection, Object item) {
        ((List)collection).add(item);
        return collection;
    }

    @Override
    Object createCollection(Class propertyClass, IProperty property, IType type) {
        return ArrayOrListHelper.newInstance(propertyClass);
    }

    @Override
    Iterator getItems(Object collection) {
        return ((List)collection).iterator();
    }

}

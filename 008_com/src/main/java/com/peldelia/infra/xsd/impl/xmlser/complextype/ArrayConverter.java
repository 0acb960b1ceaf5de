/*
 * Adapts CollectionConverter to Java arrays. It accepts any array class and builds and grows
 * arrays through ArrayOrListHelper. It walks existing arrays with a reflective iterator, so
 * marshalling can emit one item at a time.
 */
package com.peldelia.infra.xsd.impl.xmlser.complextype;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.xmlser.ArrayOrListHelper;

import java.lang.reflect.Array;
import java.util.Iterator;

public class ArrayConverter extends CollectionConverter{

    public boolean canConvert(Class clazz) {
        return clazz.isArray();
    }

    public int getOrder() {
        // Fixed order value; ListConverter returns 10 and JavaBeanConverter 100.
        return 11;
    }

    @Override
    Object addItem(Object collection, Object item) {
        // The helper's return value replaces the collection, so callers keep the returned
        // reference, as CollectionConverter.unmarshal does.
        return ArrayOrListHelper.addItem(collection, item);
    }

    @Override
    Object createCollection(Class propertyClass, IProperty property, IType type) {
        return ArrayOrListHelper.newInstance(propertyClass);
    }

    @Override
    Iterator getItems(Object collection) {
        return new ArrayIterator(collection);
    }
    
    /**
     * Walks any array type, primitive arrays included, through java.lang.reflect.Array, which
     * boxes each element; a null array gets length 0 and so yields no items.
     */
    private static class ArrayIterator implements Iterator {

        private Object array;

        private int length = 0;

        private int cursor = 0;

        public ArrayIterator(Object array) {
            this.array = array;
            if (array != null) {
                this.length = Array.getLength(array);
            }
        }

        public boolean hasNext() {
            return this.length > this.cursor;
        }

        public Object next() {
            if (this.cursor >= this.length) {
                throw new IndexOutOfBoundsException("cursor is '" + this.cursor + "' and length is '" + this.length + "'. ");
            }

            Object item = Array.get(this.array, this.cursor);
            this.cursor++;

            return item;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}

/*
 * Root of a parsed XSD: collects the schema's global elements, attributes, simple types and
 * complex types, plus the target namespace used for unprefixed simple type names. prepare must run
 * before resolve: it registers every simple and complex type with TypeHelperImpl so name lookups
 * in TypeResolver find them instead of creating TypeReference placeholders. resolve then resolves
 * simple types, global elements and attributes, registering each element and attribute as an
 * open-content property, and finally complex types. Failures are logged per item and do not stop
 * the rest.
 */
package com.peldelia.xml.parser.xsd.sdo.mapping;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.data.sdo.impl.helper.DuplicateTypeException;
import com.peldelia.data.sdo.impl.helper.TypeHelperImpl;
import com.peldelia.ext.xml.parser.IAssembler;
import com.peldelia.xml.parser.xsd.IResolvable;
import com.peldelia.xml.parser.xsd.IXSDObject;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Schema implements IXSDObject, IResolvable {
    private static final Logger logger = TraceLoggerFactory.getLogger(Schema.class);
    private IAssembler assembler;

    public IAssembler getAssembler() {
        return assembler;
    }

    public void setAssembler(IAssembler assembler) {
        this.assembler = assembler;
    }

    public void accept(IXSDObjectVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Each collection is created on first add and stays null when the schema declares nothing of
     * that kind.
     */
    private List<Element> elements;

    public void addElement(Element element) {
        if (this.elements == null) {
            this.elements = new ArrayList<Element>();
        }
        this.elements.add(element);
    }

    private List<ComplexType> types;

    public void addComplexType(ComplexType type) {
        if (this.types == null) {
            this.types = new ArrayList<ComplexType>();
        }
        this.types.add(type);
    }

    private List<Attribute> attributes;

    public void addAttribute(Attribute attr) {
        if (this.attributes == null) {
            this.attributes = new ArrayList<Attribute>();
        }
        this.attributes.add(attr);
    }

    private List<SimpleTypeWrapper> simpleTypes;

    public void addSimpleType(SimpleTypeWrapper type) {
        if (this.simpleTypes == null) {
            this.simpleTypes = new ArrayList<SimpleTypeWrapper>();
        }
        this.simpleTypes.add(type);
    }

    /**
     * Stored only; nothing in this class reads it when resolving.
     */
    private boolean elementFormDefault;

    public boolean isElementFormDefault() {
        return this.elementFormDefault;
    }

    public void setElementFormDefault(boolean elementFormDefault) {
        this.elementFormDefault = elementFormDefault;
    }

    private String targetNamespace;

    public String getTargetNamespace() {
        return this.targetNamespace;
    }

    public void setTargetNamespace(String targetNamespace) {
        this.targetNamespace = targetNamespace;
    }

    /**
     * Only DuplicateTypeException is caught for simple types; any other exception from a simple
     * type propagates and stops resolution.
     */
    public void resolve() {
        if (this.simpleTypes != null) {
            for (SimpleTypeWrapper type : this.simpleTypes) {
                try {
                    type.resolve();
                } catch (DuplicateTypeException e) {
                    // This type has been registered.
                    logger.warn(e.getMessage());
                }
            }
        }
        // An element whose resolve throws is logged and skipped, so it is not registered as an
        // open-content property.
        if (this.elements != null) {
            for (Element element : this.elements) {
                try {
                    element.resolve();
                    // registerOpenContentProperty
                    TypeHelperImpl.eINSTANCE.registerOpenContentProperty(element);
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
        }
        if (this.attributes != null) {
            for (Attribute attribute : this.attributes) {
                try {
                    attribute.resolve();
                    // registerOpenContentProperty
                    TypeHelperImpl.eINSTANCE.registerOpenContentProperty(attribute);
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
        }
        // Complex types resolve last, after global elements and attributes have been resolved and
        // registered.
        if (this.types != null) {
            for (ComplexType type : this.types) {
                try {
                    type.resolve();
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
        }
        // Drops the assembler once resolution is done.
        this.assembler = null;
    }

    /**
     * A type already registered, for instance when the same schema is loaded twice, is logged as a
     * warning and the loop continues.
     */
    public void prepare() {
        if (this.simpleTypes != null) {
            for (SimpleTypeWrapper type : this.simpleTypes) {
                try {
                    TypeHelperImpl.registerType(type);
                } catch (DuplicateTypeException e) {
                    // This type has been registered.
                    logger.warn(e.getMessage());
                }
            }
        }
        if (this.types != null) {
            for (ComplexType type : this.types) {
                try {
                    TypeHelperImpl.registerType(type);
                } catch (DuplicateTypeException e) {
                    // This type has been registered.
                    String uri = type.getURI();
                    // Builds the warning label, e.g. URI "urn:x" and name "Order" give
                    // "urn:x.Order"; a null URI leaves just the name.
                    String typeName = (uri == null) ? type.getName() : (uri + "." + type.getName());
                    logger.warn("Duplicate Type[" + typeName + "]");
                }
            }
        }
    }

    /**
     * Complex types come first, then simple types, in a new list. When neither kind was added, the
     * shared immutable empty list is returned, so callers must not add to the result.
     */
    public List getTypes(){
        if(this.types == null && this.simpleTypes == null){
            return Collections.EMPTY_LIST;
        }else{
            List result = new ArrayList();
            if(this.types != null){
                result.addAll(this.types);
            }
            if(this.simpleTypes!=null){
                result.addAll(this.simpleTypes);
            }
            return result;
        }
    }
}

/*
 * SDO property that stands for an XSD element declaration, flagged as an element. During parsing
 * its type is kept as an unresolved "uri#local" string. resolve turns that string, or an optional
 * restriction base, into an SDO Type and fails if none results. Element types that are
 * SOAP-encoded array restrictions become many-valued properties of the component type.
 */
package com.peldelia.xml.parser.xsd.sdo.mapping;

import com.peldelia.data.sdo.impl.PropertyImpl;
import com.peldelia.ext.xml.parser.IAssembler;
import com.peldelia.ext.xml.parser.ParserException;
import com.peldelia.xml.parser.xsd.IResolvable;
import com.peldelia.xml.parser.xsd.IXSDObject;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;

import commonj.sdo.Type;

public class Element extends PropertyImpl implements IXSDObject, IResolvable {

    private IAssembler assembler;

    public void accept(IXSDObjectVisitor visitor) {
        visitor.visit(this);
    }

    public IAssembler getAssembler() {
        return this.assembler;
    }

    public void setAssembler(IAssembler assembler) {
        this.assembler = assembler;
    }

    public Element() {
        this.setElement(true);
        this.setAttribute(false);
    }

    private Restriction restriction;

    public Restriction getRestriction() {
        return this.restriction;
    }

    public void setRestriction(Restriction restriction) {
        this.restriction = restriction;
    }

    /**
     * Type name in "uri#local" form as read from the schema; cleared once resolve has run.
     */
    private String unResolvedType;

    public String getUnResolvedType() {
        return this.unResolvedType;
    }

    public void setUnResolvedType(String unResolvedType) {
        this.unResolvedType = unResolvedType;
    }

    public void prepare() {

    }

    /**
     * When a type is already set, the method returns at once, leaving the assembler and unresolved
     * name untouched and skipping the restriction.
     */
    public void resolve() {
        if (this.type != null) {
            return;
        }
        Type type = TypeResolver.resolveType(this.unResolvedType);
        if (type != null) {
            this.setType(type);

            // A complex type whose restriction carries a SOAP array marks the element as
            // many-valued and replaces the type with the array's component type, e.g. component
            // "urn:x#Item" gives a list of Item.
            if (type instanceof ComplexType) {
                ComplexType complexType = (ComplexType) type;
                if (complexType.getRestriction() != null) {
                    SoapEncTypeArray typeArray = complexType.getRestriction().getSoapEncTypeArray();
                    if (typeArray != null) {
                        this.setMany(true);
                        this.setType(TypeResolver.resolveType(typeArray.getComponentType()));
                    }
                }
            }

        }
        this.assembler = null;
        this.unResolvedType = null;
        // A restriction base overrides whatever type the steps above produced.
        if (this.restriction != null) {
            String baseTypeName = this.restriction.getBase();
            type = TypeResolver.resolveType(baseTypeName);
            this.setType(type);
        }
        // Fails when neither the type name nor the restriction gave a type, e.g. both were null or
        // empty.
        if (this.getType() == null) {
            throw new ParserException("cannot found type for element '" + this.toString() + "'");
        }
    }
}

/*
 * SDO property that stands for an XSD attribute declaration, flagged as an attribute and not an
 * element. Its type comes from an optional restriction's base, which is looked up through
 * TypeResolver when resolve is called.
 */
package com.peldelia.xml.parser.xsd.sdo.mapping;

import com.peldelia.data.sdo.impl.PropertyImpl;
import com.peldelia.ext.xml.parser.IAssembler;
import com.peldelia.xml.parser.xsd.IResolvable;
import com.peldelia.xml.parser.xsd.IXSDObject;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;

import commonj.sdo.Type;

public class Attribute extends PropertyImpl implements IXSDObject, IResolvable {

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

    /**
     * Sets the element and attribute flags so the property is treated as an attribute.
     */
    public Attribute() {
        this.setElement(false);
        this.setAttribute(true);
    }

    private Restriction restriction;

    public Restriction getRestriction() {
        return this.restriction;
    }

    public void setRestriction(Restriction restriction) {
        this.restriction = restriction;
    }

    public void prepare() {

    }

    /**
     * Without a restriction the type is left as already set; with one, the base string is resolved
     * and replaces it, and may end up as a TypeReference placeholder.
     */
    public void resolve() {
        if (this.restriction != null) {
            String baseTypeName = this.restriction.getBase();
            Type type = TypeResolver.resolveType(baseTypeName);
            this.setType(type);
        }
    }

}

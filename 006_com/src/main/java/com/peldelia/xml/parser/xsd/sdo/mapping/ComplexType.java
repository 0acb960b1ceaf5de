/*
 * SDO type built from an XSD complexType, marked as XSD-derived at construction. Properties parsed
 * from its content are appended to the inherited declaredProperties list. resolve later asks each
 * of them to resolve its own type, then drops the assembler.
 */
package com.peldelia.xml.parser.xsd.sdo.mapping;

import com.peldelia.data.sdo.impl.TypeImpl;
import com.peldelia.ext.xml.parser.IAssembler;
import com.peldelia.xml.parser.xsd.IResolvable;
import com.peldelia.xml.parser.xsd.IXSDObject;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;

import commonj.sdo.Property;

import java.util.ArrayList;
import java.util.Iterator;

public class ComplexType extends TypeImpl implements IXSDObject, IResolvable {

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

    public ComplexType() {
        this.setXSD(true);
    }

    /**
     * The list is created on first add, so a type with no properties keeps declaredProperties
     * null.
     */
    public void addProperty(Property property) {
        if (this.declaredProperties == null) {
            this.declaredProperties = new ArrayList<Property>();
        }
        this.declaredProperties.add(property);
    }

    /**
     * Holds a restriction that Element.resolve checks for a SOAP-encoded array component type.
     */
    private Restriction restriction;

    public Restriction getRestriction() {
        return this.restriction;
    }

    public void setRestriction(Restriction restriction) {
        this.restriction = restriction;
    }

    /**
     * Each declared property must implement IResolvable, as Element, Attribute and RefElement do,
     * or the cast throws ClassCastException. A property's failure propagates out of this loop.
     */
    public void resolve() {
        if (this.declaredProperties != null) {
            Iterator iterator = this.declaredProperties.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                IResolvable element = (IResolvable) object;
                element.resolve();
            }
        }
        this.assembler = null;
    }

    public void prepare() {

    }
}

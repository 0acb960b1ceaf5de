/*
 * Property that stands for an XSD element reference ("ref="). It stores only the target's name
 * until resolve looks up the matching global element through XSDHelper. After that, name, type,
 * multiplicity and the other property getters are forwarded to that element. resolve must
 * therefore run before any forwarding getter, because the target is null until then and each call
 * would throw NullPointerException.
 */
package com.peldelia.xml.parser.xsd.sdo.mapping;

import com.peldelia.data.sdo.impl.PropertyImpl;
import com.peldelia.ext.xml.parser.IAssembler;
import com.peldelia.ext.xml.parser.ParserException;
import com.peldelia.xml.parser.xsd.IResolvable;
import com.peldelia.xml.parser.xsd.IXSDObject;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;

import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.XSDHelper;

import java.util.List;

public class RefElement extends PropertyImpl implements IXSDObject, IResolvable {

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
     * The resolved global element that this reference forwards to.
     */
    private Property element;

    public Object get(Property property) {
        return this.element.get(property);
    }

    public List<String> getAliasNames() {
        return this.element.getAliasNames();
    }

    public Object getDefault() {
        return this.element.getDefault();
    }

    public List<Property> getInstanceProperties() {
        return this.element.getInstanceProperties();
    }

    public String getName() {
        return this.element.getName();
    }

    public Property getOpposite() {
        return this.element.getOpposite();
    }

    public Type getType() {
        return this.element.getType();
    }

    public boolean isMany() {
        return this.element.isMany();
    }

    public boolean isNullable() {
        return this.element.isNullable();
    }

    public boolean isOpenContent() {
        return this.element.isOpenContent();

    }

    public boolean isReadOnly() {
        return this.element.isReadOnly();
    }

    /**
     * Splits "uri#name", e.g. "urn:a#order" gives URI "urn:a" and name "order". With no '#',
     * splitIdx is -1, so the URI is null and the whole string is the name. A leading '#' also
     * gives a null URI.
     */
    public void resolve() {
        int splitIdx = refElementName.indexOf("#");
        String uri = (splitIdx > 0) ? refElementName.substring(0, splitIdx) : null;
        String propertyName = refElementName.substring(splitIdx + 1);
        // The true argument asks XSDHelper for a global element rather than a global attribute.
        this.element = XSDHelper.INSTANCE.getGlobalProperty(uri, propertyName, true);
        if (this.element == null) {
            throw new ParserException("cannot found ref element '" + this.refElementName + "'");
        }
    }

    /**
     * Referenced element name in "uri#name" form; read by resolve.
     */
    public String refElementName;

    public String getRefElementName() {
        return this.refElementName;
    }

    public void setRefElementName(String refElementName) {
        this.refElementName = refElementName;
    }

    public void prepare() {

    }
}

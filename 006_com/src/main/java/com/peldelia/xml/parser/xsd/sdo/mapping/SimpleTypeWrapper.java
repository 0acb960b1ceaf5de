/*
 * SDO simple type built from an XSD simpleType, with setters the parser uses to fill in its name
 * and base data type after construction. prepare and resolve do nothing, because
 * SimpleTypeParser's visitor sets the base type during parsing.
 */
package com.peldelia.xml.parser.xsd.sdo.mapping;

import com.peldelia.data.sdo.impl.types.DataType;
import com.peldelia.data.sdo.impl.types.SimpleType;
import com.peldelia.ext.xml.parser.IAssembler;
import com.peldelia.xml.parser.xsd.IResolvable;
import com.peldelia.xml.parser.xsd.IXSDObject;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleTypeWrapper extends SimpleType implements IXSDObject, IResolvable {
    private IAssembler assembler;

    public SimpleTypeWrapper(String name, DataType baseType) {
        super(name, baseType);
    }

    /**
     * Used by SimpleTypeParser; name, URI and base type are set afterwards.
     */
    public SimpleTypeWrapper() {
        // do nothing.
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps baseType and baseTypes in step: baseTypes becomes an unmodifiable one-element list
     * holding the same base.
     */
    public void setType(DataType baseType) {
        this.baseType = baseType;
        List base = new ArrayList(1);
        base.add(baseType);
        this.baseTypes = Collections.unmodifiableList(base);
    }

    public IAssembler getAssembler() {
        return assembler;
    }

    public void accept(IXSDObjectVisitor visitor) {
        visitor.visit(this);
    }

    public void prepare() {
        // do nothing.
    }

    public void resolve() {
        // do nothing.
    }

    public void setAssembler(IAssembler assembler) {
        this.assembler = assembler;
    }

}

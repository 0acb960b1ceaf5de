/*
 * Holds what an XSD restriction node carries: its base type name and, for SOAP-encoded arrays, the
 * array's component type. Parsers and the types that own a restriction read these values when they
 * resolve their SDO types.
 */
package com.peldelia.xml.parser.xsd.sdo.mapping;

import com.peldelia.ext.xml.parser.IAssembler;
import com.peldelia.xml.parser.xsd.IXSDObject;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;

public class Restriction implements IXSDObject {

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
     * Base type name, in "uri#local" form for TypeResolver or as a local XSD name for
     * SimpleTypeParser.
     */
    private String base;

    public String getBase() {
        return this.base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    /**
     * Set only when the restriction describes a SOAP-encoded array; Element.resolve reads it to
     * make the element many-valued.
     */
    private SoapEncTypeArray soapEncTypeArray;

    public SoapEncTypeArray getSoapEncTypeArray() {
        return this.soapEncTypeArray;
    }

    public void setSoapEncTypeArray(SoapEncTypeArray soapEncTypeArray) {
        this.soapEncTypeArray = soapEncTypeArray;
    }

}

/*
 * Holds the component type of a SOAP-encoded array restriction, with array dimensions stripped so
 * the value can be passed to TypeResolver. It has no assembler and ignores visitors.
 */
package com.peldelia.xml.parser.xsd.sdo.mapping;

import com.peldelia.ext.xml.parser.IAssembler;
import com.peldelia.xml.parser.xsd.IXSDObject;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;

public class SoapEncTypeArray implements IXSDObject {

    private String componentType;

    public String getComponentType() {
        return this.componentType;
    }

    public void setComponentType(String componentType) {
        // Cuts from the first '[' on, e.g. "urn:x#Item[]" becomes "urn:x#Item". A '[' at index 0
        // leaves the string unchanged.
        int splitIdx = componentType.indexOf("[");
        if (splitIdx > 0) {
            componentType = componentType.substring(0, splitIdx);
        }
        this.componentType = componentType;
    }

    public IAssembler getAssembler() {
        return null;
    }

    public void accept(IXSDObjectVisitor visitor) {

    }

}

/*
 * Parses an XSD simpleType node into a SimpleTypeWrapper and gives it an assembler whose visitor
 * later fixes the SDO base data type. parse takes the namespace and local name from the node's
 * name attribute, marks the wrapper as XSD-derived and returns it. When the assembler feeds the
 * child restriction to TypeChildVisitor, the restriction's base is mapped from an XSD built-in
 * type to a commonj.sdo data type. Bases from any other namespace are rejected with a
 * ParserException.
 */
package com.peldelia.xml.parser.xsd.sdo;

import com.peldelia.data.sdo.impl.types.DataType;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;
import com.peldelia.ext.xml.parser.INodeParser;
import com.peldelia.ext.xml.parser.IParserContext;
import com.peldelia.ext.xml.parser.IXMLObject;
import com.peldelia.ext.xml.parser.ParserException;
import com.peldelia.xml.parser.xsd.AbstractXSDObjectVisitor;
import com.peldelia.xml.parser.xsd.DefaultAssembler;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;
import com.peldelia.xml.parser.xsd.sdo.mapping.Restriction;
import com.peldelia.xml.parser.xsd.sdo.mapping.Schema;
import com.peldelia.xml.parser.xsd.sdo.mapping.SimpleTypeWrapper;

import javax.xml.namespace.QName;

/**
 * Node parser registered for the XML Schema simpleType element; getQName is the key that matches
 * it to nodes.
 */
public class SimpleTypeParser implements INodeParser {
    private static final QName qname = new QName("http://www.w3.org/2001/XMLSchema", "simpleType");

    public QName getQName() {
        return qname;
    }

    /**
     * An anonymous simpleType (no name, or an empty one) still yields a wrapper, with URI and name
     * left unset.
     */
    public IXMLObject parse(IParserContext context) {
        SimpleTypeWrapper simpleType = new SimpleTypeWrapper();
        String name = context.getAttributeValue("name");
        if (name != null && name.length() > 0) {
            // A prefixed name such as "tns:Money" takes its URI from the in-scope binding of "tns"
            // and keeps "Money" as its name. An unprefixed name falls back to the root schema's
            // target namespace, so the root must be a Schema.
            int idx = name.indexOf(":");
            if (idx == -1) {
                Schema schema = (Schema) context.getRoot();
                simpleType.setURI(schema.getTargetNamespace());
            } else {
                simpleType.setURI(context.getNamespaceURI(name.substring(0, idx)));
                name = name.substring(idx + 1);
            }
            simpleType.setName(name);
        }
        simpleType.setXSD(true);
        // Base-type assignment waits for the child restriction; until the assembler visits it, the
        // wrapper has no base type.
        simpleType.setAssembler(new DefaultAssembler(new TypeChildVisitor(simpleType)));
        return simpleType;
    }

    /**
     * Visitor bound to one wrapper; it handles only the restriction child, which sets that
     * wrapper's base data type.
     */
    private static class TypeChildVisitor extends AbstractXSDObjectVisitor implements IXSDObjectVisitor {

        private SimpleTypeWrapper type;

        public TypeChildVisitor(SimpleTypeWrapper type) {
            this.type = type;
        }

        public void visit(Restriction restriction) {
            String typeString = restriction.getBase();
            if (typeString == null || typeString.length() == 0) {
                throw new ParserException("the simple type[" + type.getURI() + "#" + type.getName() + "]'s restriction is empty.");
            }
            // The base is expected as "uri#local". Without '#', the whole string is read as a
            // local name in the XML Schema namespace, e.g. "string" becomes the XSD built-in
            // string.
            int split = typeString.indexOf("#");
            String namespaceURI = "http://www.w3.org/2001/XMLSchema";
            if (split > -1) {
                namespaceURI = typeString.substring(0, split);
                typeString = typeString.substring(split + 1);
            }
            // Only XSD built-ins can be a simple type's base; a base naming a user type in another
            // namespace reaches the throw below.
            if ("http://www.w3.org/2001/XMLSchema".equals(namespaceURI)) {
                String sdoType = DataUtil.getSDOTypeByXSDType(typeString);
                if (null == sdoType)
                    throw new ParserException("cannot found sdo data type to corresponding xsd type '" + typeString + "'");
                DataType baseType = (DataType) ExtendedTypeHelper.eINSTANCE.getType("commonj.sdo", sdoType);
                type.setType(baseType);
                return;
            }
            throw new ParserException("the simple type[" + type.getURI() + "#" + type.getName() + "]'s restriction [" + typeString + "] is not a data type.");
        }

    }
}

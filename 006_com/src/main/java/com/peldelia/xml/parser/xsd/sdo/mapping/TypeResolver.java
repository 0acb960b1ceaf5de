/*
 * Turns a "uri#local" type name into an SDO Type. XSD built-ins map to commonj.sdo data types;
 * other names are looked up in the type registry, and a TypeReference placeholder is returned when
 * the type is not yet registered.
 */
package com.peldelia.xml.parser.xsd.sdo.mapping;

import com.peldelia.data.sdo.impl.TypeReference;
import com.peldelia.data.sdo.impl.helper.TypeHelperImpl;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;
import com.peldelia.ext.xml.parser.ParserException;

import commonj.sdo.Type;

public class TypeResolver {

    /**
     * Null or empty input returns null. Any other input must contain '#', because with idx -1 the
     * substring(0, -1) call throws StringIndexOutOfBoundsException.
     */
    public static Type resolveType(String unResolvedType) {
        Type type = null;
        if (unResolvedType != null && unResolvedType.length() > 0) {
            int idx = unResolvedType.indexOf("#");
            String uri = unResolvedType.substring(0, idx);
            String typeName = unResolvedType.substring(idx + 1);
            if ("http://www.w3.org/2001/XMLSchema".equals(uri)) {
                String sdoType = DataUtil.getSDOTypeByXSDType(typeName);
                if (null == sdoType) {
                    throw new ParserException("cannot found sdo data type to corresponding xsd type '" + typeName + "'");
                }
                type = ExtendedTypeHelper.eINSTANCE.getType("commonj.sdo", sdoType);
            } else {
                type = TypeHelperImpl.eINSTANCE.getType(uri, typeName);
                if (type == null) {
                    // The placeholder lets schema types refer to types that are registered later,
                    // instead of failing the lookup.
                    type = new TypeReference(uri, typeName);
                }
            }
            return type;
        }
        return null;
    }
}

/*
 * Turns XSD text, readers, streams, files and URLs into SDO types by routing every input through
 * define(Reader, String). That method parses schema nodes, loads them into the shared
 * INamespaces.DEFAULT registry, builds types with SchemaBuilder2, and then logs and clears the
 * duplicate type names SchemaBuilder2 collected. Property queries cast to PropertyImpl, and global
 * properties are looked up as open-content properties on TypeHelperImpl. Two maps hold
 * per-namespace element and attribute qualification flags; reads default to false, and the
 * serialization handler copies these flags into its marshalling context.
 */
package com.peldelia.data.sdo.impl.helper;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.data.sdo.impl.PropertyImpl;
import com.peldelia.data.sdo.impl.TypeImpl;
import com.peldelia.data.sdo.impl.types.SimpleType;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;
import com.peldelia.ext.infra.xsd.model.INamespaces;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.ext.infra.xsd.node.parser.EOSEnvXMLSchemaParser;

import commonj.sdo.Property;
import commonj.sdo.Type;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XSDHelperImpl implements ExtendedXSDHelper {

	private static final Logger logger = TraceLoggerFactory.getLogger(XSDHelperImpl.class);
	
	public XSDHelperImpl() {
		super();
	}

	/**
	 * @return {@inheritDoc}
	 * 
	 * @see commonj.sdo.helper.XSDHelper#define(java.lang.String)
	 */
	public List define(String xsd) {
		// A null or empty string returns an immutable empty list, and the parser is never invoked.
		if (xsd == null || xsd.length() == 0) {
			return Collections.emptyList();
		}
		// 与define(InputStream, String)中的UTF-8解码保持一致
		InputStream inputStream = new ByteArrayInputStream(xsd.getBytes(StandardCharsets.UTF_8));
		// A string has no origin, so "*.xsd" stands in as the schema location; it only appears in
		// the duplicate-type warnings below.
		return define(inputStream, "*.xsd");
	}

	/**
	 * @return {@inheritDoc}
	 * 
	 * @see commonj.sdo.helper.XSDHelper#define(java.io.Reader,
	 *      java.lang.String)
	 */
	public List define(Reader xsdReader, String schemaLocation) {
		if (xsdReader == null) {
			return Collections.emptyList();
		}
		// If loading the parsed nodes into the shared namespace registry fails, the failure is
		// only logged as a warning, and types are still built from the same parsed nodes.
		SchemaNode[] schemaNodes = EOSEnvXMLSchemaParser.parse(xsdReader, schemaLocation);
		try {
			INamespaces.DEFAULT.load(schemaNodes);
		} catch (Exception e) {
			logger.warn(e);
		}
		List ret = SchemaBuilder2.build(INamespaces.DEFAULT, schemaNodes);
		
		// SchemaBuilder2 keeps the duplicate list at class level, so it must be read after build
		// and cleared afterwards; otherwise the next define call would report these names again
		// under its own schema location.
		List duplicateTypeList = SchemaBuilder2.getDuplicateTypes();
		for (int i = 0; i < duplicateTypeList.size(); i++){
			logger.warn("Duplicate Type[" + duplicateTypeList.get(i) + "] in SchemaLocation[" + schemaLocation + "]");
		}
		SchemaBuilder2.clearDuplicateTypes();
		
		return ret;
	}

	/**
	 * @return {@inheritDoc}
	 * 
	 * @see commonj.sdo.helper.XSDHelper#define(java.io.InputStream,
	 *      java.lang.String)
	 */
	public List define(InputStream xsdInputStream, String schemaLocation) {
		if (xsdInputStream == null) {
			return Collections.emptyList();
		}
		Reader reader = null;
		try {
			// The stream is decoded as UTF-8, which matches the bytes produced by define(String);
			// the catch branch falls back to the platform default charset.
			reader = new InputStreamReader(xsdInputStream, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			reader = new InputStreamReader(xsdInputStream);
		}
		return define(reader, schemaLocation);
	}

	/**
	 * @return {@inheritDoc}
	 * 
	 * @see commonj.sdo.helper.XSDHelper#generate(java.util.List)
	 */
	public String generate(List types) {
		return null;
	}

	/**
	 * @return {@inheritDoc}
	 * 
	 * @see commonj.sdo.helper.XSDHelper#generate(java.util.List, java.util.Map)
	 */
	public String generate(List types, Map namespaceToSchemaLocation) {
		return null;
	}

	/**
	 * @return {@inheritDoc}
	 * 
	 * @see commonj.sdo.helper.XSDHelper#getAppinfo(commonj.sdo.Type,
	 *      java.lang.String)
	 */
	public String getAppinfo(Type type, String source) {
		return null;
	}

	/**
	 * @return {@inheritDoc}
	 * 
	 * @see commonj.sdo.helper.XSDHelper#getAppinfo(commonj.sdo.Property,
	 *      java.lang.String)
	 */
	public String getAppinfo(Property property, String source) {
		return null;
	}

	/**
	 * @return {@inheritDoc}
	 * 
	 * @see commonj.sdo.helper.XSDHelper#getGlobalProperty(java.lang.String,
	 *      java.lang.String, boolean)
	 */
	public Property getGlobalProperty(String uri, String propertyName, boolean isElement) {
		// isElement is ignored, so the lookup uses only the URI and the name among the type
		// helper's open-content properties.
		return TypeHelperImpl.eINSTANCE.getOpenContentProperty(uri, propertyName);
	}

	/**
	 * @return {@inheritDoc}
	 * 
	 * @see commonj.sdo.helper.XSDHelper#getLocalName(commonj.sdo.Type)
	 */
	public String getLocalName(Type type) {
		return type.getName();
	}

	/**
	 * @return {@inheritDoc}
	 * 
	 * @see commonj.sdo.helper.XSDHelper#getLocalName(commonj.sdo.Property)
	 */
	public String getLocalName(Property property) {
		return property.getName();
	}

	/**
	 * @return {@inheritDoc}
	 * 
	 * @see commonj.sdo.helper.XSDHelper#getNamespaceURI(commonj.sdo.Property)
	 */
	public String getNamespaceURI(Property property) {
		// The property must be a PropertyImpl; any other Property implementation makes this cast
		// throw ClassCastException, and the same holds for isAttribute and isElement.
		return ((PropertyImpl) property).getURI();
	}

	/**
	 * @return {@inheritDoc}
	 * 
	 * @see commonj.sdo.helper.XSDHelper#isAttribute(commonj.sdo.Property)
	 */
	public boolean isAttribute(Property property) {
		return ((PropertyImpl) property).isAttribute();
	}

	/**
	 * @return {@inheritDoc}
	 * 
	 * @see commonj.sdo.helper.XSDHelper#isElement(commonj.sdo.Property)
	 */
	public boolean isElement(Property property) {
		return ((PropertyImpl) property).isElement();
	}

	/**
	 * @return {@inheritDoc}
	 * 
	 * @see commonj.sdo.helper.XSDHelper#isMixed(commonj.sdo.Type)
	 */
	public boolean isMixed(Type type) {
		return false;
	}

	/**
	 * @return {@inheritDoc}
	 * 
	 * @see commonj.sdo.helper.XSDHelper#isXSD(commonj.sdo.Type)
	 */
    public boolean isXSD(Type type) {
		// TypeImpl is checked before SimpleType, and any other Type implementation reports false.
		if (type instanceof TypeImpl){
			TypeImpl ti = (TypeImpl)type;
			return ti.isXSD();
		}
		if (type instanceof SimpleType){
			SimpleType st = (SimpleType)type;
			return st.isXSD();
		}
		
		return false;
    }

	/**
	 * @return {@inheritDoc}
	 * 
	 * @see com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper#define(java.io.File[])
	 */
	public List define(File[] files) {
		// Each file is parsed on its own and its types are appended, so a failure in one file is
		// logged and skipped while the types from the other files are still returned.
		List ret = new ArrayList();

		for (File file : files) {
			InputStream input = null;
			try {
				input = new FileInputStream(file);
				// The file's URL form, for example "file:/schemas/a.xsd", becomes the schema
				// location shown in duplicate-type warnings.
				ret.addAll(define(input, file.toURL().toExternalForm()));
			} catch (Throwable e) {
				logger.error(e);
			} finally {
				try {
					input.close();
				} catch (Throwable e) {
				}
			}
		}

		return ret;
	}


	/**
	 * @return {@inheritDoc}
	 * 
	 * @see com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper#defineWSDLTypes(java.lang.String)
	 */
	public List defineWSDLTypes(String xsd) {
		return define(xsd);
	}
	
    /**
     * @see com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper#defineWithWSDL(java.net.URL[])
     */
    public List defineWithWSDL(URL[] urls) {
        // Each URL is handled separately, so an error from one is logged and the remaining URLs
        // are still defined.
        List ret = new ArrayList();
        for (int i = 0; i < urls.length; i++) {
            try {
                ret.addAll(defineWithWSDL(urls[i]));
            } catch (Throwable e) {
                logger.error(e);
            }
        }

        return ret;
    }

    public List defineWithWSDL(URL url){
        if (url == null) {
            return Collections.emptyList();
        }
        InputStream input = null;
        try {
            input = url.openStream();
            // The URL's external form serves as the schema location; an IOException from opening
            // or reading is logged, and the result is an empty list.
            return define(input, url.toExternalForm());
        } catch (IOException e) {
            logger.error(e);
            return Collections.EMPTY_LIST;
        } finally {
            try {
                input.close();
            } catch (Throwable e2) {
            }
        }
    }
    
	/**
	 * 专门处理GDM中的elementFormDefault和attributeFormDefault选项
	 */
	private Map<String, Boolean> elementIsQualifiedMap = new HashMap<String, Boolean>();
	/**
	 * Both maps are plain HashMaps with no synchronization, keyed by namespace URI, and a null
	 * namespace key is accepted.
	 */
	private Map<String, Boolean> attributeIsQualifiedMap = new HashMap<String, Boolean>();
	/**
	 * A namespace that was never set reads as unqualified (false) rather than null.
	 */
	public boolean elementIsQualified(String namespaceURI){
		Boolean result = elementIsQualifiedMap.get(namespaceURI);
		return result == null ? false : result;
	}
	public boolean attributeIsQualified(String namespaceURI){
		Boolean result = attributeIsQualifiedMap.get(namespaceURI);
		return result == null ? false : result;
	}
	/**
	 * A later call for the same namespace overwrites the earlier flag.
	 */
	public void setElementIsQualified(String namespaceURI, boolean isQualified){
		elementIsQualifiedMap.put(namespaceURI, isQualified);
	}
	public void setAttributeIsQualified(String namespaceURI, boolean isQualified){
		attributeIsQualifiedMap.put(namespaceURI, isQualified);
	}
}

/*
 * Converts XSD model namespaces into SDO types and open-content properties, and registers them in
 * TypeHelperImpl's static registry. build walks each schema node's namespace, records its element
 * and attribute qualification settings, registers connected global properties whose location
 * matches the node, and then converts connected types with the same location. Type conversion is
 * recursive: convert(IType) first consults the registry, and it registers a fresh TypeImpl before
 * filling in the base type and properties, so types that refer to themselves or to each other
 * resolve to the same object. Name clashes are recorded in a per-thread list, which build uses to
 * leave those types out of its result; callers reset and read that list with clearDuplicateTypes
 * and getDuplicateTypes.
 */
package com.peldelia.data.sdo.impl.helper;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.data.sdo.impl.PropertyImpl;
import com.peldelia.data.sdo.impl.PropertyReference;
import com.peldelia.data.sdo.impl.TypeImpl;
import com.peldelia.data.sdo.impl.TypeReference;
import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;
import com.peldelia.ext.infra.xsd.model.INamespace;
import com.peldelia.ext.infra.xsd.model.INamespaces;
import com.peldelia.ext.infra.xsd.model.IReference;
import com.peldelia.ext.infra.xsd.model.ModelHelper;
import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.SchemaNode;

import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * EBO 实体转换、构建。
 *
 */

public class SchemaBuilder2 {

	/**
	 * 记录重名的类型定义。
	 */
	private static ThreadLocal duplicateTypeDefinition = new ThreadLocal();
	
	private static Logger logger = TraceLoggerFactory.getLogger(SchemaBuilder2.class);

	/**
	 * Construct types from the specified schemas.
	 * 
	 * @param namespaces the indracode name spaces.
	 * @param schemaNodes the types to be constructed.
	 * @return the conerted types
	 */
	public static List<Type> build(final INamespaces namespaces,final SchemaNode[] schemaNodes) {
		List<Type> ret = new ArrayList<Type>();

		for (SchemaNode schemaNode : schemaNodes) {
			INamespace namespace = namespaces.getNamespace(schemaNode.getTargetNamespace());
			// The namespace URI is mapped to itself in the data-set namespace helper before any
			// property or type of that namespace is converted.
			DataSetNameSpaceHelper.registerNamespaceMapping(namespace.getURI(), namespace.getURI());

			// Qualification flags are stored per target namespace and are true only when the form
			// default equals Constants.Form.QUALIFIED.
			ExtendedXSDHelper.eINSTANCE.setElementIsQualified(schemaNode.getTargetNamespace(), schemaNode.getElementFormDefault().equals(Constants.Form.QUALIFIED));
			ExtendedXSDHelper.eINSTANCE.setAttributeIsQualified(schemaNode.getTargetNamespace(), schemaNode.getAttributeFormDefault().equals(Constants.Form.QUALIFIED));

			// register open-content properties
			IProperty[] properties = namespace.listProperties(true);
			// Properties are listed twice, first with true and then with false passed to
			// listProperties. Both passes use the same filter: only connected references whose
			// location equals this schema node's location are taken, so properties that come from
			// other schema files are left to their own nodes.
			for (IProperty property : properties) {
				if (property instanceof IReference && ((IReference) property).isConnected() && equals(schemaNode.getLocation(),property.getLocation())) {
					// A failure to convert or register one property is logged and skipped, so the
					// rest of the schema still loads.
					try {
						TypeHelperImpl.eINSTANCE.registerOpenContentProperty(convert(property));
					} catch (Throwable e) {
						logger.error(e);
					}
				}
			}
			
			properties = namespace.listProperties(false);
			for (IProperty property : properties) {
				if (property instanceof IReference && ((IReference) property).isConnected() && equals(schemaNode.getLocation(),property.getLocation())) {
					try {
						TypeHelperImpl.eINSTANCE.registerOpenContentProperty(convert(property));
					} catch (Throwable e) {
						logger.error(e);
					}
				}
			}

			//convert types
			IType[] types = namespace.listTypes();
			for (IType type : types) {
				// Types are filtered the same way as properties, and convert may return a type
				// that is already registered.
				if (type instanceof IReference && ((IReference) type).isConnected() && equals(schemaNode.getLocation(),type.getLocation())){
					try {
						Type t = convert(type);
						// A type whose URI#name key is in this thread's duplicate list is
						// converted but left out of the result. For example, a second urn:a Order
						// with the same instance class is recorded as urn:a#Order and skipped.
						// Entries stay in the list across build calls on the same thread until
						// clearDuplicateTypes is called.
						if( getDuplicateTypes() == null || !getDuplicateTypes().contains(t.getURI() + "#" + t.getName())){
							ret.add(t);
						}
					} catch (Throwable e) {
						logger.error(e);
					}
				}
			}
		}
		
		return ret;
	}

	/**
	 * Equality that accepts null: two nulls match, a single null matches nothing, and otherwise
	 * String.equals decides.
	 */
	private static boolean equals(String location1,String location2){
		if(location1 == null){
			if(location2 == null){
				return true;
			}
			return false;
		}else{
			if(location2 == null){
				return false;
			}
			return location1.equals(location2);
		}
	}
	
	/**
	 * A property ref becomes a PropertyReference that carries only URI, name, element flag and
	 * many; any other property becomes a fully filled PropertyImpl.
	 */
	private static PropertyImpl convert(IProperty property) {

		if(ModelHelper.isPropertyRef(property)){
			
			PropertyReference propertyReference = new PropertyReference(property.getURI(),property.getName(),property.isElement());
			propertyReference.setMany(property.isMany());
			return propertyReference;
			
		}else{
			
			PropertyImpl propertyImpl = new PropertyImpl();
			propertyImpl.setName(property.getName());
			propertyImpl.setURI(property.getURI());

			// An unconnected reference yields a PropertyImpl with only its name and URI set.
			if (property instanceof IReference && ! ((IReference) property).isConnected())
				return propertyImpl;
			
			propertyImpl.setAttribute(!property.isElement());
			propertyImpl.setElement(property.isElement());
			propertyImpl.setDefault(property.getDefaultValue());
			propertyImpl.setMany(property.isMany());
			propertyImpl.setReadOnly(property.isReadOnly());
			// When the property's type is a connected array type, the property is made many-valued
			// and is typed by the array's item type; an array-of-string element therefore becomes
			// a many-valued string property.
			if (property.getType() instanceof IReference && ((IReference) property.getType()).isConnected() && property.getType().isArray()) {
				propertyImpl.setMany(true);
				propertyImpl.setType(convert(property.getType().getItemType()));
			} else {
				propertyImpl.setType(convert(property.getType()));
			}
			propertyImpl.setContainment(property.isContainment());
			return propertyImpl;
		}		
	}
	
	/**
	 * Returns false when TypeHelperImpl rejects the type as a duplicate. In that case it first
	 * appends URI#name to this thread's list, creating the list on first use.
	 */
	private static boolean registeType(Type type){
		try{
			TypeHelperImpl.registerType(type);
		}catch(DuplicateTypeException d){
			List list = (List)duplicateTypeDefinition.get();
			if( list == null ){			
				list = new ArrayList();
				duplicateTypeDefinition.set(list);
			}
			list.add(type.getURI() + "#" + type.getName());
			return false;
		}
		return true;
	}
	
	/**
	 * Resets the duplicate list for the current thread only; other threads keep their own lists.
	 */
	public static void clearDuplicateTypes(){
		duplicateTypeDefinition.set(null);
	}

	/**
	 * Returns the live per-thread list, or an immutable empty list when nothing has been recorded.
	 */
	public static List getDuplicateTypes(){
		List ret = (List)duplicateTypeDefinition.get();
		return ret == null ? Collections.emptyList() : ret;
	}
	
	/**
	 * Order of lookup: an already registered type wins; otherwise an unconnected reference becomes
	 * a TypeReference placeholder; otherwise an XSD data type maps to a built-in commonj.sdo type;
	 * otherwise a new TypeImpl is built.
	 */
	private static Type convert(IType type) {
		Type existed = TypeHelperImpl.eINSTANCE.getType(type.getURI(), type.getName());
		if (existed != null)
			return existed;

		if (type instanceof IReference && ! ((IReference) type).isConnected()){
			TypeReference reference = new TypeReference(type.getURI(), type.getName());
			return reference;
		}
			

		if (type.isDataType()) {
			String sdoTypeName = DataUtil.getSDOTypeByXSDType(type.getName());
			// Unknown XSD type names and anyType both fall back to the built-in Object type.
			if(sdoTypeName == null || "anyType".equals(type.getName())){
				sdoTypeName = "Object";
			}
			return TypeHelperImpl.eINSTANCE.getType("commonj.sdo", sdoTypeName);
		}
		TypeImpl typeImpl = new TypeImpl();
		typeImpl.setURI(type.getURI());
		typeImpl.setName(type.getName());
		if (type.getMappingJavaClass() != null)
			typeImpl.setInstanceClass(type.getMappingJavaClass());
		
		// Registration comes before the base type and properties are converted, so a property that
		// points back at this type finds it through the registry lookup at the top instead of
		// recursing without end.
		boolean successful = registeType(typeImpl);
		
		// On a duplicate, the type already in the registry is returned and this TypeImpl is
		// discarded without being filled in.
		if(!successful){
			return TypeHelperImpl.eINSTANCE.getType(type.getURI(), type.getName());
		}

		typeImpl.setAbstract(type.isAbstract());
		typeImpl.setAnonymouse(type.isAnonymous());
		if (type.getBaseType() != null)
			typeImpl.setBaseType(convert(type.getBaseType()));
		typeImpl.setDataType(type.isSimpleType());
		List<IProperty> propList = type.getDeclaredProperties();
		List<Property> declaredProperties = new ArrayList<Property>(propList.size());
		for (int i = 0; i < propList.size(); i++) {
			declaredProperties.add(convert(propList.get(i)));
		}
		typeImpl.setDeclaredProperties(declaredProperties);
		// The type is open when it has an attribute wildcard or an element wildcard.
		typeImpl.setOpen(type.isAttrWildcard() || type.isElementWildcard());
		typeImpl.setXSD(true);
		
		// List types get java.util.List as their instance class, which replaces any mapped class
		// set earlier.
		if(type.isList()){
			typeImpl.setInstanceClass(List.class);
		}		
		return typeImpl;
		
	}
	
}

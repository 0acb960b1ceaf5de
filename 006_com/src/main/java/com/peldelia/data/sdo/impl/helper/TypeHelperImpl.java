/*
 * Keeps a process-wide registry of SDO types and open-content properties in static maps, keyed
 * first by namespace URI and then by name, with null URIs (and empty ones for types) stored under
 * the empty string. All instances share these maps, and both the constructor and clear re-register
 * the built-in types. registerType also fills typeClassLookup, which getType(Class) scans for a
 * key assignable from the given class, and it updates lastUpdatedVersion so that callers can
 * detect changes. Open-content properties are defined from a DataObject description or from a
 * sample value, or are registered directly from a PropertyImpl built elsewhere. removeTypes drops
 * types by entity name and swaps in a new outer map.
 */
package com.peldelia.data.sdo.impl.helper;

import com.peldelia.data.sdo.impl.OpenContentPropertyImpl;
import com.peldelia.data.sdo.impl.PropertyImpl;
import com.peldelia.data.sdo.impl.PropertyTypeImpl;
import com.peldelia.data.sdo.impl.TypeTypeImpl;
import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;
import com.peldelia.data.sdo.impl.restriction.Restriction;
import com.peldelia.data.sdo.impl.types.BooleanObjectType;
import com.peldelia.data.sdo.impl.types.BooleanType;
import com.peldelia.data.sdo.impl.types.ByteObjectType;
import com.peldelia.data.sdo.impl.types.ByteType;
import com.peldelia.data.sdo.impl.types.BytesType;
import com.peldelia.data.sdo.impl.types.CharacterObjectType;
import com.peldelia.data.sdo.impl.types.CharacterType;
import com.peldelia.data.sdo.impl.types.DataObjectType;
import com.peldelia.data.sdo.impl.types.DateTimeType;
import com.peldelia.data.sdo.impl.types.DateType;
import com.peldelia.data.sdo.impl.types.DayType;
import com.peldelia.data.sdo.impl.types.DecimalType;
import com.peldelia.data.sdo.impl.types.DoubleObjectType;
import com.peldelia.data.sdo.impl.types.DoubleType;
import com.peldelia.data.sdo.impl.types.DurationType;
import com.peldelia.data.sdo.impl.types.FloatObjectType;
import com.peldelia.data.sdo.impl.types.FloatType;
import com.peldelia.data.sdo.impl.types.IntObjectType;
import com.peldelia.data.sdo.impl.types.IntType;
import com.peldelia.data.sdo.impl.types.IntegerType;
import com.peldelia.data.sdo.impl.types.LongObjectType;
import com.peldelia.data.sdo.impl.types.LongType;
import com.peldelia.data.sdo.impl.types.MonthDayType;
import com.peldelia.data.sdo.impl.types.MonthType;
import com.peldelia.data.sdo.impl.types.ObjectType;
import com.peldelia.data.sdo.impl.types.ShortObjectType;
import com.peldelia.data.sdo.impl.types.ShortType;
import com.peldelia.data.sdo.impl.types.StringType;
import com.peldelia.data.sdo.impl.types.StringsType;
import com.peldelia.data.sdo.impl.types.TimeType;
import com.peldelia.data.sdo.impl.types.URIType;
import com.peldelia.data.sdo.impl.types.YearMonthDayType;
import com.peldelia.data.sdo.impl.types.YearMonthType;
import com.peldelia.data.sdo.impl.types.YearType;
import com.peldelia.ext.data.sdo.ExtendedProperty;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;
import com.peldelia.ext.infra.xsd.model.INamespaces;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

public class TypeHelperImpl implements ExtendedTypeHelper {

	// map from URI to Map< name, type >
    public static Map<String, Map<String, Type>> types = new ConcurrentHashMap<String, Map<String, Type>>();

    // map from URI to Map< name, open content property >
    public static Map<String, Map<String, Property>> props = new ConcurrentHashMap<String, Map<String, Property>>();
	
    /**
     * Key under which types and properties without a namespace are stored; a null URI, and for
     * types also an empty URI, is normalized to it.
     */
    public static final String NO_NAMESPACE_URI = "";	
    
	/**
	 * Each new instance re-registers the built-ins into the shared static maps. Re-registering a
	 * type whose URI is commonj.sdo replaces the old entry instead of throwing.
	 */
	public TypeHelperImpl() {
		init();
	}
	
    /**
     * Later registrations overwrite earlier ones in typeClassLookup when they share an instance
     * class, so the order of these calls decides which type getType(Class) finds for that class.
     */
    private void init() { // Add static types
        registerType(new BooleanObjectType());
        registerType(new BooleanType());
        registerType(new ByteObjectType());
        registerType(new BytesType());
        registerType(new ByteType());
        registerType(new CharacterObjectType());
        registerType(new CharacterType());
        registerType(new DataObjectType());
        registerType(new DateTimeType());
        registerType(new DateType());
        registerType(new DayType());
        registerType(new DecimalType());
        registerType(new DoubleObjectType());
        registerType(new DoubleType());
        registerType(new DurationType());
        registerType(new FloatObjectType());
        registerType(new FloatType());
        registerType(new IntegerType());
        registerType(new IntObjectType());
        registerType(new IntType());
        registerType(new LongObjectType());
        registerType(new LongType());
        registerType(new MonthDayType());
        registerType(new MonthType());
        registerType(new ShortObjectType());
        registerType(new ShortType());
        registerType(new StringsType());
        registerType(new TimeType());
        registerType(new URIType());
        registerType(new YearMonthDayType());
        registerType(new YearMonthType());
        registerType(new YearType());

        registerType(new StringType());
        registerType(new TypeTypeImpl());
        registerType(new PropertyTypeImpl());
        registerType(new ObjectType());
    }

    public Type define(DataObject type){
        return null;
    }

    /**
     * Each element is cast to DataObject and passed to define. An exception for one element is
     * printed and that element is skipped, so the result may be shorter than the input.
     */
    public List define(List types) {
        List ret = new ArrayList(types.size());

        for (Object obj : types) {
            try {
                Type t = define((DataObject) obj);
                ret.add(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    //new 一个属性对象
    public Property defineOpenContentProperty(String uri, DataObject property) {
    	
        // A null description yields null, and a null uri is stored under NO_NAMESPACE_URI.
        if (null == property) return null;
        if (null == uri) uri = NO_NAMESPACE_URI;
        
        // The per-URI property map is created on first use, even when the description is rejected
        // afterwards.
        Map<String, Property> map = (Map<String, Property>) props.get(uri);
        if (null == map) {
            map = new ConcurrentHashMap<String, Property>();
            props.put(uri, map);
        }

        String name = null;
        Type type = null;
        // Only a description with both name and type set produces a property. The other settings
        // are copied only when they are set, so PropertyImpl's defaults remain otherwise; the new
        // property replaces any earlier one with the same name in this URI.
        if (property.isSet("name")) { //name 属性
            name = property.getString("name");
            if (property.isSet("type")) { //属性类型
                type = (Type) property.get("type");
            } else {//如果属性没有类型，则不会被注册
                return null;
            }

            //创建属性
            PropertyImpl p = new PropertyImpl();
            p.setName(name);
            p.setType(type);

            if (property.isSet("many")) {
                p.setMany(property.getBoolean("many"));
            }
            if (property.isSet("containment")) {
                p.setContainment(property.getBoolean("containment"));
            }
            if (property.isSet("default")) {
                p.setDefault(property.get("default"));
            }
            if (property.isSet("readOnly")) {
                p.setReadOnly(property.getBoolean("readOnly"));
            }
            if (property.isSet("nullable")) {
                p.setNullable(property.getBoolean("nullable"));
            }
            if (property.isSet("opposite")) {
                p.setOpposite((Property) property.get("opposite"));
            }
            if (property.isSet("aliasName")) {
                p.setAliasNames((List) property.get("aliasName"));
            }

            //将属性放入map
            map.put(name, p);
            return p;
        }

        //不能识别的属性定义
        return null;
    }

    /**
     * Defines an open-content property from a sample value, whose class chooses the type. A List
     * value makes the property many-valued and typed by its first element's class; for example, a
     * List of two Strings gives a many-valued property looked up from String.class. An empty List
     * keeps the list's own class for the lookup.
     */
    public Property defineOpenContentProperty(String uri, String name, Object property, DataObject parent) {
        if (null == name) return null;
        if (null == uri) uri = NO_NAMESPACE_URI;

        Map<String, Property> map = (Map<String, Property>) props.get(uri);
        if (null == map) {
            map = new ConcurrentHashMap<String, Property>();
            props.put(uri, map);
        }

        //开放内容暂时就一种： object
        PropertyImpl p = new OpenContentPropertyImpl();

        Class clz = null;
        // A null value is treated as Object.
        if (property == null) {
            clz = Object.class;
        } else {
            clz = property.getClass();
        }

        if (List.class.isAssignableFrom(clz)) {
            p.setMany(true);
            List list = (List) property;
            if (list.size() > 0) {
                clz = list.get(0).getClass();
            }
        }

		Type type = getType(clz);
		if(null == type){
			type = getType(Object.class);
		}

        p.setName(name);
        p.setType(type);
        p.setURI(uri);

        // DataObject values are marked as non-containment.
        if (DataObject.class.isAssignableFrom(clz)) {
            p.setContainment(false);
        }

        // When a parent is given, the containing type is the parent's type. The property is stored
        // by name and replaces any earlier one.
        if (null != parent)
            p.setContainingType(parent.getType());

        //将属性放入map
        map.put(name, p);
        return p;
    }

    /**
     * Unlike the define methods, this one does not normalize a null uri and returns null for it;
     * an unknown URI or name also gives null.
     */
    public Property getOpenContentProperty(String uri, String propertyName) {
        if (null == uri) return null;
        Map<String, Property> map = (Map<String, Property>) props.get(uri);
        if (null != map) {
            return map.get(propertyName);
        }
        return null;
    }

    /**
     * Returns the value of the first typeClassLookup key that is equal to, or a supertype of, the
     * given class. When several keys match, which one is found depends on the map's iteration
     * order. Without a match a new ObjectType is returned, so the result is never null.
     */
    public Type getType(Class interfaceClass) {
    	
		for(Class clz : typeClassLookup.keySet()){
			if(clz.isAssignableFrom(interfaceClass)){
				return (Type)typeClassLookup.get(clz);
			}
		}
		
		return new ObjectType();
    }

    /**
     * A null name throws IllegalArgumentException, and a null or empty uri is looked up under
     * NO_NAMESPACE_URI. Returns null when the URI or the name is unknown.
     */
    public Type getType(String uri, String typeName) {

        if (null == typeName) throw new IllegalArgumentException("type name cannot be null.");
        if (null == uri || 0 == uri.length()) uri = NO_NAMESPACE_URI;

        Map<String, Type> map = (Map<String, Type>) types.get(uri);

        if (null != map) {
            Type result = (Type) map.get(typeName);
            return result;
        }
        return null;
    }


    public Restriction[] getPropertyConstraints(Property property) {
        // Requires the property to be an ExtendedProperty; any other Property fails the cast.
        return ((ExtendedProperty) property).getConstraints();
    }

    /**
     * Stores the type under its URI and name. A failure in getInstanceClass is swallowed, and the
     * type is then not indexed by class.
     */
    public static void registerType(Type type) {
        String uri = type.getURI();
        String name = type.getName();
        Class clz = null;
        
        try {
            clz = type.getInstanceClass();
        } catch (Exception e) {
        }
        
        if (null == name) throw new IllegalArgumentException("must specify type's name!");
        if (null == uri || uri.length() == 0) uri = NO_NAMESPACE_URI;

        Map<String, Type> map = (Map<String, Type>) types.get(uri);

        if (null == map) {
            map = new ConcurrentHashMap<String, Type>();
            types.put(uri, map);
        }
        
        // check whether is same type in the cached.
        
        if (null == map.get(name)) {
            // A new name is stored directly; null and Object instance classes are never indexed in
            // typeClassLookup.
            map.put(name, type);
            if (null != clz && !Object.class.equals(clz))
                typeClassLookup.put(clz, type);
        } else {
        	
        	Type oldType = (Type)map.get(name);
        	
			// A second registration of a name throws DuplicateTypeException, keyed uri.name, only
			// when override is off, the type's own URI is non-null and not commonj.sdo, and both
			// types return the same instance class. For example, two urn:a Order types that both
			// have a null instance class throw; if the instance classes differ, the new type
			// replaces the old one.
			if(oldType != null && ! override && type.getURI() != null && ! type.getURI().equals("commonj.sdo") && type.getInstanceClass() == oldType.getInstanceClass()){
				throw new DuplicateTypeException(uri + "." + name);
			}
			
		    map.put(name, type);
		    
            if (null != clz && !Object.class.equals(clz))
                typeClassLookup.put(clz, type);
        }
        // Every registration that completes, new or replacing, updates the timestamp; a thrown
        // duplicate leaves it unchanged.
        lastUpdatedVersion = System.currentTimeMillis();
    }

    /**
     * Stores the property under its URI and name, with a null URI mapped to the empty string. It
     * replaces any earlier property of that name, and duplicates never throw here.
     */
    public void registerOpenContentProperty(PropertyImpl prop) {
        String uri = prop.getURI();
        String name = prop.getName();

        if (null == name) throw new IllegalArgumentException("must specify property's name!");
        if (null == uri) uri = NO_NAMESPACE_URI;

        Map<String, Property> map = (Map<String, Property>) props.get(uri);

        if (null == map) {
            map = new ConcurrentHashMap<String, Property>();
            props.put(uri, map);
        }
        map.put(name, prop);
    }

    /**
     * Empties both registries and re-adds the built-ins. typeClassLookup is not cleared, so its
     * entries for removed types stay until a registration with the same instance class replaces
     * them.
     */
    public void clear() {
        types.clear();
        props.clear();
        init();
    }

    public Type getType(String entityName) {
        // Resolves an entity name to a QName through DataSetNameSpaceHelper; names it cannot
        // resolve give null.
        QName qn = DataSetNameSpaceHelper.getQNameByEntityName(entityName);
        if(null == qn) return null;
        return getType(qn);
    }

    /**
     * Returns a Type from the domain of this service that has
     * the supplied QName, or null if none exists.
     * @return a Type from the domain of this service that
     *         has the supplied QName, or null if none exists.
     */
    public Type getType(QName name) {
        // Delegates to getType(uri, name), so an empty namespace URI is looked up under
        // NO_NAMESPACE_URI.
        return getType(name.getNamespaceURI(), name.getLocalPart());
    }

    /**
     * Milliseconds timestamp of the last registerType or removeTypes change; it is zero until the
     * first registration.
     */
    private static long lastUpdatedVersion = 0;

    /**
     * Returns the version number of the latest type
     * updates, used for caching type data and checking for
     * updates.
     * @return the version number of the latest type updates
     */
    public long getLastUpdatedVersion() {
        return lastUpdatedVersion;
    }

    public Map<String, Map<String, Type>> getAllTypes() {
        // The view is read-only only at the outer level, and the inner per-URI maps are exposed as
        // they are. Because removeTypes assigns a new map to types, a view taken earlier keeps
        // showing the old map.
        return Collections.unmodifiableMap(types);
    }
    
    /**
     * Index from instance class to type, used by getType(Class); registerType fills it and
     * removeTypes prunes it.
     */
    public static final Map<Class, Type> typeClassLookup = new ConcurrentHashMap<Class, Type>();
    
	/**
	 * When true, registerType replaces a same-name type instead of throwing
	 * DuplicateTypeException; the setting is shared by all threads.
	 */
	private static boolean override = false;
	
	/**
	 * @return Returns the override.
	 */
	public static boolean isOverride() {
		return override;
	}
	/**
	 * @param override The override to set.
	 */
	public static void setOverride(boolean override) {
		TypeHelperImpl.override = override;
	}
    
    /**
     * 清除types
     * @param typeNames
     */
	public synchronized static void removeTypes(List<String> typeNames){
		
		// A null or empty list does nothing and leaves the timestamp unchanged.
		if(typeNames == null || typeNames.size() == 0){
			return ;
		}
		
    	// The work is done on a copy of the outer map, which is assigned to types only after all
    	// names have been processed.
    	Map<String, Map<String, Type>> tmpTypes = new ConcurrentHashMap(types);
    	
    	for(String typeName : typeNames){
    		
    		QName qn = DataSetNameSpaceHelper.getQNameByEntityName(typeName);
    		
            // Names that do not resolve to a QName are skipped.
            if(null == qn) {
            	continue;
            }
    		
            String uri = qn.getNamespaceURI();
            
            if(null == uri || 0 == uri.length()) {
            	uri = TypeHelperImpl.NO_NAMESPACE_URI;
            }
            
            // The XSD model namespace for the URI is deleted from INamespaces.DEFAULT once for
            // each resolved name, while only the named type is removed from the registry.
            INamespaces.DEFAULT.deleteNamespace(uri);
    		
        	Map<String, Type> map = (Map<String, Type>)tmpTypes.get(uri);
        	
        	if(null != map){
        		String name = qn.getLocalPart();
        		Type removed = map.remove(name);
        		if(null != removed){
        			// Every typeClassLookup entry whose value is the removed type is dropped, so
        			// getType(Class) no longer finds it.
        			typeClassLookup.values().removeAll(Collections.singleton(removed));
        		}
        	}
    	}
    	
    	types = tmpTypes;
    	lastUpdatedVersion = System.currentTimeMillis();
	}
}

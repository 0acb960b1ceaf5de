/*
 * Converts SDO DataObjects to serialization nodes and back. marshal copies the namespace
 * qualification flags from ExtendedXSDHelper into the context, may write xsi:type and the root
 * element name, then walks the instance properties. Each property becomes either an attribute or a
 * child node, and its value goes back to context.marshal for recursion. unmarshal resolves the
 * type named on the node, creates the object and registers it with the context before reading
 * anything else. It then sets properties from attributes by string conversion and recurses into
 * child nodes through context.unmarshal, filling many-valued properties entry by entry. Attribute
 * values encode null and the string "null" differently so that both survive a round trip.
 */
package com.peldelia.data.sdo.impl.nserialize;

import com.peldelia.data.sdo.impl.DataObjectImpl;
import com.peldelia.data.sdo.impl.types.ObjectType;
import com.peldelia.ext.data.nserialize.MarshallingHelper;
import com.peldelia.ext.data.nserialize.SerializeException;
import com.peldelia.ext.data.nserialize.UnmarshallingHelper;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.collection.ContainerAwareCollection;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XSDHelper;

import java.util.ArrayList;
import java.util.List;

public class DataObjectSerializationHandler implements ISerializationHandler {

    public boolean canHandle(Class clazz) {
        // Accepts DataObject and any class that implements it.
        return DataObject.class.isAssignableFrom(clazz);
    }

    public int getOrder() {
        return 20;
    }
    
    /**
     * A single shared instance, compared with equals against property types, to detect properties
     * declared with the generic object type.
     */
    private static final ObjectType OBJECT_TYPE = new ObjectType();

    public void marshal(ISerializationNode node, Class objectExplicitType, Object object,
            IMarshallingContext context) throws SerializeException {
        DataObject dataObject = (DataObject) object;
        
        // The flags for the object's own namespace are recorded first, because the attribute and
        // child branches below query the context by this namespaceURI.
        String namespaceURI = dataObject.getType().getURI();
        context.setElementIsQualified(namespaceURI, ExtendedXSDHelper.eINSTANCE.elementIsQualified(namespaceURI));
        context.setAttributeIsQualified(namespaceURI, ExtendedXSDHelper.eINSTANCE.attributeIsQualified(namespaceURI));
        
        if (context.needWriteTypeMeta()) {
            
            // 根节点 或 无元素属性 或 多值属性的子节点才写到XML上去。
            boolean needWriteTypeInfo = false;
            // Type info is written for the root of the object tree, for objects with no
            // containment property, for open-content or many-valued containment, and for nodes
            // without a parent; a single-valued contained child has its type implied by the
            // declaring property.
            if (dataObject.getRootObject() == dataObject) {
                needWriteTypeInfo = true;
            } else if (dataObject.getContainmentProperty() == null
                    || dataObject.getContainmentProperty().isOpenContent()
                    || dataObject.getContainmentProperty().isMany()) {
                needWriteTypeInfo = true;
            } else if (node.getParent() == null) {
                needWriteTypeInfo = true;
            }
            
            if (needWriteTypeInfo) {
                Type type = dataObject.getType();
                // The type's namespace is registered on the node without a chosen prefix, and the
                // prefix the node resolved is read back; with prefix "ns1" and type "Order" the
                // xsi:type value is "ns1:Order", and with no prefix it is just "Order".
                node.setPrefix(null, type.getURI());
                String prefix = node.getPrefix(type.getURI());
                
                // TODO 暂时不考虑globalProperty重复的case,所以根元素上如果有多个type处理成根元素的时候会产生冲突
                // 该优化的目的用来保证根节点的xml标签名和type名称保持一致
                boolean writeXsiType = true;
                // At the root, a global element with the same URI and name as the type already
                // identifies the type through the element name, so xsi:type is omitted.
                if (context.currentIsRoot() && XSDHelper.INSTANCE.getGlobalProperty(type.getURI(), type.getName(), true) != null) {
                    writeXsiType = false;
                }
                if (writeXsiType) {
                    // 写出xsi:type属性
                    node.addAttribute("xsi", "type", "http://www.w3.org/2001/XMLSchema-instance", 
                            (prefix != null ? prefix + ":" : "") + type.getName());
                }
                
                // The root node is renamed to the type name and recorded in the context as
                // marshalled for this object.
                if (context.currentIsRoot()) {
                    // 在根节点中输出根节点Name
                    node.setName(prefix, type.getName(), type.getURI());
                    context.addMarshalledObject(node, object);
                }
            }
        }
        
        List<Property> instanceProperties = dataObject.getInstanceProperties();
        for (Property property : instanceProperties) {
            Object propertyValue = dataObject.get(property);
            // Open-content properties have no declared instance class, so a null class is passed,
            // and MarshallingHelper decides whether this value gets a node at all.
            Class clazz = property.isOpenContent() ? null : property.getType().getInstanceClass();
            if (!MarshallingHelper.isCreateNode(clazz, propertyValue)) {
                continue;
            }
            
            if (property.isOpenContent()) {
                // 打开的内容
                ISerializationNode propertyNode = node.createChild(property.getName());
                context.marshal(propertyNode, null, propertyValue);
            } else {
                // 跳过未设置的属性
                if (!dataObject.isSet(property) && property.getDefault() == null) {
                    continue;
                }
                if (XSDHelper.INSTANCE.isAttribute(property)) {
                    // 输出属性
                    String attValue;
                    // A real string "null" is written as "\"null\"" and a null value as the bare
                    // text null, matching the two checks in unmarshal that restore them.
                    attValue = DataUtil.toString(propertyValue);
                    if ("null".equals(attValue)) {
                        attValue = "\"null\"";
                    } else if (null == attValue) {
                        attValue = "null";
                    }
                    // A qualified attribute takes the prefix of the owning object's namespace, not
                    // the namespace of the property's type.
                    if (context.attributeIsQualified(namespaceURI)) {
                        String prefix = context.getPrefix(node,namespaceURI);
                        node.addAttribute(prefix, property.getName(), namespaceURI,attValue);
                    } else {
                        node.addAttribute(property.getName(), attValue);
                    }
                } else {
                    // 输出子节点
                	context.setElementIsQualified(property.getType().getURI(), ExtendedXSDHelper.eINSTANCE.elementIsQualified(property.getType().getURI()));
                	context.setAttributeIsQualified(property.getType().getURI(), ExtendedXSDHelper.eINSTANCE.attributeIsQualified(property.getType().getURI()));
                    ISerializationNode propertyNode = null;
                    if(context.elementIsQualified(namespaceURI)){
                    	String prefix = context.getPrefix(node,namespaceURI);
                    	propertyNode = node.createChild(prefix,property.getName(),namespaceURI);
                    }else{
                    	propertyNode = node.createChild(property.getName());
                    }
                    // For ObjectType properties, containerIsGod becomes false and the class is
                    // cleared so that the value's own runtime type drives marshalling; a
                    // many-valued value is unwrapped from ContainerAwareCollection to its raw
                    // collection.
                    boolean containerIsGod = true;
                    Class propertyClass = propertyValue == null ? null : propertyValue.getClass();
                    if (property.getType().equals(OBJECT_TYPE)) {
                        containerIsGod = false;
                        propertyClass = null;
                        if (property.isMany()) {
                            propertyValue = ((ContainerAwareCollection)propertyValue).getRawCollection();
                        }
                    }
                    context.marshal(propertyNode, propertyClass, propertyValue, containerIsGod);
                }
            }
        }
    }

    /**
     * sdoType[0] is the URI and sdoType[1] the name; TypeHelper is tried first, then the type of a
     * global element with that name. Exceptions from either lookup are swallowed, including a
     * missing global property, and only when both fail is a SerializeException naming "uri#name"
     * thrown.
     */
    private Type getType(String[] sdoType) {
        Type type = null;
        try {
            type = TypeHelper.INSTANCE.getType(sdoType[0], sdoType[1]);
        } catch (Throwable e) {
            // 什么都不做
        }
        if (type == null) {
            try {
                Property property = XSDHelper.INSTANCE.getGlobalProperty(sdoType[0], sdoType[1], true);
                type = property.getType();
            } catch (Throwable e) {
                // 什么都不做
            }
        }
        if (type == null) {
            throw new SerializeException("cannot found type '"+sdoType[0]+'#'+sdoType[1]+"'");
        }
        return type;
    }
    
    public Object unmarshal(ISerializationNode node, Class objectExplicitType,
            IUnmarshallingContext context) throws SerializeException {

        // 生成dataobject对象，并设置ancestor信息
        String[] sdoType = UnmarshallingHelper.retrieveSDOType(node);
        DataObject dataObject = DataFactory.INSTANCE.create(this.getType(sdoType));
        // The new object is registered with the context before its attributes and children are
        // read.
        context.addUnmarshalledObject(node, dataObject);
                
        // 设置属性节点的
        int attrSize = node.attributeSize();
        for (int i = 0; i < attrSize; i++) {
            String propertyName = node.getAttributeLocalName(i);
            // Attributes are matched to properties by local name only, and attributes with no
            // matching property are ignored; other values are converted by DataUtil.toType using
            // the property's instance class.
            Property property = dataObject.getType().getProperty(propertyName);
            String attValue = node.getAttributeValue(i);
            if (property != null) {
                Class valueClass = property.getType().getInstanceClass();
                if (attValue.equals("null")) {
                    dataObject.set(property, null);
                } else if (attValue.equals("\"null\"")) {
                    dataObject.set(property, "null");
                } else {
                    dataObject.set(property, DataUtil.toType(valueClass, attValue));
                }
            }
        }
        
        // 如果有孩子，就递归处理
        while (node.hasChildren()) {
            ISerializationNode child = node.nextChild();
            String propertyName = child.getLocalName();
            try {
                Property property = dataObject.getType().getProperty(propertyName);
                Object propertyValue = null;
                // A child with no declared property is unmarshalled without an explicit type and
                // set by name.
                if (property == null) {
                    propertyValue = context.unmarshal(child, null, dataObject);
                    dataObject.set(propertyName, propertyValue);
                } else {
                    if (property.isMany()) {
                    	
                    	// A commonj.sdo ref attribute that does not end in "]" makes the whole
                    	// child unmarshal as a List through the context; otherwise an xsi:nil
                    	// child sets the property to null and the continue skips the final set.
                    	String ref = child.getAttributeValue("ref", "commonj.sdo");
                    	if (ref != null && !ref.endsWith("]")) {
                            // 递归处理
                            propertyValue = context.unmarshal(child, List.class, dataObject);
                    	} else {
                            // 处理nil元素
                            String nil = child.getAttributeValue("nil",
                                    "http://www.w3.org/2001/XMLSchema-instance");
                            if (nil != null) {
                                dataObject.set(property, propertyValue);
                                continue;
                            }
                            
                            dataObject.set(property, new ArrayList());
                            // The list is read back with get after setting, so the entries are
                            // added to the collection the DataObject actually holds; the final set
                            // at the end of the branch then assigns that same list again.
                            propertyValue = dataObject.get(property); 
                            // 增加反序列化链信息需用均列表属性容器
                            context.addUnmarshalledObject(child, propertyValue);
                            // 需要多次调用，通过列表节点解析元素值
                            this.unmarshallManyValues(child, context, property, (List)propertyValue);
                    	}
                    } else {
                        propertyValue = this.unmarshllSigleValue(child, context, property, dataObject);
                    }
                    // 设置属性值
                    dataObject.set(property, propertyValue);
                }
                
            } catch (Exception e) {
                // Any exception while handling one child is wrapped and aborts unmarshalling of
                // the whole object.
                throw new SerializeException(e);
            }
        }
        
        return dataObject;
    }

    private void unmarshallManyValues(ISerializationNode child, IUnmarshallingContext context, Property property,
            List list) {
        // 多值的时候，实际值都在child的孩子里面
        while (child.hasEntrys()) {
            ISerializationNode entryNode = child.nextEntry();
            Object entryValue = this.unmarshllSigleValue(entryNode, context, property, list);
            // 设置containmentProperty值
            if (entryValue instanceof DataObjectImpl) {
                ((DataObjectImpl)entryValue).setContainmentProperty(property);
            }
            list.add(entryValue);
        }
    }
    
    private Object unmarshllSigleValue(ISerializationNode node, IUnmarshallingContext context, Property property, 
            Object container) {
        // Non-data types unmarshal as DataObject and get an additional_type attribute of
        // "uri#name" added to the node; data types use their instance class, and ObjectType uses
        // null so the entry's own type information decides the value.
        Class valueClass = DataObject.class;
        if (property.getType().isDataType()) {
            valueClass = property.getType().getInstanceClass();
            if (property.getType().equals(OBJECT_TYPE)) {
                // 用于值为当前类型的时候，尽量以初始类型为准。
                valueClass = null;
            }
        } else {
            // 设置值的附加类型属性值
            node.addAttribute("exs", "additional_type", 
                    "http://eos.peldelia.com/schema/xmlserialize/v6", property.getType().getURI() + "#" + property.getType().getName());
        }
        
        Object value = context.unmarshal(node, valueClass, container);
        return value;
    }

}

/*
 * Turns ExtendedDataObjects into a tree of marshalling nodes tagged with "__"-prefixed attributes,
 * and rebuilds them from such a tree. doInMarshal adds the "__type" entity name when it is needed
 * and returns one child node per property it keeps. doInUnmarshal resolves "__type" to an SDO type
 * through several fallbacks, creates the object, and attaches it to its parent through the parent
 * handler's setChildValue. It then registers the object under "__id" and prepares each child node
 * before handing it to the handler registered for its class. setChildValue is the callback that
 * child handlers use to store their value into this object.
 */
package com.peldelia.data.sdo.impl.serialize;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;
import com.peldelia.ext.data.sdo.ExtendedDataObject;
import com.peldelia.ext.data.sdo.ExtendedDataObjectImpl;
import com.peldelia.ext.data.sdo.ExtendedProperty;
import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.sdo.IllegalDataObjectTypeException;
import com.peldelia.ext.data.serialize.AbstractSerializationHandler;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;
import com.peldelia.ext.data.serialize.SerializationHelper;
import com.peldelia.ext.data.serialize.SerializeOption;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XSDHelper;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class JavaFormatDataObjectSerializationHandler extends AbstractSerializationHandler implements ISerializationHandler {

	/**
	 * The value is "sdo:" followed by the entity name built from the type's URI and name, and
	 * doInUnmarshal strips that prefix to look the type up again.
	 */
	void setSDOMetaInfo(ExtendedDataObject dataObject, IMarshallingNode currentNode) {
		Type type = dataObject.getType();
		String name = DataSetNameSpaceHelper.getEntityNameByQName(type.getURI(), type.getName());
		currentNode.addAttribute("__type", "sdo:" + name);
	}

	@Override
	public List<IMarshallingNode> doInMarshal(IMarshallingNode currentNode, IMarshallingContext context) {
		ExtendedDataObject dataObject = (ExtendedDataObject) currentNode.getValue();
		SerializeOption serializeOption = context.getSerializeOption();

		if (currentNode.isRoot()) {
			// 序列化根节点总是需要设置SDO元数据信息
			setSDOMetaInfo(dataObject, currentNode);
		} else {
			// 如果为详细模式或在currentNode上设置了需要元属性，则需要设置SDO元数据信息
			if (serializeOption.isVerbose() || currentNode.needMeta()) {
				 setSDOMetaInfo(dataObject, currentNode);
			}
		}

		List<IMarshallingNode> propertyNodes = new ArrayList<IMarshallingNode>();

		// Unset properties are kept only when the createNode4Unset option is on.
		for (Object o : dataObject.getInstanceProperties()) {
			ExtendedProperty property = (ExtendedProperty) o;
			// 如果当前属性不在dataobject的值域中（未被Set过值），而options又选择不创建未被Set属性的节点，则跳过该属性，不需要创建child node
			if (!dataObject.isSet(property) && !serializeOption.isCreateNode4Unset()) {
				continue;
			}

			String propertyName = property.getName();

			Object propertyValue = dataObject.get(property);

			IMarshallingNode childNode = currentNode.createChildNode();

			// 如果属性没有被Set过值，并且该属性默认值也为空，则节点无论如何都不需要序列化内容
			if (!dataObject.isSet(property) && property.getDefault() == null) {
				// When such a property is many-valued, it is also tagged as an empty list.
				childNode.setSet(false);
				propertyValue = null;
				if (property.isMany()) {
					childNode.addAttribute("__collection", "list");
					childNode.addAttribute("__isNullOrEmpty", "empty");
				}
			}

			// Open-content properties are not declared on the type, so the child is marked to
			// carry its own metadata.
			if (property.isOpenContent()) {
				childNode.setNeedMeta(true);
			}

			childNode.setName(propertyName);
			childNode.setValue(propertyValue);

			propertyNodes.add(childNode);
		}

		// 如果需要带上节点的sdo信息，且没有任何属性被序列化，则以isNullOrEmpty带上一个empty的标记
		if (currentNode.needMeta() && propertyNodes.isEmpty()) {
			currentNode.addAttribute("__isNullOrEmpty", "empty");
		}
		return propertyNodes;
	}

	@Override
	public void doInUnmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) {
		// The node must carry "__type". The text after the first colon, or the whole string when
		// there is none, is the entity name: for example, "sdo:Order" gives "Order".
		String typeStr = currentNode.getAttribute("__type");
		int subIndex = typeStr.indexOf(":");
		String sdoTypeStr = typeStr.substring(subIndex == -1 ? 0 : subIndex + 1);

		QName qName = DataSetNameSpaceHelper.getQNameByEntityName(sdoTypeStr);

		String uri = qName.getNamespaceURI();
		String name = qName.getLocalPart();
		// Lookups are tried in order: the registered type, then the type of the global XSD
		// property, then the same-named instance property on the nearest ancestor holding a
		// DataObject, and finally a class named uri + "." + name.
		ExtendedType type = (ExtendedType) TypeHelper.INSTANCE.getType(uri, name);

		if (type == null) {
			try {
				// Any exception here, such as there being no matching global property, switches to
				// the ancestor lookup.
				type = (ExtendedType) XSDHelper.INSTANCE.getGlobalProperty(uri, name, true).getType();
			} catch (Exception e) {
				IUnmarshallingNode parentNode = currentNode.getParent();
				while (parentNode != null && !(parentNode.getValue() instanceof DataObject)) {
					parentNode = parentNode.getParent();
				}

				if (parentNode != null) {
					ExtendedDataObject parentDataObject = (ExtendedDataObject) parentNode.getValue();
					Property parentProperty = parentDataObject.getInstanceProperty(name);
					if (parentProperty != null) {
						type = (ExtendedType) parentProperty.getType();
					}
				}
			}
		}

		if (type == null) {

			// For example, uri "com.x" and name "Foo" give the class name "com.x.Foo".
			String className = uri + "." + name;
			// 尝试直接加载Class
			try {
				// load without running static initializers of classes named by the input
				Class clazz = Class.forName(className, false, JavaFormatDataObjectSerializationHandler.class.getClassLoader());
				if (ExtendedDataObjectImpl.class.isAssignableFrom(clazz)) {

					// Only ExtendedDataObjectImpl subclasses are instantiated, through their
					// no-argument constructor, to read their type. Any failure leaves type null
					// and ends in the exception below.
					ExtendedDataObjectImpl obj = (ExtendedDataObjectImpl) clazz.newInstance();
					type = (ExtendedType) obj.getType();
				}
			} catch (Throwable t) {
				// ignore(不做任何输出)
			}
		}

		if (type == null) {
			throw new IllegalDataObjectTypeException("cannot find EntityType for URI '" + uri + "' and Name '" + name + "'");
		}

		ExtendedDataObject dataObject = (ExtendedDataObject) DataFactory.INSTANCE.create(type);
		// The value has to be in place before the parent's setChildValue runs, because that method
		// reads it from this node. The parent then holds the same instance that the loop below
		// fills in.
		currentNode.setValue(dataObject);

		if (!currentNode.isRoot()) {
			currentNode.getParent().getHandler().setChildValue(currentNode, context);
		}

		String objectId = currentNode.getAttribute("__id");
		if (objectId != null) {
			// The context can then map this id to this instance.
			context.addUnmarshalledObject(objectId, dataObject);
		}

		List<IUnmarshallingNode> children = currentNode.getChildren();

		for(int i=0; i<children.size(); i++){
			IUnmarshallingNode childNode = children.get(i);
			if (childNode.isUnmarshalled()) {
				continue;
			}
			String childName = childNode.getName();
			Property property = dataObject.getInstanceProperty(childName);


			// An undeclared name is dropped unless the type is open. For an open type the class
			// comes from the attributes: "__refid" gives DataObject, "__collection" gives
			// SerializationHelper's choice, and a node with no "__type" becomes String.
			if (property == null) {
				if(!((ExtendedType)dataObject.getType()).isOpen()) {
					continue;
				}

				if (childNode.getAttribute("__refid") != null) {
					childNode.setNodeClass(DataObject.class);
				} else if (childNode.getAttribute("__collection") != null) {
					Class clazz = SerializationHelper.getClass(childNode);
					childNode.setNodeClass(clazz);
				} else if (childNode.getAttribute("__type") == null) {
					childNode.setNodeClass(String.class);
				}
			} else {
				// For a declared property, many-valued ones become lists, and data types use the
				// property's instance class unless the node names its own type. Object types get
				// "__type" from the declared type, so the nested node resolves through the lookup
				// above.
				if (property.isMany()) {
					childNode.addAttribute("__collection", "list");
				}

				if (((ExtendedType) property.getType()).isDataType()) {
					if (childNode.getAttribute("__type") == null) {
						childNode.setNodeClass(property.getType().getInstanceClass());
					}
				} else {
					Type propertyType = property.getType();
					String propertyTypeName = DataSetNameSpaceHelper.getEntityNameByQName(propertyType.getURI(), propertyType.getName());
					if (childNode.getAttribute("__type") == null) {
						childNode.addAttribute("__type", "sdo:" + propertyTypeName);
					}
				}
			}

			try {
				Class nodeClass = SerializationHelper.getClass(childNode);
				SerializationHandlerRegistry.getHandler(nodeClass).unmarshal(childNode, context);
			} catch (Exception e) {
				// Any handler failure is wrapped and stops the processing of the remaining
				// children.
				throw new SerializeException(e);
			}
		}

	}

	public void setChildValue(IUnmarshallingNode childNode, IUnmarshallingContext context) throws SerializeException {
		DataObject dataObject = (DataObject) childNode.getParent().getValue();
		String propertyName = childNode.getName();
		Object propertyValue = childNode.getValue();
		// A null value for a many-valued property leaves the object untouched. In every other case
		// the value, null included, is set by name.
		if (propertyValue == null) {
			Property property = dataObject.getInstanceProperty(propertyName);
			if (property != null) {
				if (property.isMany()) {
					return;
				}
			}
		}

		dataObject.set(propertyName, propertyValue);
	}

	public boolean canHandle(Class clazz) {
		throw new UnsupportedOperationException("not implements this method.");
	}

	public int getOrder() {
		throw new UnsupportedOperationException("not implements this method.");
	}

}

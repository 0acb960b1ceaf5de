/*
 * Turns a complex-type node into a model type. resolve takes the name from the name attribute or,
 * failing that, from an extension attribute, loads an optional mapping Java class, and copies the
 * abstract flag, target namespace and location. It then sends each child through one visitor:
 * attributes, elements, groups and attribute groups become resolved property holders added in
 * document order, wildcards set flags, and content and compositor nodes are walked through so
 * their members land directly on this type. Extension and restriction set the base type. link does
 * nothing.
 */
package com.peldelia.infra.xsd.impl.model;

import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.infra.xsd.impl.model.reference.ReferenceFactory;
import com.peldelia.infra.xsd.impl.model.reference.TypeReference;
import com.peldelia.infra.xsd.impl.node.nodes.AllNode;
import com.peldelia.infra.xsd.impl.node.nodes.AnyAttributeNode;
import com.peldelia.infra.xsd.impl.node.nodes.AnyNode;
import com.peldelia.infra.xsd.impl.node.nodes.AttributeGroupNode;
import com.peldelia.infra.xsd.impl.node.nodes.AttributeNode;
import com.peldelia.infra.xsd.impl.node.nodes.ChoiceNode;
import com.peldelia.infra.xsd.impl.node.nodes.ComplexContentNode;
import com.peldelia.infra.xsd.impl.node.nodes.ComplexTypeNode;
import com.peldelia.infra.xsd.impl.node.nodes.ElementNode;
import com.peldelia.infra.xsd.impl.node.nodes.ExtensionNode;
import com.peldelia.infra.xsd.impl.node.nodes.GroupNode;
import com.peldelia.infra.xsd.impl.node.nodes.RestrictionNode;
import com.peldelia.infra.xsd.impl.node.nodes.SequenceNode;
import com.peldelia.infra.xsd.impl.node.nodes.SimpleContentNode;

import javax.xml.namespace.QName;

public class ComplexType extends AbstractType {
	public boolean isComplexType() {
		return true;
	}

	private ComplexTypeNode	node;

	public ComplexType(ComplexTypeNode node, NamespacesImpl namespaces) {
		this.node = node;
		this.namespaces = namespaces;
	}

	public void resolve() {
		if (node.getName() != null) {
			setName(node.getName());
		} else {
			// With neither attribute present the name stays unset.
			String value = node.getExtAttr(Constants.SDO_NAME.getNamespaceURI(), Constants.SDO_NAME.getLocalPart());
			if (value != null) {
				setName(value);
			}
		}
		String value = node.getExtAttr(Constants.SDO_JAVA_INSTANCE_CLASS.getNamespaceURI(),
				Constants.SDO_JAVA_INSTANCE_CLASS.getLocalPart());
		if (value != null) {
			// The instance class may be written "prefix#ClassName". The first load uses the text
			// after '#', and so does the fallback through the context loader.
			int idx = value.indexOf('#');
			// Stays null when both loads fail, and null is still passed to setMappingJavaClass;
			// with no '#', idx is -1 and substring(0) keeps the whole value.
			Class clazz = null;
			try {
				// Throwable is caught so that linkage errors, not only ClassNotFoundException,
				// also fall through to the context class loader.
				clazz = Class.forName(value.substring(idx + 1));
			} catch (Throwable e) {
				try {
					clazz = Thread.currentThread().getContextClassLoader().loadClass(value.substring(idx + 1));
				} catch (Throwable e1) {
					//ignore;
				}
			}
			setMappingJavaClass(clazz);
		}
		setAbstract(node.isAbstract());
		setURI(((SchemaNode) node.getRoot()).getTargetNamespace());
		setLocation(((SchemaNode) node.getRoot()).getLocation());
		if (node.hasChildren()) {
			AbstractVisitor visitor = new AbstractVisitor() {
				public void visit(AnyAttributeNode anyAttributeNode) {
					ComplexType.this.setAttrWildcard(true);
				}

				public void visit(AnyNode anyNode) {
					ComplexType.this.setElementWildcard(true);
				}

				public void visit(AttributeGroupNode attributeGroupNode) {
					AbstractGroup group = ModelFactory.createGroup(attributeGroupNode, namespaces);
					group.setContainer(ComplexType.this);
					group.resolve();
					// A wildcard child of the attribute group carries over to this type's
					// attribute wildcard flag.
					if (group.isWildcard()) {
						ComplexType.this.setAttrWildcard(true);
					}
					ComplexType.this.addPropertyHolder(group);
				}

				public void visit(AttributeNode attributeNode) {
					// An attribute referring to the SOAP encoding array type is not a property: it
					// marks this type as an array whose item type comes from the WSDL arrayType
					// extension attribute.
					if (Constants.SOAP_ENC_ARRAY_TYPE.equals(attributeNode.getRef())) {
						String value = attributeNode.getExtAttr("http://schemas.xmlsoap.org/wsdl/",
								Constants.WSDL_ARRAY_TYPE.getLocalPart());
						if (value != null) {
							int pos = value.indexOf("#");
							String uri = pos > -1 ? value.substring(0, pos) : "";
							String name = value.substring(pos + 1);
							// Drops the last two characters of the item name, such as "[]". For
							// example, "urn:x#Item[]" gives item "Item".
							name = name.trim();
							name = name.substring(0, name.length() - 2);
							ComplexType.this.setArray(true);
							ComplexType.this.setItemType(ReferenceFactory.createTypeReference(uri, name, namespaces));
						}
						// Returns even when the extension attribute is absent, so such an
						// attribute never becomes a property.
						return;
					}
					AbstractProperty property = ModelFactory.createProperty(attributeNode, namespaces);
					property.setContainingType(ComplexType.this);
					property.resolve();
					ComplexType.this.addPropertyHolder(property);
				}

				public void visit(ElementNode elementNode) {
					AbstractProperty property = ModelFactory.createProperty(elementNode, namespaces);
					property.setContainingType(ComplexType.this);
					property.resolve();
					ComplexType.this.addPropertyHolder(property);
				}

				public void visit(GroupNode groupNode) {
					AbstractGroup group = ModelFactory.createGroup(groupNode, namespaces);
					group.setContainer(ComplexType.this);
					group.resolve();
					// Same carry-over for model groups, into the element wildcard flag.
					if (group.isWildcard()) {
						ComplexType.this.setElementWildcard(true);
					}
					ComplexType.this.addPropertyHolder(group);
				}

				// Compositors add no model object of their own; traverse reuses this visitor, so
				// elements nested in sequence, all or choice become direct properties of the type,
				// and nesting among them is flattened.
				public void visit(SequenceNode sequenceNode) {
					traverse(sequenceNode);
				}

				public void visit(AllNode allNode) {
					traverse(allNode);
				}

				public void visit(ChoiceNode choiceNode) {
					traverse(choiceNode);
				}

				public void visit(ComplexContentNode complexContentNode) {
					traverse(complexContentNode);
				}

				public void visit(SimpleContentNode simpleContentNode) {
					traverse(simpleContentNode);
				}

				public void visit(ExtensionNode extensionNode) {
					// With no base the children are skipped too, as traverse is never reached.
					if (extensionNode.getBase() == null) {
						return;
					}
					// A SOAP encoding array base sets no base type; only the children are walked,
					// which is where the arrayType attribute is met.
					if (Constants.SOAP_ENC_ARRAY.equals(extensionNode.getBase())) {
						traverse(extensionNode);
						return;
					}
					IType type = DataTypes.getType(extensionNode.getBase());
					if (type != null) {
						ComplexType.this.setBaseType(type);
					} else {
						QName baseQName = extensionNode.getBase();
						TypeReference baseType = ReferenceFactory.createTypeReference(baseQName.getNamespaceURI(),
								baseQName.getLocalPart(), namespaces);
						ComplexType.this.setBaseType(baseType);
					}
					// Children are walked after the base is set, so added attributes and elements
					// join this type's own properties.
					traverse(extensionNode);
				}

				public void visit(RestrictionNode restrictionNode) {
					// Restriction follows the same three cases as extension.
					if (restrictionNode.getBase() == null) {
						return;
					}
					if (Constants.SOAP_ENC_ARRAY.equals(restrictionNode.getBase())) {
						traverse(restrictionNode);
						return;
					}
					IType type = DataTypes.getType(restrictionNode.getBase());
					if (type != null) {
						ComplexType.this.setBaseType(type);
					} else {
						QName baseQName = restrictionNode.getBase();
						TypeReference baseType = ReferenceFactory.createTypeReference(baseQName.getNamespaceURI(),
								baseQName.getLocalPart(), namespaces);
						ComplexType.this.setBaseType(baseType);
					}
					traverse(restrictionNode);
				}
			};
			for (IXSDNode child : node.getChildren()) {
				child.accept(visitor);
			}
		}
	}

	public void link() {
	}
}

package com.peldelia.infra.xsd.impl.node;

import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.infra.xsd.impl.node.nodes.AllNode;
import com.peldelia.infra.xsd.impl.node.nodes.AnnotationNode;
import com.peldelia.infra.xsd.impl.node.nodes.AnyAttributeNode;
import com.peldelia.infra.xsd.impl.node.nodes.AnyNode;
import com.peldelia.infra.xsd.impl.node.nodes.AppinfoNode;
import com.peldelia.infra.xsd.impl.node.nodes.AttributeGroupNode;
import com.peldelia.infra.xsd.impl.node.nodes.AttributeNode;
import com.peldelia.infra.xsd.impl.node.nodes.ChoiceNode;
import com.peldelia.infra.xsd.impl.node.nodes.ComplexContentNode;
import com.peldelia.infra.xsd.impl.node.nodes.ComplexTypeNode;
import com.peldelia.infra.xsd.impl.node.nodes.DocumentationNode;
import com.peldelia.infra.xsd.impl.node.nodes.ElementNode;
import com.peldelia.infra.xsd.impl.node.nodes.EnumerationNode;
import com.peldelia.infra.xsd.impl.node.nodes.ExtensionNode;
import com.peldelia.infra.xsd.impl.node.nodes.FieldNode;
import com.peldelia.infra.xsd.impl.node.nodes.FractionDigitsNode;
import com.peldelia.infra.xsd.impl.node.nodes.GroupNode;
import com.peldelia.infra.xsd.impl.node.nodes.ImportNode;
import com.peldelia.infra.xsd.impl.node.nodes.IncludeNode;
import com.peldelia.infra.xsd.impl.node.nodes.KeyNode;
import com.peldelia.infra.xsd.impl.node.nodes.KeyrefNode;
import com.peldelia.infra.xsd.impl.node.nodes.LengthNode;
import com.peldelia.infra.xsd.impl.node.nodes.ListNode;
import com.peldelia.infra.xsd.impl.node.nodes.MaxExclusiveNode;
import com.peldelia.infra.xsd.impl.node.nodes.MaxInclusiveNode;
import com.peldelia.infra.xsd.impl.node.nodes.MaxLengthNode;
import com.peldelia.infra.xsd.impl.node.nodes.MinExclusiveNode;
import com.peldelia.infra.xsd.impl.node.nodes.MinInclusiveNode;
import com.peldelia.infra.xsd.impl.node.nodes.MinLengthNode;
import com.peldelia.infra.xsd.impl.node.nodes.NotationNode;
import com.peldelia.infra.xsd.impl.node.nodes.PatternNode;
import com.peldelia.infra.xsd.impl.node.nodes.RedefineNode;
import com.peldelia.infra.xsd.impl.node.nodes.RestrictionNode;
import com.peldelia.infra.xsd.impl.node.nodes.SelectorNode;
import com.peldelia.infra.xsd.impl.node.nodes.SequenceNode;
import com.peldelia.infra.xsd.impl.node.nodes.SimpleContentNode;
import com.peldelia.infra.xsd.impl.node.nodes.SimpleTypeNode;
import com.peldelia.infra.xsd.impl.node.nodes.TotalDigitsNode;
import com.peldelia.infra.xsd.impl.node.nodes.UnionNode;
import com.peldelia.infra.xsd.impl.node.nodes.UniqueNode;
import com.peldelia.infra.xsd.impl.node.nodes.WhiteSpaceNode;

/**
 * Visitor over the parsed XSD node tree, with one overload per schema component kind, so the
 * node's static type selects the callback. Adding a node class means adding an overload here, and
 * every implementation must then provide it. The schema node type comes from the ext package while
 * all the others come from the nodes package, so implementations need both imports. Each method
 * only receives the node; whether children are visited, and in what order, is left to the node's
 * accept logic or to the visitor itself, and is not fixed by this interface. The callbacks return
 * nothing, so any result a visitor builds has to be kept in its own state. The facet nodes
 * (length, minLength, maxLength, pattern, enumeration, whiteSpace, totalDigits, fractionDigits and
 * the four bound facets) each have their own overload rather than a shared facet callback. A
 * visitor that handles only some kinds still has to implement the rest, typically as empty
 * methods.
 */
public interface IXSDNodeVisitor {

	/**
	 * visit <code>all</code> node.
	 * 
	 * @param allElement
	 */
	void visit(AllNode allElement);

	/**
	 * visit <code>annotation</code> node.
	 * 
	 * @param annotationElement
	 */
	void visit(AnnotationNode annotationElement);

	/**
	 * visit <code>anyAttribute</code> node.
	 * 
	 * @param anyAttributeElement
	 */
	void visit(AnyAttributeNode anyAttributeElement);

	/**
	 * visit <code>any</code> node.
	 * 
	 * @param anyElement
	 */
	void visit(AnyNode anyElement);

	/**
	 * visit <code>appinfo</code> node.
	 * 
	 * @param appinfoElement
	 */
	void visit(AppinfoNode appinfoElement);

	/**
	 * visit <code>attributeGroup</code> node.
	 * 
	 * @param attributeGroupElement
	 */
	void visit(AttributeGroupNode attributeGroupElement);

	/**
	 * visit <code>attribute</code> node.
	 * 
	 * @param attributeElement
	 */
	void visit(AttributeNode attributeElement);

	/**
	 * visit <code>choice</code> node.
	 * 
	 * @param choiceElement
	 */
	void visit(ChoiceNode choiceElement);

	/**
	 * visit <code>complexContent</code> node.
	 * 
	 * @param complexContentElement
	 */
	void visit(ComplexContentNode complexContentElement);

	/**
	 * visit <code>complexType</code> node.
	 * 
	 * @param complexTypeElement
	 */
	void visit(ComplexTypeNode complexTypeElement);

	/**
	 * visit <code>documentation</code> node.
	 * 
	 * @param documentationElement
	 */
	void visit(DocumentationNode documentationElement);

	/**
	 * visit <code>element</code> node.
	 * 
	 * @param elementElement
	 */
	void visit(ElementNode elementElement);

	/**
	 * visit <code>enumeration</code> node.
	 * 
	 * @param enumerationElement
	 */
	void visit(EnumerationNode enumerationElement);

	/**
	 * visit <code>extension</code> node.
	 * 
	 * @param extensionElement
	 */
	void visit(ExtensionNode extensionElement);

	/**
	 * visit <code>field</code> node.
	 * 
	 * @param fieldElement
	 */
	void visit(FieldNode fieldElement);

	/**
	 * visit <code>fractionDigits</code> node.
	 * 
	 * @param fractionDigitsElement
	 */
	void visit(FractionDigitsNode fractionDigitsElement);

	/**
	 * visit <code>group</code> node.
	 * 
	 * @param groupElement
	 */
	void visit(GroupNode groupElement);

	/**
	 * visit <code>import</code> node.
	 * 
	 * @param importElement
	 */
	void visit(ImportNode importElement);

	/**
	 * visit <code>include</code> node.
	 * 
	 * @param includeElement
	 */
	void visit(IncludeNode includeElement);

	/**
	 * visit <code>key</code> node.
	 * 
	 * @param keyElement
	 */
	void visit(KeyNode keyElement);

	/**
	 * visit <code>keyref</code> node.
	 * 
	 * @param keyrefElement
	 */
	void visit(KeyrefNode keyrefElement);

	/**
	 * visit <code>length</code> node.
	 * 
	 * @param lengthElement
	 */
	void visit(LengthNode lengthElement);

	/**
	 * visit <code>list</code> node.
	 * 
	 * @param listElement
	 */
	void visit(ListNode listElement);

	/**
	 * visit <code>maxExclusive</code> node.
	 * 
	 * @param maxExclusiveElement
	 */
	void visit(MaxExclusiveNode maxExclusiveElement);

	/**
	 * visit <code>maxInclusive</code> node.
	 * 
	 * @param maxInclusiveElement
	 */
	void visit(MaxInclusiveNode maxInclusiveElement);

	/**
	 * visit <code>maxLength</code> node.
	 * 
	 * @param maxLengthElement
	 */
	void visit(MaxLengthNode maxLengthElement);

	/**
	 * visit <code>minExclusive</code> node.
	 * 
	 * @param minExclusiveElement
	 */
	void visit(MinExclusiveNode minExclusiveElement);

	/**
	 * visit <code>minInclusive</code> node.
	 * 
	 * @param minInclusiveElement
	 */
	void visit(MinInclusiveNode minInclusiveElement);

	/**
	 * visit <code>minLength</code> node.
	 * 
	 * @param minLengthElement
	 */
	void visit(MinLengthNode minLengthElement);

	/**
	 * visit <code>notation</code> node.
	 * 
	 * @param notationElement
	 */
	void visit(NotationNode notationElement);

	/**
	 * visit <code>pattern</code> node.
	 * 
	 * @param patternElement
	 */
	void visit(PatternNode patternElement);

	/**
	 * visit <code>redefine</code> node.
	 * 
	 * @param redefineElement
	 */
	void visit(RedefineNode redefineElement);

	/**
	 * visit <code>restriction</code> node.
	 * 
	 * @param restrictionElement
	 */
	void visit(RestrictionNode restrictionElement);

	/**
	 * visit <code>schema</code> node.
	 * 
	 * @param schemaElement
	 */
	void visit(SchemaNode schemaElement);

	/**
	 * visit <code>selector</code> node.
	 * 
	 * @param selectorElement
	 */
	void visit(SelectorNode selectorElement);

	/**
	 * visit <code>sequence</code> node.
	 * 
	 * @param sequenceElement
	 */
	void visit(SequenceNode sequenceElement);

	/**
	 * visit <code>simpleContent</code> node.
	 * 
	 * @param simpleContentElement
	 */
	void visit(SimpleContentNode simpleContentElement);

	/**
	 * visit <code>simpleType</code> node.
	 * 
	 * @param simpleTypeElement
	 */
	void visit(SimpleTypeNode simpleTypeElement);

	/**
	 * visit <code>totalDigits</code> node.
	 * 
	 * @param totalDigitsElement
	 */
	void visit(TotalDigitsNode totalDigitsElement);

	/**
	 * visit <code>union</code> node.
	 * 
	 * @param unionElement
	 */
	void visit(UnionNode unionElement);

	/**
	 * visit <code>unique</code> node.
	 * 
	 * @param uniqueElement
	 */
	void visit(UniqueNode uniqueElement);

	/**
	 * visit <code>whiteSpace</code> node.
	 * 
	 * @param whiteSpaceElement
	 */
	void visit(WhiteSpaceNode whiteSpaceElement);

}

/*
 * Gives every XSD node type an empty visit so that subclasses, often anonymous ones, override only
 * the kinds they build model objects from. Control passes by double dispatch: a caller hands the
 * visitor to a node's accept, the node calls back the matching visit overload, and a visit may
 * call traverse to send that node's children through the same visitor. Nothing recurses on its
 * own, so a child whose visit is left empty is dropped together with its whole subtree. The one
 * default visit that is not empty is the union visit, which fails with an XSDException.
 */
package com.peldelia.infra.xsd.impl.model;

import com.peldelia.ext.infra.xsd.XSDException;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;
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

public abstract class AbstractVisitor implements IXSDNodeVisitor {

	/**
	 * Walks only direct children, in the order getChildren returns them; deeper levels are reached
	 * only when the visit called for a child calls traverse again. Passing this keeps the
	 * subclass's overrides in effect for the children, and a node without children is a no-op.
	 */
	protected void traverse(IXSDNode node) {
		if (node.hasChildren()) {
			for (IXSDNode child : node.getChildren()) {
				child.accept(this);
			}
		}
	}

	/**
	 * Default no-op; the same holds for every visit below except the one for union nodes.
	 */
	public void visit(AllNode allNode) {
	}

	public void visit(AnnotationNode annotationNode) {
	}

	public void visit(AnyAttributeNode anyAttributeNode) {
	}

	public void visit(AnyNode anyNode) {
	}

	public void visit(AppinfoNode appinfoNode) {
	}

	public void visit(AttributeGroupNode attributeGroupNode) {
	}

	public void visit(AttributeNode attributeNode) {
	}

	public void visit(ChoiceNode choiceNode) {
	}

	public void visit(ComplexContentNode complexContentNode) {
	}

	public void visit(ComplexTypeNode complexTypeNode) {
	}

	public void visit(DocumentationNode documentationNode) {
	}

	public void visit(ElementNode elementNode) {
	}

	public void visit(EnumerationNode enumerationNode) {
	}

	public void visit(ExtensionNode extensionNode) {
	}

	public void visit(FieldNode fieldNode) {
	}

	public void visit(FractionDigitsNode fractionDigitsNode) {
	}

	public void visit(GroupNode groupNode) {
	}

	public void visit(ImportNode importNode) {
	}

	public void visit(IncludeNode includeNode) {
	}

	public void visit(KeyNode keyNode) {
	}

	public void visit(KeyrefNode keyrefNode) {
	}

	public void visit(LengthNode lengthNode) {
	}

	public void visit(ListNode listNode) {
	}

	public void visit(MaxExclusiveNode maxExclusiveNode) {
	}

	public void visit(MaxInclusiveNode maxInclusiveNode) {
	}

	public void visit(MaxLengthNode maxLengthNode) {
	}

	public void visit(MinExclusiveNode minExclusiveNode) {
	}

	public void visit(MinInclusiveNode minInclusiveNode) {
	}

	public void visit(MinLengthNode minLengthNode) {
	}

	public void visit(NotationNode notationNode) {
	}

	public void visit(PatternNode patternNode) {
	}

	public void visit(RedefineNode redefineNode) {
	}

	public void visit(RestrictionNode restrictionNode) {
	}

	/**
	 * SchemaNode comes from the extension node package, unlike the other node types, and is also
	 * the type that root lookups are cast to, as in the union visit.
	 */
	public void visit(SchemaNode schemaNode) {
	}

	public void visit(SelectorNode selectorNode) {
	}

	public void visit(SequenceNode sequenceNode) {
	}

	public void visit(SimpleContentNode simpleContentNode) {
	}

	public void visit(SimpleTypeNode simpleTypeNode) {
	}

	public void visit(TotalDigitsNode totalDigitsNode) {
	}

	/**
	 * Rejects any union reached by a visitor that does not override this method; the exception
	 * propagates out of accept to whoever started the walk, with code UNSUPPORTED_DEFINITION.
	 */
	public void visit(UnionNode unionNode) {
		// The message ends with the location of the root schema node, so the root must be a
		// SchemaNode or the cast fails with ClassCastException before the XSDException is built.
		throw new XSDException("UNSUPPORTED_DEFINITION", "the <union> not be supported," +
				((SchemaNode) unionNode.getRoot()).getLocation());
	}

	public void visit(UniqueNode uniqueNode) {
	}

	public void visit(WhiteSpaceNode whiteSpaceNode) {
	}
}

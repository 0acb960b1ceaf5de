/*
 * Maps each XSD node QName to the parser that handles that node. The map is filled once in a
 * static initializer and afterwards is only read through getParser. Each parser supplies its own
 * key through getQName, so a lookup finds whatever name the parser reports, not a name fixed here.
 * isEmpty reports whether any parser got registered.
 */
package com.peldelia.infra.xsd.impl.node;

import com.peldelia.infra.xsd.impl.node.parser.AllNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.AnnotationNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.AnyAttributeNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.AnyNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.AppinfoNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.AttributeGroupNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.AttributeNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.ChoiceNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.ComplexContentNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.ComplexTypeNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.DocumentationNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.ElementNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.EnumerationNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.ExtensionNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.FieldNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.FractionDigitsNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.GroupNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.ImportNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.IncludeNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.KeyNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.KeyrefNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.LengthNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.ListNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.MaxExclusiveNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.MaxInclusiveNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.MaxLengthNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.MinExclusiveNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.MinInclusiveNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.MinLengthNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.NotationNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.PatternNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.RedefineNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.RestrictionNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.SchemaNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.SelectorNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.SequenceNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.SimpleContentNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.SimpleTypeNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.TotalDigitsNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.UnionNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.UniqueNodeParser;
import com.peldelia.infra.xsd.impl.node.parser.WhiteSpaceNodeParser;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public final class XSDNodeParserRegistry
{

	/**
	 * Keyed by each parser's QName; entries are written only during class initialization and read
	 * after that.
	 */
	private static Map<QName, IXSDNodeParser> parsers;

	static
	{
		// The map must exist before the first addParser call, because addParser writes into this
		// field and would throw a NullPointerException if it were still null.
		parsers = new HashMap<QName, IXSDNodeParser>();

		// Registration order has no effect on lookups unless two parsers report equal QNames; in
		// that case the later put replaces the earlier entry.
		addParser(new AllNodeParser());
		addParser(new AnnotationNodeParser());
		addParser(new AnyAttributeNodeParser());
		addParser(new AnyNodeParser());
		addParser(new AppinfoNodeParser());
		addParser(new AttributeGroupNodeParser());
		addParser(new AttributeNodeParser());
		addParser(new ChoiceNodeParser());
		addParser(new ComplexContentNodeParser());
		addParser(new ComplexTypeNodeParser());
		addParser(new DocumentationNodeParser());
		addParser(new ElementNodeParser());
		addParser(new EnumerationNodeParser());
		addParser(new ExtensionNodeParser());
		addParser(new FieldNodeParser());
		addParser(new FractionDigitsNodeParser());
		addParser(new GroupNodeParser());
		addParser(new KeyNodeParser());
		addParser(new KeyrefNodeParser());
		addParser(new LengthNodeParser());
		addParser(new ListNodeParser());
		addParser(new MaxExclusiveNodeParser());
		addParser(new MaxInclusiveNodeParser());
		addParser(new MaxLengthNodeParser());
		addParser(new MinExclusiveNodeParser());
		addParser(new MinInclusiveNodeParser());
		addParser(new MinLengthNodeParser());
		addParser(new NotationNodeParser());
		addParser(new PatternNodeParser());
		addParser(new RestrictionNodeParser());
		addParser(new SchemaNodeParser());
		addParser(new SelectorNodeParser());
		addParser(new SequenceNodeParser());
		addParser(new SimpleContentNodeParser());
		addParser(new SimpleTypeNodeParser());
		addParser(new TotalDigitsNodeParser());
		addParser(new UnionNodeParser());
		addParser(new UniqueNodeParser());
		addParser(new WhiteSpaceNodeParser());

		// These three parsers are registered last, and each is reached by its own QName in the
		// same way as the parsers above.
		addParser(new ImportNodeParser());
		addParser(new IncludeNodeParser());
		addParser(new RedefineNodeParser());
	}

	/**
	 * HashMap.put replaces silently, so a parser whose getQName equals an existing key overwrites
	 * that entry. A null QName is also accepted as a key.
	 */
	private static void addParser(IXSDNodeParser parser)
	{
		parsers.put(parser.getQName(), parser);
	}

	/**
	 * Returns null for any QName with no registered parser, so callers must handle unknown node
	 * names. QName equality compares the namespace URI and local part but not the prefix, so the
	 * same name written with a different prefix finds the same parser.
	 */
	public static IXSDNodeParser getParser(QName qname)
	{
		return parsers.get(qname);
	}

	/**
	 * The static block adds parsers before any call can reach this method, and no method here
	 * removes entries, so this returns false once the class is initialized.
	 */
	public static boolean isEmpty()
	{
		return parsers.isEmpty();
	}
}

package com.peldelia.infra.xsd.impl.node;

import java.util.HashMap;
import java.util.Map;

/**
 * Value of a minOccurs or maxOccurs attribute. It keeps the original XML literal alongside its
 * integer value, and "unbounded" is mapped to Integer.MAX_VALUE so it sorts above every finite
 * count.
 */
public class Occurs
	implements Comparable<Occurs>
{

	public static final Occurs ZERO = new Occurs("0");

	public static final Occurs ONE = new Occurs("1");

	public static final Occurs UNBOUNDED = new Occurs("unbounded");

	/**
	 * Interning cache keyed by literal, so equal literals share one instance. It is a plain
	 * HashMap, so getOccurs is synchronized on the class to coordinate concurrent calls.
	 */
	private static Map<String, Occurs> cache = new HashMap<String, Occurs>();

	private int occurs;

	private String xmlLiteral;

	/**
	 * This block must come after the three constants are declared, because static initializers run
	 * in textual order and the constants would still be null here otherwise.
	 */
	static
	{
		cache.put(ZERO.getXmlLiteral(), ZERO);
		cache.put(ONE.getXmlLiteral(), ONE);
		cache.put(UNBOUNDED.getXmlLiteral(), UNBOUNDED);
	}

	/**
	 * Returns the cached instance for the literal, creating and caching it on first use. A literal
	 * that is neither "unbounded" nor an integer makes Integer.valueOf throw
	 * NumberFormatException, and nothing is cached.
	 */
	public static synchronized Occurs getOccurs(String occurs)
	{
		Occurs result = cache.get(occurs);
		if (result != null)
		{
			return result;
		}

		result = new Occurs(occurs);
		cache.put(occurs, result);

		return result;
	}

	private Occurs(String occurs)
	{
		this.xmlLiteral = occurs;
		if ("unbounded".equals(occurs))
		{
			this.occurs = Integer.MAX_VALUE;
		} else
		{
			this.occurs = Integer.valueOf(occurs);
		}
	}

	public int intValue()
	{
		return this.occurs;
	}

	/**
	 * Subtraction is safe here for non-negative counts: 0 minus MAX_VALUE is negative and
	 * MAX_VALUE minus 0 is positive. A null argument ranks below any instance.
	 */
	public int compareTo(Occurs o)
	{
		if (o == null) return 1;

		return occurs - o.occurs;
	}

	public String getXmlLiteral()
	{
		return xmlLiteral;
	}
}

/*
 * Stand-in for the outline of a cube on the OLAP server (com.ralnetia.server...): the
 * dimensions and their member trees, kept in memory.
 */
package com.ralnetia.standin;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.metadata.EssMemberProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Outline
{
	/** One member; a dimension is a member without parent. */
	public static class Member
	{
		public int id;
		public String name;
		public Member parent;
		public List<Member> children = new ArrayList<Member>();
		/** consolidation: '+', '-' or '~' (not aggregated) */
		public char cons = '+';
		public String formula;
		public String alias;
		public List<String> udas = new ArrayList<String>();
		public short share;
		public short storage = 1;
		public short category;

		public Member dim()
		{
			return parent == null ? this : parent.dim();
		}

		public int gen()
		{
			return parent == null ? 1 : parent.gen() + 1;
		}

		public int level()
		{
			int l = 0;
			for (Member c : children)
				l = Math.max(l, c.level() + 1);
			return l;
		}

		public boolean isLeaf()
		{
			return children.isEmpty();
		}

		public String toString()
		{
			return name;
		}
	}

	public List<Member> dims = new ArrayList<Member>();
	private Map<Integer, Member> m_byId = new HashMap<Integer, Member>();
	private Map<String, Member> m_byName = new HashMap<String, Member>();
	private int m_nextId = 1;
	public boolean caseSensitive;
	public long updateTime = System.currentTimeMillis() / 1000;
	/** names given to generations and levels, keyed "g|dimension|number" or "l|dimension|number" (lower case) */
	public Map<String, String> genLevelNames = new HashMap<String, String>();

	public Member add(String parentName, String name, char cons) throws EssException
	{
		Member parent = (parentName == null) ? null : find(parentName);
		if (parentName != null && parent == null)
			throw new EssException("Member " + parentName + " is not in the outline", 1);
		return add(parent, name, cons, -1);
	}

	public Member add(Member parent, String name, char cons, int position) throws EssException
	{
		if (name == null || name.trim().length() == 0)
			throw new EssException("A member name cannot be empty");
		if (find(name) != null)
			throw new EssException("Member " + name + " already exists in the outline", 2);
		Member m = new Member();
		m.id = m_nextId++;
		m.name = name.trim();
		m.parent = parent;
		m.cons = cons;
		List<Member> list = (parent == null) ? dims : parent.children;
		list.add(position < 0 || position > list.size() ? list.size() : position, m);
		m_byId.put(m.id, m);
		m_byName.put(m.name.toLowerCase(), m);
		return m;
	}

	public void remove(Member m)
	{
		((m.parent == null) ? dims : m.parent.children).remove(m);
		forget(m);
	}

	private void forget(Member m)
	{
		m_byId.remove(m.id);
		m_byName.remove(m.name.toLowerCase());
		for (Member c : m.children)
			forget(c);
	}

	public void rename(Member m, String newName) throws EssException
	{
		if (find(newName) != null)
			throw new EssException("Member " + newName + " already exists in the outline", 2);
		m_byName.remove(m.name.toLowerCase());
		m.name = newName;
		m_byName.put(newName.toLowerCase(), m);
	}

	public Member find(String name)
	{
		if (name == null)
			return null;
		String n = name.trim();
		if (n.startsWith("[") && n.endsWith("]"))
			n = n.substring(1, n.length() - 1);
		if (n.startsWith("\"") && n.endsWith("\"") && n.length() > 1)
			n = n.substring(1, n.length() - 1);
		Member m = m_byName.get(n.toLowerCase());
		if (m == null)
		{
			for (Member x : m_byName.values())
				if (n.equalsIgnoreCase(x.alias)) return x;
		}
		return m;
	}

	public Member get(int id) throws EssException
	{
		Member m = m_byId.get(id);
		if (m == null)
			throw new EssException("No member has the handle " + id, 1);
		return m;
	}

	public boolean has(int id)
	{
		return m_byId.containsKey(id);
	}

	public Member dim(String name)
	{
		for (Member d : dims)
			if (d.name.equalsIgnoreCase(name)) return d;
		return null;
	}

	/** Preorder list of the members under m, m excluded. */
	public static List<Member> descendants(Member m)
	{
		List<Member> out = new ArrayList<Member>();
		for (Member c : m.children)
		{
			out.add(c);
			out.addAll(descendants(c));
		}
		return out;
	}

	public static List<Member> leaves(Member m)
	{
		List<Member> out = new ArrayList<Member>();
		if (m.isLeaf())
			out.add(m);
		else
			for (Member c : m.children)
				out.addAll(leaves(c));
		return out;
	}

	/** All members of the dimension of m, m's dimension included, in outline order. */
	public static List<Member> allOf(Member dim)
	{
		List<Member> out = new ArrayList<Member>();
		out.add(dim);
		out.addAll(descendants(dim));
		return out;
	}

	public Outline copy()
	{
		Outline o = new Outline();
		o.caseSensitive = caseSensitive;
		o.m_nextId = m_nextId;
		o.genLevelNames.putAll(genLevelNames);
		for (Member d : dims)
			o.dims.add(o.copy(d, null));
		return o;
	}

	private Member copy(Member m, Member parent)
	{
		Member c = new Member();
		c.id = m.id;
		c.name = m.name;
		c.parent = parent;
		c.cons = m.cons;
		c.formula = m.formula;
		c.alias = m.alias;
		c.udas.addAll(m.udas);
		c.share = m.share;
		c.storage = m.storage;
		c.category = m.category;
		m_byId.put(c.id, c);
		m_byName.put(c.name.toLowerCase(), c);
		for (Member k : m.children)
			c.children.add(copy(k, c));
		return c;
	}

	public EssMemberProperties props(Member m)
	{
		EssMemberProperties p = new EssMemberProperties();
		p.hMbr = m.id;
		p.szMember = m.name;
		p.usLevel = (short) m.level();
		p.usGen = (short) m.gen();
		p.usConsolidation = (short) (m.cons == '-' ? 1 : m.cons == '~' ? 5 : 0);
		p.szCurMember = "";
		p.ParentMbrName = (m.parent == null) ? "" : m.parent.name;
		p.ChildMbrName = m.children.isEmpty() ? "" : m.children.get(0).name;
		List<Member> sib = (m.parent == null) ? dims : m.parent.children;
		int i = sib.indexOf(m);
		p.PrevMbrName = (i > 0) ? sib.get(i - 1).name : "";
		p.NextMbrName = (i + 1 < sib.size()) ? sib.get(i + 1).name : "";
		p.usShare = m.share;
		p.usStorage = m.storage;
		p.usCategory = m.category;
		p.szComment = "";
		p.ulChildCount = m.children.size();
		p.szDimName = m.dim().name;
		p.Attribute = new String[] { "0", "" };
		p.mbrNumber = m.id;
		p.dimNumber = dims.indexOf(m.dim()) + 1;
		p.defaultAlias = m.alias;
		p.udas = m.udas.toArray(new String[0]);
		p.formula = m.formula;
		return p;
	}
}

/*
 * Stand-in for a cube (database) of the OLAP server (com.ralnetia.server...): its outline and
 * its stored level-0 cells; upper-level cells aggregate on read.
 */
package com.ralnetia.standin;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.datasource.EssCubeState;
import com.ralnetia.standin.Outline.Member;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Cube
{
	public String name;
	public Outline outline;
	/** level-0 cells, keyed by "{dimension id=member id, ...}": a renamed member keeps its cells */
	public Map<String, Double> data = new HashMap<String, Double>();
	public EssCubeState state = new EssCubeState();
	public String note = "";
	public String defaultCalc = "CALC ALL;";
	/** user name of the view (or login) holding the block locks, null when unlocked */
	public Map<Integer, String> locks = new HashMap<Integer, String>();
	/** names of the cube's security filters */
	public java.util.Set<String> filters = new java.util.TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
	/** access granted to users and groups (DB_* masks of the client), by lower-case name */
	public Map<String, Integer> access = new HashMap<String, Integer>();

	public Cube(String name, Outline outline)
	{
		this.name = name;
		this.outline = outline;
	}

	public Cube copy(String newName)
	{
		Cube c = new Cube(newName, outline.copy());
		c.data.putAll(data);
		c.note = note;
		c.defaultCalc = defaultCalc;
		c.filters.addAll(filters);
		c.access.putAll(access);
		c.state.Description = state.Description;
		return c;
	}

	/** The key of a cell given one member per dimension (dimensions not given use their top). */
	static String key(Map<Member, Member> byDim)
	{
		TreeMap<Integer, Integer> k = new TreeMap<Integer, Integer>();
		for (Map.Entry<Member, Member> e : byDim.entrySet())
			k.put(e.getKey().id, e.getValue().id);
		return k.toString();
	}

	/** One member per dimension of the outline, from the given members; the rest at the top. */
	public Map<Member, Member> tuple(List<Member> members) throws EssException
	{
		Map<Member, Member> t = new HashMap<Member, Member>();
		for (Member d : outline.dims)
			t.put(d, d);
		for (Member m : members)
		{
			if (m == null) continue;
			t.put(m.dim(), m);
		}
		return t;
	}

	/** The value of a cell: stored for level 0, sum of the weighted leaves above; null = #Missing. */
	public Double value(Map<Member, Member> tuple)
	{
		for (Map.Entry<Member, Member> e : tuple.entrySet())
		{
			if (e.getValue().formula != null)
				return formula(tuple, e.getKey(), e.getValue());
		}
		List<Member> dims = new ArrayList<Member>(tuple.keySet());
		List<Map<Member, Double>> weights = new ArrayList<Map<Member, Double>>();
		for (Member d : dims)
		{
			Map<Member, Double> w = new HashMap<Member, Double>();
			weigh(tuple.get(d), 1.0, w);
			if (w.isEmpty()) return null;
			weights.add(w);
		}
		double[] sum = new double[1];
		boolean[] found = new boolean[1];
		sum(dims, weights, 0, new HashMap<Member, Member>(), 1.0, sum, found);
		return found[0] ? Double.valueOf(sum[0]) : null;
	}

	private static void weigh(Member m, double w, Map<Member, Double> out)
	{
		if (m.isLeaf())
		{
			Double old = out.get(m);
			out.put(m, (old == null ? 0 : old.doubleValue()) + w);
			return;
		}
		for (Member c : m.children)
		{
			if (c.cons == '~' || c.formula != null) continue;
			weigh(c, c.cons == '-' ? -w : w, out);
		}
	}

	private void sum(List<Member> dims, List<Map<Member, Double>> weights, int i, Map<Member, Member> leaf,
			double w, double[] sum, boolean[] found)
	{
		if (i == dims.size())
		{
			Double v = data.get(key(leaf));
			if (v != null)
			{
				sum[0] += w * v.doubleValue();
				found[0] = true;
			}
			return;
		}
		for (Map.Entry<Member, Double> e : weights.get(i).entrySet())
		{
			leaf.put(dims.get(i), e.getKey());
			sum(dims, weights, i + 1, leaf, w * e.getValue().doubleValue(), sum, found);
		}
		leaf.remove(dims.get(i));
	}

	/** A member formula of the form "A op B" with op one of + - * / % (A as a percent of B). */
	private Double formula(Map<Member, Member> tuple, Member dim, Member m)
	{
		String f = m.formula.replace(";", "").trim();
		for (char op : new char[] { '%', '/', '*', '+', '-' })
		{
			int i = f.indexOf(" " + op + " ");
			if (i < 0) continue;
			Member a = outline.find(f.substring(0, i).trim());
			Member b = outline.find(f.substring(i + 3).trim());
			if (a == null || b == null || a.formula != null || b.formula != null) return null;
			Map<Member, Member> ta = new HashMap<Member, Member>(tuple);
			ta.put(dim, a);
			Map<Member, Member> tb = new HashMap<Member, Member>(tuple);
			tb.put(dim, b);
			Double va = value(ta), vb = value(tb);
			if (va == null || vb == null) return null;
			switch (op)
			{
				case '%': return vb.doubleValue() == 0 ? null : Double.valueOf(Math.round(va / vb * 10000) / 100.0);
				case '/': return vb.doubleValue() == 0 ? null : Double.valueOf(va / vb);
				case '*': return Double.valueOf(va * vb);
				case '+': return Double.valueOf(va + vb);
				default: return Double.valueOf(va - vb);
			}
		}
		return null;
	}

	/** Stores a level-0 cell; upper-level cells are computed and cannot be written. */
	public void store(Map<Member, Member> tuple, Double value) throws EssException
	{
		for (Member m : tuple.values())
		{
			if (!m.isLeaf() || m.formula != null)
				throw new EssException("Cannot write to " + m.name + ": only level-0 stored cells take data");
		}
		if (value == null)
			data.remove(key(tuple));
		else
			data.put(key(tuple), value);
	}

	/** The sample outline and data: Year, Accounts, Product, Market, Scenario. */
	public static Cube sample(String name) throws EssException
	{
		Outline o = new Outline();
		o.add(null, "Year", '+').category = 2;
		for (String[] q : new String[][] { { "Qtr1", "Jan", "Feb", "Mar" }, { "Qtr2", "Apr", "May", "Jun" } })
		{
			o.add("Year", q[0], '+');
			for (int i = 1; i < q.length; i++) o.add(q[0], q[i], '+');
		}
		o.add(null, "Accounts", '+').category = 1;
		o.add("Accounts", "Profit", '+');
		o.add("Profit", "Margin", '+');
		o.add("Margin", "Sales", '+');
		o.add("Margin", "Cost_of_Goods_Sold", '-');
		o.add("Profit", "Total_Expenses", '-');
		o.add("Total_Expenses", "Marketing", '+');
		o.add("Total_Expenses", "Payroll", '+');
		o.add("Total_Expenses", "Miscellaneous", '+');
		o.add("Accounts", "Profit_%", '~').formula = "Profit % Sales;";
		o.add(null, "Product", '+');
		o.add("Product", "Audio", '+');
		o.add("Audio", "Stereo", '+');
		o.add("Audio", "Compact_Disc", '+');
		o.add("Product", "Visual", '+');
		o.add("Visual", "Television", '+');
		o.add("Visual", "VCR", '+');
		o.add(null, "Market", '+');
		o.add("Market", "East", '+');
		o.add("East", "New_York", '+');
		o.add("East", "Boston", '+');
		o.add("Market", "West", '+');
		o.add("West", "California", '+');
		o.add("West", "Oregon", '+');
		o.add(null, "Scenario", '~');
		o.add("Scenario", "Actual", '+');
		o.add("Scenario", "Budget", '~');
		Cube c = new Cube(name, o);
		c.state.Description = "Sample cube of the stand-in server";
		List<Member> months = Outline.leaves(o.dim("Year"));
		List<Member> products = Outline.leaves(o.dim("Product"));
		List<Member> markets = Outline.leaves(o.dim("Market"));
		for (int mo = 0; mo < months.size(); mo++)
			for (int p = 0; p < products.size(); p++)
				for (int mk = 0; mk < markets.size(); mk++)
					for (String scen : new String[] { "Actual", "Budget" })
					{
						double f = scen.equals("Actual") ? 1.0 : 1.1;
						double sales = Math.round((100 + 10 * mo + 20 * p + 5 * mk) * f);
						double[] acc = { sales, Math.round(sales * 0.4), Math.round(sales * 0.1), 30 + mk, 2 + mo };
						String[] names = { "Sales", "Cost_of_Goods_Sold", "Marketing", "Payroll", "Miscellaneous" };
						for (int a = 0; a < names.length; a++)
						{
							List<Member> t = new ArrayList<Member>();
							t.add(months.get(mo));
							t.add(products.get(p));
							t.add(markets.get(mk));
							t.add(o.find(scen));
							t.add(o.find(names[a]));
							c.data.put(key(c.tuple(t)), Double.valueOf(acc[a]));
						}
					}
		return c;
	}
}

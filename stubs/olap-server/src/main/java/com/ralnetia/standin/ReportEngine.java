/*
 * Stand-in for the report writer and the MDX engine of the OLAP server (com.ralnetia.server...):
 * the commands a report script needs (<PAGE, <COLUMN, <ROW, member names, <CHILD, <ICHILD, <DESC,
 * <IDESC, <DIMBOTTOM, !; other commands are refused) and MDX of the form SELECT set ON COLUMNS[,
 * set ON ROWS] FROM app.cube [WHERE (members)], the two axes in either order, with sets of members,
 * X.Children, X.Members and CrossJoin(set, set).
 */
package com.ralnetia.standin;

import com.ralnetia.api.base.EssException;
import com.ralnetia.standin.GridEngine.Model;
import com.ralnetia.standin.Outline.Member;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReportEngine
{
	private static final Pattern TOKEN = Pattern.compile("\\{[^}]*\\}|<\\w+|\"[^\"]*\"|[(),!]|[^\\s(),!\"{]+");

	/** Reads a report script into a grid model. */
	public static Model report(Cube cube, String script) throws EssException
	{
		Map<Member, List<Member>> sel = new LinkedHashMap<Member, List<Member>>();
		List<Member> page = new ArrayList<Member>(), row = new ArrayList<Member>(), col = new ArrayList<Member>();
		Matcher mt = TOKEN.matcher(script);
		List<String> toks = new ArrayList<String>();
		while (mt.find()) toks.add(mt.group());
		List<Member> axis = null;
		String expand = null;
		boolean ended = false;
		for (int i = 0; i < toks.size() && !ended; i++)
		{
			String tk = toks.get(i);
			if (tk.startsWith("{") || tk.equals(",") || tk.equals(")")) continue;
			if (tk.equals("!")) { ended = true; continue; }
			if (tk.equals("(")) continue;
			if (tk.startsWith("<"))
			{
				String cmd = tk.substring(1).toUpperCase();
				axis = cmd.equals("PAGE") ? page : cmd.equals("ROW") ? row : cmd.equals("COLUMN") ? col : null;
				expand = (cmd.equals("CHILD") || cmd.equals("ICHILD") || cmd.equals("DESC") || cmd.equals("IDESC")
						|| cmd.equals("DIMBOTTOM")) ? cmd : null;
				if (axis == null && expand == null)
					throw new EssException("The stand-in report writer does not serve the command " + tk);
				continue;
			}
			Member m = cube.outline.find(tk);
			if (m == null)
			{
				if (axis != null || expand != null)
					throw new EssException("Unknown member " + tk + " in the report script");
				continue;
			}
			if (axis != null && i + 1 < toks.size() && (toks.get(i - 1).equals("(") || toks.get(i - 1).equals(",")))
			{
				axis.add(m.dim());
				continue;
			}
			List<Member> l = sel.get(m.dim());
			if (l == null) sel.put(m.dim(), l = new ArrayList<Member>());
			if (expand == null)
				l.add(m);
			else
			{
				if (expand.equals("CHILD") || expand.equals("ICHILD")) l.addAll(m.children);
				else if (expand.equals("DIMBOTTOM")) l.addAll(Outline.leaves(m));
				else l.addAll(Outline.descendants(m));
				if (expand.startsWith("I")) l.add(m);
				expand = null;
			}
		}
		if (!ended)
			throw new EssException("The report script does not end with !");
		if (row.isEmpty() || col.isEmpty())
			throw new EssException("The report script needs <ROW and <COLUMN dimensions");
		Model m = new Model();
		for (Member d : page)
			m.pov.add(first(sel, d));
		for (Member d : cube.outline.dims)
			if (!page.contains(d) && !row.contains(d) && !col.contains(d) && sel.containsKey(d))
				m.pov.add(first(sel, d));
		m.rowDims.addAll(row);
		m.colDims.addAll(col);
		m.rows = tuples(sel, row);
		m.cols = tuples(sel, col);
		return m;
	}

	private static Member first(Map<Member, List<Member>> sel, Member d)
	{
		List<Member> l = sel.get(d);
		return (l == null || l.isEmpty()) ? d : l.get(0);
	}

	private static List<Member[]> tuples(Map<Member, List<Member>> sel, List<Member> dims)
	{
		List<Member[]> out = new ArrayList<Member[]>();
		out.add(new Member[0]);
		for (Member d : dims)
		{
			List<Member> l = sel.get(d);
			if (l == null || l.isEmpty())
			{
				l = new ArrayList<Member>();
				l.add(d);
			}
			out = GridEngine.cross(out, l);
		}
		return out;
	}

	/** The model as tab-delimited text: page line, column header lines, then one line per row. */
	public static String text(Cube cube, Model m) throws EssException
	{
		StringBuilder sb = new StringBuilder();
		if (!m.pov.isEmpty())
		{
			for (Member p : m.pov) sb.append(p.name).append('\t');
			sb.setLength(sb.length() - 1);
			sb.append('\n');
		}
		for (int h = 0; h < m.colDims.size(); h++)
		{
			for (int j = 0; j < m.rowDims.size(); j++) sb.append('\t');
			for (Member[] c : m.cols) sb.append(c[h].name).append('\t');
			sb.setLength(sb.length() - 1);
			sb.append('\n');
		}
		for (Member[] r : m.rows)
		{
			for (Member x : r) sb.append(x.name).append('\t');
			for (Member[] c : m.cols)
			{
				Double d = cube.value(cube.tuple(GridEngine.cell(m, r, c)));
				sb.append(d == null ? "#Missing" : GridEngine.format(d.doubleValue())).append('\t');
			}
			sb.setLength(sb.length() - 1);
			sb.append('\n');
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- MDX

	private static final String AXIS = "(COLUMNS|ROWS|AXIS\\s*\\(\\s*[01]\\s*\\))";

	private static final Pattern MDX = Pattern.compile(
			"(?is)\\s*SELECT\\s+(.*?)\\s+ON\\s+" + AXIS + "\\s*(?:,\\s*(.*?)\\s+ON\\s+" + AXIS + ")?\\s+FROM\\s+(\\S+?)(?:\\s+WHERE\\s+\\((.*)\\))?\\s*;?\\s*");

	/** An MDX query read into a model: columns, rows (or none) and the slicer as the page. */
	public static Model mdx(Cube cube, String query) throws EssException
	{
		Matcher mt = MDX.matcher(query);
		if (!mt.matches())
			throw new EssException("Cannot parse the MDX query: " + query);
		boolean rowsFirst = rows(mt.group(2));
		if (mt.group(3) == null ? rowsFirst : rowsFirst == rows(mt.group(4)))
			throw new EssException("An MDX query takes one COLUMNS axis and at most one ROWS axis: " + query);
		Model m = new Model();
		m.cols = set(cube, mt.group(rowsFirst ? 3 : 1).trim(), m.colDims);
		if (mt.group(3) != null)
			m.rows = set(cube, mt.group(rowsFirst ? 1 : 3).trim(), m.rowDims);
		else
			m.rows.add(new Member[0]);
		if (mt.group(6) != null)
			for (String s : split(mt.group(6)))
				m.pov.add(member(cube, s));
		GridEngine.check(m);
		return m;
	}

	private static boolean rows(String axis)
	{
		return axis.toUpperCase().startsWith("ROWS") || axis.contains("1");
	}

	private static List<Member[]> set(Cube cube, String s, List<Member> dims) throws EssException
	{
		if (s.regionMatches(true, 0, "CrossJoin", 0, 9))
		{
			String in = s.substring(s.indexOf('(') + 1, s.lastIndexOf(')'));
			List<String> parts = split(in);
			if (parts.size() != 2)
				throw new EssException("CrossJoin takes two sets: " + s);
			List<Member[]> a = set(cube, parts.get(0), dims);
			List<Member[]> b = set(cube, parts.get(1), dims);
			List<Member[]> out = new ArrayList<Member[]>();
			for (Member[] x : a)
				for (Member[] y : b)
				{
					Member[] n = new Member[x.length + y.length];
					System.arraycopy(x, 0, n, 0, x.length);
					System.arraycopy(y, 0, n, x.length, y.length);
					out.add(n);
				}
			return out;
		}
		if (s.startsWith("{") && s.endsWith("}"))
			s = s.substring(1, s.length() - 1);
		List<Member> members = new ArrayList<Member>();
		for (String item : split(s))
		{
			String lower = item.toLowerCase();
			if (lower.endsWith(".children"))
				members.addAll(member(cube, item.substring(0, item.length() - 9)).children);
			else if (lower.endsWith(".members"))
				members.addAll(Outline.allOf(member(cube, item.substring(0, item.length() - 8)).dim()));
			else
				members.add(member(cube, item));
		}
		if (members.isEmpty())
			throw new EssException("An MDX set is empty: " + s);
		dims.add(members.get(0).dim());
		List<Member[]> out = new ArrayList<Member[]>();
		for (Member x : members)
		{
			if (x.dim() != members.get(0).dim())
				throw new EssException("The members of an MDX set must be of one dimension: " + s);
			out.add(new Member[] { x });
		}
		return out;
	}

	private static Member member(Cube cube, String s) throws EssException
	{
		String n = s.trim();
		int dot = n.lastIndexOf("].[");
		if (dot >= 0) n = n.substring(dot + 2);
		Member m = cube.outline.find(n);
		if (m == null)
			throw new EssException("Unknown member " + s.trim() + " in the MDX query");
		return m;
	}

	/** Splits on the commas that are outside parentheses and braces. */
	static List<String> split(String s)
	{
		List<String> out = new ArrayList<String>();
		int depth = 0, start = 0;
		for (int i = 0; i < s.length(); i++)
		{
			char ch = s.charAt(i);
			if (ch == '(' || ch == '{') depth++;
			else if (ch == ')' || ch == '}') depth--;
			else if (ch == ',' && depth == 0)
			{
				out.add(s.substring(start, i).trim());
				start = i + 1;
			}
		}
		if (s.trim().length() > 0) out.add(s.substring(start).trim());
		return out;
	}

	/** The 11 parts of an MDX data set as the client reads them (axes: slicer if any, columns, rows). */
	public static Serializable[] dataSet(Cube cube, Model m, boolean dataless) throws EssException
	{
		List<List<Member[]>> axes = new ArrayList<List<Member[]>>();
		List<List<Member>> axisDims = new ArrayList<List<Member>>();
		boolean slicer = !m.pov.isEmpty();
		if (slicer)
		{
			List<Member[]> one = new ArrayList<Member[]>();
			one.add(m.pov.toArray(new Member[0]));
			axes.add(one);
			List<Member> d = new ArrayList<Member>();
			for (Member p : m.pov) d.add(p.dim());
			axisDims.add(d);
		}
		axes.add(m.cols);
		axisDims.add(m.colDims);
		if (!m.rowDims.isEmpty())
		{
			axes.add(m.rows);
			axisDims.add(m.rowDims);
		}
		int n = axes.size();
		int[] tupleCount = new int[n], clusterCount = new int[n];
		String[][] dimNames = new String[n][];
		int[][][] dimInfo = new int[n][][];
		String[][][] dimDesc = new String[n][][];
		int[][] clusterTuples = new int[n][];
		String[][][][] clusterMbrs = new String[n][][][];
		String[][][][][] props = new String[n][][][][];
		for (int a = 0; a < n; a++)
		{
			List<Member[]> tuples = axes.get(a);
			int nd = axisDims.get(a).size();
			tupleCount[a] = tuples.size();
			clusterCount[a] = tuples.size();
			dimNames[a] = new String[nd];
			dimInfo[a] = new int[nd][0];
			dimDesc[a] = new String[nd][0];
			for (int d = 0; d < nd; d++) dimNames[a][d] = axisDims.get(a).get(d).name;
			clusterTuples[a] = new int[tuples.size()];
			clusterMbrs[a] = new String[tuples.size()][nd][1];
			props[a] = new String[tuples.size()][nd][1][0];
			for (int t = 0; t < tuples.size(); t++)
			{
				clusterTuples[a][t] = 1;
				for (int d = 0; d < nd; d++) clusterMbrs[a][t][d][0] = tuples.get(t)[d].name;
			}
		}
		double[] cells = new double[0];
		int[] attrs = new int[0];
		if (!dataless)
		{
			cells = new double[m.cols.size() * m.rows.size()];
			attrs = new int[cells.length];
			int i = 0;
			for (Member[] r : m.rows)
				for (Member[] c : m.cols)
				{
					Double d = cube.value(cube.tuple(GridEngine.cell(m, r, c)));
					cells[i++] = (d == null) ? -0.000000000000002 : d.doubleValue();
				}
		}
		return new Serializable[] { tupleCount, clusterCount, dimNames, dimInfo, dimDesc, clusterTuples,
				clusterMbrs, props, cells, attrs, Boolean.valueOf(slicer) };
	}
}

/*
 * Stand-in for the grid engine of the OLAP server (com.ralnetia.server...): reads the layout of a
 * client grid (page members, column headers, row headers), runs the grid operation on it and
 * lays the result out again with the cells aggregated from the cube.
 */
package com.ralnetia.standin;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.dataquery.EssCubeViewProperties;
import com.ralnetia.api.dataquery.EssGridRange;
import com.ralnetia.standin.Outline.Member;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class GridEngine
{
	/** The layout of a grid: what is on the page, down the rows and across the columns. */
	public static class Model
	{
		public List<Member> pov = new ArrayList<Member>();
		public List<Member> rowDims = new ArrayList<Member>();
		public List<Member[]> rows = new ArrayList<Member[]>();
		public List<Member> colDims = new ArrayList<Member>();
		public List<Member[]> cols = new ArrayList<Member[]>();
		public List<String> unknown = new ArrayList<String>();
		/** cell (r, c) of the parsed grid -> { kind (1 page, 2 column header, 3 row header), a, b } */
		Map<Long, int[]> roles = new HashMap<Long, int[]>();
		int firstDataRow, k;
		int[] dataCols = new int[0];
		int[] dataRows = new int[0];
	}

	static final int PAGE = 1, COL = 2, ROW = 3;

	private static boolean blank(String s)
	{
		return s == null || s.trim().length() == 0;
	}

	public static Model parse(Cube cube, String[][] v, byte[][] t) throws EssException
	{
		Model m = new Model();
		int rows = (v == null) ? 0 : v.length;
		int cols = (rows == 0) ? 0 : v[0].length;
		Member[][] mem = new Member[rows][cols];
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
			{
				String s = v[r][c];
				if (blank(s) || (t != null && (t[r][c] == 3 || t[r][c] == 7 || t[r][c] == 8))) continue;
				Member x = cube.outline.find(s);
				if (x != null)
					mem[r][c] = x;
				else if (!s.trim().startsWith("#") && !isNumber(s))
					m.unknown.add(s.trim());
			}
		int[] lead = new int[rows];
		m.firstDataRow = -1;
		for (int r = 0; r < rows; r++)
		{
			while (lead[r] < cols && mem[r][lead[r]] != null) lead[r]++;
			if (lead[r] > 0 && m.firstDataRow < 0) m.firstDataRow = r;
		}
		if (m.firstDataRow < 0)
			throw new EssException("The grid has no member names down its rows");
		for (int r = m.firstDataRow; r < rows; r++)
			m.k = Math.max(m.k, lead[r]);
		List<Integer> hdr = new ArrayList<Integer>();
		int top = m.firstDataRow - 1;
		for (; top >= 0; top--)
		{
			Member d = null;
			boolean one = true, any = false;
			for (int c = m.k; c < cols; c++)
			{
				if (mem[top][c] == null) continue;
				any = true;
				if (d == null) d = mem[top][c].dim();
				else if (d != mem[top][c].dim()) one = false;
			}
			if (!any && hdr.isEmpty()) continue;
			if (!any || !one) break;
			hdr.add(0, top);
		}
		if (hdr.isEmpty())
			throw new EssException("The grid has no member names across its columns");
		for (int r = 0; r < m.firstDataRow; r++)
		{
			if (hdr.contains(r)) continue;
			for (int c = 0; c < cols; c++)
				if (mem[r][c] != null)
				{
					m.roles.put(key(r, c), new int[] { PAGE, m.pov.size(), 0 });
					m.pov.add(mem[r][c]);
				}
		}
		for (int h = 0; h < hdr.size(); h++)
			for (int c = m.k; c < cols; c++)
				if (mem[hdr.get(h)][c] != null) { m.colDims.add(mem[hdr.get(h)][c].dim()); break; }
		List<Integer> dataCols = new ArrayList<Integer>();
		for (int c = m.k; c < cols; c++)
		{
			boolean any = false;
			for (int h : hdr) any |= mem[h][c] != null;
			if (!any) continue;
			Member[] tuple = new Member[hdr.size()];
			for (int h = 0; h < hdr.size(); h++)
			{
				for (int x = c; x >= m.k && tuple[h] == null; x--) tuple[h] = mem[hdr.get(h)][x];
				if (tuple[h] == null) tuple[h] = m.colDims.get(h);
				if (mem[hdr.get(h)][c] != null)
					m.roles.put(key(hdr.get(h), c), new int[] { COL, m.cols.size(), h });
			}
			m.cols.add(tuple);
			dataCols.add(c);
		}
		for (int j = 0; j < m.k; j++)
			for (int r = m.firstDataRow; r < rows; r++)
				if (mem[r][j] != null) { m.rowDims.add(mem[r][j].dim()); break; }
		List<Integer> dataRows = new ArrayList<Integer>();
		Member[] prev = null;
		for (int r = m.firstDataRow; r < rows; r++)
		{
			boolean any = false;
			for (int j = 0; j < m.k; j++) any |= mem[r][j] != null;
			if (!any) continue;
			Member[] tuple = new Member[m.k];
			for (int j = 0; j < m.k; j++)
			{
				tuple[j] = (mem[r][j] != null) ? mem[r][j] : (prev != null ? prev[j] : m.rowDims.get(j));
				if (mem[r][j] != null)
					m.roles.put(key(r, j), new int[] { ROW, m.rows.size(), j });
			}
			m.rows.add(tuple);
			dataRows.add(r);
			prev = tuple;
		}
		m.dataCols = toArray(dataCols);
		m.dataRows = toArray(dataRows);
		check(m);
		return m;
	}

	private static int[] toArray(List<Integer> l)
	{
		int[] a = new int[l.size()];
		for (int i = 0; i < a.length; i++) a[i] = l.get(i);
		return a;
	}

	/** Each dimension stands in one place only, and each header holds members of its own dimension. */
	static void check(Model m) throws EssException
	{
		List<Member> seen = new ArrayList<Member>();
		for (Member p : m.pov)
			used(seen, p.dim());
		for (Member d : m.rowDims)
			used(seen, d);
		for (Member d : m.colDims)
			used(seen, d);
		for (Member[] r : m.rows)
			for (int j = 0; j < r.length; j++)
				if (r[j].dim() != m.rowDims.get(j))
					throw new EssException("Member " + r[j].name + " is not of dimension " + m.rowDims.get(j).name);
		for (Member[] c : m.cols)
			for (int h = 0; h < c.length; h++)
				if (c[h].dim() != m.colDims.get(h))
					throw new EssException("Member " + c[h].name + " is not of dimension " + m.colDims.get(h).name);
	}

	private static void used(List<Member> seen, Member dim) throws EssException
	{
		if (seen.contains(dim))
			throw new EssException("Dimension " + dim.name + " stands in more than one place of the grid");
		seen.add(dim);
	}

	static long key(int r, int c)
	{
		return ((long) r << 32) | c;
	}

	static boolean isNumber(String s)
	{
		try
		{
			Double.parseDouble(s.trim());
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	static String format(double d)
	{
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	/** Lays the model out as the client reads it: { member numbers, cell types, values, unknown names, attributes }. */
	public static Vector<Object> render(Cube cube, Model m, EssCubeViewProperties props) throws EssException
	{
		List<Member[]> rows = m.rows;
		if (props != null && props.suppressMissing)
		{
			rows = new ArrayList<Member[]>();
			for (Member[] r : m.rows)
				for (Member[] c : m.cols)
					if (cube.value(cube.tuple(cell(m, r, c))) != null) { rows.add(r); break; }
		}
		int k = m.rowDims.size(), nHdr = m.colDims.size(), page = m.pov.isEmpty() ? 0 : 1;
		int width = k + Math.max(1, Math.max(m.cols.size(), m.pov.size()));
		int height = page + nHdr + rows.size();
		String[][] values = new String[height][width];
		byte[][] types = new byte[height][width];
		int[][] mbrNos = new int[height][width];
		for (int r = 0; r < height; r++)
		{
			Arrays.fill(values[r], "");
			Arrays.fill(types[r], (byte) 1);
		}
		for (int i = 0; i < m.pov.size(); i++)
			put(values, types, mbrNos, 0, k + i, m.pov.get(i));
		for (int h = 0; h < nHdr; h++)
			for (int c = 0; c < m.cols.size(); c++)
				put(values, types, mbrNos, page + h, k + c, m.cols.get(c)[h]);
		for (int r = 0; r < rows.size(); r++)
		{
			int y = page + nHdr + r;
			for (int j = 0; j < k; j++)
				put(values, types, mbrNos, y, j, rows.get(r)[j]);
			for (int c = 0; c < m.cols.size(); c++)
			{
				Double d = cube.value(cube.tuple(cell(m, rows.get(r), m.cols.get(c))));
				if (d == null)
				{
					values[y][k + c] = "#Missing";
					types[y][k + c] = 7;
				}
				else
				{
					values[y][k + c] = format(d.doubleValue());
					types[y][k + c] = 3;
				}
			}
		}
		Vector<Object> out = new Vector<Object>();
		out.add(mbrNos);
		out.add(types);
		out.add(values);
		out.add(m.unknown.toArray(new String[0]));
		out.add(new int[height][width]);
		return out;
	}

	private static void put(String[][] values, byte[][] types, int[][] nos, int r, int c, Member m)
	{
		values[r][c] = m.name;
		types[r][c] = 10;
		nos[r][c] = m.id;
	}

	static List<Member> cell(Model m, Member[] row, Member[] col)
	{
		List<Member> t = new ArrayList<Member>(m.pov);
		t.addAll(Arrays.asList(row));
		t.addAll(Arrays.asList(col));
		return t;
	}

	/** The member cells that the ranges select, with their place in the model. */
	static List<int[]> targets(Model m, EssGridRange[] ranges) throws EssException
	{
		List<int[]> out = new ArrayList<int[]>();
		for (int i = 0; ranges != null && i < ranges.length; i++)
			for (int r = ranges[i].startRow; r < ranges[i].startRow + ranges[i].countRows; r++)
				for (int c = ranges[i].startCol; c < ranges[i].startCol + ranges[i].countCols; c++)
				{
					int[] role = m.roles.get(key(r, c));
					if (role != null) out.add(role);
				}
		if (out.isEmpty())
			throw new EssException("The selected cells hold no member names");
		return out;
	}

	/** The members a zoom in on m shows, as the options' level bits ask. */
	static List<Member> expansion(Cube cube, Member m, int options)
	{
		List<Member> out = new ArrayList<Member>();
		switch (options & 0x7)
		{
			case 2:
				out.addAll(Outline.descendants(m));
				break;
			case 3:
				if (!m.isLeaf()) out.addAll(Outline.leaves(m));
				break;
			case 5:
				for (Member x : Outline.allOf(m.dim()))
					if (!m.isLeaf() && x.level() == m.level() - 1) out.add(x);
				break;
			case 6:
				for (Member x : Outline.allOf(m.dim()))
					if (x.gen() == m.gen() + 1) out.add(x);
				break;
			default:
				out.addAll(m.children);
		}
		return out;
	}

	public static void zoomIn(Cube cube, Model m, EssGridRange[] ranges, int options, boolean includeSelection) throws EssException
	{
		if ((options & 0x100) != 0)
		{
			zoomOut(m, ranges);
			return;
		}
		List<int[]> targets = targets(m, ranges);
		Map<Integer, Integer> rowT = new HashMap<Integer, Integer>(), colT = new HashMap<Integer, Integer>();
		List<Integer> pageT = new ArrayList<Integer>();
		for (int[] t : targets)
		{
			if (t[0] == ROW) rowT.put(t[1], t[2]);
			else if (t[0] == COL) colT.put(t[1], t[2]);
			else pageT.add(t[1]);
		}
		m.rows = expand(cube, m.rows, rowT, options, includeSelection);
		m.cols = expand(cube, m.cols, colT, options, includeSelection);
		// a page member zoomed into moves its dimension down the rows, as the innermost one
		for (int i = pageT.size() - 1; i >= 0; i--)
		{
			Member p = m.pov.remove((int) pageT.get(i));
			List<Member> e = expansion(cube, p, options);
			if (includeSelection || e.isEmpty()) e.add(p);
			m.rowDims.add(p.dim());
			m.rows = cross(m.rows, e);
		}
	}

	private static List<Member[]> expand(Cube cube, List<Member[]> tuples, Map<Integer, Integer> targets, int options, boolean include)
	{
		List<Member[]> out = new ArrayList<Member[]>();
		for (int i = 0; i < tuples.size(); i++)
		{
			Integer j = targets.get(i);
			if (j == null)
			{
				out.add(tuples.get(i));
				continue;
			}
			List<Member> e = expansion(cube, tuples.get(i)[j], options);
			if (include || e.isEmpty()) e.add(tuples.get(i)[j]);
			for (Member x : e)
			{
				Member[] t = tuples.get(i).clone();
				t[j] = x;
				out.add(t);
			}
		}
		return out;
	}

	static List<Member[]> cross(List<Member[]> tuples, List<Member> members)
	{
		List<Member[]> out = new ArrayList<Member[]>();
		for (Member[] t : tuples)
			for (Member x : members)
			{
				Member[] n = Arrays.copyOf(t, t.length + 1);
				n[t.length] = x;
				out.add(n);
			}
		return out;
	}

	/** Each selected member and its siblings (with the same outer members) give way to their parent. */
	public static void zoomOut(Model m, EssGridRange[] ranges) throws EssException
	{
		for (int[] t : targets(m, ranges))
		{
			if (t[0] == PAGE)
			{
				Member p = m.pov.get(t[1]);
				if (p.parent != null) m.pov.set(t[1], p.parent);
			}
			else if (t[0] == ROW)
				m.rows = collapse(m.rows, m.rows.get(t[1]), t[2]);
			else
				m.cols = collapse(m.cols, m.cols.get(t[1]), t[2]);
		}
	}

	private static List<Member[]> collapse(List<Member[]> tuples, Member[] sel, int j)
	{
		Member parent = sel[j].parent;
		if (parent == null)
			return tuples;
		List<Member[]> out = new ArrayList<Member[]>();
		boolean placed = false;
		for (Member[] t : tuples)
		{
			boolean same = t[j].parent == parent;
			for (int x = 0; same && x < t.length; x++)
				if (x != j && t[x] != sel[x]) same = false;
			if (!same)
				out.add(t);
			else if (!placed)
			{
				Member[] n = t.clone();
				n[j] = parent;
				out.add(n);
				placed = true;
			}
		}
		return out;
	}

	/** Keep only (keep = true) or remove only the rows or columns of the selected members. */
	public static void keepOrRemove(Model m, EssGridRange[] ranges, boolean keep) throws EssException
	{
		Map<Integer, List<Member>> rowSel = new HashMap<Integer, List<Member>>(), colSel = new HashMap<Integer, List<Member>>();
		for (int[] t : targets(m, ranges))
		{
			if (t[0] == PAGE) continue;
			Map<Integer, List<Member>> sel = (t[0] == ROW) ? rowSel : colSel;
			Member x = (t[0] == ROW) ? m.rows.get(t[1])[t[2]] : m.cols.get(t[1])[t[2]];
			if (!sel.containsKey(t[2])) sel.put(t[2], new ArrayList<Member>());
			sel.get(t[2]).add(x);
		}
		m.rows = filter(m.rows, rowSel, keep);
		m.cols = filter(m.cols, colSel, keep);
		if (m.rows.isEmpty() || m.cols.isEmpty())
			throw new EssException("The operation would leave no rows or no columns in the grid");
	}

	private static List<Member[]> filter(List<Member[]> tuples, Map<Integer, List<Member>> sel, boolean keep)
	{
		if (sel.isEmpty())
			return tuples;
		List<Member[]> out = new ArrayList<Member[]>();
		for (Member[] t : tuples)
		{
			boolean match = true;
			for (Map.Entry<Integer, List<Member>> e : sel.entrySet())
				match &= e.getValue().contains(t[e.getKey()]);
			if (match == keep) out.add(t);
		}
		return out;
	}

	/** Moves the dimension of the selected member: page to rows, rows to columns, columns to rows. */
	public static void pivot(Model m, EssGridRange[] ranges) throws EssException
	{
		int[] t = targets(m, ranges).get(0);
		if (t[0] == PAGE)
		{
			Member p = m.pov.remove(t[1]);
			m.rowDims.add(p.dim());
			m.rows = cross(m.rows, Arrays.asList(p));
		}
		else if (t[0] == ROW)
		{
			if (m.rowDims.size() == 1)
				throw new EssException("Cannot pivot the only dimension down the rows");
			List<Member> moved = new ArrayList<Member>();
			m.rows = drop(m.rows, t[2], moved);
			m.colDims.add(m.rowDims.remove(t[2]));
			m.cols = cross(m.cols, moved);
		}
		else
		{
			if (m.colDims.size() == 1)
				throw new EssException("Cannot pivot the only dimension across the columns");
			List<Member> moved = new ArrayList<Member>();
			m.cols = drop(m.cols, t[2], moved);
			m.rowDims.add(m.colDims.remove(t[2]));
			m.rows = cross(m.rows, moved);
		}
	}

	private static List<Member[]> drop(List<Member[]> tuples, int j, List<Member> moved)
	{
		LinkedHashSet<List<Member>> rest = new LinkedHashSet<List<Member>>();
		LinkedHashSet<Member> dropped = new LinkedHashSet<Member>();
		for (Member[] t : tuples)
		{
			List<Member> l = new ArrayList<Member>(Arrays.asList(t));
			dropped.add(l.remove(j));
			rest.add(l);
		}
		moved.addAll(dropped);
		List<Member[]> out = new ArrayList<Member[]>();
		for (List<Member> l : rest)
			out.add(l.toArray(new Member[0]));
		return out;
	}

	/** Writes the data cells the client typed (type 3) back to the cube. */
	public static int update(Cube cube, Model m, String[][] v, byte[][] t) throws EssException
	{
		int n = 0;
		for (int i = 0; i < m.dataRows.length; i++)
			for (int c = 0; c < m.dataCols.length; c++)
			{
				int r = m.dataRows[i], x = m.dataCols[c];
				if (t[r][x] != 3 || blank(v[r][x])) continue;
				cube.store(cube.tuple(cell(m, m.rows.get(i), m.cols.get(c))), Double.valueOf(v[r][x].trim()));
				n++;
			}
		return n;
	}
}

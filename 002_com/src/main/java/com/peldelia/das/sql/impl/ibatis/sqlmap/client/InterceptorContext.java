/*
 * Holds one statement's mapped id, SQL text, statement type, an in-use flag and a list of
 * parameter values, each tagged with a 1-based position, so handlers can read the statement and
 * queue values against it.
 */
package com.peldelia.das.sql.impl.ibatis.sqlmap.client;

import com.ibatis.sqlmap.engine.mapping.statement.StatementType;

import java.util.ArrayList;
import java.util.List;

/**
 * 拦截器上下文对,用prepareStatement与拦截器上下文的交互
 * 
 */
public class InterceptorContext {

	public static class Param {

		/**
		 * Default position of a new Param; it is below 1, so once a real position is set, setIdx
		 * cannot restore it.
		 */
		public static final int UNKNOWN_IDX = -1;

		private Object value;

		private int idx = UNKNOWN_IDX;

		public int getIdx() {
			return idx;
		}

		public void setIdx(int idx) {
			// Positions are 1-based: 0 and negatives, including UNKNOWN_IDX, throw, and the
			// previous idx is kept.
			if (idx < 1) {
				throw new IllegalArgumentException(
						"the idx's value must be 1 or more!");
			}
			this.idx = idx;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

	}

	private String mappedId;

	private String sql;

	/**
	 * getParameters returns this list itself, so values added straight to it bypass the null check
	 * in addParameter.
	 */
	private List<Param> parameters = new ArrayList<Param>();

	private boolean used = false;

	private StatementType statementType;

	public String getMappedId() {
		return mappedId;
	}

	public void setMappedId(String mappedId) {
		this.mappedId = mappedId;
	}

	public List<Param> getParameters() {
		return parameters;
	}

	public void addParameter(Param param) {
		// Only the value is checked; a Param whose idx was never set is accepted with UNKNOWN_IDX.
		if (param.getValue() == null) {
			throw new IllegalArgumentException(
					"the Param's value not allow NULL!");
		}
		this.parameters.add(param);
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public void clear() {
		// Empties only the parameter list; mapped id, SQL, statement type and the in-use flag keep
		// their values.
		this.parameters.clear();
	}

	public boolean isUsed() {
		return used;
	}

	public void setInUse(boolean inUse) {
		this.used = inUse;
	}

	public StatementType getStatementType() {
		return statementType;
	}

	public void setStatementType(StatementType statementType) {
		this.statementType = statementType;
	}

}

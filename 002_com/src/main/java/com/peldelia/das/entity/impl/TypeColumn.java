/*
 * Bean describing one mapped column. Equality and hashing use only the column name, with case
 * ignored, so a hash set keeps one entry per column. Changing columnName on an instance already in
 * a hash set makes that instance unreachable by lookup.
 */
package com.peldelia.das.entity.impl;

import org.hibernate.type.Type;

/**
 * One mapped column of an entity: its Hibernate type, the property (and xpath in the DataObject)
 * it comes from, and its column name. Columns are equal when their column names are.
 */
public class TypeColumn {
	private Type type;
	private String propertyName;
	private String xpath;
	private int sqlType;
	private String entityName;
	private boolean setEntityName;
	private String columnName;

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getXpath() {
		return xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}

	public int getSqlType() {
		return sqlType;
	}

	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public boolean isSetEntityName() {
		return setEntityName;
	}

	public void setSetEntityName(boolean setEntityName) {
		this.setEntityName = setEntityName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof TypeColumn)) {
			return false;
		}
		String other = ((TypeColumn) obj).columnName;
		// Case is ignored, so "ID" equals "id"; two columns with null names are also equal.
		return columnName == null ? other == null : columnName.equalsIgnoreCase(other);
	}

	public int hashCode() {
		// Lower-casing keeps the hash consistent with the case-insensitive equals: "ID" and "id"
		// both hash as "id".
		return columnName == null ? 0 : columnName.toLowerCase().hashCode();
	}
}

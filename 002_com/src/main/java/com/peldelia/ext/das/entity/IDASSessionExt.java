/*
 * Extends the DAS session with calls that render a criteria into a SELECT statement or a WHERE
 * condition with bound values, read results by scrolling, and turn a template DataObject into a
 * criteria.
 */
package com.peldelia.ext.das.entity;

import com.allavan.das.entity.IDASCriteria;
import com.allavan.das.entity.IDASSession;
import com.peldelia.das.entity.impl.scroll.IScrollableResult;
import com.peldelia.ext.common.logging.EngineLogger;

import commonj.sdo.DataObject;

/**
 * DAS session with the SQL generation and scrolling calls of the implementation.
 */
public interface IDASSessionExt extends IDASSession {
	EngineLogger getEngineLogger();

	ISqlQuery generateSqlQuery(IDASCriteria criteria);

	IWhereSql generateWhereSql(IDASCriteria criteria);

	IScrollableResult scroll(IDASCriteria criteria);

	IScrollableResult scroll(IDASCriteria criteria, int firstResult, int resultSize);

	IDASCriteria template2DASCriteria(DataObject template);
}

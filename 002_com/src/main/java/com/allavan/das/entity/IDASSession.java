/*
 * Declares the persistence calls a session offers on SDO DataObjects. These are single and batch
 * inserts, updates, saves and deletes, and bulk delete and update driven by an IDASCriteria that
 * return an int. It also declares expansion of an entity, a relation or a LOB property, plus
 * queries, paged queries, single-entity queries and counts.
 */
package com.allavan.das.entity;

import java.util.List;

import commonj.sdo.DataObject;

/**
 * Data access session on SDO DataObjects: one session works on one JDBC connection.
 */
public interface IDASSession {

	void insertEntity(DataObject obj);

	void insertEntityBatch(DataObject[] objs);

	void insertEntityBatch(List<DataObject> objList);

	void updateEntity(DataObject obj);

	void updateEntityBatch(DataObject[] objs);

	void updateEntityBatch(List<DataObject> objList);

	void saveEntity(DataObject obj);

	void saveEntities(DataObject[] objs);

	void saveEntities(List<DataObject> objList);

	void deleteEntity(DataObject obj);

	void deleteEntityBatch(DataObject[] objs);

	int delete(IDASCriteria criteria);

	int update(DataObject updateObject, IDASCriteria criteria);

	/**
	 * Of the expansion calls, only expandEntity reports a result, as a boolean.
	 */
	boolean expandEntity(DataObject obj);

	void expandEntityForUpdate(DataObject obj);

	void expandRelation(DataObject obj, String property);

	void expandLobProperty(DataObject obj, String property);

	List<DataObject> query(IDASCriteria criteria);

	/**
	 * Paging is given here as arguments, in addition to setFirstResult and setMaxResults on the
	 * criteria itself.
	 */
	List<DataObject> query(IDASCriteria criteria, int firstResult, int resultSize);

	DataObject queryEntity(IDASCriteria criteria);

	int count(IDASCriteria criteria);

	/**
	 * Closes the session; a second call does nothing.
	 */
	void close();

	boolean isClosed();
}

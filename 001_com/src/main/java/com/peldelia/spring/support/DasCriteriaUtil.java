/*
 * Runs DAS criteria operations against a DataSource. Each method takes a connection, opens a
 * session on it, performs one query, count, delete or update, and passes both to closeConnection
 * in finally, so the session does not outlive the call. The paged query with a page condition is
 * handed to Pagination instead, and the other methods obtain and release connections through the
 * two helpers at the end, which delegate to DatabaseUtil.
 */
package com.peldelia.spring.support;

import com.allavan.das.entity.DASManager;
import com.allavan.das.entity.IDASCriteria;
import com.allavan.das.entity.IDASSession;
import com.allavan.system.exception.EOSRuntimeException;

import commonj.sdo.DataObject;

import java.sql.Connection;
import java.util.List;

import javax.sql.DataSource;

public class DasCriteriaUtil {

    /**
     * 根据查询条件criteria查询条件内容
     *
     * @param criteria
     * @return
     * @throws EOSRuntimeException
     */
    public static DataObject[] queryEntitiesByCriteriaEntity(DataSource dataSource, IDASCriteria criteria) throws EOSRuntimeException {
        // Both start as null so finally can pass whatever was opened before a failure, possibly
        // still null, to closeConnection.
        IDASSession session = null;
        Connection conn = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            List<DataObject> list = session.query(criteria);
            // toArray with an empty array allocates one of the list's size; no matches give an
            // empty array rather than null.
            DataObject[] objs = new DataObject[0];
            return list.toArray(objs);
        } finally {
            closeConnection(session, conn);
        }
    }

    /**
     * 根据查询条件criteria查询条件内容
     *
     * @param criteria
     * @param begin 起始记录数，用于分页时使用
     * @param length 查询记录数，用于分页时使用
     * @return
     * @throws EOSRuntimeException
     */
    public static DataObject[] queryEntitiesByCriteriaEntity(DataSource dataSource, IDASCriteria criteria, int begin, int length) throws EOSRuntimeException {
        IDASSession session = null;
        Connection conn = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            // begin and length are passed to the session unchanged; their paging meaning is set by
            // the session's query.
            List<DataObject> list = session.query(criteria, begin, length);
            DataObject[] objs = new DataObject[0];
            return list.toArray(objs);
        } finally {
            closeConnection(session, conn);
        }
    }

    /**
     * 根据查询条件criteria查询符合条件的记录行数
     *
     * @param criteria
     * @return 符合条件的记录行数
     * @throws EOSRuntimeException
     */
    public static int count(DataSource dataSource, IDASCriteria criteria) throws EOSRuntimeException {
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            // The count is computed before finally runs, so the session is closed only after the
            // query completes.
            return session.count(criteria);
        } finally {
            closeConnection(session, conn);
        }
    }

    /**
     * 根据查询条件删除表中记录
     *
     * @param criteria 查询条件
     * @return 删除记录数
     * @throws EOSRuntimeException
     */
    public static int deleteByCriteriaEntity(DataSource dataSource, IDASCriteria criteria) throws EOSRuntimeException {
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            // Returns the number of rows removed, as reported by the session.
            return session.delete(criteria);
        } finally {
            closeConnection(session, conn);
        }
    }

    /**
     * 更新实体 根据查询条件条件criteria装配SQL更新表中指定记录 返回执行的行数
     *
     * @param value
     * @param criteria 查询条件
     * @return 更新行数
     * @throws EOSRuntimeException
     */
    public static int updateEntityByCriteriaEntity(DataSource dataSource, DataObject value, IDASCriteria criteria) throws EOSRuntimeException {
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            // value supplies the new column values and criteria selects the rows; the result is
            // the number of rows updated.
            return session.update(value, criteria);
        } finally {
            closeConnection(session, conn);
        }
    }

    /**
     * 根据查询条件criteria和分页条件pagecond查询条件内容
     *
     * @param criteria
     * @return
     * @throws EOSRuntimeException
     */
    public static DataObject[] queryEntitiesByCriteriaEntityWithPage(DataSource dataSource, IDASCriteria criteria, DataObject pagecond) throws EOSRuntimeException {
        // No connection or session is opened here; the criteria and pagecond are handed on as they
        // are.
        return Pagination.doQueryPageCondByIDAS(dataSource, criteria, pagecond);
    }

    /**
     * Used by every method above except the page-condition query to release the session and
     * connection.
     */
    protected static void closeConnection(IDASSession session, Connection conn) {
        DatabaseUtil.closeConnection(session, conn);
    }

    protected static Connection getConnection(DataSource dataSource) {
        return DatabaseUtil.getConnection(dataSource);
    }

}

/*
 * Runs single SDO entity operations on a DataSource through a DAS session: insert, update, save,
 * delete, expand, query and count. Each public method, directly or through
 * queryEntitiesByTemplate, takes the same path. getConnection picks a connection: a named
 * connection for a DASDataSource, otherwise Spring's DataSourceUtils. DASManager wraps that
 * connection in a session, the operation runs, and closeConnection closes the session and then
 * releases the connection to Spring or closes it. The single and batch insert, update, save and
 * delete methods, and expandEntityWithLock, first begin a JOIN transaction and then commit or roll
 * it back after closing. The criteria-entity query and count do so only when beginTxIfNecessary
 * finds an upgrade lock.
 */
package com.peldelia.spring.support;

import com.allavan.common.connection.ConnectionHelper;
import com.allavan.common.transaction.ITransactionManager;
import com.allavan.common.transaction.TransactionManagerFactory;
import com.allavan.das.entity.DASManager;
import com.allavan.das.entity.IDASCriteria;
import com.allavan.das.entity.IDASSession;
import com.allavan.das.entity.LockType;
import com.allavan.das.sql.INamedSqlSession;
import com.allavan.spring.DASDataSource;
import com.allavan.system.exception.EOSRuntimeException;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * All members are static and no state is kept between calls, so each call opens and closes its own
 * session and connection; the protected helpers are the shared connection plumbing.
 */
public class DatabaseUtil {

    /**
     * 插入数据对象实体。 在上下文context中存在连接conn，不能提交。否则，由系统管理提交。
     * 
     * @param dataSource
     *            数据源
     * @param dataObject
     *            数据对象实体
     * @exception EOSRuntimeException
     *                运行时异常
     */
    public static void insertEntity(DataSource dataSource, DataObject dataObject) throws EOSRuntimeException {
        // begin sits outside the try, so a failure to begin propagates unwrapped and leaves
        // nothing to clean up.
        ITransactionManager txManager = TransactionManagerFactory.getTransactionManager();
        txManager.begin(new int[] {ITransactionManager.JOIN});
        Connection conn = null;
        IDASSession session = null;
        try {
            // commit runs inside the try after the connection is closed or released, so a failing
            // commit is also caught; the catch then calls closeConnection again, which skips a
            // closed connection and swallows errors, before rolling back.
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            session.insertEntity(dataObject);
            closeConnection(session, conn);
            txManager.commit();
        } catch (Throwable e) {
            closeConnection(session, conn);
            txManager.rollback();
            throw new EOSRuntimeException(ExceptionConstant.INSERT_ROLLBACK, e);
        }
    }

    /**
     * 批量插入数据对象实体。 在上下文context中存在连接conn，不能提交。否则，由系统管理提交。
     * 
     * @param dataSource
     *            数据源
     * @param dataObjects
     *            数据对象实体数组
     * @exception EOSRuntimeException
     *                运行时异常
     */
    public static void insertEntityBatch(DataSource dataSource, DataObject[] dataObjects) throws EOSRuntimeException {
        // A null or empty array returns before any transaction or connection is opened, so nothing
        // is begun that would need committing.
        if (dataObjects == null || dataObjects.length < 1) {
            return;
        }
        // Same begin, close, commit sequence as insertEntity, but the whole array goes to the
        // session in one call, so a failure anywhere in the batch rolls back the joined
        // transaction as a whole.
        ITransactionManager txManager = TransactionManagerFactory.getTransactionManager();
        txManager.begin(new int[] {ITransactionManager.JOIN});
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            session.insertEntityBatch(dataObjects);
            closeConnection(session, conn);
            txManager.commit();
        } catch (Throwable e) {
            closeConnection(session, conn);
            txManager.rollback();
            throw new EOSRuntimeException(ExceptionConstant.INSERT_BATCH_ROLLBACK, e);
        }
    }

    /**
     * 修改数据对象实体。 在上下文context中存在连接conn，不能提交。否则，由系统管理提交。
     * 
     * @param dataSource
     *            数据源
     * @param dataObject
     *            数据对象实体
     * @exception EOSRuntimeException
     *                运行时异常
     */
    public static void updateEntity(DataSource dataSource, DataObject dataObject) throws EOSRuntimeException {
        // Same transactional sequence as insertEntity; failures are wrapped with UPDATE_ROLLBACK.
        ITransactionManager txManager = TransactionManagerFactory.getTransactionManager();
        txManager.begin(new int[] {ITransactionManager.JOIN});
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            session.updateEntity(dataObject);
            closeConnection(session, conn);
            txManager.commit();
        } catch (Throwable e) {
            closeConnection(session, conn);
            txManager.rollback();
            throw new EOSRuntimeException(ExceptionConstant.UPDATE_ROLLBACK, e);
        }
    }

    /**
     * 批量修改数据对象实体。 在上下文context中存在连接conn，不能提交。否则，由系统管理提交。
     * 
     * @param dataSource
     *            数据源
     * @param dataObjects
     *            数据对象实体数组
     * @exception EOSRuntimeException
     *                运行时异常
     */
    public static void updateEntityBatch(DataSource dataSource, DataObject[] dataObjects) throws EOSRuntimeException {
        if (dataObjects == null || dataObjects.length < 1) {
            return;
        }
        // Empty input was already filtered out above; a failure on any element rolls back the
        // batch and is wrapped with UPDATE_BATCH_ROLLBACK.
        ITransactionManager txManager = TransactionManagerFactory.getTransactionManager();
        txManager.begin(new int[] {ITransactionManager.JOIN});
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            session.updateEntityBatch(dataObjects);
            closeConnection(session, conn);
            txManager.commit();
        } catch (Throwable e) {
            closeConnection(session, conn);
            txManager.rollback();
            throw new EOSRuntimeException(ExceptionConstant.UPDATE_BATCH_ROLLBACK, e);
        }
    }

    /**
     * 通过模板修改数据对象实体。 在上下文context中存在连接conn，不能提交。否则，由系统管理提交。
     * 
     * @param dataSource
     *            数据源
     * @param value
     *            新的数据对象实体
     * @param template
     *            更新条件模板
     * @return 修改成功数据条数
     * @exception EOSRuntimeException
     *                运行时异常
     */
    public static int updateEntityByTemplate(DataSource dataSource, DataObject value, DataObject template)
            throws EOSRuntimeException {
        // Unlike updateEntity, no transaction manager is used here; any exception propagates
        // unwrapped once finally has closed the session and connection.
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            // The template becomes a criteria built against this same session, and the returned
            // int is the session's result for the update.
            IDASCriteria criteria = DASManager.template2DASCriteria(template, session);
            return session.update(value, criteria);
        } finally {
            closeConnection(session, conn);
        }
    }

    /**
     * 根据主键判断记录是否存在. 若存在,修改实体;反之,插入实体。 在上下文context中存在连接conn，不能提交。否则，由系统管理提交。
     * 
     * @param dataObject
     *            数据对象实体
     * @param dataSource
     *            数据源
     * @exception EOSRuntimeException
     *                运行时异常
     */
    public static void saveEntity(DataSource dataSource, DataObject dataObject) throws EOSRuntimeException {
        // The choice between insert and update is left to session.saveEntity; this wrapper only
        // adds the JOIN transaction and the SAVE_ROLLBACK wrapping.
        ITransactionManager txManager = TransactionManagerFactory.getTransactionManager();
        txManager.begin(new int[] {ITransactionManager.JOIN});
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            session.saveEntity(dataObject);
            closeConnection(session, conn);
            txManager.commit();
        } catch (Throwable e) {
            closeConnection(session, conn);
            txManager.rollback();
            throw new EOSRuntimeException(ExceptionConstant.SAVE_ROLLBACK, e);
        }
    }

    /**
     * 批量根据主键判断记录是否存在. 若存在,修改实体;反之,插入实体。 在上下文context中存在连接conn，不能提交。否则，由系统管理提交。
     * 
     * @param dataSource
     *            数据源
     * @param dataObjects
     *            数据对象实体数组
     * @exception EOSRuntimeException
     *                运行时异常
     */
    public static void saveEntities(DataSource dataSource, DataObject[] dataObjects) throws EOSRuntimeException {
        if (dataObjects == null || dataObjects.length < 1) {
            return;
        }
        // One session call saves the whole array; failures become SAVE_BATCH_ROLLBACK.
        ITransactionManager txManager = TransactionManagerFactory.getTransactionManager();
        txManager.begin(new int[] {ITransactionManager.JOIN});
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            session.saveEntities(dataObjects);
            closeConnection(session, conn);
            txManager.commit();
        } catch (Throwable e) {
            closeConnection(session, conn);
            txManager.rollback();
            throw new EOSRuntimeException(ExceptionConstant.SAVE_BATCH_ROLLBACK, e);
        }
    }

    /**
     * 删除数据对象实体。 在上下文context中存在连接conn，不能提交。否则，由系统管理提交。
     * 
     * @param dataSource
     *            数据源
     * @param dataObject
     *            数据对象实体
     * @exception EOSRuntimeException
     *                运行时异常
     */
    public static void deleteEntity(DataSource dataSource, DataObject dataObject) throws EOSRuntimeException {
        // Same transactional sequence as insertEntity, with failures wrapped as DELETE_ROLLBACK.
        ITransactionManager txManager = TransactionManagerFactory.getTransactionManager();
        txManager.begin(new int[] {ITransactionManager.JOIN});
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            session.deleteEntity(dataObject);
            closeConnection(session, conn);
            txManager.commit();
        } catch (Throwable e) {
            closeConnection(session, conn);
            txManager.rollback();
            throw new EOSRuntimeException(ExceptionConstant.DELETE_ROLLBACK, e);
        }
    }

    /**
     * 批量删除数据对象实体。 在上下文context中存在连接conn，不能提交。否则，由系统管理提交。
     * 
     * @param dataSource
     *            数据源
     * @param dataObjects
     *            数据对象实体数组
     * @exception EOSRuntimeException
     *                运行时异常
     */
    public static void deleteEntityBatch(DataSource dataSource, DataObject[] dataObjects) throws EOSRuntimeException {
        if (dataObjects == null || dataObjects.length < 1) {
            return;
        }
        // One session call deletes the whole array; failures become DELETE_BATCH_ROLLBACK.
        ITransactionManager txManager = TransactionManagerFactory.getTransactionManager();
        txManager.begin(new int[] {ITransactionManager.JOIN});
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            session.deleteEntityBatch(dataObjects);
            closeConnection(session, conn);
            txManager.commit();
        } catch (Throwable e) {
            closeConnection(session, conn);
            txManager.rollback();
            throw new EOSRuntimeException(ExceptionConstant.DELETE_BATCH_ROLLBACK, e);
        }
    }

    /**
     * 通过模板删除数据对象实体。 在上下文context中存在连接conn，不能提交。否则，由系统管理提交。
     * 
     * @param dataSource
     *            数据源
     * @param template
     *            删除条件模板
     * @return 删除成功数据条数
     * @exception EOSRuntimeException
     *                运行时异常
     */
    public static int deleteByTemplate(DataSource dataSource, DataObject template) throws EOSRuntimeException {
        // No transaction manager here, as in updateEntityByTemplate; the session's delete count is
        // returned and exceptions pass through unwrapped.
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            IDASCriteria criteria = DASManager.template2DASCriteria(template, session);
            return session.delete(criteria);
        } finally {
            closeConnection(session, conn);
        }
    }

    /**
     * 根据数据对象实体的主键，将剩余字段填充.
     * 
     * @param dataSource
     *            数据源
     * @param dataObject
     *            数据对象实体
     * @return 将剩余的字段填充而且在数据库中存在的实体，返回1；否则返回0
     * @throws EOSRuntimeException
     *             实体中不存在实体值或者主键值为空
     */
    public static int expandEntity(DataSource dataSource, DataObject dataObject) throws EOSRuntimeException {
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            // The session's boolean is turned into 1 for found and expanded, or 0 otherwise.
            boolean bIsSuccess = session.expandEntity(dataObject);
            if (!bIsSuccess) {
                return 0;
            }
            return 1;
        } finally {
            closeConnection(session, conn);
        }
    }

    /**
     * 通过搜索模板，查找与模板相同的唯一记录，将查找结果赋值给数据对象.
     * 
     * @param dataSource
     *            数据源
     * @param template
     *            查询模板
     * @param dataObject
     *            与查询结果相同类型的数据对象
     * @return int 1：精确查找，有且只有一条记录；0：没查到任何记录；-1：多条记录
     */
    public static int expandEntityByTemplate(DataSource dataSource, DataObject template, DataObject dataObject) {
        // Checks run in order: template, then dataObject, then the template's type, then
        // entity-name agreement. Each failure throws PARAM_IS_NULL with the offending name filling
        // the {0} placeholder.
        if (template == null) {
            // 参数【{0}】为空。
            throw new EOSRuntimeException(ExceptionConstant.PARAM_IS_NULL, //
                    new String[] {
                        "template"
                    });
        }
        if (dataObject == null) {
            // 参数【{0}】为空。
            throw new EOSRuntimeException(ExceptionConstant.PARAM_IS_NULL, //
                    new String[] {
                        "dataObject"
                    });
        }
        if (template.getType() == null) {
            // 参数【{0}】为空。
            throw new EOSRuntimeException(ExceptionConstant.PARAM_IS_NULL, //
                    new String[] {
                        "template's type"
                    });
        }
        // The template's entity must match the target's entity name; on mismatch both names fill
        // TYPE_MISMATCH's two placeholders.
        if (!DataObjectUtil.checkEntityName(template, DataObjectUtil.getEntityName(dataObject))) {
            // 类型【{0}】和类型【{1}】不匹配。
            throw new EOSRuntimeException(ExceptionConstant.TYPE_MISMATCH, //
                    new String[] {
                        DataObjectUtil.getEntityName(template), DataObjectUtil.getEntityName(dataObject)
                    });
        }

        // The query opens and closes its own connection inside queryEntitiesByTemplate, so no
        // connection is held by this method.
        DataObject[] dataObjects = queryEntitiesByTemplate(dataSource, template);
        int count = dataObjects.length;

        // The first row is copied even when more rows matched. With 3 matches, dataObject receives
        // row 0's values and -1 is returned. With 0 matches, dataObject is untouched and 0 is
        // returned. With exactly 1 match, 1 is returned.
        if (count > 0) {
            DataObject tmp = dataObjects[0];
            boolean checkIsSet = !"AnyType".equals(tmp.getType().getName());
            // Copying follows the instance properties of the result row, so only properties that
            // row exposes are written into dataObject.
            List<Property> ps = tmp.getInstanceProperties();
            for (Property p : ps) {
                if (checkIsSet) {
                    dataObject.set(p, tmp.get(p));
                } else {
                    dataObject.set(p, tmp.get(p));
                }
            }
        }
        if (count > 1) {
            return -1;
        }
        return count;
    }

    /**
     * 根据数据对象实体的主键，将剩余字段填充，若存在记录，锁定该记录。 在上下文context中存在连接conn，不能提交。否则，由系统管理提交。
     * 
     * @param dataSource
     *            数据源
     * @param dataObject
     *            数据对象实体
     * @throws EOSRuntimeException
     *             实体中不存在实体值或者主键值为空，或者依赖失败
     */
    public static void expandEntityWithLock(DataSource dataSource, DataObject dataObject) throws EOSRuntimeException {
        // A hasException flag is used instead of a catch. It turns false only after
        // expandEntityForUpdate returns, so any throw from getConnection onward leads finally to
        // close and then roll back, and the original exception propagates unwrapped. Success
        // closes and then commits.
        ITransactionManager txManager = TransactionManagerFactory.getTransactionManager();
        txManager.begin(new int[] {ITransactionManager.JOIN});
        boolean hasException = true;
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            session.expandEntityForUpdate(dataObject);
            hasException = false;
        } finally {
            closeConnection(session, conn);
            if (hasException) {
                rollback(txManager);
            } else {
                commit(txManager);
            }
        }
    }

    /**
     * 对实体指定的关联属性指定关联关系获得依赖实体. 数据对象dataObject存在属性property，并且为复杂类型。
     * 
     * @param dataSource
     *            数据源
     * @param dataObject
     *            数据对象
     * @param property
     *            属性名
     * @throws EOSRuntimeException
     */
    public static void expandRelation(DataSource dataSource, DataObject dataObject, String property)
            throws EOSRuntimeException {
        // No transaction is begun; the related entity is loaded into dataObject in place by the
        // session.
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            session.expandRelation(dataObject, property);
        } finally {
            closeConnection(session, conn);
        }
    }

    /**
     * 对实体列表指定的关联属性指定关联关系获得依赖实体.
     * 
     * @param dataSource
     *            数据源
     * @param dataObjects
     *            实体列表
     * @param property
     *            属性名
     * @throws EOSRuntimeException
     */
    public static void expandEntitiesRelation(DataSource dataSource, DataObject[] dataObjects, String property)
            throws EOSRuntimeException {
        // An empty array or a null or blank property name returns without opening a connection.
        if (dataObjects == null || dataObjects.length == 0) {
            return;
        }
        if (property == null || "".equals(property.trim())) {
            return;
        }

        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            // One session serves every element. A failure stops the loop, leaving earlier elements
            // already expanded and later ones untouched.
            for (DataObject dataObject : dataObjects) {
                session.expandRelation(dataObject, property);
            }
        } finally {
            closeConnection(session, conn);
        }
    }

    /**
     * 对实体指定的关联属性指定关联关系获得依赖实体. 数据对象dataObject存在属性property，并且为簿记。
     * 
     * @param dataSource
     *            数据源
     * @param dataObject
     *            数据对象
     * @param property
     *            属性名
     * @return 返回一个数据对象 (复杂类型)
     * @throws EOSRuntimeException
     */
    public static DataObject getRelationEntity(DataSource dataSource, DataObject dataObject, String property)
            throws EOSRuntimeException {
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            session.expandRelation(dataObject, property);
            // After expansion the property value is read back and reduced to a single DataObject
            // by convert2DataObject, starting at depth 0.
            Object result = dataObject.get(property);
            return convert2DataObject(result, 0);
        } finally {
            closeConnection(session, conn);
        }
    }

    /**
     * 将对像转换为DataObject
     * 
     * @param object
     *            由properties获得的对象
     * @param recursionCount
     *            递归次数(递归一次为0，递归两次为1)
     * @return DataObject
     */
    private static DataObject convert2DataObject(Object object, int recursionCount) {
        // Unwraps at most one level. A DataObject is returned as is; at depth 0, a List or array
        // yields its first element, converted again at depth 1. For example, a List [a, b] of
        // DataObjects gives a, and an empty List gives null. A List whose first element is itself
        // a List fails, because depth 1 skips the container branch.
        if (object == null) {
            return null;
        }
        if (object instanceof DataObject) {
            return (DataObject) object;
        }

        if (recursionCount == 0) {
            if (object instanceof List<?>) {
                List<?> list = (List<?>) object;
                if (list.size() == 0) {
                    return null;
                }
                return convert2DataObject(list.get(0), recursionCount + 1);
            }
            if (object.getClass().isArray()) {
                if (Array.getLength(object) == 0) {
                    return null;
                }
                return convert2DataObject(Array.get(object, 0), recursionCount + 1);
            }
        }
        // Reached for any value that is neither a DataObject nor, at depth 0, a List or array, and
        // for any container found at depth 1.
        throw new IllegalArgumentException("cannot convert '" + object.getClass() + "' to DataObject.");
    }

    /**
     * 对实体指定的关联属性指定关联关系获得依赖实体. 数据对象dataObject存在属性property，可以是簿记或对象。
     * 
     * @param dataSource
     *            数据源
     * @param dataObject
     *            数据对象
     * @param property
     *            属性名
     * @return 返回数据对象列表
     * @throws EOSRuntimeException
     */
    public static DataObject[] getRelationEntities(DataSource dataSource, DataObject dataObject, String property)
            throws EOSRuntimeException {
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            session.expandRelation(dataObject, property);
            // The property value decides the shape of the result. A null value is neither a List
            // nor a DataObject, so it also ends in the exception below, with the property name as
            // its argument.
            Object relation = dataObject.get(property);
            if (relation instanceof List<?>) {
                List<DataObject> list = (List<DataObject>) relation;
                // The list's elements are cast as DataObjects and copied into an array of the same
                // length.
                return (DataObject[]) list.toArray(new DataObject[list.size()]);
            } else if (relation instanceof DataObject) {
                return new DataObject[] {
                    (DataObject) relation
                };
            } else {
                throw new EOSRuntimeException(ExceptionConstant.PROPERTY_NOT_A_DATAOBJECT_OR_LIST_DATAOBJECT,
                        new String[] {
                            property
                        });
            }
        } finally {
            closeConnection(session, conn);
        }
    }

    /**
     * 通过查询模板查找所有满足条件的实体列表
     * 
     * @param template
     *            用于查询的模板实体
     * @param dataSource
     *            数据源
     * @return 根据模板查询出来所有符合条件的DataObject数组
     */
    public static DataObject[] queryEntitiesByTemplate(DataSource dataSource, DataObject template)
            throws EOSRuntimeException {
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);

            // The template is turned into a criteria against this session and every matching row
            // is returned.
            List<DataObject> list = session.query(DASManager.template2DASCriteria(template, session));
            // A zero-length array lets toArray allocate an array of the list's exact size.
            DataObject[] objs = new DataObject[0];
            return list.toArray(objs);
        } finally {
            closeConnection(session, conn);
        }
    }

    /**
     * 通过查询模板分页查找满足条件的实体
     * 
     * @param template
     *            用于查询的模板实体
     * @param begin
     *            从第N条开始(从0开始)
     * @param length
     *            取N条条数
     * @return 根据模板查询出来所有符合条件的DataObject数组
     */
    public static DataObject[] queryEntitiesByTemplate(DataSource dataSource, DataObject template, int begin, int length)
            throws EOSRuntimeException {
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);

            // begin and length go straight to the session's paged query; begin counts from 0.
            List<DataObject> list = session.query(DASManager.template2DASCriteria(template, session), begin, length);
            DataObject[] objs = new DataObject[0];
            return list.toArray(objs);
        } finally {
            closeConnection(session, conn);
        }
    }

    /**
     * 通过数据对象实体查询实体集合
     * 
     * @param criteriaEntity
     *            用于查询的模板实体
     * @param dataSource
     *            数据源
     * @return 根据模板查询出来所有符合条件的DataObject数组
     * @throws EOSRuntimeException
     *             运行时异常
     */
    public static DataObject[] queryEntitiesByCriteriaEntity(DataSource dataSource, DataObject criteriaEntity,
            int begin, int length) throws EOSRuntimeException {
        // txManager is non-null only when the criteria entity asks for an upgrade lock. commit and
        // rollback below ignore null, so plain queries run without a transaction of their own.
        ITransactionManager txManager = beginTxIfNecessary(criteriaEntity);
        boolean hasException = true;
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            List<DataObject> list =
                    session.query(DASManager.queryForm2DASCriteria(criteriaEntity, session), begin, length);
            // hasException is cleared only after the array is built, so a failure in the query or
            // the conversion leads finally to a rollback of any lock transaction.
            DataObject[] res = list.toArray(new DataObject[list.size()]);
            hasException = false;
            return res;
        } finally {
            closeConnection(session, conn);
            if (hasException) {
                rollback(txManager);
            } else {
                commit(txManager);
            }
        }
    }

    /**
     * 对查询表达式形成的查询实体计数.
     * 
     * @param criteriaEntity
     *            条件实体
     * @param dataSource
     *            数据源
     * @return 记录总数
     * @throws EOSRuntimeException
     *             运行时异常
     */
    public static int count(DataSource dataSource, DataObject criteriaEntity) throws EOSRuntimeException {
        // Same conditional transaction as queryEntitiesByCriteriaEntity: begun only for upgrade
        // locks, and rolled back if the count throws.
        ITransactionManager txManager = beginTxIfNecessary(criteriaEntity);
        boolean hasException = true;
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            int res = session.count(DASManager.queryForm2DASCriteria(criteriaEntity, session));
            hasException = false;
            return res;
        } finally {
            closeConnection(session, conn);
            if (hasException) {
                rollback(txManager);
            } else {
                commit(txManager);
            }
        }
    }

    /**
     * 通过查询模板获取实体总数
     * 
     * @param template
     *            用于查询的模板实体
     * @return 根据模板查询出来符合条件的记录数
     */
    public static int countByTemplate(DataSource dataSource, DataObject template) throws EOSRuntimeException {
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            // The template goes through template2QueryForm and then queryForm2DASCriteria, not
            // template2DASCriteria as in queryEntitiesByTemplate, so it is counted through the
            // query-form path.
            return session.count(DASManager.queryForm2DASCriteria(DASManager.template2QueryForm(template), session));
        } finally {
            closeConnection(session, conn);
        }
    }

    /**
     * 加载大字段类型的属性
     * 
     * @param dataSource
     *            数据源
     * @param entity
     *            一个数据对像实体
     * @param lobPropertyNames
     *            属性名称用逗号分割，如：a,b
     * @throws EOSRuntimeException
     */
    public static void expandLobProperty(DataSource dataSource, DataObject entity, String lobPropertyNames)
            throws EOSRuntimeException {
        if (entity == null) {
            return;
        }
        if (lobPropertyNames == null || lobPropertyNames.length() == 0) {
            return;
        }
        // Names are split on commas without trimming. "a,b" gives two calls, "a, b" passes " b"
        // with its space, and String.split drops trailing empty entries, so "a,b," also gives two.
        String[] lobPropertyNameArr = lobPropertyNames.split(",");
        Connection conn = null;
        IDASSession session = null;
        try {
            conn = getConnection(dataSource);
            session = DASManager.createDasSession(conn);
            for (String lobPropertyName : lobPropertyNameArr) {
                session.expandLobProperty(entity, lobPropertyName);
            }
        } finally {
            closeConnection(session, conn);
        }
    }

    /**
     * A DASDataSource is resolved by its data source name through ConnectionHelper. Any other
     * DataSource goes through Spring's DataSourceUtils, which hands back the thread-bound
     * connection when a Spring transaction holds one.
     */
    protected static Connection getConnection(DataSource dataSource) {
        if (dataSource instanceof DASDataSource) {
            String dsName = ((DASDataSource) dataSource).getDataSourceName();
            return getDefaultConnection(dsName);
        }

        try {
            return DataSourceUtils.getConnection(dataSource);
        }  catch (Exception e) {
            return null;
        }
    }

    protected static Connection getDefaultConnection(String dsName) {
        String value = dsName;
        // A null, empty or whitespace-only name falls back to the connection named "default".
        if (value == null || value.trim().equals("")) {
            value = "default";
        }
        return ConnectionHelper.getConnection(value);
    }



    /**
     * Both closes swallow every Throwable so cleanup in catch and finally blocks can never hide
     * the original exception; the connection is closed, or released when Spring has bound it to
     * the thread, even if closing the session fails.
     */
    protected static void closeConnection(IDASSession session, Connection conn) {
        try {
            if (session != null) {
                session.close();
            }
        } catch (Throwable t) {
        }
        try {
            if (conn != null && !conn.isClosed() && !releaseIfThreadBound(conn)) {
                conn.close();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Scans Spring's thread-bound resources for a DataSource whose transaction owns this
     * connection. On the first match the connection is handed back through releaseConnection and
     * true tells the caller not to close it. With no match, including an empty map, false lets the
     * caller close it directly.
     */
    private static boolean releaseIfThreadBound(Connection conn) {
        for (Object key : TransactionSynchronizationManager.getResourceMap().keySet()) {
            if (key instanceof DataSource && DataSourceUtils.isConnectionTransactional(conn, (DataSource) key)) {
                DataSourceUtils.releaseConnection(conn, (DataSource) key);
                return true;
            }
        }
        return false;
    }

    /**
     * Same session-then-connection sequence as the IDASSession overload, applied to a named-SQL
     * session.
     */
    protected static void closeConnection(INamedSqlSession session, Connection conn) {
        try {
            if (session != null) {
                session.close();
            }
        } catch (Throwable t) {
        }
        try {
            if (conn != null && !conn.isClosed() && !releaseIfThreadBound(conn)) {
                conn.close();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 根据锁定类型开始事务
     * 
     * @param criteriaEntity
     *            查询条件
     * @return 如果开始有事务，则返回开启的事务
     */
    static ITransactionManager beginTxIfNecessary(DataObject criteriaEntity) {
        ITransactionManager txManager = null;
        if (criteriaEntity == null) {
            return null;
        }
        // Reads the criteria entity's string at property index 12 and compares it with LockType's
        // constants. Only UPGRADE or UPGRADE_NOWAIT begins a JOIN transaction; anything else,
        // including null, returns null.
        String lock = criteriaEntity.getString(12);
        if (lock != null && (LockType.UPGRADE.equals(lock) || LockType.UPGRADE_NOWAIT.equals(lock))) {
            txManager = TransactionManagerFactory.getTransactionManager();
            txManager.begin(new int[] {ITransactionManager.JOIN});
        }
        return txManager;
    }
    /**
     * 提交事务
     * 
     * @param txManager
     */
    static void commit(ITransactionManager txManager) {
        // A null manager, as returned by beginTxIfNecessary when no upgrade lock was asked for,
        // makes this a no-op.
        if (txManager != null) {
            txManager.commit();
        }
    }

    /**
     * 回滚事务
     * 
     * @param txManager
     */
    static void rollback(ITransactionManager txManager) {
        // Null-tolerant like commit, so finally blocks can call it without checking whether a
        // transaction was begun.
        if (txManager != null) {
            txManager.rollback();
        }
    }
}

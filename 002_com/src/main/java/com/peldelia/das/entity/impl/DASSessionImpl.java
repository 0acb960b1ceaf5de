/*
 * Maps SDO DataObjects to database rows through a Hibernate session opened on a caller-supplied
 * JDBC connection. The operations are single and batch writes, criteria queries and counts,
 * loading of lazy properties and relations, and bulk UPDATE or DELETE built as raw SQL. Every
 * operation finds its Hibernate metadata or persister through the entity name that
 * DataObjectHelper reads from the object or criteria. Single-object writes flush at once, while
 * batch writes call the SingleTableEntityPersister directly and then run the session batcher.
 * Queries clear the session and bind the detached criteria to it before running, and close()
 * notifies the synchronizations registered on the connection before and after the session closes.
 */
package com.peldelia.das.entity.impl;

import com.allavan.das.entity.DASEntityRuntimeException;
import com.allavan.das.entity.DASManager;
import com.allavan.das.entity.ExpressionHelper;
import com.allavan.das.entity.IDASCriteria;
import com.allavan.das.entity.ProjectionHelper;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.StringUtil;
import com.peldelia.das.entity.impl.exception.DASExceptionHelper;
import com.peldelia.das.entity.impl.handler.EntityInterceptor;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import com.peldelia.das.entity.impl.hibernate.HibernateSupport;
import com.peldelia.das.entity.impl.hibernate.impl.CriteriaSqlGenerator;
import org.hibernate.loader.criteria.CriteriaQueryTranslator;
import org.hibernate.EmptyInterceptor;
import com.peldelia.das.entity.impl.hibernate.EntityMode;
import org.hibernate.HibernateException;
import org.hibernate.Interceptor;
import org.hibernate.LockMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.collection.PersistentCollection;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.InformixDialect;
import org.hibernate.dialect.SybaseDialect;
import org.hibernate.engine.QueryParameters;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.IdentifierGeneratorFactory;
import org.hibernate.impl.CriteriaImpl;
import org.hibernate.impl.SessionFactoryImpl;
import org.hibernate.impl.SessionImpl;
import com.peldelia.das.entity.impl.hibernate.impl.WhereSql;
import org.hibernate.loader.criteria.CriteriaLoader;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.SingleTableEntityPersister;
import org.hibernate.sql.Update;
import org.hibernate.tuple.entity.EntityMetamodel;
import org.hibernate.type.CollectionType;
import org.hibernate.type.ComponentType;
import org.hibernate.type.CustomType;
import org.hibernate.type.OneToOneType;
import org.hibernate.type.Type;
import com.peldelia.das.entity.impl.scroll.DasScrollableResult;
import com.peldelia.das.entity.impl.scroll.IScrollableResult;
import com.peldelia.das.entity.impl.synchronizemanager.ISessionSynchronization;
import com.peldelia.das.entity.impl.synchronizemanager.SessionSynchronizationManager;
import com.peldelia.ext.common.logging.EngineLogger;
import com.peldelia.ext.common.logging.LoggerFactory;
import com.peldelia.ext.das.common.DataObjectHelper;
import com.peldelia.ext.das.entity.ExceptionConstant;
import com.peldelia.ext.das.entity.IDASSessionExt;
import com.peldelia.ext.das.entity.ISqlQuery;
import com.peldelia.ext.das.entity.IWhereSql;
import com.peldelia.ext.data.sdo.ExtendedDataObject;
import com.peldelia.ext.data.sdo.ExtendedProperty;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The session s and connection conn are fixed when the object is built, and every method works on
 * that one session; close() is a no-op once the session reports closed.
 */
public class DASSessionImpl implements IDASSessionExt {
    private static final Logger logger = TraceLoggerFactory.getLogger(DASSessionImpl.class);
    /**
     * Hibernate Session
     */
    private Session s = null;
    /**
     * Kept as the key for SessionSynchronizationManager lookups in close(), and used by
     * delete(IDASCriteria) and update(DataObject, IDASCriteria) to prepare their own statements
     * outside the session.
     */
    private Connection conn = null;

    /**
     * 获取Hibernate Session对象.
     * 
     * @return Hibernate Session
     */
    public org.hibernate.Session getSession() {
        return s;
    }

    /**
     * Every metadata, persister and save/update/delete lookup in this class is keyed on this name,
     * so the objects passed in must carry an entity name that the session factory maps.
     */
    private String getName(DataObject dataObject) {
        return DataObjectHelper.getEntityName(dataObject);
    }

    /**
     * 构造函数.
     * 
     * @param conn
     */
    public DASSessionImpl(Connection conn) {
        // Stored before the session is opened because the close listeners and the raw SQL methods
        // look it up later.
        this.conn = conn;
        // The factory is chosen per connection, and openSession(conn) runs the session on that
        // caller-owned connection instead of one Hibernate obtains itself.
        s = SessionFactoryManager.INSTANCE.getFactory(conn).openSession(conn);
    }

    /**
     * save returns the identifier the mapping's generator produced or the one already assigned on
     * the object.
     */
    private java.io.Serializable _insert(DataObject dataObject) {
        java.io.Serializable id = s.save(getName(dataObject), dataObject);
        return id;
    }

    /**
     * @see IDASSession#insertEntity(DataObject)
     */
    public void insertEntity(DataObject obj) {
        // The id stays null only if save throws, and in that case the convert call below rethrows
        // before it is used.
        java.io.Serializable id = null;
        try {
            id = _insert(obj);
            // The flush forces the INSERT now, so constraint or SQL errors surface inside this try
            // and reach the caller as converted exceptions.
            s.flush();
        } catch (Exception e) {
            throw DASExceptionHelper.convert(e);
        }
        String entityName = getName(obj);
        // The class metadata for the same entity name writes the identifier back into the caller's
        // DataObject, so a database-generated key becomes visible on it.
        ClassMetadata metaData = s.getSessionFactory().getClassMetadata(entityName);
        metaData.setIdentifier(obj, id, EntityMode.SDO);
    }

    /**
     * @see IDASSession#insertEntityBatch(DataObject[])
     */
    @SuppressWarnings("unchecked")
    public void insertEntityBatch(DataObject[] objs) {
        // Null or empty input is a no-op; otherwise every element is treated as the entity of
        // objs[0], because only that element's persister is looked up.
        if (objs == null || objs.length == 0) {
            return;
        }
        try {
            SessionImpl session = (SessionImpl) s;
            SingleTableEntityPersister persister = (SingleTableEntityPersister) session.getFactory().getEntityPersister(getName(objs[0]));
            for (DataObject dataObject : objs) {
                // Each object gets its own identifier from the entity's generator; for generators
                // whose key comes from the insert itself, the factory returns
                // POST_INSERT_INDICATOR instead of a value.
                java.io.Serializable id = persister.getIdentifierGenerator().generate(session, dataObject);
                Object[] fields = persister.getPropertyValuesToInsert(dataObject, null, session);

                // Identity-style keys use the insert overload without an id, so the database
                // assigns the key; all other keys are passed explicitly.
                if (id == IdentifierGeneratorFactory.POST_INSERT_INDICATOR) {
                    persister.insert(fields, dataObject, session);
                } else {
                    persister.insert(id, fields, dataObject, session);
                }
            }
            // The persister calls bypass the session's persistence context, and this call sends
            // whatever statements the batcher queued. Unlike insertEntity, generated ids are not
            // written back onto the objects.
            session.getBatcher().executeBatch();
        } catch (Exception e) {
            throw DASExceptionHelper.convert(e);
        }
    }

    /**
     * @see IDASSession#insertEntityBatch(List)
     */
    public void insertEntityBatch(List<DataObject> objList) {
        // A null list is ignored; an empty list becomes an empty array that the array overload
        // returns on.
        if (objList == null) {
            return;
        }
        insertEntityBatch(objList.toArray(new DataObject[objList.size()]));
    }

    /**
     * Re-reads the row for obj under LockMode.UPGRADE, a pessimistic write lock, and copies the
     * database values into obj. The session is then cleared so the loaded copy is not left
     * attached.
     */
    public void expandEntityForUpdate(DataObject obj) {
        String entityName = getName(obj);
        // The name is checked before the id because getId needs the name to find class metadata.
        if (entityName == null || entityName.trim().length() == 0) {
            throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101020, new String[] {
                "entityName"
            });
        }
        java.io.Serializable id = getId(obj);
        if (id == null) {
            throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101050, new String[] {
                entityName
            });
        }
        // The lock mode is not NONE, so the row is read from the database here and not served as
        // an uninitialised proxy.
        Object obj0 = s.load(entityName, id, LockMode.UPGRADE);
        DataObject dbObject = (DataObject) obj0;
        setDataObject(obj, dbObject);
        ((SessionImpl) s).clear();
    }

    /**
     * Reads the identifier through the class metadata in SDO mode; a null result means the object
     * carries no key yet.
     */
    private java.io.Serializable getId(DataObject dataObject) {
        String entityName = getName(dataObject);
        ClassMetadata metaData = s.getSessionFactory().getClassMetadata(entityName);
        java.io.Serializable id = (java.io.Serializable) metaData.getIdentifier(dataObject, EntityMode.SDO);
        return id;
    }

    /**
     * update makes the detached object persistent under its entity name, and the UPDATE is written
     * when the caller flushes.
     */
    private void _update(DataObject dataObject) {
        String entityName = getName(dataObject);
        DataObject object = (DataObject) dataObject;
        s.update(entityName, object);
    }

    /**
     * @see IDASSession#updateEntity(DataObject)
     */
    public void updateEntity(DataObject dataObject) {
        try {
            _update(dataObject);
            s.flush();
        } catch (Exception e) {
            throw DASExceptionHelper.convert(e);
        }
    }

    /**
     * @see IDASSession#updateEntityBatch(DataObject[])
     */
    @SuppressWarnings("unchecked")
    public void updateEntityBatch(DataObject[] objs) {
        // Null or empty input is a no-op; the persister and the set of columns to write both come
        // from objs[0] and are applied to every element.
        if (objs == null || objs.length == 0) {
            return;
        }
        try {
            SessionImpl session = (SessionImpl) s;
            SingleTableEntityPersister persister = (SingleTableEntityPersister) session.getFactory().getEntityPersister(getName(objs[0]));
            List idxes = new ArrayList();
            ExtendedDataObject object = (ExtendedDataObject) objs[0];
            List<Property> properties = object.getInstanceProperties();
            EntityMetamodel model = persister.getEntityMetamodel();
            // Only properties explicitly set on the first object count as dirty; a set property
            // with no entity-metamodel index, such as one the mapping does not know, is skipped.
            for (Property property : properties) {
                if (object.isSet(property)) {// only the dirty properties will
                                             // be updated;
                    String propertyName = property.getName();
                    Integer idx = model.getPropertyIndexOrNull(propertyName);
                    if (idx != null) {
                        idxes.add(idx);
                    }
                }
            }
            // Boxed indexes become the int[] that persister.update expects. For example, if name
            // and age are set and sit at indexes 2 and 5, every object in the batch is updated
            // with dirty fields [2, 5] and its own values.
            int[] dirtyProperties = new int[idxes.size()];
            for (int i = 0; i < dirtyProperties.length; i++) {
                dirtyProperties[i] = (Integer) idxes.get(i);
            }
            for (DataObject dataObject : objs) {
                // Each object's own id and full property state are read, so objects share the
                // dirty-column choice but not the values.
                java.io.Serializable id = (java.io.Serializable) persister.getIdentifier(dataObject, EntityMode.SDO);
                Object[] state = persister.getPropertyValues(dataObject, EntityMode.SDO);
                persister.update(id, state, dirtyProperties, false, null, null, dataObject, null, session);
            }
            // As with insertEntityBatch, the updates go through the persister, not the session
            // cache, and are sent by running the batcher.
            session.getBatcher().executeBatch();
        } catch (Exception e) {
            throw DASExceptionHelper.convert(e);
        }
    }

    /**
     * @see IDASSession#updateEntityBatch(List)
     */
    public void updateEntityBatch(List<DataObject> objList) {
        // A null list is ignored; the array overload handles the empty case.
        if (objList == null) {
            return;
        }
        updateEntityBatch(objList.toArray(new DataObject[objList.size()]));
    }

    /**
     * saveOrUpdate chooses INSERT or UPDATE from the object's identifier and the mapping's
     * unsaved-value rules, and the flush runs the statement right away.
     */
    public void saveEntity(DataObject dataObject) {
        try {
            String entityName = getName(dataObject);
            s.saveOrUpdate(entityName, dataObject);
            s.flush();
        } catch (Exception e) {
            throw DASExceptionHelper.convert(e);
        }
    }

    /**
     * Unlike the batch methods, each object uses its own entity name and goes through the session,
     * and one flush at the end writes them all.
     */
    public void saveEntities(DataObject[] objs) {
        if (objs == null || objs.length == 0) {
            return;
        }
        try {
            for (DataObject dataObject : objs) {
                String entityName = getName(dataObject);
                s.saveOrUpdate(entityName, dataObject);
            }
            s.flush();
        } catch (Exception e) {
            throw DASExceptionHelper.convert(e);
        }
    }

    /**
     * A null list is ignored, and an empty list reaches the array overload as an empty array.
     */
    public void saveEntities(List<DataObject> objList) {
        if (objList == null) {
            return;
        }
        saveEntities(objList.toArray(new DataObject[objList.size()]));
    }

    /**
     * Schedules the delete in the session by entity name; nothing reaches the database until a
     * flush.
     */
    private void _delete(DataObject dataObject) {
        String entityName = getName(dataObject);
        s.delete(entityName, dataObject);
    }

    /**
     * @see IDASSession#deleteEntity(DataObject)
     */
    public void deleteEntity(DataObject dataObject) {
        try {
            _delete(dataObject);
            // The flush makes the DELETE run inside the try, so a failure comes back converted.
            s.flush();
        } catch (Exception e) {
            throw DASExceptionHelper.convert(e);
        }
    }

    /**
     * @see IDASSession#deleteEntityBatch(DataObject[])
     */
    public void deleteEntityBatch(DataObject[] entities) {
        // Null or empty input is a no-op; all elements are deleted through the persister of the
        // first element's entity.
        if (entities == null || entities.length == 0) {
            return;
        }
        DataObject entity = entities[0];
        String entityName = getName(entity);
        SessionImpl session = (SessionImpl) s;
        SingleTableEntityPersister persister = (SingleTableEntityPersister) session.getFactory().getEntityPersister(entityName);
        try {
            for (DataObject object : entities) {
                // Each row is deleted by the identifier read from the object, with no version
                // value, and the statements are sent when the batcher executes below.
                persister.delete((java.io.Serializable) persister.getIdentifier(object, EntityMode.SDO), null, object, session);
            }
            session.getBatcher().executeBatch();
        } catch (Exception e) {
            throw DASExceptionHelper.convert(e);
        }
    }

    /**
     * Only DASCriteriaImpl instances are accepted; any other IDASCriteria fails with a
     * ClassCastException here.
     */
    private Criteria cast(IDASCriteria criteria) {
        Criteria c = ((DASCriteriaImpl) criteria).c;
        return c;
    }

    /**
     * 查询之前调用实体拦截器.
     */
    private void beforeQuery(IDASCriteria criteria) {
        // With no interceptor, or the empty default, queries run unchanged; any other interceptor
        // is expected to be an EntityInterceptor that may adjust the criteria before it runs.
        Interceptor interceptor = ((SessionImpl) s).getInterceptor();
        if (interceptor == null || interceptor == EmptyInterceptor.INSTANCE) {
            return;
        }
        String entityName = criteria.getEntityOrClassName();
        ((EntityInterceptor) interceptor).beforeQuery(entityName, criteria);
    }

    /**
     * @see IDASSession#queryEntity(IDASCriteria)
     */
    public DataObject queryEntity(IDASCriteria criteria) {
        try {
            // Clearing first means results are read from the database and not taken from instances
            // cached by earlier calls on this session.
            s.clear();
            beforeQuery(criteria);
            Criteria c = cast(criteria);
            ((CriteriaImpl) c).setSession((SessionImplementor) s);
            // Returns null when no row matches; more than one row makes Hibernate throw, and that
            // exception is converted below.
            return (DataObject) c.uniqueResult();
        } catch (HibernateException e) {
            throw DASExceptionHelper.convert(e);
        }
    }

    /**
     * @see IDASSession#query(IDASCriteria)
     */
    @SuppressWarnings("unchecked")
    public List<DataObject> query(IDASCriteria criteria) {
        try {
            s.clear();
            beforeQuery(criteria);
            Criteria c = cast(criteria);
            ((CriteriaImpl) c).setSession((SessionImplementor) s);
            return c.list();
        } catch (HibernateException e) {
            throw DASExceptionHelper.convert(e);
        }
    }

    /**
     * @see IDASSession#query(IDASCriteria, int, int)
     */
    @SuppressWarnings("unchecked")
    public List<DataObject> query(IDASCriteria criteria, int firstResult, int resultSize) {
        try {
            s.clear();
            beforeQuery(criteria);
            Criteria c = cast(criteria);
            ((CriteriaImpl) c).setSession((SessionImplementor) s);
            // firstResult is a zero-based offset and resultSize a row limit, so (20, 10) returns
            // rows 21 to 30. Both are stored on the criteria itself and remain for any later use
            // of the same criteria.
            return c.setFirstResult(firstResult).setMaxResults(resultSize).list();
        } catch (HibernateException e) {
            throw DASExceptionHelper.convert(e);
        }
    }

    public IScrollableResult scroll(IDASCriteria criteria) {
        try {
            s.clear();
            beforeQuery(criteria);
            Criteria c = cast(criteria);
            ((CriteriaImpl) c).setSession((SessionImplementor) s);
            // The Hibernate cursor stays open inside the returned wrapper after this method
            // returns.
            return new DasScrollableResult(c.scroll());
        } catch (HibernateException e) {
            throw DASExceptionHelper.convert(e);
        }
    }

    public IScrollableResult scroll(IDASCriteria criteria, int firstResult, int resultSize) {
        try {
            s.clear();
            beforeQuery(criteria);
            Criteria c = cast(criteria);
            ((CriteriaImpl) c).setSession((SessionImplementor) s);
            // Same as scroll(IDASCriteria), with the offset and limit set on the criteria before
            // the cursor is opened.
            return new DasScrollableResult(c.setFirstResult(firstResult).setMaxResults(resultSize).scroll());
        } catch (HibernateException e) {
            throw DASExceptionHelper.convert(e);
        }
    }

    /**
     * 通过添加一个虚拟的Select查询，如：select count(*) from (select ...)
     * 来计算结果的数量.
     * 
     * @param criteria Criteria
     * @return 结果数量
     */
    private int countBySubQuery(IDASCriteria criteria) {
        // Holds the ORDER BY entries taken off the criteria, so the finally block can restore them
        // even when the count fails.
        List orders = null;
        PreparedStatement pstmt = null;
        String sql = null;
        EngineLogger engineLogger = getEngineLogger();
        try {
            s.clear();
            DASCriteriaImpl dasCriteriaImpl = (DASCriteriaImpl) criteria;
            ((CriteriaImpl) dasCriteriaImpl.c).setSession((SessionImpl) s);
            // Ordering does not affect a count, so it is removed before the SQL is generated and
            // put back in finally, leaving the criteria usable for the real query.
            orders = CriteriaSqlGenerator.removeOrders((CriteriaImpl) dasCriteriaImpl.c);
            // The generator returns the SQL string at index 0, the criteria loader at 1 and the
            // query translator that holds the bound parameters at 2.
            Object[] objects = CriteriaSqlGenerator.generateSql((SessionImpl) s, (CriteriaImpl) dasCriteriaImpl.c);
            sql = (String) objects[0];
            // The query becomes a derived table, for example "select a from T where b=?" turns
            // into "select count(*) eos_row_count from ( select a from T where b=?) table_".
            sql = "select count(*) eos_row_count from ( " + sql + ") table_";
            Connection conn = ((SessionImpl) s).connection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setFetchSize(1);
            CriteriaLoader loader = (CriteriaLoader) objects[1];
            QueryParameters parameters = ((CriteriaQueryTranslator) objects[2]).getQueryParameters();
            Type[] types = parameters.getPositionalParameterTypes();
            Object[] values = parameters.getPositionalParameterValues();
            // JDBC positions start at 1 and a Hibernate type may bind several columns, so each
            // value advances the position by its column span; a two-column value at 1 puts the
            // next value at 3.
            int span = 1;
            for (int i = 0; i < values.length; i++) {
                types[i].nullSafeSet(pstmt, values[i], span, (SessionImpl) s);
                span += types[i].getColumnSpan(((SessionImpl) s).getFactory());
            }
            long beginTime = System.currentTimeMillis();
            ResultSet rs = pstmt.executeQuery();
            int result = 0;
            // The count query returns one row; the loop keeps its first column, and if no row came
            // back the result stays 0.
            while (rs.next()) {
                result = rs.getInt(1);
            }
            rs.close();
            if (engineLogger.isEngineEnabled()) {
                engineLogger.log("sql_execute", StringUtil.concat(new Object[] {"[@sql][", sql, "][@count][", result,
                        "][@runningTime][", System.currentTimeMillis() - beginTime, "ms]"}));
            }
            return result;
        } catch (Exception e) {
            // sql is still null if the failure happened before generation, and the log shows it
            // that way.
            if (engineLogger.isEngineEnabled()) {
                engineLogger.log("sql_execute", StringUtil.concat(new Object[] {"[@sql][", sql, "]"}), e);
            }
            throw DASExceptionHelper.convert(e);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            // Runs on success and failure alike, so callers always get their criteria back with
            // its original ordering.
            DASCriteriaImpl dasCriteriaImpl = (DASCriteriaImpl) criteria;
            if (orders != null) {
                CriteriaSqlGenerator.setOrders((CriteriaImpl) dasCriteriaImpl.c, orders);
            }
        }
    }

    /**
     * @see IDASSession#count(IDASCriteria).
     */
    public int count(IDASCriteria criteria) {
        // The dialect chooses the strategy: a sub-query count where Hibernate reports sub-query
        // support, and otherwise a scrollable cursor over the full result.
        Dialect dialect = ((SessionFactoryImpl) s.getSessionFactory()).getDialect();
        if (!HibernateSupport.supportSubqueries(dialect)) {
            // Sybase tries the sub-query count anyway; anything it throws is ignored and counting
            // falls through to the cursor approach below.
            if (dialect instanceof SybaseDialect) {
                try {
                    return countBySubQuery(criteria);
                } catch (Throwable e) {
                }
            }
            s.clear();
            Criteria c = cast(criteria);
            ((CriteriaImpl) c).setSession((SessionImplementor) s);
            ScrollableResults scrollRs = null;
            try {
                scrollRs = c.scroll();
                // With Informix and a positive row limit on the criteria, the rows are counted one
                // by one; any limit left on the criteria by paged queries therefore caps this
                // count.
                if (c instanceof CriteriaImpl && ((CriteriaImpl) c).getMaxResults() != null
                        && ((CriteriaImpl) c).getMaxResults().intValue() > 0 && dialect instanceof InformixDialect) {
                    int count = 0;
                    while (HibernateSupport.getResultSet(scrollRs).next()) {
                        count++;
                    }
                    return count;
                } else {
                    // Jumping past the end and stepping back one row lands on the last row, whose
                    // number is the count; 42 rows give getRow() 42, and an empty result has no
                    // current row, so getRow() returns 0.
                    HibernateSupport.getResultSet(scrollRs).afterLast();
                    HibernateSupport.getResultSet(scrollRs).previous();
                    return HibernateSupport.getResultSet(scrollRs).getRow();
                }
            } catch (Throwable e) {
                throw DASExceptionHelper.convert(e);
            } finally {
                if (scrollRs != null) {
                    scrollRs.close();
                }
            }
        } else {
            // The dialect supports sub-queries, so no fallback is tried and any failure from the
            // sub-query count is thrown as converted.
            return countBySubQuery(criteria);
        }
    }

    /**
     * Copies every instance property of src onto dest; Hibernate persistent collections are
     * replaced by their underlying target, so dest keeps plain values after the session is
     * cleared.
     */
    private void setDataObject(DataObject dest, DataObject src) {
        List<Property> properties = ((ExtendedDataObject) src).getInstanceProperties();
        for (Property property : properties) {
            Object propertyValue = src.get(property);
            if (propertyValue instanceof PersistentCollection) {
                dest.set(property, HibernateSupport.getTarget((PersistentCollection) propertyValue));
            } else {
                dest.set(property, propertyValue);
            }
        }
    }

    /**
     * @see IDASSession#expandEntity(DataObject).
     */
    public boolean expandEntity(DataObject obj) {
        String entityName = getName(obj);
        if (entityName == null || entityName.trim().length() == 0) {
            throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101020, new String[] {
                "entityName"
            });
        }
        java.io.Serializable id = getId(obj);
        if (id == null) {
            throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101050, new String[] {
                entityName
            });
        }
        // get returns null for a missing row, which leaves obj unchanged and makes the method
        // return false.
        Object obj0 = s.get(entityName, id);
        if (obj0 == null) {
            return false;
        }
        DataObject dbObject = (DataObject) obj0;
        setDataObject(obj, dbObject);
        ((SessionImpl) s).clear();
        return true;
    }

    /**
     * @see IDASSession#expandRelation(DataObject, String)
     */
    public void expandRelation(DataObject dataObject, String property) {
        // The cast comes before the null check, which is fine because a null reference casts
        // without error.
        ExtendedDataObject obj = (ExtendedDataObject) dataObject;
        if (obj == null) {
            throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101019, new String[] {
                "dataObject"
            });
        }
        if (property == null || property.trim().length() == 0) {
            throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101020, new String[] {
                "propertyName"
            });
        }
        String entityName = getName(obj);
        ClassMetadata metaData = this.s.getSessionFactory().getClassMetadata(entityName);
        // The property must be mapped and of an association type; anything else is rejected with
        // the property and entity names in the exception arguments.
        Type type = metaData.getPropertyType(property);
        if (type == null) {
            throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101051, new String[] {
                property, entityName
            });
        }
        if (!type.isAssociationType()) {
            throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101052, new String[] {
                property, entityName
            });
        }
        try {
            Object object;
            if (type.isCollectionType()) {
                SessionImplementor session = (SessionImplementor) s;
                CollectionType collType = (CollectionType) type;
                // The collection is initialized right after getCollection, so its elements are
                // fetched now.
                object = collType.getCollection(metaData.getIdentifier(obj, EntityMode.SDO), session, obj);
                // Elements are stored as the unwrapped collection target when Hibernate returns a
                // persistent wrapper, and otherwise stored as returned.
                Hibernate.initialize(object);
                if (object != null && object instanceof PersistentCollection) {
                    obj.set(property, HibernateSupport.getTarget((PersistentCollection) object));
                } else {
                    obj.set(property, object);
                }
            } else if (type.isEntityType()) {
                // A one-to-one relation shares the owner's identifier, so the related row is
                // fetched by obj's own id.
                if (type instanceof OneToOneType) {
                    java.io.Serializable id = getId(obj);
                    Property sdoProperty = obj.getInstanceProperty(property);
                    String uri = sdoProperty.getType().getURI();
                    String name = sdoProperty.getType().getName();
                    // The entity name is built from the SDO type, so URI "com.x" and name "Dept"
                    // give "com.x.Dept", and a null URI gives just "Dept".
                    entityName = (uri == null ? "" : uri + ".") + name;
                    object = s.get(entityName, id);
                    obj.set(property, object);
                } else {
                    // For other entity references, the current value must already be a DataObject
                    // carrying the related id; immediateLoad then reads the full row and replaces
                    // the reference.
                    Object propertyValue = obj.get(property);
                    if (propertyValue == null) {
                        throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101053, new String[] {
                            property
                        });
                    }
                    if (!(propertyValue instanceof DataObject)) {
                        throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101054, new String[] {
                            property, propertyValue == null ? null : propertyValue.getClass().getName()
                        });
                    }
                    java.io.Serializable id = getId((DataObject) propertyValue);
                    if (id == null) {
                        throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101055, new String[] {
                            property
                        });
                    }
                    SessionImplementor session = (SessionImplementor) s;
                    object = session.immediateLoad(getName((DataObject) propertyValue), id);
                    obj.set(property, object);
                }
            }
            ((SessionImpl) s).clear();
        } catch (HibernateException e) {
            throw DASExceptionHelper.convert(e);
        }
    }

    /**
     * 延迟加载大对象属性（exp:blob, clob）.
     * 
     * @see IDASSession#expandLobProperty(DataObject, String).
     */
    public void expandLobProperty(DataObject obj, String property) {
        String entityName = getName(obj);
        ClassMetadata metaData = this.s.getSessionFactory().getClassMetadata(entityName);
        Type type = metaData.getPropertyType(property);
        if (type == null) {
            throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101051, new String[] {
                property, entityName
            });
        }
        // Only properties mapped with a custom type whose name starts with the lob type package
        // prefix can be loaded here.
        if (!(type instanceof CustomType)
                || !((CustomType) type).getName().startsWith(
                        "com.peldelia.das.entity.impl.lob.type")) {
            throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101056, new String[] {
                property, entityName
            });
        }
        // A criteria for this entity that selects just the one property for this row's identifier.
        java.io.Serializable id = metaData.getIdentifier(obj, EntityMode.SDO);
        DASCriteriaImpl criteria = new DASCriteriaImpl(entityName);
        criteria.setProjection(ProjectionHelper.property(property));
        Type idType = metaData.getIdentifierType();
        try {
            // A composite identifier becomes one equality per component read from the id
            // DataObject, so components orderNo and lineNo give two conditions; a simple id gives
            // one condition on the id property.
            if (idType.isComponentType()) {
                String[] idNames = ((ComponentType) idType).getPropertyNames();
                DataObject idObject = (DataObject) id;
                int length = idNames.length;
                for (int i = 0; i < length; i++) {
                    criteria.add(ExpressionHelper.eq(idNames[i], idObject.get(idNames[i])));
                }
            } else {
                criteria.add(ExpressionHelper.eq(metaData.getIdentifierPropertyName(), id));
            }
            Criteria c = cast(criteria);
            ((CriteriaImpl) c).setSession((SessionImplementor) s);
            // With a single property projection the row is the property value itself.
            Object result = c.uniqueResult();
            // A DataObject result has the property read from it; a plain value is set directly,
            // and null leaves the property on obj unchanged.
            if (result instanceof DataObject) {
                obj.set(property, ((DataObject) result).get(property));
            } else if (result != null) {
                obj.set(property, result);
            }
            ((SessionImpl) s).clear();
        } catch (HibernateException e) {
            throw DASExceptionHelper.convert(e);
        }
    }

    /**
     * Returns the first query the generator produces for the bound criteria, or null if it
     * produces none.
     */
    public ISqlQuery generateSqlQuery(IDASCriteria dasCriteria) {
        SessionImpl session = (SessionImpl) s;
        CriteriaImpl criteria = (CriteriaImpl) ((DASCriteriaImpl) dasCriteria).c;
        criteria.setSession(session);
        ISqlQuery[] results = CriteriaSqlGenerator.generateSqlQuery(session, criteria);
        if (results.length == 0) {
            return null;
        }
        return results[0];
    }

    /**
     * @see IDASSession#close().
     */
    public void close() {
        // Order matters: listeners hear beforeCloseSession while the session is open and
        // afterCloseSession once it is closed. The connection's registrations are then removed, so
        // a later session on the same connection starts with none.
        try {
            if (isClosed()) {
                return;
            }
            this.beforeClose();
            s.close();
            this.afterClose();
            SessionSynchronizationManager.clearSynchronizations(conn);
            if (logger.isDebugEnabled()) {
                logger.debug("close DASSession!");
            }
        } catch (Exception e) {
            throw DASExceptionHelper.convert(e);
        }
    }

    /**
     * @see IDASSession#isClosed()
     */
    public boolean isClosed() {
        return ((SessionImpl) s).isClosed();
    }

    /**
     * Session执行close之前，通知当前连接上注册的同步监听器.
     */
    private void beforeClose() {
        // A failing listener is logged and skipped, so the other listeners still run and close()
        // goes on.
        List<ISessionSynchronization> list = SessionSynchronizationManager.getSynchronizations(conn);
        for (ISessionSynchronization synchronization : list) {
            try {
                synchronization.beforeCloseSession();
            } catch (Throwable e) {
                logger.error(e);
            }
        }
    }

    /**
     * Same handling as beforeClose, for the afterCloseSession callback.
     */
    private void afterClose() {
        List<ISessionSynchronization> list = SessionSynchronizationManager.getSynchronizations(conn);
        for (ISessionSynchronization synchronization : list) {
            try {
                synchronization.afterCloseSession();
            } catch (Throwable e) {
                logger.error(e);
            }
        }
    }

    /**
     * @see IDASSessionExt#getEngineLogger()
     */
    public EngineLogger getEngineLogger() {
        // Both the sub-query count and the raw SQL update and delete log their statements through
        // this engine logger.
        return LoggerFactory.getSqlCurrentEngineLogger();
    }

    /**
     * 
     * @see IDASSession#delete(IDASCriteria);
     */
    public int delete(IDASCriteria criteria) {
        // Builds and runs one DELETE on the entity's table from the criteria's WHERE clause, on
        // the raw connection and outside the session cache. Only the first generated WhereSql is
        // used, and with none the statement deletes every row of the table.
        long beginTime = System.currentTimeMillis();
        SessionImpl session = (SessionImpl) s;
        CriteriaImpl c = (CriteriaImpl) ((DASCriteriaImpl) criteria).c;
        c.setSession(session);
        WhereSql[] whereSqlArr = CriteriaSqlGenerator.generateWhere(session, c);
        WhereSql whereSql = null;
        if (whereSqlArr.length > 0) {
            whereSql = whereSqlArr[0];
        }

        SingleTableEntityPersister persister = (SingleTableEntityPersister) session.getFactory().getEntityPersister(criteria.getEntityOrClassName());
        // use table name instead of the table alias
        String deleteSql = "delete from " + persister.getTableName();
        if (whereSql != null) {
            String where = whereSql.getSql();
            String[] tableAliases = whereSql.getTableAliases();
            String[] tableNames = whereSql.getTableNames();
            int length = tableAliases.length;
            // DELETE here has no table alias, so each alias prefix is swapped by plain text
            // replacement; "this_.NAME=?" with alias this_ and table T_USER becomes
            // "T_USER.NAME=?".
            for (int i = 0; i < length; i++) {
                where = where.replace(tableAliases[i] + ".", tableNames[i] + ".");
            }
            deleteSql = deleteSql + " where " + where;
        }

        EngineLogger engineLogger = getEngineLogger();
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(deleteSql);
            if (whereSql != null && whereSql.getTypes().length != 0) {
                Object[] values = whereSql.getValues();
                Type[] types = whereSql.getTypes();
                int length = values.length;
                // Each WHERE value binds at position index+1 with no column-span adjustment,
                // unlike countBySubQuery.
                for (int pos = 0; pos < length; pos++) {
                    types[pos].nullSafeSet(pstmt, values[pos], pos + 1, session);
                }
            }
            int countDelete = pstmt.executeUpdate();
            if (engineLogger.isEngineEnabled()) {
                engineLogger.log("sql_execute", StringUtil.concat(new Object[] {"[@sql][", deleteSql, "][@count][", countDelete,
                        "][@runningTime][", System.currentTimeMillis() - beginTime, "ms]"}));
            }
            // Returns the JDBC affected-row count; failures are logged with the SQL and rethrown
            // wrapped in RuntimeException rather than converted.
            return countDelete;
        } catch (Throwable e) {
            engineLogger.log("sql_execute", StringUtil.concat(new Object[] {"[@sql][", deleteSql, "]"}), e);
            throw new RuntimeException(e);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * @see IDASSession#update(DataObject, IDASCriteria);
     */
    public int update(DataObject updateObject, IDASCriteria criteria) {
        long beginTime = System.currentTimeMillis();
        // The update values and the criteria must name the same entity, because the columns come
        // from the criteria's persister while the values are read from updateObject.
        if (!criteria.getEntityOrClassName().equals(getName(updateObject))) {
            throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101057, new String[] {
                    getName(updateObject), criteria.getEntityOrClassName() });
        }
        SessionImpl session = (SessionImpl) s;
        CriteriaImpl c = (CriteriaImpl) ((DASCriteriaImpl) criteria).c;
        c.setSession(session);
        SessionFactoryImpl sessionFactory = (SessionFactoryImpl) session.getFactory();
        SingleTableEntityPersister persister = (SingleTableEntityPersister) sessionFactory.getEntityPersister(criteria.getEntityOrClassName());
        // use table name instead of the table alias
        Update update = new Update(session.getFactory().getDialect()).setTableName(persister.getTableName());
        TypeExtractor extractor = new TypeExtractor(sessionFactory, criteria.getEntityOrClassName());
        Set<TypeColumn> columns = new HashSet<TypeColumn>();
        // Key and property columns are merged in a HashSet, so the SET order is not fixed, but
        // columns, values and types are added in the same loop and stay aligned.
        columns.addAll(extractor.extractPKColumns());
        columns.addAll(extractor.extractPropertyColumns());

        List values = new ArrayList();
        List<Type> types = new ArrayList<Type>();
        for (TypeColumn column : columns) {
            if (logger.isDebugEnabled()) {
                logger.debug("check property[" + column.getXpath() + "] in DataObject[" + updateObject.getType()
                        + "] if has been setted.");
            }
            // Only properties explicitly set on updateObject, including key properties, become SET
            // columns.
            if (updateObject.isSet(column.getXpath())) {
                if (logger.isDebugEnabled()) {
                    logger.debug("property[" + column.getXpath() + "] in DataObject[" + updateObject.getType()
                            + "] has been setted");
                }
                update.addColumn(column.getColumnName());
                values.add(updateObject.get(column.getXpath()));
                types.add(column.getType());
            }
        }

        WhereSql[] whereSqlArr = CriteriaSqlGenerator.generateWhere(session, c);
        WhereSql whereSql = null;
        if (whereSqlArr.length > 0) {
            whereSql = whereSqlArr[0];
        }
        String updateSql = update.toStatementString();
        if (whereSql != null) {
            String where = whereSql.getSql();
            String[] tableAliases = whereSql.getTableAliases();
            String[] tableNames = whereSql.getTableNames();
            int length = tableAliases.length;
            for (int i = 0; i < length; i++) {
                where = where.replace(tableAliases[i] + ".", tableNames[i] + ".");
            }
            // WHERE values are appended after the SET values to match placeholder order; "SET
            // NAME=?, AGE=? WHERE T.ID=?" binds the set values at 1 and 2 and the id at 3.
            updateSql = updateSql + " where " + where;
            Object[] whereValues = whereSql.getValues();
            Type[] whereTypes = whereSql.getTypes();
            values.addAll(Arrays.asList(whereValues));
            types.addAll(Arrays.asList(whereTypes));
        }

        EngineLogger engineLogger = getEngineLogger();
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(updateSql);
            int length = values.size();
            // Positions run from 1 in list order, one position per value.
            for (int i = 0; i < length; i++) {
                types.get(i).nullSafeSet(pstmt, values.get(i), i + 1, session);
            }
            int countUpdate = pstmt.executeUpdate();
            if (engineLogger.isEngineEnabled()) {
                engineLogger.log("sql_execute", StringUtil.concat(new Object[] {"[@sql][", updateSql, "][@count][", countUpdate,
                        "][@runningTime][", System.currentTimeMillis() - beginTime, "ms]"}));
            }
            return countUpdate;
        } catch (Throwable e) {
            engineLogger.log("sql_execute", StringUtil.concat(new Object[] {"[@sql][", updateSql, "]"}), e);
            throw new RuntimeException(e);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Same WHERE generation as delete(IDASCriteria), returned untouched with its aliases and
     * parameters, or null when nothing is generated.
     */
    public IWhereSql generateWhereSql(IDASCriteria criteria) throws DASEntityRuntimeException {
        SessionImpl session = (SessionImpl) s;
        CriteriaImpl c = (CriteriaImpl) ((DASCriteriaImpl) criteria).c;
        c.setSession(session);
        WhereSql[] result = CriteriaSqlGenerator.generateWhere(session, c);
        if (result.length == 0) {
            return null;
        }
        return result[0];
    }

    /**
     * 将模版对象转换为Criteria.
     * <p>
     * 已设置且不为null、不为空串的属性作为等值条件, 关联对象的属性递归展开, 集合属性被忽略.
     * 
     * @param template
     *            模版对象
     * @return 模版对象转换成的Criteria
     */
    public IDASCriteria template2DASCriteria(DataObject template) {
        String entityName = getName(template);
        // The factory's criteria is cast to DASCriteriaImpl, and the conditions are added to it in
        // place.
        DASCriteriaImpl criteria = (DASCriteriaImpl) DASManager.createCriteria(entityName);
        _template2Criteria((ExtendedDataObject) template, criteria, null);
        return criteria;
    }

    /**
     * containmentPropertyName is the dotted path from the root template to this nested object,
     * null at the root. A nested DataObject recurses with its property name added, so
     * user.dept.name = "HR" gives path "dept" and the condition dept.name = "HR".
     */
    private void _template2Criteria(ExtendedDataObject template, DASCriteriaImpl criteria, String containmentPropertyName) {
        for (Object o : template.getInstanceProperties()) {
            ExtendedProperty p = (ExtendedProperty) o;
            if (!template.isSet(p)) {
                continue;
            }
            Object value = template.get(p);

            if (value == null) {
                continue;
            }
            if (value instanceof DataObject) {
                String newContainmentPropertyName = null;
                if (containmentPropertyName == null) {
                    newContainmentPropertyName = p.getName();
                } else {
                    newContainmentPropertyName = containmentPropertyName + "." + p.getName();
                }
                _template2Criteria((ExtendedDataObject) value, criteria, newContainmentPropertyName);
            } else if (!(value instanceof Collection) && value.toString().length() != 0) {
                if (containmentPropertyName != null) {
                    SessionFactoryImpl factory = (SessionFactoryImpl) s.getSessionFactory();
                    // The persister belongs to the nested template's entity, that is, the
                    // associated entity and not the root.
                    SingleTableEntityPersister associatedPersister = (SingleTableEntityPersister) factory.getEntityPersister(getName(template));
                    boolean needAddAssociation = true;
                    // A condition on the associated entity's identifier, or on one of its
                    // composite-id components, does not add the association, because Hibernate
                    // criteria can resolve a path ending in the identifier without a join.
                    if (!associatedPersister.hasIdentifierProperty()) {
                        Type idType = associatedPersister.getIdentifierType();
                        if (idType.isComponentType()) {
                            ComponentType idComponent = (ComponentType) idType;
                            String[] idPropertyNames = idComponent.getPropertyNames();
                            for (String idPropertyName : idPropertyNames) {
                                if (idPropertyName.equals(p.getName())) {
                                    needAddAssociation = false;
                                    break;
                                }
                            }
                        } else {
                            throw new IllegalArgumentException("why the composite id is not component type!" + idType.getClass() + "," + idType);
                        }
                    } else {
                        if (associatedPersister.getIdentifierPropertyName().equals(p.getName())) {
                            needAddAssociation = false;
                        }
                    }
                    if (needAddAssociation) {
                        // Other properties need the association added under the same dotted path
                        // so the condition can reach the joined entity.
                        criteria.addAssociation(containmentPropertyName);
                    }
                    criteria.add(ExpressionHelper.eq(containmentPropertyName + "." + p.getName(), value));
                } else {
                    criteria.add(ExpressionHelper.eq(p.getName(), value));
                }
            }
        }
    }
}

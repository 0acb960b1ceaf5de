/*
 * Wraps one DataSource and hands it, with the caller's arguments, to static helpers in
 * DatabaseUtil, DasCriteriaUtil and DatabaseExt, which do the actual entity, criteria and
 * named-SQL work. The source is checked for null and stored once in the constructor; no method
 * here replaces it, so every call on an instance works against the same database. Methods that
 * give back typed arrays first get a plain Object or DataObject array from the helper, then pass
 * it through castArray to build an array of the caller's component type. criteriaTypeToDASCriteria
 * is the one method that opens a JDBC connection itself, and it closes that connection before
 * returning.
 */
package com.allavan.spring;

import com.allavan.das.entity.DASManager;
import com.allavan.das.entity.IDASCriteria;
import com.allavan.das.entity.IDASSession;
import com.allavan.das.entity.criteria.CriteriaType;
import com.allavan.system.exception.EOSRuntimeException;
import com.peldelia.spring.support.DasCriteriaUtil;
import com.peldelia.spring.support.DatabaseExt;
import com.peldelia.spring.support.DatabaseUtil;

import commonj.sdo.DataObject;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * 提供给上层使用的数据库操作 Template 类
 * 
 * <li><b>[注意]</b> 
 * <ul>
 * <li>当前的Template仅仅能对一个数据源进行操作，而不能两个一起操作。
 * <li>构造时必须传入数据源，否则会抛出EOSRuntimeException
 * 
 */
public class DASTemplate {

	private static final String DEFAULT_DATASOURCE = "default";

	/**
	 * Set only by the constructor and never null afterwards, because the constructor throws
	 * instead of storing null.
	 */
	private DataSource dataSource;

	public DASTemplate(DataSource datasource) {
		// Rejecting null here means the forwarding methods below never have to check the source
		// before handing it on.
		if (null == datasource) {
			throw new EOSRuntimeException(
					"The argument cannot be null: dataSource!");
		}
		this.dataSource = datasource;
	}

	/**
	 * 获取当前Template所操作的数据源
	 * 
	 * @return DataSource
	 */
	public DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * 插入对象实体
	 * 
	 * @param entity
	 *            DataObject
	 */
	public void insertEntity(DataObject entity)
			throws com.allavan.system.exception.EOSRuntimeException {
		DatabaseUtil.insertEntity(this.dataSource, entity);
	}

	/**
	 * 批量插入
	 * 
	 * @param entity
	 *            DataObject[]
	 */
	public void insertEntityBatch(DataObject[] entity)
			throws com.allavan.system.exception.EOSRuntimeException {
		// The whole array goes to the helper in one call rather than one call per element.
		DatabaseUtil.insertEntityBatch(this.dataSource, entity);
	}

	/**
	 * 更新对象实体
	 * 
	 * @param entity
	 *            DataObject
	 */
	public void updateEntity(DataObject entity)
			throws com.allavan.system.exception.EOSRuntimeException {
		DatabaseUtil.updateEntity(this.dataSource, entity);
	}

	/**
	 * 批量更新
	 * 
	 * @param entity
	 *            DataObject[]
	 */
	public void updateEntityBatch(DataObject[] entity)
			throws com.allavan.system.exception.EOSRuntimeException {
		DatabaseUtil.updateEntityBatch(this.dataSource, entity);
	}

	/**
	 * 根据模板更改
	 * 
	 * @param updateValue
	 * @param template
	 * @return 更新的记录数
	 */
	public int updateEntityByTemplate(DataObject updateValue, DataObject template)
			throws com.allavan.system.exception.EOSRuntimeException {
		// The count comes straight from the helper; this class does not check or adjust it.
		return DatabaseUtil.updateEntityByTemplate(this.dataSource,updateValue,template);
	}

	/**
	 * 根据查询条件更改
	 * 
	 * @param updateValue
	 * @param dasCriteria
	 * @return 更新的记录数
	 */
	public int updateEntityByCriteriaEntity(DataObject updateValue,
			IDASCriteria dasCriteria)
			throws com.allavan.system.exception.EOSRuntimeException {
		// Criteria-based operations go to DasCriteriaUtil, while template-based ones go to
		// DatabaseUtil.
		return DasCriteriaUtil.updateEntityByCriteriaEntity(this.dataSource,updateValue,dasCriteria);
	}


	/**
	 * 保存
	 * 
	 * @param entity
	 *            DataObject
	 */
	public void saveEntity(DataObject entity)
			throws com.allavan.system.exception.EOSRuntimeException {
		DatabaseUtil.saveEntity(this.dataSource,entity);
	}

	/**
	 * 批量保存
	 * 
	 * @param entities
	 *            DataObject[]
	 * @throws EOSRuntimeException
	 */
	public void saveEntities(DataObject[] entities)
			throws com.allavan.system.exception.EOSRuntimeException {
		DatabaseUtil.saveEntities(this.dataSource,entities);
	}

	/**
	 * 删除
	 * 
	 * @param entity
	 *            DataObject
	 */
	public void deleteEntity(DataObject entity)
			throws com.allavan.system.exception.EOSRuntimeException {
		DatabaseUtil.deleteEntity(this.dataSource,entity);
	}

	/**
	 * 批量删除
	 * 
	 * @param entity
	 *            DataObject[]
	 */
	public void deleteEntityBatch(DataObject[] entity)
			throws com.allavan.system.exception.EOSRuntimeException {
		DatabaseUtil.deleteEntityBatch(this.dataSource,entity);
	}

	/**
	 * 根据模板删除
	 * 
	 * @param template
	 *            DataObject
	 * @return int
	 */
	public int deleteByTemplate(DataObject template)
			throws com.allavan.system.exception.EOSRuntimeException {
		return DatabaseUtil.deleteByTemplate(this.dataSource,template);
	}

	/**
	 * 根据查询参数删除
	 * 
	 * @param dasCriteria
	 *            IDASCriteria
	 * @return int
	 */
	public int deleteByCriteriaEntity(IDASCriteria dasCriteria)
			throws com.allavan.system.exception.EOSRuntimeException {
		return DasCriteriaUtil.deleteByCriteriaEntity(this.dataSource,dasCriteria);
	}

	/**
	 * 加载实体
	 * @param entity DataObject
	 * @return int
	 */
	public int expandEntity(DataObject entity)
			throws com.allavan.system.exception.EOSRuntimeException {
		// The helper fills the passed entity, and its int result is returned unchanged.
		return DatabaseUtil.expandEntity(this.dataSource,entity);
	}

	/**
	 * 根据模板加载实体
	 * 
	 * @param template
	 *            DataObject
	 * @param entity
	 *            DataObject
	 */
	public int expandEntityByTemplate(DataObject template, DataObject entity) {
		return DatabaseUtil.expandEntityByTemplate(this.dataSource,template,entity);
	}

	/**
	 * 加锁查询
	 * 
	 * @param entity
	 *            DataObject
	 */
	public void expandEntityWithLock(DataObject entity)
			throws com.allavan.system.exception.EOSRuntimeException {
		DatabaseUtil.expandEntityWithLock(this.dataSource,entity);
	}

	/**
	 * 加载关联属性
	 * 
	 * @param dataObject
	 * @param property
	 */
	public void expandRelation(DataObject dataObject, String property)
			throws com.allavan.system.exception.EOSRuntimeException {
		DatabaseUtil.expandRelation(this.dataSource, dataObject, property);
	}

	/**
	 * 批量加载关联属性
	 * 
	 * @param dataObjects
	 * @param property
	 */
	public void expandEntitiesRelation(DataObject[] dataObjects, String property)
			throws com.allavan.system.exception.EOSRuntimeException {
		// The property name is passed as given, for every object in the array.
		DatabaseUtil.expandEntitiesRelation(this.dataSource, dataObjects,
				property);
	}

	/**
	 * 获取关联实体
	 * 
	 * @param dataObject
	 * @param property
	 */
	@SuppressWarnings("unchecked")
	public <T> T getRelationEntity(DataObject dataObject, String property)
			throws com.allavan.system.exception.EOSRuntimeException {
		// The unchecked cast to T is not checked at run time here, so a wrong T shows up as a
		// ClassCastException where the caller assigns the result.
		return (T) DatabaseUtil.getRelationEntity(this.dataSource,dataObject, property);
	}

	/**
	 * 获取关联实体列表
	 * 
	 * @param dataObject
	 * @param property
	 */
	public <T> T[] getRelationEntities(Class<T> componentType,
			DataObject dataObject, String property)
					throws com.allavan.system.exception.EOSRuntimeException {
		// The helper returns DataObject[], which castArray copies into a T[] so the caller gets
		// the element type it named.
		DataObject[] dataobjects = DatabaseUtil.getRelationEntities(this.dataSource,dataObject,
				property);
		return castArray(componentType, dataobjects);
	}

	/**
	 * 条件查询
	 * 
	 * @param template
	 *            DataObject
	 * @return T[]
	 */
	public <T> T[] queryEntitiesByTemplate(Class<T> componentType,
			DataObject template) throws com.allavan.system.exception.EOSRuntimeException {
		DataObject[] dataObjects = DatabaseUtil.queryEntitiesByTemplate(this.dataSource,template);
		return castArray(componentType, dataObjects);
	}

	/**
	 * 分页查询
	 * 
	 * @param componentType
	 * @param template
	 * @param begin
	 * @param length
	 */
	public <T> T[] queryEntitiesByTemplate(Class<T> componentType,
			DataObject template, int begin, int length)
					throws com.allavan.system.exception.EOSRuntimeException {
		// begin and length go to the helper as given; no range check is made here.
		DataObject[] dataObjects = DatabaseUtil.queryEntitiesByTemplate(this.dataSource,template,begin,
				length);
		return castArray(componentType, dataObjects);
	}

	/**
	 * 根据查询条件查询
	 * 
	 * @param dasCriteria
	 *            IDASCriteria
	 * @return T[]
	 */
	public <T> T[] queryEntitiesByCriteriaEntity(Class<T> componentType,
			IDASCriteria dasCriteria)
					throws com.allavan.system.exception.EOSRuntimeException {
		DataObject[] dataObjects = DasCriteriaUtil.queryEntitiesByCriteriaEntity(this.dataSource,dasCriteria);
		return castArray(componentType, dataObjects);

	}

	/**
	 * 根据查询条件分页查询
	 * 
	 * @param dasCriteria
	 *            IDASCriteria
	 * @return T[]
	 */
	public <T> T[] queryEntitiesByCriteriaEntity(Class<T> componentType,
			IDASCriteria dasCriteria, int begin, int length)
					throws com.allavan.system.exception.EOSRuntimeException {
		DataObject[] dataObjects = DasCriteriaUtil.queryEntitiesByCriteriaEntity(this.dataSource,dasCriteria,
				begin, length);
		return castArray(componentType, dataObjects);
	}

	/**
	 * 查询满足条件的个数
	 * 
	 * @param dasCriteria
	 *            IDASCriteria
	 * @return int
	 */
	public int count(IDASCriteria dasCriteria)
			throws com.allavan.system.exception.EOSRuntimeException {
		return DasCriteriaUtil.count(this.dataSource,dasCriteria);
	}

	/**
	 * 查询满足条件的个数
	 * 
	 * @param entity
	 */
	public int countByTemplate(DataObject entity)
			throws com.allavan.system.exception.EOSRuntimeException {
		return DatabaseUtil.countByTemplate(this.dataSource,entity);
	}

	/**
	 * 加载大字段
	 * 
	 * @param entity
	 * @param lobPropertyNames
	 */
	public void expandLobProperty(DataObject entity, String lobPropertyNames)
			throws com.allavan.system.exception.EOSRuntimeException {
		DatabaseUtil.expandLobProperty(this.dataSource,entity, lobPropertyNames);
	}

	/**
	 * 强制为实体设置主键
	 * 
	 * @param entity
	 */
	public void getPrimaryKey(DataObject entity) {
		// Nothing is returned; the key is written into the passed entity.
		DatabaseExt.setPrimaryKeyForce(entity, this.dataSource);
	}

	/**
	 * 取得seq的下一个值
	 * 
	 * @param seqname
	 *            序列名称
	 * @throws Exception
	 */
	public long getNextSequence(String seqname) throws Exception {
		// Only the sequence name is handed on; the template's data source is not passed to this
		// helper.
		return DatabaseExt.getNextSequence(seqname);
	}

	/**
	 * 带分页查询
	 * 
	 * @throws EOSRuntimeException
	 */
	public  <T> T[] queryEntitiesByTemplateWithPage(Class<T> componentType,
			DataObject template, DataObject pagecond) throws com.allavan.system.exception.EOSRuntimeException {
		// The paging settings travel in the pagecond DataObject instead of separate begin and
		// length ints.
		DataObject[] dataObjects = DatabaseExt.queryEntitiesByTemplateWithPage(this.dataSource,template,pagecond);
		return castArray(componentType, dataObjects);
	}
	
	/**
	 * 带分页查询
	 * 
	 * @throws EOSRuntimeException
	 */
	  public <T> T[] queryEntitiesByCriteriaEntityWithPage(Class<T> componentType,
	    IDASCriteria dasCriteria, DataObject pagecond)
	    throws com.allavan.system.exception.EOSRuntimeException {
		  DataObject[] dataObjects = DasCriteriaUtil.queryEntitiesByCriteriaEntityWithPage(this.dataSource,dasCriteria,pagecond);
			return castArray(componentType, dataObjects);
	 
	  }

	/**
	 * 级联插入
	 * 
	 * @param entity
	 */
	public void insertEntityCascade(DataObject entity) {
		DatabaseExt.insertEntityCascade(this.dataSource,entity);
	}

	/**
	 * 级联删除
	 * 
	 * @param entity
	 */
	public void deleteEntityCascade(DataObject entity) {
		DatabaseExt.deleteEntityCascade(this.dataSource,entity);
	}

	/**
	 * 级联修改
	 * 
	 * @param entity
	 * @param name
	 *            要级联修改的属性
	 */
	public void updateEntityCascade(DataObject entity, String... name) {
		// With no names given, Java passes an empty String array, not null.
		DatabaseExt.updateEntityCascade(this.dataSource,entity, name);
	}

	/**
	 * 执行命名SQL。
	 * 
	 * @param nameSqlId
	 *            命名SQL标识
	 * @param parameterObject
	 *            参数对象，可以是DO或Map。
	 * @throws EOSRuntimeException
	 */
	public void executeNamedSql(String nameSqlId, Object parameterObject)
			throws EOSRuntimeException {
		DatabaseExt.executeNamedSql(this.dataSource,nameSqlId, parameterObject);
	}

	/**
	 * 批量执行命名SQL。
	 * 
	 * @param nameSqlId
	 *            命名SQL标识
	 * @param parameterObjects
	 *            多条语句对应的参数对象
	 */
	public int executeNamedSqlBatch(String nameSqlId, Object[] parameterObjects) {
		// The int from the batch helper is returned unchanged.
		return DatabaseExt.executeNamedSqlBatch(this.dataSource,nameSqlId, parameterObjects);
	}

	/**
	 * 执行命名SQL的Count语句。
	 * 
	 * @param nameSqlId
	 *            命名SQL标识
	 * @param parameterObject
	 *            参数对象，可以是DO或Map。
	 * @return 满足条件的实体个数
	 */
	public int countByNamedSql(String nameSqlId, Object parameterObject)
			throws EOSRuntimeException {
		return DatabaseExt.countByNamedSql(this.dataSource,nameSqlId, parameterObject);
	}

	/**
	 * 执行命名SQL的查询语句。
	 * 
	 * @param nameSqlId
	 *            命名SQL标识
	 * @param parameterObject
	 *            参数对象，可以是DO或Map。
	 * @return 满足条件的实体对象数组
	 */
	public <T> T[] queryByNamedSql(Class<T> componentType, String nameSqlId,
			Object parameterObject) throws EOSRuntimeException {
		// The named-SQL helpers return Object[], not DataObject[], so castArray must handle any
		// element type.
		Object[] res = DatabaseExt.queryByNamedSql(this.dataSource,nameSqlId, parameterObject);
		return castArray(componentType, res);
	}

	/**
	 * 执行命名SQL的查询语句。
	 * 
	 * @param nameSqlId
	 *            命名SQL标识
	 * @param begin
	 * @param length
	 * @param parameterObject
	 *            参数对象，可以是DO或Map。
	 * @return 满足条件的实体对象数组
	 */
	public <T> T[] queryByNamedSql(Class<T> componentType, String nameSqlId,
			int begin, int length, Object parameterObject)
			throws EOSRuntimeException {
		Object[] res = DatabaseExt.queryByNamedSql(this.dataSource,nameSqlId, begin, length,
				parameterObject);
		return castArray(componentType, res);
	}

	/**
	 * 执行命名SQL的分页查询语句。
	 * 
	 * @param nameSqlId
	 *            命名SQL标识
	 * @param pageCond
	 *            分页参数
	 * @param parameterObject
	 *            参数对象，可以是DO或Map。
	 * @return 满足条件的实体对象数组
	 */
	public <T> T[] queryByNamedSqlWithPage(Class<T> componentType,
			String nameSqlId, DataObject pageCond, Object parameterObject)
			throws EOSRuntimeException {
		Object[] res = DatabaseExt.queryByNamedSqlWithPage(this.dataSource, nameSqlId, pageCond,
				parameterObject);
		return castArray(componentType, res);
	}

	/**
	 * 将对象数组复制为指定元素类型的数组
	 * 
	 * @param <T>
	 * @param dataObjects
	 * @param componentType
	 */
	@SuppressWarnings("unchecked")
	private <T> T[] castArray(Class<T> componentType, Object[] dataObjects) {
		// Array.newInstance builds a real array of componentType, so the T[] cast below holds at
		// run time; for example, three DataObjects and componentType X give a new X[3].
		Object arr = Array.newInstance(componentType, dataObjects.length);
		T[] ts = (T[]) arr;
		try {
			// arraycopy checks each element against the target type and throws ArrayStoreException
			// on the first one that does not fit.
			System.arraycopy(dataObjects, 0, ts, 0, dataObjects.length);
		} catch (ArrayStoreException ase) {
			// The message names the class of element 0, which may differ from the element that
			// failed the copy.
			String sourceClassName = "";
			if (dataObjects != null && dataObjects.length > 0
					&& dataObjects[0] != null) {
				sourceClassName = dataObjects[0].getClass().getName();
			}
			// The ArrayStoreException is turned into a RuntimeException naming the source class
			// and the target type.
			throw new RuntimeException("Can't convert class \""+sourceClassName+"\" to \""+componentType.getName()+"\".");
		}
		// An empty source gives back an empty array of componentType.
		return ts;
	}

	public IDASCriteria createCriteria(String qualifiedTypeName) {
		// No connection or data source is needed to create a criteria object, only the qualified
		// type name.
		return DASManager.createCriteria(qualifiedTypeName);
	}

	public IDASCriteria criteriaTypeToDASCriteria(CriteriaType criteria) {
		IDASSession dasSession = null;
		Connection conn = null;
		try {
			try {
				// A SQLException here is swallowed, so conn stays null and that null is what
				// reaches createDasSession.
				conn = dataSource.getConnection();
			}catch(SQLException e){
				//ignore
			}
			dasSession = DASManager.createDasSession(conn);
			// The finally block runs after this value is computed, so the session and connection
			// close before the criteria reaches the caller.
			return DASManager.queryForm2DASCriteria(criteria, dasSession);
		} finally {
			if (dasSession != null) {
				try {
					// Any Throwable from closing is swallowed, so a failing session close never
					// stops the connection from being closed next.
					dasSession.close();
				} catch (Throwable e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Throwable e) {
				}
			}
		}
	}
}

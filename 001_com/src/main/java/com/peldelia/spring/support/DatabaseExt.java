/*
 * Generates assigned primary keys from named sequences, runs cascading insert, delete and update
 * of an SDO entity together with its collection-mapped child rows, and executes named SQL
 * statements. Each public operation opens its own connection and DAS session and closes them
 * before it returns. The three cascade methods join the current transaction, commit on success,
 * and roll back and rethrow as EOSRuntimeException on any Throwable. Metadata comes from Hibernate
 * ClassMetadata and persisters, reached by casting the session to DASSessionImpl. Children are
 * linked to a parent by matching the collection's key columns to child properties through
 * getPropertyNameByColumnNames. The match is either one property, which may be an entity reference
 * or a scalar, or one property per parent key part.
 */
package com.peldelia.spring.support;

import com.allavan.system.utility.StringUtil;
import com.allavan.common.transaction.ITransactionManager;
import com.allavan.common.transaction.TransactionManagerFactory;
import com.allavan.das.entity.DASManager;
import com.allavan.das.entity.IDASSession;
import com.allavan.das.entity.SequenceGenerator;
import com.allavan.das.sql.INamedSqlSession;
import com.allavan.das.sql.NamedSqlSessionFactory;
import com.allavan.system.exception.EOSRuntimeException;
import com.peldelia.das.entity.impl.DASSessionImpl;
import com.peldelia.das.entity.impl.hibernate.EntityMode;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.id.Assigned;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.impl.SessionImpl;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.collection.CollectionPersister;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.persister.entity.Joinable;
import org.hibernate.persister.entity.SingleTableEntityPersister;
import org.hibernate.type.AssociationType;
import org.hibernate.type.ComponentType;
import org.hibernate.type.Type;
import com.peldelia.data.sdo.impl.BasicDataObjectImpl;
import com.peldelia.ext.das.common.DataObjectHelper;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.ExtendedDataObject;
import com.peldelia.ext.data.sdo.ExtendedType;

import commonj.sdo.DataObject;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 * DAS操作扩展类
 * 
 */

public class DatabaseExt {

	/**
	 * 强制创建主键
	 */
	public static void setPrimaryKeyForce(DataObject entity, DataSource dataSource) {
		// The session on dataSource is used only to read the id property names. Key generation
		// then goes through getPrimaryKey(entity), which opens its own session on the "default"
		// connection.
		Connection conn = null;
		IDASSession session = null;
		try {
			conn = DatabaseUtil.getConnection(dataSource);
			session = DASManager.createDasSession(conn);

			String entityName = DataObjectUtil.getEntityName(entity);
			String[] ids = getIdPropertyNames(session, entityName);
			for (String id : ids) {
				if (DataObjectUtil.isDataType(entity, id)) {
					// Clearing each scalar id part makes getPrimaryKey treat it as unset, so it is
					// regenerated. A non-null value would be kept as is. Reference-typed id parts
					// are not touched.
					entity.set(id, null);
				}
			}
			getPrimaryKey(entity);
		} finally {
			DatabaseUtil.closeConnection(session, conn);
		}
	}

	/**
	 * Opens a connection from DatabaseUtil.getDefaultConnection("default") and closes it with its
	 * session in finally, even when key generation throws.
	 */
	public static void getPrimaryKey(DataObject entity) {
		Connection conn = null;
		IDASSession session = null;
		try {
			conn = DatabaseUtil.getDefaultConnection("default");
			session = DASManager.createDasSession(conn);
			getPrimaryKey(session, entity);
		} finally {
			DatabaseUtil.closeConnection(session, conn);
		}
	}

	/**
	 * Fills only scalar id properties that are still null, and only when Hibernate's identifier
	 * generator for the entity is Assigned. With any other generator it returns without changes.
	 * Each value comes from the sequence named after the type and property, converted to the
	 * property's SDO type name by DataUtil.toSDOValue. Id parts that already hold a value, such as
	 * a link field set by a cascade, are left alone.
	 */
	private static void getPrimaryKey(IDASSession dasSession, DataObject entity) {
		if (!isAssignedGenerator(dasSession, entity)) {
			return;
		}
		String[] ids = getIdPropertyNames(dasSession, DataObjectUtil.getEntityName(entity));
		String name;
		for (String id : ids) {
			if (DataObjectUtil.isDataType(entity, id)) {
				if (entity.get(id) == null) {
					// The sequence name is the SDO type name, a dot, then the id property, e.g.
					// type Order with id orderId gives "Order.orderId".
					name = entity.getType().getName().concat(".").concat(id);
					Object value = DataUtil.toSDOValue(((BasicDataObjectImpl) entity).getInstanceProperty(id).getType().getName(),
							SequenceGenerator.getNextSequence(name));
					entity.set(id, value);
				}
			}
		}
	}

	/**
	 * Returns true only for an Assigned generator instance, i.e. the application must supply the
	 * key before insert.
	 */
	private static boolean isAssignedGenerator(IDASSession dasSession, DataObject entity) {
		return getIdentifierGenerator(dasSession, entity) instanceof Assigned;
	}

	private static IdentifierGenerator getIdentifierGenerator(IDASSession dasSession, DataObject entity) {
		// Throws ClassCastException unless the DAS session is a DASSessionImpl whose Hibernate
		// session is a SessionImpl.
		SessionImpl session = (SessionImpl) ((DASSessionImpl) dasSession).getSession();
		AbstractEntityPersister persister = (AbstractEntityPersister) (((SessionFactoryImplementor) session.getSessionFactory())
				.getEntityPersister(DataObjectUtil.getEntityName(entity)));
		IdentifierGenerator generate = persister.getIdentifierGenerator();
		return generate;
	}

	/**
	 * For a composite identifier it returns the component's property names in component order.
	 * Otherwise it returns a one-element array holding the identifier property name. A blank
	 * entityName throws EOSRuntimeException directly, because that check sits outside the try. An
	 * unknown entity throws inside the try, so callers get a RuntimeException wrapping the
	 * EOSRuntimeException.
	 */
	public static String[] getIdPropertyNames(IDASSession dasSession, String entityName) {
		if (StringUtil.isBlank(entityName)) {
			throw new EOSRuntimeException("24000001", new String[] { "entityName" });
		}
		try {
			DASSessionImpl dasSessionImpl = (DASSessionImpl) dasSession;
			Session session = dasSessionImpl.getSession();
			ClassMetadata metaData = session.getSessionFactory().getClassMetadata(entityName);
			if (metaData == null) {
				throw new EOSRuntimeException("24000037", new Object[] { entityName });
			}

			Type type = metaData.getIdentifierType();
			if (type.isComponentType()) {
				ComponentType component = (ComponentType) type;
				String[] propertyNames = component.getPropertyNames();
				return propertyNames;
			}
			return new String[] { metaData.getIdentifierPropertyName() };
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	/**
	 * 获取给定序列的下一个值
	 * 
	 * @param name
	 *            序列名
	 * @return 序列的值
	 */
	public static long getNextSequence(String name) throws Exception {
		// Passes straight through to SequenceGenerator. Its failure surfaces as the declared
		// checked Exception.
		return SequenceGenerator.getNextSequence(name);
	}

	/**
	 * 对实体中存在的表记录进行级联插入
	 * 
	 * @param dataSource
	 * @param entity
	 */
	public static void insertEntityCascade(DataSource dataSource, DataObject entity) {
		// Inserts the parent first, then each non-empty collection's children in one batch per
		// property. The parent row therefore exists before any child refers to it. JOIN makes the
		// work part of a running transaction if one exists.
		ITransactionManager txManager = TransactionManagerFactory.getTransactionManager();
		txManager.begin(new int[] { ITransactionManager.JOIN });
		Connection conn = null;
		IDASSession session = null;
		try {
			conn = DatabaseUtil.getConnection(dataSource);
			session = DASManager.createDasSession(conn);

			String main_entityName = DataObjectUtil.getEntityName(entity);
			String[] ids = getIdPropertyNames(session, main_entityName);
			// pk names the parent property whose value is copied into scalar child link fields. It
			// starts as the first id part and moves to any id part generated below. In the
			// single-key case both are the same property.
			String pk = ids[0];
			String name;
			//判断是否要手动产生主键
			if (isAssignedGenerator(session, entity)) {
				for (String id : ids) {

					if (DataObjectUtil.isDataType(entity, id)) {
						if (entity.get(id) == null) {
							name = entity.getType().getName().concat(".").concat(id);
							Long key = SequenceGenerator.getNextSequence(name);
							Object value = DataUtil.toSDOValue(((BasicDataObjectImpl) entity).getInstanceProperty(id).getType().getName(),
									key);
							entity.set(id, value);
							pk = id;
						}
					}
				}
			}
			// The parent is inserted after its keys are filled, so children below can copy them.
			session.insertEntity(entity);

			String[] collectionProperty = getCollectionPropertyNames(session, main_entityName);

			for (String p : collectionProperty) {
				// A property that Hibernate maps as a collection but that SDO exposes as a data
				// type cannot be iterated as child objects, so it is rejected.
				if (DataObjectUtil.isDataType(entity, p)) {
					throw new EOSRuntimeException("24000031", new String[] { p });
				}
				// The child entity name comes from the SDO property's ExtendedType, not from
				// Hibernate.
				String collectEntity = ((ExtendedType) ((BasicDataObjectImpl) entity).getInstanceProperty(p).getType()).getEntityName();

				List<DataObject> collectObjects = entity.getList(p);
				// An empty or missing list simply means no children to insert for that property.
				if (collectObjects == null || collectObjects.size() == 0) {
					continue;
				}
				// These are the collection's key columns, the columns in the child table that
				// refer back to the owner. They are used to find which child property carries the
				// link.
				String[] columns = getCollectionPropertyColumnNames(session, main_entityName, p);
				ArrayList<String> collectFields = new ArrayList<String>();
				String fieldname = getPropertyNameByColumnNames(session, collectEntity, columns, collectFields);
				// Null entries are removed from the caller's list in place. k-- keeps the element
				// that shifts into slot k from being skipped, e.g. [a, null, b]: at k=1 the null
				// is removed and k returns to 1, where b now sits.
				for (int k = 0; k < collectObjects.size(); k++) {
					DataObject object = collectObjects.get(k);
					if (object == null) {
						collectObjects.remove(k--);
					} else {

						// A reference link gets the parent object itself and a scalar link gets
						// the parent's pk value. For a composite parent key with one child
						// property per key column, the parts are copied by position. If neither
						// case applies, no link field is set on the child.
						if (fieldname != null) {
							if (!DataObjectUtil.isDataType(object, fieldname)) {
								object.set(fieldname, entity);
							} else {
								object.set(fieldname, entity.get(pk));
							}
						} else if (ids.length > 1 && collectFields.size() == ids.length) {
							for (int i = 0; i < ids.length; i++) {
								object.set(collectFields.get(i), entity.get(ids[i]));
							}
						}
						// Child keys are generated after linking. A link field that is also part
						// of the child's id is then already non-null and is not overwritten by a
						// sequence value.
						getPrimaryKey(session, object);
					}
				}
				// The list is batch-inserted after null entries have been removed.
				session.insertEntityBatch(collectObjects);
			}
			// On success the connection is closed before the transaction commits.
			DatabaseUtil.closeConnection(session, conn);
			txManager.commit();
		} catch (Throwable e) {
			DatabaseUtil.closeConnection(session, conn);
			txManager.rollback();
			e.printStackTrace();
			throw new EOSRuntimeException("24000032", e);
		}
	}

	/**
	 * Keeps, in metadata order, each property whose Hibernate type is an association of collection
	 * type. Failures come back wrapped in RuntimeException.
	 */
	public static String[] getCollectionPropertyNames(IDASSession dasSession, String entityName) {
		try {
			DASSessionImpl dasSessionImpl = (DASSessionImpl) dasSession;

			Session session = dasSessionImpl.getSession();
			ClassMetadata metaData = session.getSessionFactory().getClassMetadata(entityName);

			if (metaData == null) {
				throw new EOSRuntimeException("24000037", new Object[] { entityName });
			}

			String[] propertyNames = metaData.getPropertyNames();
			List<String> collectionPropertyNames = new ArrayList<String>();
			for (String propertyName : propertyNames) {
				Type propertyType = metaData.getPropertyType(propertyName);
				if (propertyType.isAssociationType() && ((AssociationType) propertyType).isCollectionType()) {
					collectionPropertyNames.add(propertyName);
				}
			}

			return collectionPropertyNames.toArray(new String[collectionPropertyNames.size()]);
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	/**
	 * The collection role is looked up as "entityName.propertyName". Its key column names are read
	 * through the Joinable view of the collection persister.
	 */
	public static String[] getCollectionPropertyColumnNames(IDASSession dasSession, String entityName, String propertyName) {
		try {
			DASSessionImpl dasSessionImpl = (DASSessionImpl) dasSession;

			Session session = dasSessionImpl.getSession();
			CollectionPersister collectionPersister = ((SessionFactoryImplementor) session.getSessionFactory())
					.getCollectionPersister(entityName.concat(".").concat(propertyName));

			if (collectionPersister == null) {
				throw new EOSRuntimeException("24000038", new Object[] { entityName.concat(".").concat(propertyName) });
			}

			Joinable joinable = (Joinable) collectionPersister;
			return joinable.getKeyColumnNames();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	/**
	 * 根据列名数组获取对应的属性名称
	 * 
	 * @param dasSession
	 * @param entityName
	 * @param targetColumnNames
	 * @param collectFields
	 *            未找到单一属性时，收集与各列对应的属性名称
	 * @return
	 */
	public static String getPropertyNameByColumnNames(IDASSession dasSession, String entityName, String[] targetColumnNames, List<String> collectFields) {
		try {
			DASSessionImpl dasSessionImpl = (DASSessionImpl) dasSession;
			Session session = dasSessionImpl.getSession();

			// Throws ClassCastException, wrapped as RuntimeException, for a persister that is not
			// a SingleTableEntityPersister.
			SingleTableEntityPersister entityPersister = (SingleTableEntityPersister) ((SessionFactoryImplementor) session
					.getSessionFactory()).getEntityPersister(entityName);

			if (entityPersister == null) {
				throw new EOSRuntimeException("24000038", new Object[] { entityName });
			}

			String[] propertyNames = entityPersister.getPropertyNames();
			boolean[] insertability = entityPersister.getPropertyInsertability();
			boolean[] updateability = entityPersister.getPropertyUpdateability();
			String targetPropertyName = null;
			for (int i = 0; i < propertyNames.length; i++) {
				String propertyName = propertyNames[i];
				// Properties that are read-only for insert or update are skipped, so the link
				// found is always one the cascade can write.
				if (insertability[i] && updateability[i]) {
					String[] columnNames = entityPersister.getPropertyColumnNames(i);
					if (arrayValuesEquals(columnNames, targetColumnNames)) {
						targetPropertyName = propertyName;
						break;
					}
				}
			}

			if (targetPropertyName != null) {
				return targetPropertyName;
			}

			// Target order is kept, so the cascade methods pair collectFields.get(i) with the
			// parent's i-th id property.
			if (targetColumnNames.length > 1) {
				for (String target : targetColumnNames) {
					for (int i = 0; i < propertyNames.length; i++) {
						String propertyName = propertyNames[i];
						if (insertability[i] && updateability[i]) {
							String[] columnNames = entityPersister.getPropertyColumnNames(i);
							if (columnNames.length == 1 && columnNames[0].equals(target)) {
								collectFields.add(propertyName);
							}
						}
					}
				}
			}

			//从ID属性寻找

			String[] idColumnNames = entityPersister.getIdentifierColumnNames();

			String[] idPropertyNames = getIdPropertyNames(dasSession, entityName);
			// Example: a component id with parts a (one column A) and b (two columns B1, B2) gives
			// spans [1, 2] and id columns [A, B1, B2].
			int[] idColumnSpan = getKeyPropertyColumnSpan(entityPersister, (SessionFactoryImplementor) session.getSessionFactory());

			int idPropertyIndex = 0;
			int columnSpanPos = 0;
			for (String propertyName : idPropertyNames) {
				int columnSpan = idColumnSpan[idPropertyIndex++];
				// With targets [B1, B2], a's span 1 is skipped and pos becomes 1. b's span 2
				// matches and idColumnNames[1..2] equals the targets, so "b" is returned.
				if (columnSpan == targetColumnNames.length) {
					boolean result = arrayValuesEquals(targetColumnNames, idColumnNames, columnSpanPos);
					if (result) {
						return propertyName;
					}
				}
				columnSpanPos = columnSpanPos + columnSpan;
			}

			// The scan restarts for each target and considers only single-column id parts. It
			// stops at the first match per target.
			for (String target : targetColumnNames) {
				idPropertyIndex = 0;
				columnSpanPos = 0;
				for (String propertyName : idPropertyNames) {
					int columnSpan = idColumnSpan[idPropertyIndex++];
					if (columnSpan == 1 && target.equals(idColumnNames[columnSpanPos])) {
						collectFields.add(propertyName);
						break;
					}
					columnSpanPos = columnSpanPos + columnSpan;
				}
			}

			return null;
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	/**
	 * Returns the column count of each identifier part in component order, or a single entry for a
	 * simple id. Index i lines up with getIdPropertyNames.
	 */
	private static int[] getKeyPropertyColumnSpan(SingleTableEntityPersister entityPersister, SessionFactoryImplementor sf) {
		Type idType = entityPersister.getIdentifierType();
		Type[] subTypes;
		if (idType.isComponentType()) {
			subTypes = ((ComponentType) idType).getSubtypes();
		} else
			subTypes = new Type[] { idType };
		int[] keyPropertyColumnSpan = new int[subTypes.length];
		int keyPropertyIndex = 0;
		for (Type subType : subTypes) {
			keyPropertyColumnSpan[keyPropertyIndex++] = subType.getColumnSpan(sf);
		}
		return keyPropertyColumnSpan;
	}

	/**
	 * Compares arr1 with the slice of arr2 that starts at arr2StartPos, case-sensitively. A slice
	 * that would run past the end of arr2 returns false instead of indexing out of bounds.
	 */
	private static boolean arrayValuesEquals(String[] arr1, String[] arr2, int arr2StartPos) {
		if (arr1.length + arr2StartPos > arr2.length) {
			return false;
		}
		for (int i = 0; i < arr1.length; i++) {
			if (!arr1[i].equals(arr2[arr2StartPos + i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Order-sensitive, case-sensitive equality. Arrays of different length are never equal.
	 */
	private static boolean arrayValuesEquals(String[] arr1, String[] arr2) {
		if (arr1.length == arr2.length) {
			for (int i = 0; i < arr1.length; i++) {
				if (!arr1[i].equals(arr2[i])) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 对实体中存在的表记录进行级联删除
	 * 
	 * @param dataSource
	 * @param entity
	 */
	public static void deleteEntityCascade(DataSource dataSource, DataObject entity) {
		// Checks that every id part is set, locks the parent row, deletes each collection's
		// children through a template matching the link field, and then deletes the parent.
		// Children go first so no child row still refers to the parent when it is removed.
		ITransactionManager txManager = TransactionManagerFactory.getTransactionManager();
		txManager.begin(new int[] { ITransactionManager.JOIN });
		Connection conn = null;
		IDASSession session = null;
		try {
			conn = DatabaseUtil.getConnection(dataSource);
			session = DASManager.createDasSession(conn);

			String main_entityName = DataObjectUtil.getEntityName(entity);

			String[] ids = getIdPropertyNames(session, main_entityName);
			for (String id : ids) {
				// This check runs before any lock or delete, so a partial key never triggers
				// deletes.
				if (entity.get(id) == null) {
					throw new EOSRuntimeException("24000033", new String[] { main_entityName, id });
				}
			}
			// Holds the parent row for update until the joined transaction ends.
			lockEntity(session, entity);

			String[] collectionProperty = getCollectionPropertyNames(session, main_entityName);
			for (String p : collectionProperty) {
				if (DataObjectUtil.isDataType(entity, p)) {
					throw new EOSRuntimeException("24000031", new String[] { p });
				}
				String collectEntity = ((ExtendedType) ((BasicDataObjectImpl) entity).getInstanceProperty(p).getType()).getEntityName();
				// Collections whose entity table is a query entity are left alone; only real
				// tables are deleted from.
				if (!isQueryEntity(session, collectEntity)) {
					// The template carries only the link, so the criteria built from it match
					// every child of this parent. For a reference link, a fresh parent object
					// carrying just the id values is used.
					DataObject template = DataObjectUtil.createDataObject(collectEntity);
					String[] columns = getCollectionPropertyColumnNames(session, main_entityName, p);
					ArrayList<String> collectFields = new ArrayList<String>();
					String fieldname = getPropertyNameByColumnNames(session, collectEntity, columns, collectFields);
					if (fieldname != null) {
						if (!DataObjectUtil.isDataType(template, fieldname)) {
							DataObject e = DataObjectUtil.createDataObject(main_entityName);

							for (String id : ids) {
								e.set(id, entity.get(id));
							}
							template.set(fieldname, e);
						} else {
							// A scalar link takes the first id part, which fits a parent with a
							// single-column key.
							template.set(fieldname, entity.get(ids[0]));
						}
					} else if (ids.length > 1 && collectFields.size() == ids.length) {
						for (int i = 0; i < ids.length; i++) {
							template.set(collectFields.get(i), entity.get(ids[i]));
						}
					} else {
						// Unlike insert, a collection whose link cannot be resolved aborts the
						// whole delete and rolls it back.
						throw new EOSRuntimeException("24000034", new String[] { collectEntity });
					}

					session.delete(DASManager.template2DASCriteria(template, session));
				}
			}
			// The parent is deleted last, after all its child rows are gone.
			session.deleteEntity(entity);
			DatabaseUtil.closeConnection(session, conn);
			txManager.commit();
		} catch (Throwable e) {
			DatabaseUtil.closeConnection(session, conn);
			txManager.rollback();
			e.printStackTrace();
			throw new EOSRuntimeException("24000035", e);
		}
	}

	/**
	 * Recognises a query entity by the marker text in the persister's table name. An unknown
	 * entity name throws EOSRuntimeException directly, since no try wraps this method.
	 */
	private static boolean isQueryEntity(IDASSession dasSession, String entityName) {
		DASSessionImpl dasSessionImpl = (DASSessionImpl) dasSession;

		Session session = dasSessionImpl.getSession();
		AbstractEntityPersister entityPersister = (AbstractEntityPersister) ((SessionFactoryImplementor) session
				.getSessionFactory()).getEntityPersister(entityName);

		if (entityPersister == null) {
			throw new EOSRuntimeException("24000038", new Object[] { entityName });
		}

		String tableName = entityPersister.getTableName();

		if (tableName.contains("$QueryEntity[")) {
			return true;
		}
		return false;

	}

	/**
	 * 锁住指定实体对应的记录
	 * 
	 * @param dasSession
	 * @param entity
	 */
	public static void lockEntity(IDASSession dasSession, DataObject entity) {
		String entityName = DataObjectHelper.getEntityName(entity);

		DASSessionImpl dasSessionImpl = (DASSessionImpl) dasSession;
		Session session = dasSessionImpl.getSession();
		ClassMetadata metaData = session.getSessionFactory().getClassMetadata(entityName);
		// The identifier is read from the SDO object itself through EntityMode.SDO, so a composite
		// key comes back as a single identifier value.
		Serializable id = metaData.getIdentifier(entity, EntityMode.SDO);

		if (StringUtil.isBlank(entityName)) {
			throw new EOSRuntimeException("24000001", new Object[] { "entityName" });
		}
		if (id == null) {
			throw new EOSRuntimeException("24000030", new Object[] { "id" });
		}

		// Loading with LockMode.UPGRADE asks the database for an update lock that lasts until the
		// transaction ends. Clearing the session afterwards empties its first-level cache, so the
		// loaded instance is not held when the caller later deletes or updates the same entity.
		session.load(entityName, id, LockMode.UPGRADE);
		((SessionImpl) session).clear();
	}

	/**
	 * 对实体中存在的表记录进行级联修改
	 * 
	 * @param dataSource
	 * @param entity
	 * @param property
	 *            可修改的属性
	 */
	public static void updateEntityCascade(DataSource dataSource, DataObject entity, String... property) {
		// Null and empty names are dropped. An empty filter means every collection property is
		// processed; otherwise only the listed ones are.
		ArrayList<String> propertyList = new ArrayList<String>();
		for (String p : property) {
			if (p != null && !"".equals(p)) {
				propertyList.add(p);
			}
		}
		ITransactionManager txManager = TransactionManagerFactory.getTransactionManager();
		txManager.begin(new int[] { ITransactionManager.JOIN });
		Connection conn = null;
		IDASSession session = null;
		try {
			conn = DatabaseUtil.getConnection(dataSource);
			session = DASManager.createDasSession(conn);
			String main_entityName = DataObjectUtil.getEntityName(entity);

			String[] ids = getIdPropertyNames(session, main_entityName);
			for (String id : ids) {
				if (entity.get(id) == null) {
					throw new EOSRuntimeException("24000033", new String[] { main_entityName, id });
				}
			}
			// The parent is locked only after all its id parts are known to be set.
			lockEntity(session, entity);
			String[] collectionProperty = getCollectionPropertyNames(session, main_entityName);
			for (String p : collectionProperty) {
				if (propertyList.size() > 0 && !propertyList.contains(p)) {
					continue;
				}
				if (DataObjectUtil.isDataType(entity, p)) {
					throw new EOSRuntimeException("24000031", new String[] { p });
				}
				String collectEntity = ((ExtendedType) ((BasicDataObjectImpl) entity).getInstanceProperty(p).getType()).getEntityName();
				String[] columns = getCollectionPropertyColumnNames(session, main_entityName, p);
				ArrayList<String> collectFields = new ArrayList<String>();
				String fieldname = getPropertyNameByColumnNames(session, collectEntity, columns, collectFields);
				// The template is built before the list check because an empty list still needs it
				// to delete all existing children.
				DataObject template = DataObjectUtil.createDataObject(collectEntity);
				if (fieldname != null) {
					if (!DataObjectUtil.isDataType(template, fieldname)) {
						DataObject e = DataObjectUtil.createDataObject(main_entityName);
						for (String id : ids) {
							e.set(id, entity.get(id));
						}
						template.set(fieldname, e);
					} else {
						template.set(fieldname, entity.get(ids[0]));
					}
				} else if (ids.length > 1 && collectFields.size() == ids.length) {
					for (int i = 0; i < ids.length; i++) {
						template.set(collectFields.get(i), entity.get(ids[i]));
					}
				} else {
					throw new EOSRuntimeException("24000034", new String[] { collectEntity });
				}
				List<DataObject> collectObjects = entity.getList(p);
				if (collectObjects == null || collectObjects.size() == 0) {
					// An empty or missing list removes every child row of this parent for that
					// property. This differs from insert, which skips it.
					session.delete(DASManager.template2DASCriteria(template, session));
					continue;
				}

				// Null entries are skipped here and removed from the list in the next loop.
				for (DataObject object : collectObjects) {
					if (object == null) {
						continue;
					}
					if (fieldname != null) {
						if (!DataObjectUtil.isDataType(object, fieldname)) {
							object.set(fieldname, entity);
						} else {
							object.set(fieldname, entity.get(ids[0]));
						}
					} else if (ids.length > 1 && collectFields.size() == ids.length) {
						for (int i = 0; i < ids.length; i++) {
							object.set(collectFields.get(i), entity.get(ids[i]));
						}
					}
					// Keys are generated before the exclusion criteria are built, because every
					// child key part must be non-null there or the update aborts.
					getPrimaryKey(session, object);
				}

				// Example: rows 1, 2 and 3 exist and the list holds 2 plus a new child given key
				// 4. The criteria then delete this parent's children except 2 and 4, which removes
				// 1 and 3. saveEntities then updates 2 and inserts 4.
				DataObject criteria = DASManager.template2QueryForm(template);

				String[] collect_ids = getIdPropertyNames(session, collectEntity);
				for (int i = 0; i < collectObjects.size(); i++) {
					DataObject object = collectObjects.get(i);
					if (object == null) {
						// Null children are removed from the list, as in insertEntityCascade. The
						// index steps back so no element is skipped and the _and index stays dense.
						collectObjects.remove(i--);
						continue;
					}
					// A single-column child key adds one equality per child under the shared _or
					// block.
					if (collect_ids.length == 1) {
						if (object.get(collect_ids[0]) == null) {
							throw new EOSRuntimeException("24000033", new String[] { DataObjectUtil.getEntityName(object),
									collect_ids[0] });
						}
						// Null entries were removed above. Each key
						// value is compared as a string.
						CriteriaUtil.appendExpr(criteria, "_not[1]/_or[1]/_expr", "_op", "=", collect_ids[0], String.valueOf(object.get(collect_ids[0])));
					} else if (collect_ids.length > 1) {
						// A composite key gets one _and group per child, numbered from i+1,
						// holding an equality for each part. A reference part is expanded into the
						// referenced entity's id properties as "part.fkId", e.g. order.orderId=7
						// with line=2.
						for (String id : collect_ids) {
							if (DataObjectUtil.isDataType(object, id)) {
								Object value = object.get(id);
								if (value == null) {
									throw new EOSRuntimeException("24000033", new String[] {
											DataObjectUtil.getEntityName(object), id });
								}
								CriteriaUtil.appendExpr(criteria, "_not[1]/_or[1]/_and[" + String.valueOf((i + 1)) + "]/_expr", "_op", "=", id, String
										.valueOf(value));
							} else {
								DataObject fkDO = ((ExtendedDataObject) object).getDataObject(id);
								if (fkDO == null) {
									throw new EOSRuntimeException("24000033", new String[] { DataObjectUtil.getEntityName(object), id });
								}
								// The entity name is formed as type URI, a dot, then type name.
								String fkEntityName = fkDO.getType().getURI() + "." + fkDO.getType().getName();
								String[] fkEntityIds = getIdPropertyNames(session, fkEntityName);
								for (String fkEntityId : fkEntityIds) {
									if (fkDO.get(fkEntityId) == null) {
										throw new EOSRuntimeException("24000033", new String[] { DataObjectUtil.getEntityName(fkDO), fkEntityId });
									}
									CriteriaUtil.appendExpr(criteria, "_not[1]/_or[1]/_and[" + String.valueOf((i + 1)) + "]/_expr", "_op", "=", id + "."
											+ fkEntityId, String.valueOf(fkDO.get(fkEntityId)));
								}
							}
						}
					}
				}
				// Stale children are deleted before the save, so rows kept in the list are never
				// removed by it.
				session.delete(DASManager.queryForm2DASCriteria(criteria, session));

				// Rows already stored are updated and new ones are inserted, with links and keys
				// set above.
				session.saveEntities(collectObjects);

			}
			// The parent is updated last. Unlike the other cascades, this failure path does not
			// print the stack trace.
			session.updateEntity(entity);
			DatabaseUtil.closeConnection(session, conn);
			txManager.commit();
		} catch (Throwable e) {
			DatabaseUtil.closeConnection(session, conn);
			txManager.rollback();
			throw new EOSRuntimeException("24000036", e);
		}
	}

	/**
	 * The named SQL session is closed with the connection in finally on every path.
	 */
	public static int countByNamedSql(DataSource dataSource, String nameSqlId, Object parameterObject) throws EOSRuntimeException {
		Connection conn = null;
		INamedSqlSession session = null;
		try {
			conn = DatabaseUtil.getConnection(dataSource);
			session = NamedSqlSessionFactory.createSQLMapSession(conn);
			return session.count(nameSqlId, parameterObject);
		} finally {
			DatabaseUtil.closeConnection(session, conn);
		}
	}

	public static Object[] queryByNamedSql(DataSource dataSource, String nameSqlId, int begin, int length, Object parameterObject) throws EOSRuntimeException {
		Connection conn = null;
		INamedSqlSession session = null;
		try {
			conn = DatabaseUtil.getConnection(dataSource);
			session = NamedSqlSessionFactory.createSQLMapSession(conn);
			// begin and length are handed to the named SQL session unchanged, so their exact
			// meaning is defined there. The result list is copied to an array.
			List<?> list = session.queryForList(nameSqlId, parameterObject, begin, length);
			return list.toArray();
		} finally {
			DatabaseUtil.closeConnection(session, conn);
		}
	}

	/**
	 * 使用NamedSQL来分页查询，可实现动态参数Map解析
	 * 
	 * @param dataSource
	 * @param nameSqlId
	 *            NamedSQL语句的uri，格式：distributionId.nsqlId，distributionId
	 *            为xml内的id属性值，nsqlId为xml内的uri属性值
	 * @param pageCond
	 *            分页条件
	 * @param parameterObject
	 * @return
	 * @throws EOSRuntimeException
	 */
	public static Object[] queryByNamedSqlWithPage(DataSource dataSource, String nameSqlId, DataObject pageCond, Object parameterObject)
			throws EOSRuntimeException {
		// Paging and parameter handling are done entirely in Pagination.
		return Pagination.doQueryByNamedSqlPageCond(dataSource, nameSqlId, pageCond, parameterObject);
	}

	/**
	 * 使用NamedSQL来更新，可实现动态参数Map解析
	 * 
	 * @param dataSource
	 * @param nameSqlId
	 *            NamedSQL语句的uri，格式：distributionId.nsqlId，distributionId
	 *            为xml内的id属性值，nsqlId为xml内的uri属性值
	 * @param parameterObject
	 * @throws EOSRuntimeException
	 */
	public static void executeNamedSql(DataSource dataSource, String nameSqlId, Object parameterObject) throws EOSRuntimeException {
		Connection conn = null;
		INamedSqlSession session = null;
		try {
			conn = DatabaseUtil.getConnection(dataSource);
			session = NamedSqlSessionFactory.createSQLMapSession(conn);
			session.execute(nameSqlId, parameterObject);
		} finally {
			DatabaseUtil.closeConnection(session, conn);
		}
	}

	/**
	 * 使用NamedSQL来批量更新，可实现动态参数Map解析，在事务内执行
	 * 
	 * @param dataSource
	 * @param nameSqlId
	 *            NamedSQL语句的uri，格式：distributionId.nsqlId，distributionId
	 *            为xml内的id属性值，nsqlId为xml内的uri属性值
	 * @param parameterObjects
	 *            参数，数组形式，每个object对应原SQL中的 参数Map
	 * @return
	 */
	public static int executeNamedSqlBatch(DataSource dataSource, String nameSqlId, Object[] parameterObjects) {
		// A null array returns 0 without starting a transaction. An empty array still runs the
		// transaction and an empty batch.
		if (parameterObjects == null) {
			return 0;
		}
		ITransactionManager txManager = null;
		Connection conn = null;
		INamedSqlSession session = null;
		int result = Integer.MIN_VALUE;//默认为失败
		try {
			txManager = TransactionManagerFactory.getTransactionManager();
			txManager.begin(new int[] { ITransactionManager.JOIN });
			conn = DatabaseUtil.getConnection(dataSource);
			session = NamedSqlSessionFactory.createSQLMapSession(conn);
			// Statements run inside batch mode are queued, then sent together by executeBatch. The
			// method returns whatever count executeBatch gives back.
			session.startBatch();
			for (Object parameterObject : parameterObjects) {
				session.execute(nameSqlId, parameterObject);
			}

			result = session.executeBatch();
			DatabaseUtil.closeConnection(session, conn);
			txManager.commit();
			return result;
		} catch (Throwable e) {
			try {
				// The inner catch also absorbs the error when the failure happened before a
				// session existed.
				session.executeBatch();//结束批处理
			} catch (Throwable e2) {
			}
			DatabaseUtil.closeConnection(session, conn);
			txManager.rollback();
			throw new EOSRuntimeException("24000051", e);
		}
	}

	/**
	 * 使用NamedSQL来查询，可实现动态参数Map解析
	 * 
	 * @param dataSource
	 * @param nameSqlId
	 *            NamedSQL语句的uri，格式：distributionId.nsqlId，distributionId
	 *            为xml内的id属性值，nsqlId为xml内的uri属性值
	 * @param parameterObject
	 * @return
	 * @throws EOSRuntimeException
	 */
	public static Object[] queryByNamedSql(DataSource dataSource, String nameSqlId, Object parameterObject) throws EOSRuntimeException {
		Connection conn = null;
		INamedSqlSession session = null;
		try {
			conn = DatabaseUtil.getConnection(dataSource);
			session = NamedSqlSessionFactory.createSQLMapSession(conn);
			// This is the same as the paged overload without begin and length, so the whole result
			// is returned.
			List<?> list = session.queryForList(nameSqlId, parameterObject);
			return list.toArray();
		} finally {
			DatabaseUtil.closeConnection(session, conn);
		}

	}

	/**
	 * 分页查询数据，条件设置为实体对象。
	 * 
	 * @param dataSource
	 * @param template
	 *            条件实体，条件放在这里
	 * @param pagecond
	 *            分页条件
	 * @return
	 * @throws EOSRuntimeException
	 */
	public static DataObject[] queryEntitiesByTemplateWithPage(DataSource dataSource, DataObject template, DataObject pagecond) throws EOSRuntimeException {
		// A null template is rejected before any connection is opened. pagecond is passed to
		// Pagination unchecked.
		if (template == null) {
			throw new EOSRuntimeException("24000030", new Object[] { "template" });
		}
		return Pagination.doQueryPageCond(dataSource, template, pagecond);
	}

}

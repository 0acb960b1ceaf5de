/*
 * Flattens the Hibernate mapping of one entity into TypeColumn records, one per physical column,
 * each holding its type, property name, xpath, SQL type, entity and column name. processType walks
 * a type recursively. Component types expand into their subproperties. A reference to another
 * entity expands into that entity's identifier columns, with the xpath prefixed. Collections,
 * "any" types, XML types and other association types give nothing, and any other type gives a
 * single column. The extract methods then pair the resulting columns with the persister's column
 * names by position. Each entity reference also records the associated entity name in
 * assocationedEntityMap.
 */
package com.peldelia.das.entity.impl;

import org.hibernate.impl.SessionFactoryImpl;
import org.hibernate.persister.entity.SingleTableEntityPersister;
import org.hibernate.type.ComponentType;
import org.hibernate.type.EntityType;
import org.hibernate.type.Type;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TypeExtractor {
    private SessionFactoryImpl sessionFactory;
    private String entityName;
    /**
     * Maps each associated entity name to the property that references it. When several properties
     * reference the same entity, the last one processed wins.
     */
    private Map assocationedEntityMap = new HashMap();

    public Map getAssocationedEntityMap() {
        return assocationedEntityMap;
    }

    public TypeExtractor(SessionFactoryImpl sessionFactory) {
        this.sessionFactory = sessionFactory;
        // With this constructor entityName is null, so only processType can be used; the extract
        // methods need the two-argument constructor.
        entityName = null;
    }

    public TypeExtractor(SessionFactoryImpl sessionFactory, String entityName) {
        this.sessionFactory = sessionFactory;
        this.entityName = entityName;
    }

    public List<TypeColumn> extractPKColumns() {
        SingleTableEntityPersister persister = (SingleTableEntityPersister) sessionFactory.getEntityPersister(entityName);
        Type type = persister.getIdentifierType();
        String propertyName = persister.getIdentifierPropertyName();
        List<TypeColumn> columns = processType(entityName, propertyName, type);

        // Columns are matched to names by index, so processType must return one column per mapped
        // column in the same order. Example: a component key with two parts gives two TypeColumns
        // paired with two column names. Any count mismatch throws.
        String[] columnNames = persister.getIdentifierColumnNames();
        if (columns.size() != columnNames.length) {
            throw new RuntimeException("the columns's size not equal columnNames's size!");
        }

        for (int i = 0, length = columnNames.length; i < length; i++) {
            ((TypeColumn) columns.get(i)).setColumnName(columnNames[i]);
        }
        return columns;
    }

    public List<TypeColumn> extractPropertyColumns() {
        SingleTableEntityPersister persister = (SingleTableEntityPersister) sessionFactory.getEntityPersister(entityName);
        String[] propertyNames = persister.getPropertyNames();
        Type[] types = persister.getPropertyTypes();

        List<TypeColumn> columns = new ArrayList<TypeColumn>();
        // propertyNames and types are parallel arrays, and getPropertyColumnNames(i) gives the
        // columns of the same property i. Properties that give no columns, such as collections,
        // must map to zero column names or the check throws.
        for (int i = 0, length = propertyNames.length; i < length; i++) {
            List<TypeColumn> tmp = processType(entityName, propertyNames[i], types[i]);
            String[] columnNames = persister.getPropertyColumnNames(i);
            if (tmp.size() != columnNames.length) {
                throw new RuntimeException("the columns's size not equal columnNames's size!");
            }

            int pos = 0;
            for (Iterator<TypeColumn> it = tmp.iterator(); it.hasNext();) {
                TypeColumn column = (TypeColumn) it.next();
                column.setColumnName(columnNames[pos]);
                pos++;
                columns.add(column);
            }
        }
        return columns;
    }

    public List<TypeColumn> processType(String entityName, String propertyName, Type type) {
        // Component and entity types are tested before the general association test. EntityType is
        // itself an association type, so it must be caught first or references would yield
        // nothing.
        if (type.isComponentType()) {
            return processComponentType(entityName, propertyName, (ComponentType) type);
        } else if (type.isEntityType()) {
            return processEntityType(entityName, propertyName, (EntityType) type);
        } else if (type.isAssociationType() || type.isAnyType() || type.isCollectionType() || type.isXMLElement()) {
            return new ArrayList<TypeColumn>(0);
        } else {
            List<TypeColumn> columns = new ArrayList<TypeColumn>();
            TypeColumn column = new TypeColumn();
            column.setType(type);
            column.setPropertyName(propertyName);
            column.setXpath(propertyName);
            // Only the first JDBC type is read, so a basic type spanning several columns gives one
            // TypeColumn, and the size checks in the extract methods then throw.
            column.setSqlType(type.sqlTypes(sessionFactory)[0]);
            column.setEntityName(entityName);
            columns.add(column);
            return columns;
        }
    }

    private List<TypeColumn> processComponentType(String entityName, String propertyName, ComponentType componentType) {
        Type[] types = componentType.getSubtypes();
        String[] propertyNames = componentType.getPropertyNames();
        List<TypeColumn> columns = new ArrayList<TypeColumn>();
        for (int i = 0, length = types.length; i < length; i++) {
            // Subproperty columns keep their own names as property name and xpath. The component's
            // property name is not prefixed here.
            List<TypeColumn> tmp = processType(entityName, propertyNames[i], types[i]);
            columns.addAll(tmp);
        }
        return columns;
    }

    private List<TypeColumn> processEntityType(String entityName, String propertyName, EntityType entityType) {
        String subEntityName = entityType.getAssociatedEntityName();
        SingleTableEntityPersister persister = (SingleTableEntityPersister) sessionFactory.getEntityPersister(subEntityName);
        Type subIdType = persister.getIdentifierType();
        List<TypeColumn> columns = new ArrayList<TypeColumn>();
        columns.addAll(processType(subEntityName, persister.getIdentifierPropertyName(), subIdType));
        Iterator<TypeColumn> it = columns.iterator();
        while (it.hasNext()) {
            TypeColumn column = (TypeColumn) it.next();
            // Example: Order.customer references Customer with id "id", which gives xpath "id/" →
            // "customer/id". If the id column already came back nested as "account/no" with
            // property "no", it becomes "account/no/customer/no".
            if (column.getXpath().equals(column.getPropertyName()))
                column.setXpath(propertyName + "/" + column.getPropertyName());
            else
                column.setXpath(column.getXpath() + "/" + propertyName + "/" + column.getPropertyName());

            // The recursive call attributed the column to the associated entity. Unless it is
            // already flagged, the column is reassigned to the referencing entity and flagged, so
            // enclosing levels leave it alone.
            if (!column.isSetEntityName()) {
                column.setEntityName(entityName);
                column.setSetEntityName(true);
            }
            // This is inside the loop, so it is written once per identifier column. An identifier
            // that gives no columns records nothing.
            assocationedEntityMap.put(subEntityName, propertyName);
        }
        return columns;
    }
}

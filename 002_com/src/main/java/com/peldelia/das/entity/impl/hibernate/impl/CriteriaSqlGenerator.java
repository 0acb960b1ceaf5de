/*
 * Renders SQL from a Hibernate criteria without running it, using Hibernate's own criteria
 * translator, join walker and loader built against the session factory's persisters. generateSql
 * renders the full SELECT for the first implementor of the criteria's entity, and generateSqlQuery
 * wraps that SELECT as a single WhereSql. generateWhere renders, for each implementor, only the
 * WHERE condition, together with the root and subcriteria aliases and the tables they stand for.
 * Parameter values and types always come positionally from the translator's QueryParameters.
 * removeOrders detaches the ORDER BY entries from the criteria, and setOrders adds a saved list
 * back to the criteria each entry belongs to.
 */
package com.peldelia.das.entity.impl.hibernate.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.engine.QueryParameters;
import org.hibernate.impl.CriteriaImpl;
import org.hibernate.impl.SessionImpl;
import org.hibernate.loader.criteria.CriteriaJoinWalker;
import org.hibernate.loader.criteria.CriteriaLoader;
import org.hibernate.loader.criteria.CriteriaQueryTranslator;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.persister.entity.OuterJoinLoadable;

/**
 * Renders the SQL of a criteria without running it (the DAS's count, bulk update and bulk delete
 * build their own statements around it). One result per implementor of the criteria's entity.
 */
public final class CriteriaSqlGenerator {

	private CriteriaSqlGenerator() {
	}

	/**
	 * Entity names the factory maps for the criteria's entity or class name; a query on a
	 * superclass or interface can yield several names.
	 */
	private static String[] implementors(SessionImpl session, CriteriaImpl criteria) {
		return session.getFactory().getImplementors(criteria.getEntityOrClassName());
	}

	/**
	 * The walker and loader need an OuterJoinLoadable, so a persister of another kind fails here
	 * with ClassCastException.
	 */
	private static OuterJoinLoadable persister(SessionImpl session, String entityName) {
		return (OuterJoinLoadable) session.getFactory().getEntityPersister(entityName);
	}

	/**
	 * @return { select SQL, CriteriaLoader, CriteriaQueryTranslator } for the first implementor
	 */
	public static Object[] generateSql(SessionImpl session, CriteriaImpl criteria) {
		// Only index 0 is used, so for a polymorphic criteria the SELECT covers a single
		// implementor; an empty array throws ArrayIndexOutOfBoundsException.
		String entityName = implementors(session, criteria)[0];
		OuterJoinLoadable persister = persister(session, entityName);
		// The translator resolves aliases, restrictions and parameters under the root alias; the
		// walker renders the SQL string from it with the session's enabled filters applied.
		CriteriaQueryTranslator translator = new CriteriaQueryTranslator(session.getFactory(), criteria, entityName,
				CriteriaQueryTranslator.ROOT_SQL_ALIAS);
		CriteriaJoinWalker walker = new CriteriaJoinWalker(persister, translator, session.getFactory(), criteria, entityName,
				session.getEnabledFilters());
		// The loader is built but never executed here; callers receive it in slot 1.
		CriteriaLoader loader = new CriteriaLoader(persister, session.getFactory(), criteria, entityName,
				session.getEnabledFilters());
		// Slot positions are fixed: 0 is the SQL, 1 the loader, 2 the translator; generateSqlQuery
		// reads slots 0 and 2.
		return new Object[] { walker.getSQLString(), loader, translator };
	}

	public static WhereSql[] generateWhere(SessionImpl session, CriteriaImpl criteria) {
		String[] names = implementors(session, criteria);
		// One WhereSql per implementor, in the order the factory returned the names.
		WhereSql[] result = new WhereSql[names.length];
		for (int i = 0; i < names.length; i++) {
			CriteriaQueryTranslator translator = new CriteriaQueryTranslator(session.getFactory(), criteria, names[i],
					CriteriaQueryTranslator.ROOT_SQL_ALIAS);
			List<String> aliases = new ArrayList<String>();
			List<String> tables = new ArrayList<String>();
			// Index 0 always holds the root criteria and subcriteria follow in iteration order, so
			// aliases[k] and tables[k] stay paired.
			aliases.add(translator.getSQLAlias(criteria));
			tables.add(((AbstractEntityPersister) persister(session, names[i])).getTableName());
			Iterator<?> it = criteria.iterateSubcriteria();
			while (it.hasNext()) {
				Criteria sub = (Criteria) it.next();
				aliases.add(translator.getSQLAlias(sub));
				// The table of the entity a subcriteria joins, as resolved by the translator;
				// getTableName needs the AbstractEntityPersister cast.
				tables.add(((AbstractEntityPersister) persister(session, translator.getEntityName(sub))).getTableName());
			}
			// Values and types are positional, matching the order of the placeholders in the WHERE
			// condition.
			QueryParameters parameters = translator.getQueryParameters();
			result[i] = new WhereSql(translator.getWhereCondition(), aliases.toArray(new String[aliases.size()]),
					tables.toArray(new String[tables.size()]), parameters.getPositionalParameterValues(),
					parameters.getPositionalParameterTypes());
		}
		return result;
	}

	public static WhereSql[] generateSqlQuery(SessionImpl session, CriteriaImpl criteria) {
		Object[] generated = generateSql(session, criteria);
		QueryParameters parameters = ((CriteriaQueryTranslator) generated[2]).getQueryParameters();
		// The alias and table arrays are empty because the SQL is a complete statement rather than
		// a fragment.
		return new WhereSql[] { new WhereSql((String) generated[0], new String[0], new String[0],
				parameters.getPositionalParameterValues(), parameters.getPositionalParameterTypes()) };
	}

	/**
	 * Takes every ORDER BY entry off the criteria and returns them for {@link #setOrders}.
	 */
	public static List<CriteriaImpl.OrderEntry> removeOrders(CriteriaImpl criteria) {
		List<CriteriaImpl.OrderEntry> orders = new ArrayList<CriteriaImpl.OrderEntry>();
		// Removing through the criteria's own iterator leaves the criteria with no ordering until
		// setOrders adds the entries back.
		for (Iterator<?> it = criteria.iterateOrderings(); it.hasNext();) {
			orders.add((CriteriaImpl.OrderEntry) it.next());
			it.remove();
		}
		return orders;
	}

	public static void setOrders(CriteriaImpl criteria, List<?> orders) {
		for (Object o : orders) {
			CriteriaImpl.OrderEntry entry = (CriteriaImpl.OrderEntry) o;
			Order order = entry.getOrder();
			// Each order returns to the criteria it was taken from, whether root or subcriteria,
			// and list order is kept, so ORDER BY precedence is the same as before.
			entry.getCriteria().addOrder(order);
		}
	}
}

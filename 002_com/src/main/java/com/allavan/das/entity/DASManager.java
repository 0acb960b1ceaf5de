/*
 * Opens DAS sessions and criteria and translates query forms into Hibernate criteria.
 * template2QueryForm turns a template into a form of "=" expressions. queryForm2DASCriteria reads
 * a form into criteria through a Translator, which keeps the criteria, the session factory and the
 * associations already joined. Each form path is converted by ProjectionHelper and joins its
 * association when it reaches past the key, and string values are parsed into the mapped type of
 * their path before they enter a restriction.
 */
package com.allavan.das.entity;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.ComponentType;
import org.hibernate.type.EntityType;
import org.hibernate.type.NullableType;
import org.hibernate.type.Type;

import com.peldelia.das.entity.impl.DASCriteriaImpl;
import com.peldelia.das.entity.impl.DASSessionImpl;
import com.peldelia.ext.das.common.DataObjectHelper;
import com.peldelia.ext.das.entity.ExceptionConstant;
import com.peldelia.ext.data.sdo.ExtendedDataObject;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import org.hibernate.SessionFactory;

/**
 * Entry point of the DAS: sessions, criteria, and the translation of query forms (SDO objects of
 * type com.peldelia.das.criteria.criteriaType) into criteria.
 */
public class DASManager {

	public static final String CRITERIA_TYPE = "com.peldelia.das.criteria.criteriaType";

	public static final String EXPR_TYPE = "com.peldelia.das.criteria.exprType";

	public static IDASSession createDasSession(Connection conn) {
		return new DASSessionImpl(conn);
	}

	public static IDASCriteria createCriteria(String entityName) {
		return new DASCriteriaImpl(entityName);
	}

	/**
	 * The session must be a DASSessionImpl; the cast fails for any other implementation, as it
	 * does in queryForm2DASCriteria.
	 */
	public static IDASCriteria template2DASCriteria(DataObject template, IDASSession session) {
		return ((DASSessionImpl) session).template2DASCriteria(template);
	}

	/**
	 * Builds a query form from the set, non-empty simple properties of a template: one "="
	 * expression for each.
	 */
	public static DataObject template2QueryForm(DataObject template) {
		DataObject form = DataObjectHelper.createDataObject(CRITERIA_TYPE);
		form.setString("_entity", DataObjectHelper.getEntityName(template));
		List<DataObject> exprs = new ArrayList<DataObject>();
		for (Object o : ((ExtendedDataObject) template).getInstanceProperties()) {
			Property p = (Property) o;
			// Unset and many-valued properties are skipped, so lists of child objects never become
			// expressions.
			if (!template.isSet(p) || p.isMany()) {
				continue;
			}
			Object value = template.get(p);
			// Null values, nested DataObjects such as associations, and values whose text is empty
			// are left out. A template with nothing else set gives an empty _expr list.
			if (value == null || value instanceof DataObject || value.toString().length() == 0) {
				continue;
			}
			DataObject expr = DataObjectHelper.createDataObject(EXPR_TYPE);
			expr.setString("_op", "=");
			// Dates are kept as they are and everything else becomes text. For example, amount 20
			// becomes "20", which Translator.value parses back into the mapped type.
			expr.set(p.getName(), value instanceof java.util.Date ? value : String.valueOf(value));
			exprs.add(expr);
		}
		form.setList("_expr", exprs);
		return form;
	}

	/**
	 * Translates a query form into criteria on its entity (property "_entity"): expressions
	 * ("_expr"), nested "_and", "_or" and "_not" groups, "_select" projections, "_orderby",
	 * "_asc", "_desc", "_groupby", "_distinct", "_association" joins and the "_lock" type.
	 */
	public static IDASCriteria queryForm2DASCriteria(DataObject form, IDASSession session) {
		// A null form, or an entity name that is blank after trimming, fails with a
		// DASEntityRuntimeException naming the missing part.
		if (form == null) {
			throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101019, new Object[] { "criteria" });
		}
		String entityName = form.getString("_entity");
		if (entityName == null || entityName.trim().length() == 0) {
			throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101020, new Object[] { "_entity" });
		}
		SessionFactory factory = ((DASSessionImpl) session).getSession().getSessionFactory();
		Translator translator = new Translator(factory, entityName.trim());
		DASCriteriaImpl criteria = translator.criteria;
		// Listed associations are joined first, and the Translator's set keeps a later path
		// through the same association from adding it again.
		for (Object o : form.getList("_association")) {
			translator.join(ProjectionHelper.convert((String) o));
		}
		// Top-level expressions and groups all go into one conjunction, so they are ANDed
		// together.
		Conjunction where = Restrictions.conjunction();
		translator.fill(where, form);
		criteria.add(where);

		DataObject select = form.getDataObject("_select");
		ProjectionList projections = Projections.projectionList();
		// Projections are set only when a field, aggregate or group-by is given; otherwise whole
		// entities come back. Columns follow the code's order, not the form's: fields, counts,
		// averages, sums, minima, maxima, then group-by properties.
		boolean hasProjection = false;
		if (select != null) {
			for (Object o : select.getList("_field")) {
				projections.add(Projections.property(translator.path((String) o)));
				hasProjection = true;
			}
			for (Object o : select.getList("_count")) {
				projections.add(Projections.count(translator.path((String) o)));
				hasProjection = true;
			}
			for (Object o : select.getList("_avg")) {
				projections.add(Projections.avg(translator.path((String) o)));
				hasProjection = true;
			}
			for (Object o : select.getList("_sum")) {
				projections.add(Projections.sum(translator.path((String) o)));
				hasProjection = true;
			}
			for (Object o : select.getList("_min")) {
				projections.add(Projections.min(translator.path((String) o)));
				hasProjection = true;
			}
			for (Object o : select.getList("_max")) {
				projections.add(Projections.max(translator.path((String) o)));
				hasProjection = true;
			}
		}
		for (Object o : form.getList("_groupby")) {
			projections.add(Projections.groupProperty(translator.path((String) o)));
			hasProjection = true;
		}
		if (hasProjection) {
			criteria.setProjection(projections);
		}
		// Sort priority is _orderby first, then _asc, then _desc, so _asc [amount] with _desc
		// [title] sorts by amount, then title. A _sort other than desc in any letter case, or no
		// _sort at all, sorts ascending.
		for (Object o : form.getList("_orderby")) {
			DataObject order = (DataObject) o;
			String property = translator.path(order.getString("_property"));
			if ("desc".equalsIgnoreCase(order.getString("_sort"))) {
				criteria.desc(property);
			} else {
				criteria.asc(property);
			}
		}
		for (Object o : form.getList("_asc")) {
			criteria.asc(translator.path((String) o));
		}
		for (Object o : form.getList("_desc")) {
			criteria.desc(translator.path((String) o));
		}
		if (form.isSet("_distinct") && form.getBoolean("_distinct")) {
			criteria.setDistinct(true);
		}
		String lock = form.getString("_lock");
		// A lock type that LockType rejects is ignored without an error.
		if (lock != null && LockType.isValidType(lock)) {
			criteria.setLockType(lock);
		}
		return criteria;
	}

	/**
	 * Translation state of one query form: the criteria and the associations joined so far.
	 */
	private static class Translator {
		private final SessionFactory factory;
		private final String entityName;
		private final DASCriteriaImpl criteria;
		/**
		 * Associations already added to the criteria, so that each is added once.
		 */
		private final Set<String> joined = new HashSet<String>();

		Translator(SessionFactory factory, String entityName) {
			this.factory = factory;
			this.entityName = entityName;
			this.criteria = (DASCriteriaImpl) createCriteria(entityName);
		}

		void join(String association) {
			if (joined.add(association)) {
				criteria.addAssociation(association);
			}
		}

		/**
		 * The Hibernate path of a form path; a path through an association other than to its key
		 * joins the association.
		 */
		String path(String formPath) {
			// Only the first step is checked. With a many-to-one customer, customer.name joins
			// customer, while customer.id, the target's key, does not. A first step naming the
			// entity's own identifier is never joined, and steps after the first are not joined.
			String path = ProjectionHelper.convert(formPath);
			int dot = path.indexOf('.');
			if (dot > 0) {
				String first = path.substring(0, dot);
				ClassMetadata metadata = factory.getClassMetadata(entityName);
				Type type = first.equals(metadata.getIdentifierPropertyName()) ? null : metadata.getPropertyType(first);
				if (type != null && type.isEntityType()) {
					ClassMetadata target = factory.getClassMetadata(((EntityType) type).getAssociatedEntityName());
					if (!path.substring(dot + 1).equals(target.getIdentifierPropertyName())) {
						join(first);
					}
				}
			}
			return path;
		}

		/**
		 * The mapped type of a path, or null when it cannot be told.
		 */
		Type type(String path) {
			// Walks the path step by step. A step on an entity reads its identifier or property
			// type, a step on a component picks the matching subtype, and a step below a basic
			// type gives null. A path ending on an entity gives that entity's key type, so
			// customer = "42" parses as a customer id.
			ClassMetadata metadata = factory.getClassMetadata(entityName);
			Type type = null;
			String[] steps = path.split("\\.");
			for (int i = 0; i < steps.length; i++) {
				String step = steps[i];
				if (type == null) {
					type = step.equals(metadata.getIdentifierPropertyName()) ? metadata.getIdentifierType() : metadata.getPropertyType(step);
				} else if (type.isEntityType()) {
					metadata = factory.getClassMetadata(((EntityType) type).getAssociatedEntityName());
					type = step.equals(metadata.getIdentifierPropertyName()) ? metadata.getIdentifierType() : metadata.getPropertyType(step);
				} else if (type.isComponentType()) {
					ComponentType component = (ComponentType) type;
					type = component.getSubtypes()[java.util.Arrays.asList(component.getPropertyNames()).indexOf(step)];
				} else {
					return null;
				}
			}
			if (type != null && type.isEntityType()) {
				metadata = factory.getClassMetadata(((EntityType) type).getAssociatedEntityName());
				type = metadata.getIdentifierType();
			}
			return type;
		}

		Object value(String path, Object value) {
			// Only strings are converted, through fromStringValue of the path's type: "2" on an
			// int amount becomes 2, so >= compares numbers, not text. Other values pass as given,
			// and so do strings whose type is not a NullableType or cannot be told.
			if (!(value instanceof String)) {
				return value;
			}
			Type type = type(path);
			if (type instanceof NullableType) {
				return ((NullableType) type).fromStringValue((String) value);
			}
			return value;
		}

		/**
		 * Adds the expressions and nested groups of a form or logic object to a junction.
		 */
		void fill(Junction junction, DataObject group) {
			// Expressions come first, then _and, _or and _not groups, each a nested junction
			// filled by this same method, so groups can nest to any depth. A _not group is negated
			// as a whole, as in not (a and b).
			for (Object o : group.getList("_expr")) {
				junction.add(expression((DataObject) o));
			}
			for (Object o : group.getList("_and")) {
				Conjunction and = Restrictions.conjunction();
				fill(and, (DataObject) o);
				junction.add(and);
			}
			for (Object o : group.getList("_or")) {
				Disjunction or = Restrictions.disjunction();
				fill(or, (DataObject) o);
				junction.add(or);
			}
			for (Object o : group.getList("_not")) {
				Conjunction not = Restrictions.conjunction();
				fill(not, (DataObject) o);
				junction.add(Restrictions.not(not));
			}
		}

		Criterion expression(DataObject expr) {
			String op = expr.getString("_op");
			// An unset operator means =; any other is trimmed and lower-cased, so LIKE and " In "
			// both match.
			op = op == null ? "=" : op.trim().toLowerCase();
			String field = null;
			Object value = null;
			// The field is the first set property whose name does not start with _, in the order
			// getInstanceProperties gives; an expression with no such property fails.
			for (Object o : ((ExtendedDataObject) expr).getInstanceProperties()) {
				Property p = (Property) o;
				if (!p.getName().startsWith("_") && expr.isSet(p)) {
					field = p.getName();
					value = expr.get(p);
					break;
				}
			}
			if (field == null) {
				throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101020, new Object[] { "_expr" });
			}
			String path = path(field);
			if ("=".equals(op) || "==".equals(op)) {
				return Restrictions.eq(path, value(path, value));
			} else if ("<>".equals(op) || "!=".equals(op)) {
				return Restrictions.ne(path, value(path, value));
			} else if (">".equals(op)) {
				return Restrictions.gt(path, value(path, value));
			} else if (">=".equals(op)) {
				return Restrictions.ge(path, value(path, value));
			} else if ("<".equals(op)) {
				return Restrictions.lt(path, value(path, value));
			} else if ("<=".equals(op)) {
				return Restrictions.le(path, value(path, value));
			} else if ("like".equals(op)) {
				// The rules start, end and all put the wildcard after, before and on both sides:
				// "ab" becomes ab%, %ab and %ab%. Any other rule, or none, uses the text as
				// written.
				String rule = expr.isSet("_likeRule") ? expr.getString("_likeRule") : null;
				String text = String.valueOf(value);
				if ("start".equalsIgnoreCase(rule)) {
					return Restrictions.like(path, text, MatchMode.START);
				} else if ("end".equalsIgnoreCase(rule)) {
					return Restrictions.like(path, text, MatchMode.END);
				} else if ("all".equalsIgnoreCase(rule)) {
					return Restrictions.like(path, text, MatchMode.ANYWHERE);
				}
				return Restrictions.like(path, text);
			} else if ("in".equals(op) || "notin".equals(op)) {
				// The value is split at commas, and each trimmed part is parsed by the path's
				// type, so "q3, q5" gives q3 and q5. notin negates the same in.
				String[] parts = String.valueOf(value).split(",");
				Object[] values = new Object[parts.length];
				for (int i = 0; i < parts.length; i++) {
					values[i] = value(path, parts[i].trim());
				}
				Criterion in = Restrictions.in(path, values);
				return "in".equals(op) ? in : Restrictions.not(in);
			} else if ("between".equals(op)) {
				// The bounds come from _min and _max; the field only names the path.
				return Restrictions.between(path, value(path, expr.get("_min")), value(path, expr.get("_max")));
			} else if ("null".equals(op) || "is null".equals(op)) {
				return Restrictions.isNull(path);
			} else if ("notnull".equals(op) || "is not null".equals(op)) {
				return Restrictions.isNotNull(path);
			}
			// Any other operator fails, naming it in the parameters.
			throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101020, new Object[] { "_op " + op });
		}
	}
}

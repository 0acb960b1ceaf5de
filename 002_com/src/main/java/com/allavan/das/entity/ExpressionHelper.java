/*
 * Builds a Hibernate equality criterion on a slash-separated path after ProjectionHelper converts
 * it to dotted form.
 */
package com.allavan.das.entity;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * Criterions on SDO property paths.
 */
public class ExpressionHelper {

	public static Criterion eq(String path, Object value) {
		return Restrictions.eq(ProjectionHelper.convert(path), value);
	}
}

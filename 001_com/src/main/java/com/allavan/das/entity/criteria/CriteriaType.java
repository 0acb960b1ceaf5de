package com.allavan.das.entity.criteria;

import commonj.sdo.DataObject;

/**
 * A query form: a DataObject of the SDO type com.peldelia.das.criteria.criteriaType.
 */
public interface CriteriaType extends DataObject {
}

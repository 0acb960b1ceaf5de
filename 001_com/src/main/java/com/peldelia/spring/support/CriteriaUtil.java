/*
 * Builds DAS query criteria as SDO data objects. appendExpr turns a path into an expression-list
 * property, creates any logic groups missing along that path, fills a new expression object from
 * name/value pairs and appends it to the list. The string constants name the criteria entity types
 * and select item kinds.
 */
package com.peldelia.spring.support;

import com.allavan.system.utility.StringUtil;
import com.allavan.system.exception.EOSRuntimeException;

import com.peldelia.ext.data.sdo.ExtendedType;

import commonj.sdo.DataObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 构造或者处理DAS Criteria工具类
 * 
 */
public class CriteriaUtil {

    public static final String CRITERIA = "com.peldelia.das.criteria.criteriaType";

    public static final String CRITERIA_EXPR = "com.peldelia.das.criteria.exprType";

    public static final String CRITERIA_LOGIC = "com.peldelia.das.criteria.logicType";

    public static final String CRITERIA_SELECT = "com.peldelia.das.criteria.selectType";

    public static final String SELECT_FIELD = "_field";

    public static final String SELECT_COUNT = "_count";

    public static final String SELECT_AVG = "_avg";

    public static final String SELECT_SUM = "_sum";

    public static final String SELECT_MIN = "_min";

    public static final String SELECT_MAX = "_max";

    private static final String SELECT = "_select";

    // ---------------------------------------------------------------------
    // 向查询参数Criteria中添加表达式EXPR值
    // ---------------------------------------------------------------------

    /**
     * 为查询参数Criteria添加EXPR表达式值，exprValue按属性名、属性值成对传入
     *
     * @param criteria
     * @param path
     * @param exprValue
     */
    public static void appendExpr(DataObject criteria, String path, String... exprValue) {
        // Null or empty pairs leave the criteria untouched.
        if (exprValue == null || exprValue.length == 0) {
            return;
        }
        String property = convertExprPath(path);
        // The groups must exist before getList below so the path can resolve through them.
        createGroups(criteria, property);
        DataObject expr = DataObjectUtil.createDataObject(CRITERIA_EXPR);
        // Steps by two; an odd count throws at the last, unpaired name, e.g. {"a","1","b"} sets a
        // and then throws, and the half-built expression is dropped because it is not yet
        // attached.
        for (int i = 0; i < exprValue.length; i++, i++) {
            if (exprValue.length == i + 1) {
                throw new EOSRuntimeException("24000027", new String[]{StringUtil.collectionToString(exprValue, ",")});
            }
            expr.set(exprValue[i], exprValue[i + 1]);
        }

        List exprs = ((DataObject)criteria).getList(property);
        if (exprs == null || exprs.size() == 0) {
            if (exprs == null) {
                exprs = new ArrayList();
            }
            exprs.add(expr);
            criteria.setList(property, exprs);
        } else {
            // A non-empty list must already hold expression objects, judged by its first element
            // only; otherwise the append is refused.
            if (!(exprs.get(0) instanceof DataObject) || !DataObjectUtil.checkEntityName((DataObject) exprs.get(0), CRITERIA_EXPR)) {
                throw new EOSRuntimeException("24000028", new Object[]{property, CRITERIA_EXPR});
            }
            exprs.add(expr);
        }
    }

    /**
     * Examples: null or blank gives _expr; "_or[1]" and "_or[1]/" give "_or[1]/_expr"; "
     * _and/_expr " is only trimmed.
     */
    private static String convertExprPath(String path) {
        String property = "_expr";
        if (path == null || "".equals(path.trim())) {
            return property;
        }
        property = path.trim();
        if (property.endsWith("_expr")) {
            return property;
        }
        if (property.endsWith("/")) {
            property = property.concat("_expr");
        } else {
            property = property.concat("/_expr");
        }
        return property;
    }

    /**
     * Creates the logic groups that an expression path names but the criteria does not hold yet,
     * for example _not[1] and _or[1] of "_not[1]/_or[1]/_expr".
     */
    private static void createGroups(DataObject criteria, String property) {
        // Walks every step except the last, which is the expression list itself.
        String[] steps = property.split("/");
        DataObject current = criteria;
        for (int i = 0; i < steps.length - 1; i++) {
            String name = steps[i];
            int index = 1;
            int bracket = name.indexOf('[');
            // Only a bracket after a name counts: "_or[2]" gives name _or and index 2, and a step
            // without one uses index 1.
            if (bracket > 0) {
                index = Integer.parseInt(name.substring(bracket + 1, name.indexOf(']')));
                name = name.substring(0, bracket);
            }
            commonj.sdo.Property p = current.getInstanceProperty(name);
            // An unknown step ends the walk silently, leaving later groups uncreated.
            if (p == null) {
                return;
            }
            String typeName = ((ExtendedType) p.getType()).getEntityName();
            if (p.isMany()) {
                List groups = current.getList(p);
                // Pads the list with new groups up to the index, so _or[3] on an empty list adds
                // three and descends into the third.
                while (groups.size() < index) {
                    groups.add(DataObjectUtil.createDataObject(typeName));
                }
                current = (DataObject) groups.get(index - 1);
            } else {
                // A single-valued group is created only when absent, so existing content is kept.
                if (current.getDataObject(p) == null) {
                    current.set(p, DataObjectUtil.createDataObject(typeName));
                }
                current = current.getDataObject(p);
            }
        }
    }
}

package com.peldelia.ext.das.entity;

/**
 * Message codes of the DAS entity layer; the comment of each gives its text, {n} being filled
 * from the exception's arguments.
 */
public class ExceptionConstant {
	/** 参数【{0}】为空。 */
	public static final String DAS_14101019 = "14101019";
	/** 参数【{0}】为空串。 */
	public static final String DAS_14101020 = "14101020";
	/** 根据连接查找数据库方言失败。 */
	public static final String DAS_14101024 = "14101024";
	/** 不支持的数据库类型。 */
	public static final String DAS_14101025 = "14101025";
	/** 查询实体定义缺少名称或缺省配置。 */
	public static final String DAS_14101026 = "14101026";
	/** 找不到查询实体【{0}】的定义。 */
	public static final String DAS_14101027 = "14101027";
	/** 大对象临时路径【{0}】不是目录。 */
	public static final String DAS_14101028 = "14101028";
	/** 实体【{0}】的主键为空。 */
	public static final String DAS_14101050 = "14101050";
	/** 实体【{1}】没有属性【{0}】。 */
	public static final String DAS_14101051 = "14101051";
	/** 实体【{1}】的属性【{0}】不是关联属性。 */
	public static final String DAS_14101052 = "14101052";
	/** 关联属性【{0}】的值为空。 */
	public static final String DAS_14101053 = "14101053";
	/** 关联属性【{0}】的值类型【{1}】不是DataObject。 */
	public static final String DAS_14101054 = "14101054";
	/** 关联属性【{0}】的对象主键为空。 */
	public static final String DAS_14101055 = "14101055";
	/** 实体【{1}】的属性【{0}】不是大对象延迟加载类型。 */
	public static final String DAS_14101056 = "14101056";
	/** 更新对象的实体【{0}】与查询条件的实体【{1}】不一致。 */
	public static final String DAS_14101057 = "14101057";
	/** 不支持的数据库【{0}】。 */
	public static final String DAS_14101058 = "14101058";
	/** 没有配置主键生成所用的数据源。 */
	public static final String DAS_14101064 = "14101064";
	/** DAS缺省异常：{0} */
	public static final String DAS_14101000 = "14101000";
}

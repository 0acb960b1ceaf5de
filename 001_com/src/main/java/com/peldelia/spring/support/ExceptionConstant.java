/*
 * Holds the message codes passed as the first argument of EOSRuntimeException. Each constant's
 * comment carries its message template, whose {0} and {1} placeholders are filled in order from
 * the String array passed alongside the code. DatabaseUtil, for example, passes "template" with
 * PARAM_IS_NULL, and two entity names with TYPE_MISMATCH.
 */
package com.peldelia.spring.support;

/**
 * Contains only public static final String codes and no behaviour. DatabaseUtil uses eight of the
 * rollback codes for its insert, update, save and delete methods, single and batch. It also uses
 * PARAM_IS_NULL and TYPE_MISMATCH for expandEntityByTemplate's argument checks, and
 * PROPERTY_NOT_A_DATAOBJECT_OR_LIST_DATAOBJECT when getRelationEntities finds neither a DataObject
 * nor a List. When adding a code, keep its placeholder count equal to the length of the argument
 * array its callers pass.
 */
public class ExceptionConstant {
    /**
     * 参数【{0}】是空值。
     */
    public static final String PARAM_IS_BLANK = "24000001";
    /**
     * 路径【{0}】不是文件夹。
     */
    public static final String PATH_NOT_DIR = "24000002";
    /**
     * 路径【{0}】不存在。
     */
    public static final String PATH_NOT_EXIST = "24000003";
    /**
     * 路径【{0}】不是文件。
     */
    public static final String PATH_NOT_FILE = "24000005";
    /**
     * IO异常。
     */
    public static final String IO = "24000006";
    /**
     * 属性【{0}】的类型【{1}】不是集合或者数组，非法调用该工具方法。
     */
    public static final String TYPE_IS_NOT_COLLECTION_OR_ARRAY = "24000008";
    /**
     * 日期正则表达式【{0}】不合法。
     */
    public static final String ILLEGAL_DATE_PATTERN = "24000009";
    /**
     * 字符串【{0}】无法按照正则表达式【{1}】转换为日期。
     */
    public static final String PARSE_STRING_TO_DATE = "24000010";
    /**
     * 3DES解密出现异常
     */
    public static final String DES_DECRYPT = "24000011";
    /**
     * 3DES加密出现异常
     */
    public static final String DES_ENCRYPT = "24000012";
    /**
     * 执行MD5加密时出错
     */
    public static final String MD5 = "24000013";
    /**
     * 执行SHA加密时出错
     */
    public static final String SHA = "24000014";
    /**
     * 请指定criteria里面的Restrictions，参考MetaTools.createCriteria()
     */
    public static final String PARAMS_NOT_TRIPLET = "24000015";
    /**
     * 字符串长度不是偶数!
     */
    public static final String HEX_STRING_LENGTH = "24000016";
    /**
     * 参数【{0}】第【{1}】个字符不是十六进制字符串。
     */
    public static final String NOT_HEX_STRING = "24000017";
    /**
     * 不能获得DataContext数据上下文对象。
     */
    public static final String CANNOT_FOUND_DATACONTEXT = "24000018";
    /**
     * 类型信息不匹配。
     */
    public static final String TYPE_INCOMPATIBLE = "24000019";
    /**
     * 必须成对元素，请补齐缺失的元素。
     */
    public static final String NEED_ODD_NUM = "24000020";
    /**
     * 类型【{0}】没有找到对应的业务数据对象类型。
     */
    public static final String DATAOBJECT_TYPE_NOT_FOUND = "24000021";
    /**
     * 类型【{0}】找不到属性【{1}】。
     */
    public static final String PROPERTY_NOT_FOUND = "24000022";
    /**
     * 在导入Excel是出现异常。
     */
    public static final String IMPORT_XLS_ERROR = "24000023";
    /**
     * 无法获取对应字典类型的下拉字典值,字典类型名：[{0}]
     */
    public static final String CANNOT_FOUND_DICT_VALUE = "24000024";
    /**
     * 模板对象转换Criteria对象异常。
     */
    public static final String TEMPLATE_TO_CRITERIA_ERROR = "24000025";
    /**
     * 查询form实体对象转换Criteria对象异常。
     */
    public static final String ENTITY_TO_CRITERIA_ERROR = "24000026";
    /**
     * form实体的值字段和表达式字段不一一对应，无法翻译。
     */
    public static final String EXPR_VALUE_NOT_PAIR = "24000027";
    /**
     * 类型【{0}】的属性【{1}】类型不匹配，无法将类型【{2}】转换成类型【{3}】。
     */
    public static final String PROPERTY_TYPE_MISMATCH = "24000028";
    /**
     * 分页条件为空。
     */
    public static final String NOT_PAGECOND = "24000029";
    /**
     * 参数【{0}】为空。
     */
    public static final String PARAM_IS_NULL = "24000030";
    /**
     * 属性【{0}】不是复杂类型。
     */
    public static final String PROPERTY_NOT_COMPLEX_TYPE = "24000031";
    /**
     * 实体保存失败。
     */
    public static final String INSERT_CASCADE_ROLLBACK = "24000032";
    /**
     * 实体【{0}】ID值为空。
     */
    public static final String ENTITY_ID_IS_NULL = "24000033";
    /**
     * 实体【{0}】关联属性【{1}】无效。
     */
    public static final String INVALIDATE_ENTITY = "24000034";
    /**
     * 删除失败。已将预删除过程中所有的实体标记为删除状态，提交事务进行实际删除。
     */
    public static final String DELETE_CASCADE_ROLLBACK = "24000035";
    /**
     * 更新失败。已将预更新过程中所有的实体改回初始状态，提交事务进行实际更新。
     */
    public static final String UPDATE_CASCADE_ROLLBACK = "24000036";
    /**
     * 类型【{0}】的关联实体MetaData为空。
     */
    public static final String META_DATA_IS_NULL = "24000037";
    /**
     * 类型【{0}】的关联实体Persister为空。
     */
    public static final String PERSISTER_IS_NULL = "24000038";
    /**
     * 数据库连接局部变量名【{0}】的长度【{1}】和预期不等【{2}】。
     */
    public static final String ARRAY_LENGTH_NOT_EQUALS = "24000039";
    /**
     * 插入失败。事务进行回滚。
     */
    public static final String INSERT_ROLLBACK = "24000040";
    /**
     * 批量插入失败。事务进行回滚。
     */
    public static final String INSERT_BATCH_ROLLBACK = "24000041";
    /**
     * 更新失败。事务进行回滚。
     */
    public static final String UPDATE_ROLLBACK = "24000042";
    /**
     * 批量更新失败。事务进行回滚。
     */
    public static final String UPDATE_BATCH_ROLLBACK = "24000043";
    /**
     * 删除失败。事务进行回滚。
     */
    public static final String DELETE_ROLLBACK = "24000044";
    /**
     * 批量删除失败。事务进行回滚。
     */
    public static final String DELETE_BATCH_ROLLBACK = "24000045";
    /**
     * 保存失败。事务进行回滚。
     */
    public static final String SAVE_ROLLBACK = "24000046";
    /**
     * 批量保存失败。事务进行回滚。
     */
    public static final String SAVE_BATCH_ROLLBACK = "24000047";
    /**
     * 属性【{0}】不是DataObject和List<DataObject>类型。
     */
    public static final String PROPERTY_NOT_A_DATAOBJECT_OR_LIST_DATAOBJECT = "24000048";
    /**
     * 第【{0}】(从0开始)页的SDO类型【{1}】和类型【{2}】不匹配。
     */
    public static final String SDO_PAGE_TYPE_MISMATCH = "24000049";
    /**
     * 实体列表的索引{0}越界。
     */
    public static final String OUT_OF_BOUNDS = "24000050";
    /**
     * 批量更新失败。事务进行回滚。
     */
    public static final String NAMEDSQL_BATCH_ROLLBACK = "24000051";
    /**
     * 类型【{0}】和类型【{1}】不匹配。
     */
    public static final String TYPE_MISMATCH = "24000052";
    /**
     * 实体【{0}】不是SDO持久化实体，请使用DataObjectUtil提供的方法获取实体。
     */
    public static final String ENTITY_IS_NOT_PERSISTENT = "24000053";
}

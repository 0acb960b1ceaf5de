/*
 * Holds the string and number constants used when reading license files: element and attribute
 * names, accepted values, system kinds and message codes. It also holds a small registry that maps
 * each component key to a name and marks whether the license must contain it. The registry lives
 * in two static hash maps and a 21-slot order array, which init() fills and getClassName,
 * isRequired and getComponentOrder read; the static block calls init() once at class load. clear()
 * empties and nulls both maps, so a later lookup needs init() first, and init() recreates the maps
 * through its null checks. The static block also fills four shell command arrays that count
 * processors on Unix-like systems, and several fields are public and non-final, so their values
 * are shared, changeable state for every caller.
 */
package com.peldelia.ext.common.l7e;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类定义了在解析Imprimatur过程中的常量
 */
public class Constant {

	/**
	 * ImprimaturProperty 按字段分割使用的拆分标记
	 */
	public static final String IMPRIMATUR_IMPRIMATURPROPERTY_NAME_SPLIT = ":";

	/** 通用、公共后缀.class **/
	public static final String IMPRIMATUR_COMMON_DOT_CLASS = ".class";

	/** 通用、公共后缀.jar **/
	public static final String IMPRIMATUR_COMMON_DOT_JAR = ".jar";

	/** 通用、embed类型为true **/
	public static final String IMPRIMATUR_EMBED_TRUE = "true";

	/** 通用、embed类型为false **/
	public static final String IMPRIMATUR_EMBED_FALSE = "false";

	/**
	 * 证书文件解析常量，证书头节点license-group
	 */
	public static final String IMPRIMATUR_FILE_LICENSE_GROUP = "license-group";
	/**
	 * 证书文件解析常量，证书头节点license-group属性format
	 */
	public static final String IMPRIMATUR_FILE_LICENSE_GROUP_FORMAT = "format";
	/**
	 * 证书文件解析常量，证书头节点license-group属性productFamily
	 */
	public static final String IMPRIMATUR_FILE_LICENSE_GROUP_PRODUCT = "productFamily";
	/**
	 * 证书文件解析常量，证书头节点license-group属性release
	 */
	public static final String IMPRIMATUR_FILE_LICENSE_GROUP_RELEASE = "release";
	/**
	 * 证书文件解析常量，证书头节点license-group属性embed
	 */
	public static final String IMPRIMATUR_FILE_LICENSE_GROUP_EMBED = "embed";

	/**
	 * 证书文件解析常量，format支持的版本号
	 */
	public static final String IMPRIMATUR_FILE_LICENSE_GROUP_FORMAT_VALUE = "1.0";
	/**
	 * 证书文件解析常量，productFamily支持的产品类型
	 */
	public static final String[] IMPRIMATUR_FILE_LICENSE_GROUP_PRODUCT_VALUE = {
			"Peldelia EOS", "Peldelia BPS" };
	/**
	 * 证书文件解析常量，release支持的版本类型
	 */
	public static final String IMPRIMATUR_FILE_LICENSE_GROUP_RELEASE_VALUE = "6.0";

	/**
	 * 证书文件解析常量，license节点名称
	 */
	public static final String IMPRIMATUR_FILE_LICENSE = "license";

	/**
	 * 证书文件解析常量，license节点属性edition
	 */
	public static final String IMPRIMATUR_FILE_LICENSE_EDITION = "edition";
	/**
	 * 证书文件解析常量，license节点属性licensee
	 */
	public static final String IMPRIMATUR_FILE_LICENSE_LICENSEE = "licensee";
	/**
	 * 证书文件解析常量，license节点属性embed
	 */
	public static final String IMPRIMATUR_FILE_LICENSE_EMBEDDED = "embed";
	/**
	 * 证书文件解析常量，license节点属性sign
	 */
	public static final String IMPRIMATUR_FILE_LICENSE_SIGN = "sign";

	/**
	 * 证书文件解析常量，license-element
	 */
	public static final String IMPRIMATUR_FILE_LICENSE_ELEMENT = "license-element";
	/**
	 * 证书文件解析常量，license-element属性key
	 */
	public static final String IMPRIMATUR_FILE_LICENSE_ELEMENT_KEY = "key";
	/**
	 * 证书文件解析常量，license-element属性value
	 */
	public static final String IMPRIMATUR_FILE_LICENSE_ELEMENT_VALUE = "value";

	/**
	 * 证书文件解析常量，privilege
	 */
	public static final String IMPRIMATUR_FILE_ROOTNODE_NAME_PRIVILEGE = "privilege";
	/**
	 * 证书文件解析常量，dynamic
	 */
	public static final String IMPRIMATUR_FILE_ROOTNODE_NAME_DYNAMIC = "dynamic";
	/**
	 * 证书文件解析常量，license-element-component
	 */
	public static final String IMPRIMATUR_FILE_LICENSE_ELEMENT_COMPONENT = "license-element-component";
	/**
	 * 证书文件解析常量，不限数量.
	 */
	public static final String IMPRIMATUR_UNLIMITED_STRING = "unlimited";

	/**
	 * 日期格式.
	 */
	public static final String IMPRIMATUR_DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * 证书版本类型，专业版前缀.
	 */
	public static final String IMPRIMATUR_FILE_LICENSE_EDITION_PROFESSIONAL = "prefessional:";

	/**
	 * 证书文件解析常量，单服务器模式.
	 */
	public static final String IMPRIMATUR_MANAGE_MODEL_SINGLE = "single";
	/**
	 * 证书文件解析常量，集群模式.
	 */
	public static final String IMPRIMATUR_MANAGE_MODEL_GROUP = "group";
	/**
	 * 证书有效剩余天数过期提醒.
	 */
	public static final int IMPRIMATUR_WARN_DAYS = 30;

	/** 证书默认支持最大服务并发数 **/
	public static final int IMPRIMATUR_CONCURRENCY_DEFAULT_VALUE = 5;

	/**
	 * 组件解析相关标记
	 */
	public static final String IMPRIMATUR_COMPONENT_SUCCESS_FLAG = "true";
	/**
	 * Both component flags are the strings "true" and "false", the same text as the embed
	 * constants, so either set matches the same input; they are strings, not booleans, and must be
	 * compared with equals rather than ==.
	 */
	public static final String IMPRIMATUR_COMPONENT_NOT_AVAILABLE_FLAG = "false";

	/**
	 * 操作系统常量表示
	 */
	public static final String IMPRIMATUR_OS_NAME = "os.name";
	/**
	 * IMPRIMATUR_OS_NAME above is the standard JVM system property key for the operating system
	 * name; every name below is lowercase, so matching against that property's value needs
	 * lowercasing or a case-insensitive compare first.
	 */
	public static final String IMPRIMATUR_OS_NAME_WINDOWS = "windows";
	public static final String IMPRIMATUR_OS_NAME_AIX = "aix";
	public static final String IMPRIMATUR_OS_NAME_HP = "hp";
	public static final String IMPRIMATUR_OS_NAME_LINUX = "linux";
	public static final String IMPRIMATUR_OS_NAME_SOLARIS = "solaris";
	public static final String IMPRIMATUR_OS_NAME_SUNOS = "sunos";

	/**
	 * 数据库类型常量表示.
	 */
	public static final String IMPRIMATUR_DB_ORACLE = "ORACLE";

	/**
	 * Unlike the lowercase OS and server names, all database names are uppercase, so input matched
	 * against them needs the opposite case handling.
	 */
	public static final String IMPRIMATUR_DB_DB2 = "DB2";

	public static final String IMPRIMATUR_DB_SQLSERVER = "SQLSERVER";

	public static final String IMPRIMATUR_DB_MICROSOFT = "MICROSOFT";

	public static final String IMPRIMATUR_DB_SYBASE = "SYBASE";

	public static final String IMPRIMATUR_DB_INFORMIX = "INFORMIX";

	public static final String IMPRIMATUR_DB_CLOUDSCAPE = "CLOUDSCAPE";

	public static final String IMPRIMATUR_DB_DERBY = "DERBY";

	public static final String IMPRIMATUR_DB_HSQL = "HSQL";

	/**
	 * 应用服务器类型常量.
	 */
	public static final String IMPRIMATUR_SERVER_TYPE_TOMCAT = "tomcat";
	/**
	 * The server type names are lowercase, like the OS names, and are plain tokens with no version
	 * part.
	 */
	public static final String IMPRIMATUR_SERVER_TYPE_JBOSS = "jboss";
	public static final String IMPRIMATUR_SERVER_TYPE_WEBLOGIC = "weblogic";
	public static final String IMPRIMATUR_SERVER_TYPE_WEBSPHERE = "websphere";

	/**
	 * Map存取KEY,用来取组件的JVM参数KEY.
	 */
	public static final String IMPRIMATUR_KEY_NOT_EXIST = "no-exists-eos-tmp-unique";
	/**
	 * Each short key below is paired with an _init name, and init() stores the pair in the name
	 * map, so getClassName("cpus") returns "ImprimaturCpu". IMPRIMATUR_KEY_NOT_EXIST above matches
	 * none of the 21 registered keys, so getClassName returns null for it.
	 */
	public static final String IMPRIMATUR_KEY_cpus = "cpus";
	public static final String IMPRIMATUR_KEY_cpus_init = "ImprimaturCpu";
	public static final String IMPRIMATUR_KEY_db = "db";
	public static final String IMPRIMATUR_KEY_db_init = "ImprimaturDB";
	public static final String IMPRIMATUR_KEY_as = "as";
	public static final String IMPRIMATUR_KEY_as_init = "ImprimaturAS";
	public static final String IMPRIMATUR_KEY_os = "os";
	public static final String IMPRIMATUR_KEY_os_init = "ImprimaturOS";
	public static final String IMPRIMATUR_KEY_expiration = "expiration";
	public static final String IMPRIMATUR_KEY_expiration_init = "ImprimaturDate";
	public static final String IMPRIMATUR_KEY_ip = "ip";
	public static final String IMPRIMATUR_KEY_ip_init = "ImprimaturIP";
	public static final String IMPRIMATUR_KEY_server = "server";
	public static final String IMPRIMATUR_KEY_server_init = "ImprimaturServer";
	public static final String IMPRIMATUR_KEY_workflow = "workflow";
	public static final String IMPRIMATUR_KEY_workflow_init = "ImprimaturWorkFlow";
	public static final String IMPRIMATUR_KEY_richweb = "richweb";
	public static final String IMPRIMATUR_KEY_richweb_init = "ImprimaturRichWeb";
	public static final String IMPRIMATUR_KEY_report = "report";
	public static final String IMPRIMATUR_KEY_report_init = "ImprimaturReport";
	public static final String IMPRIMATUR_KEY_foundation = "foundation";
	public static final String IMPRIMATUR_KEY_foundation_init = "ImprimaturFoundation";
	public static final String IMPRIMATUR_KEY_managermodel = "managermodel";
	public static final String IMPRIMATUR_KEY_managermodel_init = "ImprimaturManagerModel";
	public static final String IMPRIMATUR_KEY_cluster = "cluster";
	public static final String IMPRIMATUR_KEY_cluster_init = "ImprimaturCluster";
	/**
	 * The lookup key is the string value, not the constant's name: this pair is keyed by
	 * "international", so getClassName("international") returns "ImprimaturInternational" while
	 * getClassName("i18n") returns null.
	 */
	public static final String IMPRIMATUR_KEY_i18n = "international";
	public static final String IMPRIMATUR_KEY_i18n_init = "ImprimaturInternational";
	public static final String IMPRIMATUR_KEY_concurrency = "concurrency";
	public static final String IMPRIMATUR_KEY_concurrency_init = "ImprimaturConcurrency";
	/**
	 * The mac key is the last of the first fifteen keys, which take order slots 0 to 14 in init().
	 */
	public static final String IMPRIMATUR_KEY_mac = "mac";
	public static final String IMPRIMATUR_KEY_mac_init = "ImprimaturMAC";

	/**
	 * Map存取KEY,用来取新组件的JVM参数KEY.
	 */
	public static final String IMPRIMATUR_KEY_distributed = "distributed";
	/**
	 * The five keys in this group take order slots 16 to 20 in init(), after the fifteen above,
	 * and init() registers all five as not required.
	 */
	public static final String IMPRIMATUR_KEY_distributed_init = "ImprimaturDistributed";
	public static final String IMPRIMATUR_KEY_SCAAssembly = "scaAssembly";
	public static final String IMPRIMATUR_KEY_SCAAssembly_init = "ImprimaturSCAAssembly";
	public static final String IMPRIMATUR_KEY_SCACaller = "scaCaller";
	public static final String IMPRIMATUR_KEY_SCACaller_init = "ImprimaturSCACaller";
	public static final String IMPRIMATUR_KEY_WSBinding = "wsBinding";
	public static final String IMPRIMATUR_KEY_WSBinding_init = "ImprimaturWSBinding";
	public static final String IMPRIMATUR_KEY_WSCaller = "wsCaller";
	public static final String IMPRIMATUR_KEY_WSCaller_init = "ImprimaturWSCaller";

	/**
	 * 加密的提示信息.
	 */
	public static final String IMPRIMATUR_SIGN_ERROR = "JJJ6OsRfpPZtDJTBOU51LkHXBFteGQzFHvOuj78EuLoLar2UauWDC+YrdvBQNLM4Dg==";

	public static final String IMPRIMATUR_FILE_NOT_EXIST = "+MFCcQ40aYf1ZyQVMYUc73mEe8tp46NeVxjHkhhLUryI";

	public static final String IMPRIMATUR_NOT_FOUNT_GROUP = "jEW/kJbgpTDyU1Fho0Aa82ARW9m31s2Vqcg0d41mFRnNqH/4btUV/2o0Q7fUvlVIDJ+Jyg3lCAQMwEc5HK0NfvVIq4IAm19xJZNb86vCcBPLTNn1oni/Tls=";

	public static final String IMPRIMATUR_NOT_FOUND_CLASS = "RwVrPMD4ciGpByEpiw3Nwzhwk3WjRb4GYBk9UNhsrMkD";

	public static final String IMPRIMATUR_EXPIR_DATE = "BjAAuL0S3qorkj3sH55EmB/XjePsYz3DIfKq3lxMFGmQY1OQ7LDRtK7j/3fb0Ukkq9eN4+xjPcMhtc/qW3w5C1prZ/E09DcKq5+tPkBkDCZrkQO7R5VF1MNxhITFO4DulncPWJZDB5IDteUXsMHVCOyolTIDeR9J4jVouXLPnTXyBnI+qR076/9SjhLevdSH79bBlWw/4Vl8143j7GM9wyHXjePsYz3DIS9xqHtL9JhfMjHTVy3CZJP7MYRkGiLDbteN4+xjPcMhu9IFZG7HFwo=";

	public static final String IMPRIMATUR_AS_ERROR = "6Xk1FPjPNoXWX9ZnZ4DxzmKpWO4KSfuwu3YmAO+SWzs9/QJL7SI7MIaU7W4dG0jIix3Rn804FlrnUcW4zTilQJg=";

	public static final String IMPRIMATUR_Cluster_ERROR = "6Xk1FPjPNoXWX9ZnZ4DxzmKpWO4KSfuwu3YmAO+SWzs9/QJL7SI7MIaU7W4dG0jIix3Rn804Flrnzv/FCIoAmtU=";

	public static final String IMPRIMATUR_Concurrency_ERROR = "6Xk1FPjPNoXWX9ZnZ4DxzmKpWO4KSfuwu3YmAO+SWzs9/QJL7SI7MIaU7W4dG0jIix3Rn804Flrnzq6zoKV1wyM+m0ZTqJVqkQ==";

	public static final String IMPRIMATUR_Cpu_ERROR = "6Xk1FPjPNoXWX9ZnZ4DxzmKpWO4KSfuwu3YmAO+SWzs9/QJL7SI7MIaU7W4dG0jIix3Rn804Flrn6PPC1BVKQrc=";

	public static final String IMPRIMATUR_Date_ERROR = "n59/rmwhA8yYgck4exphRFtxlIYhrjqRv2TC7w+MrNxwglEtGw7zoKBz1yGYS+zidNNnzB1gAzcx7X9QmJCCLjw=";

	public static final String IMPRIMATUR_DB_ERROR = "n59/rmwhA8yYgck4exphRFtxlIYhrjqRv2TC7w+MrNxwglEtGw7zoKBz1yGYS+zidNNnzB1gAzcx6DS7MBABBlI=";

	public static final String IMPRIMATUR_Foundation_ERROR = "n59/rmwhA8yYgck4exphRFtxlIYhrjqRv2TC7w+MrNxwglEtGw7zoKBz1yGYS+zidNNnzB1gAzcxmJCD7tLDg8BKi/Q4eMn+Ng==";

	public static final String IMPRIMATUR_International_ERROR = "n59/rmwhA8yYgck4exphRFtxlIYhrjqRv2TC7w+MrNxwglEtGw7zoKBz1yGYS+zidNNnzB1gAzcxkOE3/gYn4JLrhxcJYiD1sA==";

	public static final String IMPRIMATUR_IP_ERROR = "4WUhnFQa48Vhbvc8Cufo5qI0zQyiBQLjzlecEBlINrVl2KLYQzbrArG/HScw6Lm9NAQbpWOExmrfUtncJvwAgE4=";

	public static final String IMPRIMATUR_ManagerModel_ERROR = "4WUhnFQa48Vhbvc8Cufo5qI0zQyiBQLjzlecEBlINrVl2KLYQzbrArG/HScw6Lm9NAQbpWOExmrfA2qblegZ5TBZpTwwBXBTrA==";

	public static final String IMPRIMATUR_OS_ERROR = "4WUhnFQa48Vhbvc8Cufo5qI0zQyiBQLjzlecEBlINrVl2KLYQzbrArG/HScw6Lm9NAQbpWOExmrf5N5nIXtcnt8=";

	public static final String IMPRIMATUR_Report_ERROR = "4WUhnFQa48Vhbvc8Cufo5qI0zQyiBQLjzlecEBlINrVl2KLYQzbrArG/HScw6Lm9NAQbpWOExmrfvMBJGItZKl8=";

	public static final String IMPRIMATUR_RichWeb_ERROR = "4WUhnFQa48Vhbvc8Cufo5qI0zQyiBQLjzlecEBlINrVl2KLYQzbrArG/HScw6Lm9NAQbpWOExmrfAEijbF1FmWY=";

	public static final String IMPRIMATUR_Server_ERROR = "4WUhnFQa48Vhbvc8Cufo5qI0zQyiBQLjzlecEBlINrVl2KLYQzbrArG/HScw6Lm9NAQbpWOExmrf68+092nh9vk=";

	public static final String IMPRIMATUR_WorkFlow_ERROR = "4WUhnFQa48Vhbvc8Cufo5qI0zQyiBQLjzlecEBlINrVl2KLYQzbrArG/HScw6Lm9NAQbpWOExmrforaGUvcmgRVtVX04vEDpww==";

	public static final String IMPRIMATUR_Constant_ERROR = "4WUhnFQa48Vhbvc8Cufo5qKWigaEr9DD41UOyFDLSyv3CdaspoQQOHuuBIQb3B+eSA==";

	public static final String IMPRIMATUR_StartUp_ERROR = "He+gcapA9mnQFMrV2TCiHm29h4fd1OyjVW0aoUGbAdd9OtsB8lVMaRyNhUkT1+Sqj+eMcs2Zj9h9oLlHg7VZFyw=";

	public static final String IMPRIMATUR_Distributed_ERROR = "Itli5TZKEDJfFvWCVp/q97/XygjLMBUcCOPs/NoVueOmaywmYqwdp2oqMI4W9mmY+l9Wge8MAx00OL6RJ5pYPb/9QXvV/HrSNw==";

	public static final String IMPRIMATUR_SCAAssembly_ERROR = "4Dqzw3fqu7gyitG+ztF3dqgTUKZaVKu1fPFRRLYZ0WhdMLP9LZOAPUAEMSrluZuLDvuTGvcc/LSI4W3pdA1wpIUTMKmxF49aAA==";

	public static final String IMPRIMATUR_SCACaller_ERROR = "4Dqzw3fqu7gyitG+ztF3dqgTUKZaVKu1fPFRRLYZ0WhdMLP9LZOAPUAEMSrluZuLDvuTGvcc/LSIN3UvjglgI/wk+/5UUyhrpQ==";

	public static final String IMPRIMATUR_WSBinding_ERROR = "4Dqzw3fqu7gyitG+ztF3dqgTUKZaVKu1fPFRRLYZ0WhdMLP9LZOAPUAEMSrluZuLDvuTGvcc/LSIFk1VR0D3zheFRj0ZQIB2rg==";

	public static final String IMPRIMATUR_WSCaller_ERROR = "4Dqzw3fqu7gyitG+ztF3dqgTUKZaVKu1fPFRRLYZ0WhdMLP9LZOAPUAEMSrluZuLDvuTGvcc/LSIdkADCAyUQoQp0fw9oopHLg==";

	public static final String IMPRIMATUR_Dynamic_ERROR = "Ej1fKf61N3zr5AhQURpBMt6j1H+YXz+sOD3Vyq5etvNdR8ll/HJFzURr/mwvGqDBRoJIF34yKrAZndEp4E5c4KU=";

	public static final String IMPRIMATUR_ImprimaturParser_ERROR = "0UBrwnuY22yhzaF8ZYAboycCig1I7czIrasBuQXISS2R5h0aBWldSr3tMwcEbeYtFVxzatMgnmI7";

	public static final String IMPRIMATUR_ImprimaturParserUtil_ERROR = "/CTft0n9Y/9hFHdY3G4pqGgJfg05ahnuA02eLZNWeszZ7GkM544iL5kMpU/6KKVdQuigM1ct8zwVyk0CnnonV4s=";

	public static final String IMPRIMATUR_ImprimaturUtil_ERROR = "Ej1fKf61N3zr5AhQURpBMt6j1H+YXz+sOD3Vyq5etvNdH+dHEydbF7KGzQVdAkUpNBLHtm6S8EwQ";

	public static final String IMPRIMATUR_Imprimatur_ERROR = "Ej1fKf61N3zr5AhQURpBMt5/t2CIcl6TRTcE0XG6q33LUCawLvw9t8QtXzA841TIzQ==";

	public static final String IMPRIMATUR_ImprimaturMgr_ERROR = "Ej1fKf61N3zr5AhQURpBMt5/t2CIcl6TRTcE0XG6q33LUCawLvw9t8QZCwihhgze0BtNKr9F0roD";

	public static final String IMPRIMATUR__PIRATE_FOE = "0TPrcXvUK4rDpmts8f5DeAI=";

	public static final String IMPRIMATUR__PIRATE_FTO = "0TPrcXvUK4rDhKJikpXxRG8=";

	public static final String IMPRIMATUR__PIRATE_FTE = "gL7MWANWh0L33D9EoIg+nrA=";

	public static final String IMPRIMATUR__PIRATE_FFR = "gL7MWANWh0L3xOzYRd+cH9E=";

	public static final String IMPRIMATUR_PIRATE_P = "V+0+wAyOI1/9T+wf4aOW2s3LvltlSOBkCg==";

	public static final String IMPRIMATUR_PIRATE_W = "hKtEttlYnoVEuOEoSArdRd8=";

	public static final String IMPRIMATUR_PIRATE_E = "hKtEttlYnoVEMla2+KgjkFI=";

	public static final String IMPRIMATUR_PIRATE_C = "inqBWUHr5Y++nzth4qKeCCccdGWa/Ot3gg==";

	public static final String IMPRIMATUR_PIRATE_R = "ZlZLuKTuJJ6SGnhbml5/JNTuSdwhm9UDLXoGQJh/iMobei5112FoEk/FBbNRGfbFZZEvQT/WueuJN+aKFGT+VsY=";

	public static final String IMPRIMATUR_PIRATE_DP = "16ar/cM26ElyLBvJLMIYL+ziaqWCvwGaO2b5qPSCrjswKbYaSZ3Jnr8=";

	public static final String IMPRIMATUR_NOTICE_INFO = "oZZ2xWVd8Dtl/V6vnzgKmOH9Xq+fOAqY4f1er584Cpjh/V6vnzgKmOH9Xq+fOAqY4f1er584Cpjh/V6vnzgKmOF9z9WA/xO2qWDUnDY0q2EkYNScNjSrYSRg1Jw2NKthJGDUnDY0q2EkYNScNjSrYSRg1Jw2NKthJGDUnDY0q2Ekuk9NAP4nawFg1Jw2NKthJGDUnDY0q2EkHaI7L2NeXpnizkDvHtHCcOC27G6vHOr8YNScNjSrYSRg1Jw2NKthJDRpW6sBZs5hYNScNjSrYSRg1Jw2NKthJGDUnDY0q2EkYNScNjSrYSRg1Jw2NKthJGDUnDY0q2EkYNScNjSrYSSOSsymrsYjK/1er584Cpjh/V6vnzgKmOH9Xq+fOAqY4f1er584Cpjh/V6vnzgKmOH9Xq+fOAqY4f1er584CpjhKpx19q5O3Us=";

	/**
	 * 获取CPU数量的系统命令.
	 */
	public static final String IMPRIMATUR_WindowsCmd = "cmd.exe /c echo %NUMBER_OF_PROCESSORS%";

	/**
	 * These four arrays are blank finals, so Java requires each to be assigned exactly once in a
	 * static initializer, which the static block at the end of the class does.
	 * IMPRIMATUR_WindowsCmd above is instead one string that asks cmd.exe /c to echo the
	 * NUMBER_OF_PROCESSORS environment variable.
	 */
	public static final String[] IMPRIMATUR_SolarisCmd;

	public static final String[] IMPRIMATUR_AIXCmd;

	public static final String[] IMPRIMATUR_HPUXCmd;

	public static final String[] IMPRIMATUR_LinuxCmd;

	/**
	 * Maps each short component key to its _init name; init() fills it and getClassName reads it.
	 * It is created here at field initialization, which runs before the static block's init() call
	 * because it comes earlier in the class text.
	 */
	private static Map<String, String> IMPRIMATUR_ELEMENT_ATTR = new HashMap<String, String>(); // 组件JVMPARAM

	/**
	 * Maps each component key to whether the license must contain it. Six keys are TRUE (cpus, as,
	 * os, expiration, ip, cluster) and the other fifteen are FALSE. isRequired unboxes the value,
	 * so it works only for keys present here.
	 */
	private static Map<String, Boolean> IMPRIMATUR_ELEMENT_ATTR_Required = new HashMap<String, Boolean>(); // 组件是否必须有证书

	/**
	 * Fixed at 21 slots, exactly the number of keys init() writes, at indices 0 to 20. Adding a
	 * component means growing this size too, or the new index assignment throws
	 * ArrayIndexOutOfBoundsException. clear() never touches this array.
	 */
	private static String[] IMPRIMATUR_ELEMENT_ATTR_ORDER = new String[21]; // 组件JVM参数顺序

	/** 证书属性 */
	ImprimaturProperty peldelia;

	ImprimaturProperty world;

	ImprimaturProperty eos;

	/**
	 * Can run more than once: the null checks recreate the maps after clear(), and each put or
	 * array write overwrites the same entry with the same value, so repeated calls leave the same
	 * 21 entries.
	 */
	public static void init() {
		if (IMPRIMATUR_ELEMENT_ATTR == null) {
			IMPRIMATUR_ELEMENT_ATTR = new HashMap<String, String>();
		}
		if (IMPRIMATUR_ELEMENT_ATTR_Required == null) {
			IMPRIMATUR_ELEMENT_ATTR_Required = new HashMap<String, Boolean>();
		}

		// Each pair of lines puts the key-to-name entry and records the key's position. The
		// position is what getComponentOrder reports, so moving these index writes changes the
		// order callers see.
		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_cpus,
				IMPRIMATUR_KEY_cpus_init); // 检查CPU
		IMPRIMATUR_ELEMENT_ATTR_ORDER[0] = IMPRIMATUR_KEY_cpus;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_db,
				IMPRIMATUR_KEY_db_init); // 数据库类型
		IMPRIMATUR_ELEMENT_ATTR_ORDER[1] = IMPRIMATUR_KEY_db;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_as,
				IMPRIMATUR_KEY_as_init); // 应用服务器类型
		IMPRIMATUR_ELEMENT_ATTR_ORDER[2] = IMPRIMATUR_KEY_as;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_os,
				IMPRIMATUR_KEY_os_init); // 操作系统类型
		IMPRIMATUR_ELEMENT_ATTR_ORDER[3] = IMPRIMATUR_KEY_os;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_expiration,
				IMPRIMATUR_KEY_expiration_init); // PI过期日期
		IMPRIMATUR_ELEMENT_ATTR_ORDER[4] = IMPRIMATUR_KEY_expiration;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_ip, IMPRIMATUR_KEY_ip_init); // IP的许可
		IMPRIMATUR_ELEMENT_ATTR_ORDER[5] = IMPRIMATUR_KEY_ip;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_server,
				IMPRIMATUR_KEY_server_init); // 在中间件上的支持类型：Tomcat、Jboss等
		IMPRIMATUR_ELEMENT_ATTR_ORDER[6] = IMPRIMATUR_KEY_server;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_workflow,
				IMPRIMATUR_KEY_workflow_init); // 是否含有BPS的License
		IMPRIMATUR_ELEMENT_ATTR_ORDER[7] = IMPRIMATUR_KEY_workflow;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_richweb,
				IMPRIMATUR_KEY_richweb_init); // 是否含有Flash控件的License
		IMPRIMATUR_ELEMENT_ATTR_ORDER[8] = IMPRIMATUR_KEY_richweb;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_report,
				IMPRIMATUR_KEY_report_init); // 是否含有Report的License
		IMPRIMATUR_ELEMENT_ATTR_ORDER[9] = IMPRIMATUR_KEY_report;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_foundation,
				IMPRIMATUR_KEY_foundation_init); // 在中间件上的支持类型：基础开发能力和运行支持
		IMPRIMATUR_ELEMENT_ATTR_ORDER[10] = IMPRIMATUR_KEY_foundation;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_managermodel,
				IMPRIMATUR_KEY_managermodel_init); // 管理模式:单服务器、集群等
		IMPRIMATUR_ELEMENT_ATTR_ORDER[11] = IMPRIMATUR_KEY_managermodel;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_cluster,
				IMPRIMATUR_KEY_cluster_init); // 集群支持数
		IMPRIMATUR_ELEMENT_ATTR_ORDER[12] = IMPRIMATUR_KEY_cluster;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_i18n,
				IMPRIMATUR_KEY_i18n_init); // 是否含有国际化支持
		IMPRIMATUR_ELEMENT_ATTR_ORDER[13] = IMPRIMATUR_KEY_i18n;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_concurrency,
				IMPRIMATUR_KEY_concurrency_init); // 最大服务并发数
		IMPRIMATUR_ELEMENT_ATTR_ORDER[14] = IMPRIMATUR_KEY_concurrency;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_mac,
				IMPRIMATUR_KEY_mac_init); // 是否含有MAC校验
		IMPRIMATUR_ELEMENT_ATTR_ORDER[15] = IMPRIMATUR_KEY_mac;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_distributed,
				IMPRIMATUR_KEY_distributed_init); // 是否支持分布式部署
		IMPRIMATUR_ELEMENT_ATTR_ORDER[16] = IMPRIMATUR_KEY_distributed;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_SCAAssembly,
				IMPRIMATUR_KEY_SCAAssembly_init); // 是否含有SCA组装服务的License
		IMPRIMATUR_ELEMENT_ATTR_ORDER[17] = IMPRIMATUR_KEY_SCAAssembly;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_SCACaller,
				IMPRIMATUR_KEY_SCACaller_init); // 是否含有SCA调用的License
		IMPRIMATUR_ELEMENT_ATTR_ORDER[18] = IMPRIMATUR_KEY_SCACaller;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_WSBinding,
				IMPRIMATUR_KEY_WSBinding_init); // 是否含WebService发布License
		IMPRIMATUR_ELEMENT_ATTR_ORDER[19] = IMPRIMATUR_KEY_WSBinding;

		IMPRIMATUR_ELEMENT_ATTR.put(IMPRIMATUR_KEY_WSCaller,
				IMPRIMATUR_KEY_WSCaller_init); // 是否含WebService调用License
		IMPRIMATUR_ELEMENT_ATTR_ORDER[20] = IMPRIMATUR_KEY_WSCaller;

		// The required flags are written in a second pass, in a different order from the slots
		// above; a HashMap keeps no order, so only the key-to-flag pairs matter here.
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_cpus,
				Boolean.TRUE); // 检查CPU
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_db, Boolean.FALSE); // 数据库类型

		// Of the flags below, only as, os, expiration, ip and cluster are TRUE besides cpus above;
		// db, concurrency and all the feature keys are FALSE.
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_as, Boolean.TRUE); // 应用服务器类型
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_os, Boolean.TRUE); // 操作系统类型
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_expiration,
				Boolean.TRUE); // PI过期日期
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_ip, Boolean.TRUE); // IP的许可
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_cluster,
				Boolean.TRUE); // 集群支持数

		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_concurrency,
				Boolean.FALSE); // 最大服务并发数

		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_server,
				Boolean.FALSE); // 在中间件上的支持类型：Tomcat、Jboss等
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_workflow,
				Boolean.FALSE); // 是否含有BPS的License
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_richweb,
				Boolean.FALSE); // 是否含有Flash控件的License
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_report,
				Boolean.FALSE); // 是否含有Report的License
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_foundation,
				Boolean.FALSE); // 在中间件上的支持类型：基础开发能力和运行支持
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_managermodel,
				Boolean.FALSE); // 管理模式:单服务器、集群等
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_i18n, Boolean.FALSE); // 是否含有国际化支持

		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_mac, Boolean.FALSE); // 是否含有MAC校验
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_distributed,
				Boolean.FALSE); // 是否支持分布式部署

		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_SCAAssembly,
				Boolean.FALSE); // 是否含有SCA组装服务的License
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_SCACaller,
				Boolean.FALSE); // 是否含有SCA调用的License
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_WSBinding,
				Boolean.FALSE); // 是否含WebService发布License
		IMPRIMATUR_ELEMENT_ATTR_Required.put(IMPRIMATUR_KEY_WSCaller,
				Boolean.FALSE); // 是否含WebService调用License
	}

	/**
	 * 
	 * 通过组件名称获取类名称. <br>
	 * 
	 * 
	 * @param keyPO
	 *            组件名称PO
	 * @return 类名.
	 */
	public static String getClassName(String keyPO) {
		// Returns null for any key that init() did not register. After clear() and until init()
		// runs again, the map field is null, so this call throws NullPointerException.
		return IMPRIMATUR_ELEMENT_ATTR.get(keyPO);
	}

	/**
	 * 
	 * 
	 * 通过组件PO返回配置是否是必须的. <br>
	 * 
	 * 
	 * @param keyPO
	 *            组件名称
	 * @return true 是必须的，否则不是.
	 */
	public static boolean isRequired(String keyPO) {
		// The map holds Boolean objects and the method returns boolean, so the value is
		// auto-unboxed: a key with no entry gives null, and unboxing it throws
		// NullPointerException rather than returning false. Example: isRequired("cpus") is true,
		// isRequired("db") is false, and isRequired("i18n") throws, since the stored key is
		// "international".
		return IMPRIMATUR_ELEMENT_ATTR_Required.get(keyPO);
	}

	/**
	 * 
	 * 
	 * 返回组件的顺序. <br>
	 * 
	 * 
	 * @return 组件的配置顺序.
	 */
	public static String[] getComponentOrder() {
		// Returns the shared array itself, not a copy, so a caller that writes into it changes the
		// order every other caller sees, and init() overwrites such changes on its next run.
		return IMPRIMATUR_ELEMENT_ATTR_ORDER;
	}

	/**
	 * 
	 * 
	 * 清除组件. <br>
	 * 
	 * 
	 */
	public static void clear() {
		// Both maps are emptied before the fields are nulled, so the map objects are left empty
		// rather than only detached.
		IMPRIMATUR_ELEMENT_ATTR.clear();
		IMPRIMATUR_ELEMENT_ATTR_Required.clear();

		// After these two lines getClassName and isRequired throw NullPointerException until
		// init() is called, which rebuilds both maps. The order array stays filled, so
		// getComponentOrder still returns all 21 keys in between.
		IMPRIMATUR_ELEMENT_ATTR = null;
		IMPRIMATUR_ELEMENT_ATTR_Required = null;
	}

	/**
	 * 错误详细信息
	 */
	public static final String IMPRIMATUR_CPUS_WARNING = "ERROR_CPU_LIMIT";
	/**
	 * These error constants are short uppercase code strings rather than sentences.
	 * IMPRIMATUR_AS_WARNING_DATE shares the AS prefix but holds the date-expiry code.
	 */
	public static final String IMPRIMATUR_MAC_WARNING = "ERROR_MAC_INVALID";
	public static final String IMPRIMATUR_AS_WARNING = "ERROR_APPSERVER_UNKNOWN";
	public static final String IMPRIMATUR_AS_WARNING_DATE = "ERROR_DATE_EXPIRE";
	public static final String IMPRIMATUR_IP_WARNING = "ERROR_IP_INVALID";

	/**
	 * The three format constants are told apart only by their numeric suffix, so each name must be
	 * checked against its code string: the unsuffixed one holds the component-count code.
	 */
	public static final String IMPRIMATUR_FILE_FORMAT_ERROR = "ERROR_COMPNUM_INCORRECT";
	public static final String IMPRIMATUR_FILE_FORMAT_ERROR1 = "ERROR_LICENSE_FILE_FORMAT_INVALID";
	public static final String IMPRIMATUR_FILE_FORMAT_ERROR2 = "ERROR_LICENSE_FILE_INVALID";

	/**
	 * A message code string in the same uppercase style as the error codes, with an MSG prefix
	 * instead of ERROR.
	 */
	public static final String IMPRIMATUR_PRODUCT_AUTHORIZED = "MSG_GRANT_TO";

	/**
	 * debug参数.
	 */
	public static final String IMPRIMATUR_DEBUG_PARAM = "om.peldelia.eos.license.debug";

	/**
	 * These flags start false and are public static, so every caller of this class shares them.
	 * Nothing in this class sets or resets them, and clear() leaves them as they are.
	 */
	public static boolean cpuPrint = false; // cpu提示是否已给出

	/**
	 * Same shared, initially false kind of flag as cpuPrint, for the application-server check.
	 */
	public static boolean asPrint = false;

	/**
	 * Same shared, initially false kind of flag, for the IP check; note the uppercase IP in its
	 * name when referring to it.
	 */
	public static boolean IPPrint = false;

	/**
	 * Same shared, initially false kind of flag, for the MAC check.
	 */
	public static boolean macPrint = false;

	/**
	 * A hex string held in a public, non-final static, so any code can replace it at run time; the
	 * algorithm name that goes with it is held in the next field.
	 */
	public static String IMPRIMATUR_PRIVATE_VALUE = "30819f300d06092a864886f70d010101050003818d003081890281810086f67e2a95247d1e1a2d04691ca6d28096a790165db5bce09d9abd59494f9a706ce9cde28bc0abd98a7dc101d2e707adcb4a54f8ff04ad48430b4d53908c626d69be0097e35badf715e868070bd17e4f39d354401776fa25f3a8ad4cf3c264de909e6b8d4534529adc68a9ebb0e9264607428f45e28673d96bb64f82cc44c50f0203010001";

	/**
	 * Also public and non-final. It holds a standard Java key algorithm name, as used with the
	 * java.security key factories.
	 */
	public static String IMPRIMATUR_PRIVATE_VALUE_KEY = "RSA";

	static {
		// init() runs first, so the component registry is ready as soon as the class loads; the
		// blank-final command arrays are assigned after it. Both steps run once, under the JVM's
		// class initialization.
		init();

		// Each command runs through /bin/sh -c, so the shell, not the Java process launcher,
		// handles the pipe, and the final wc -l turns the listing into a single line count.
		IMPRIMATUR_SolarisCmd = new String[] { "/bin/sh", "-c",
				"/usr/sbin/psrinfo | wc -l" };

		// Counts the device lines listed for the processor class, so the result is one number per
		// listed processor device.
		IMPRIMATUR_AIXCmd = new String[] { "/bin/sh", "-c",
				"/usr/sbin/lsdev -Cc processor | wc -l" };

		// Sends "map" on standard input to the tool and counts output lines that contain CPU, so
		// any other line mentioning CPU also adds to the count.
		IMPRIMATUR_HPUXCmd = new String[] { "/bin/sh", "-c",
				"echo \"map\" | /usr/sbin/cstm | grep CPU | wc -l " };

		// Counts lines starting with "process", which matches the "processor" lines. Example: a
		// /proc/cpuinfo with four such lines yields "4".
		IMPRIMATUR_LinuxCmd = new String[] { "/bin/sh", "-c",
				"cat /proc/cpuinfo | grep ^process | wc -l" };
	}
}

package com.allavan.system;

/**
 * @description: 保存当前系统常量
 */
public class Constants
{
    /** 本地IP地址 */
    public static final String DEFAULT_LOCAL_IP              = "127.0.0.1"; //$NON-NLS-1$
    /** 默认AdminPort监听端口 */
    public static final int    DEFAULT_ADMIN_PORT            = 6200;
    /** 默认命名空间名 */
    public static final String DEFAULT_EOS_MBEAN_DOMAIN_NAME = "eos"; //$NON-NLS-1$
    /** 默认的域名 */
    public static final String DEFAULT_EOS_DOMAIN_NAME       = "EOSDomain"; //$NON-NLS-1$
    /** 默认MBean类型：management */
    public static final String MBEAN_TYPE_MANAGEMENT         = "management"; //$NON-NLS-1$
    /** 默认MBean类型：config */
    public static final String MBEAN_TYPE_CONFIG             = "config"; //$NON-NLS-1$
    /** 默认MBean类型：monitor */
    public static final String MBEAN_TYPE_MONITOR            = "monitor"; //$NON-NLS-1$
    /** 默认的EOS SERVER的名字 */
    public static final String DEFAULT_EOS_SERVER_NAME       = "localserver"; //$NON-NLS-1$
    /** EOS Server运行状态AS AMDIN */
    public static final int    EOSSERVER_STARTUP_MODE_AS_ADMIN   = 1;
    /** EOS Server运行状态MANAGED */
    public static final int    EOSSERVER_STARTUP_MODE_AS_MANAGED = 2;

    /** Server Type：tomcat */
    public static final String SERVER_TYPE_TOMCAT             = "tomcat";
    /** Server Type：jboss */
    public static final String SERVER_TYPE_JBOSS              = "jboss";
    /** Server Type：weblogic */
    public static final String SERVER_TYPE_WEBLOGIC           = "weblogic";
    /** Server Type：websphere */
    public static final String SERVER_TYPE_WEBSPHERE          = "websphere";
    /** Server Type：other */
    public static final String SERVER_TYPE_OTHER              = "other";

    // 数据库类型
    /** DB Type：mysql */
    public static final String DB_TYPE_MYSQL = "mysql"; //$NON-NLS-1$
    /** DB Type：oracle */
    public static final String DB_TYPE_ORACLE = "oracle"; //$NON-NLS-1$
    /** DB Type：sybase */
    public static final String DB_TYPE_SYBASE = "sybase"; //$NON-NLS-1$
    /** DB Type：db2 */
    public static final String DB_TYPE_DB2    = "db2"; //$NON-NLS-1$
    /** DB Type：informix */
    public static final String DB_TYPE_INFORMIX     = "informix"; //$NON-NLS-1$
    /** DB Type：sqlserver */
    public static final String DB_TYPE_SQLSERVER    = "sqlserver"; //$NON-NLS-1$
    /** 默认XML编码 */
    public static final String XML_ENCODING         = "UTF-8"; //$NON-NLS-1$

    /* 日志类型 */
    /** 日志类型：Log Type SYSTEM */
    public static final int EOS_LOG_TYPE_SYSTEM     = 1; //日志类型：Log Type SYSTEM
    /** 日志类型：ENGINE */
    public static final int EOS_LOG_TYPE_ENGINE     = 2; //日志类型：ENGINE
    /** 日志类型：TRACE */
    public static final int EOS_LOG_TYPE_TRACE      = 3; //日志类型：TRACE
    /** 日志类型：CONTRIBUTION */
    public static final int EOS_LOG_TYPE_CONTRIBUTION = 4; //日志类型：CONTRIBUTION
    /** 日志类型：OTHER */
	public static final int EOS_LOG_TYPE_OTHER        = 0; //日志类型：OTHER

	
    /**
     * 在contribution包中定义webapp的工作目录名
     */
    public static final String WEBCONTENT_CONTRIBUTION_WORKINGDIR = "_web"; //$NON-NLS-1$
    /**
     * 在contribution包中定义webapp的jar包目录名
     */
    public static final String WEBCONTENT_CONTRIBUTION_JAR = "webcontent"; //$NON-NLS-1$
    /**
     * 在contribution包中定义webapp的配置目录名
     */
    public static final String EOSCONFIG_CONTRIBUTION_JAR = "META-INF"; //$NON-NLS-1$
    
    /**
     * UNIT_TEST标记
     */
    public static final String UNIT_TEST_FLAG = "UNIT_TEST";
    
    /** 本地IP */
    public static final String LOCALHOST_IP                = "127.0.0.1"; //$NON-NLS-1$
    
    /**
     * Directory names below are relative names resolved against a server home elsewhere; changing
     * them moves where files are looked up.
     */
    public static final String DEFAULT_EMBEDDED_SERVER_HOME = "_srv";
    public static final String DEFAULT_EMBEDDED_SERVER_WORKDIR = "_work"; //$NON-NLS-1$
    /**
     * Name of the system property ServerContext reads; only a value parsing to true by
     * Boolean.parseBoolean turns debug on.
     */
    public static final String EOS_DEBUG = "EOS_DEBUG";
    
    /**
     * Product display names; other code may compare against these exact strings, so keep spelling
     * and spacing.
     */
    public static final String EOS_PRODUCT = "Peldelia EOS";
    public static final String BPS_PRODUCT = "Peldelia BPS";
    /**
     * Same value as XML_ENCODING but a separate constant, so the two can diverge without touching
     * XML handling.
     */
    public static final String DEFAULT_ENCODING = "UTF-8";
    
    /**
     * Directory names used under a home directory; they are plain relative names with no
     * separators.
     */
    public static final String ECD_EXF_DIR = "exf";
    public static final String ECD_WEB_DIR = "eos-web";
}

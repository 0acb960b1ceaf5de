/*
 * Collects public string constants in one class so that callers name each text value by a field
 * instead of repeating the literal. Every value is compared as an exact, case-sensitive string, so
 * changing one changes every key, lookup or comparison built on it.
 */
package com.allavan.access.client;

public class AccessClientConstants {

	public static final String USEROBJECT = "userObject";

	/**
	 * The value is "uuId" with a capital I, not the field's spelling; string-keyed lookups are
	 * case-sensitive, so the exact spelling matters.
	 */
	public static final String UUID = "uuId";
	public static final String SERVICE_NAME = "serviceName";
	public static final String SERVICE_ENDPOINT = "serviceEndpoint";
	public static final String EXCEPTION = "exception";
	public static final String SERVICE_ARGS = "args";

	public static final String SERVICE_RESULT = "result";
	public static final String UDDDI_HOST = "uddiHost";

	public static final String IS_LOCAL_CALL = "isLocalCall";
	/**
	 * These three values use snake_case ("target_class", "parameter_type", "invoke_method"),
	 * unlike the camelCase values around them, so they cannot be rebuilt from the field names.
	 */
	public static final String TARGET_CLASS = "target_class";
	public static final String SERVICE_PARAMETER_TYPE = "parameter_type";
	public static final String SERVICE_INVOKE_METHOD = "invoke_method";

	/**
	 * The PROTROL_ values are lower-case scheme texts; "https" and "http" are separate values, and
	 * a case-sensitive match of "HTTP" hits neither.
	 */
	public static final String PROTROL_EJB = "ejb";
	public static final String PROTROL_HTTP = "http";
	public static final String PROTROL_HTTPS = "https";
	public static final String PROTROL_SOAP = "soap";
	public static final String PROTROL_JMS = "jms";

	public static final String MUO_DATACONTEXT = "muo";
	public static final String INVOKE_TYPE = "invokeType";
	public static final String BIZ_INVOKE_TYPE = "biz";
	public static final String SERVICE_INVOKE_TYPE = "service";

	/**
	 * This value and the two module or group names below ("SecuritySetting", "ChannelsSecurity")
	 * begin with a capital letter, unlike most values here.
	 */
	public static final String SERVICE_REGISTER_MBEAN = "ServiceRegisterMBean";

	public static final String REQUEST_ID = "requestId";

	public static final String USERCREDENTIALS = "userCredentials";
	public static final String UDDI_CREDENTIALS = "uddiCredentials";

	public static final String SECURITYSETTING_CONFIG_MODULE = "SecuritySetting";

	/**
	 * The config group and value names from here down are short texts such as "user", "password",
	 * "ip" and "port", so a typo in a caller cannot be caught by the compiler unless the field is
	 * used.
	 */
	public static final String UDDISERVER_CONFIG_GROUP = "uddiserver";
	public static final String SECURITYUSER_CONFIG_VALUE = "user";
	public static final String SECURITYPASSWORD_CONFIG_VALUE = "password";
	public static final String SECURITY_NEEDAUTHEN_CONFIG_VALUE = "needAuthention";
	
	public static final String CHANNEL_ENV = "channelEnv";
	public static final String CHANNEL_SECURITY = "ChannelsSecurity";
	public static final String CHANNEL_PROTOCOL = "protocol";
	
	public static final String JNDINAME_CONFIG = "jndiName";
	public static final String PROVIDERURL_CONFIG = "providerUrl";
	public static final String IP_CONFIG = "ip";
	public static final String PORT_CONFIG = "port";
	public static final String WEBCONTEXT_CONFIG = "webContext";
	public static final String ISAUTHORIZED = "isauthorized";
	public static final String APPNAME_CONFIG = "appName";
	public static final String IS_UDDISERVER_ACCESS = "isUddiserverAccess";
	
	public static final String AUTHENTICATION_PRINCIPAL = "authenPrincipal";
	public static final String AUTHENTICATION_CREDENTIAL = "authenCredential";
	public static final String AUTHENTICATION_LOGINMODULE = "authenLoginModule";
	public static final String AUTHENTICATION_SUBJECT = "subject";
	public static final String USER_IDENDITY_CONFIG = "userIdentity";
	public static final String ISALLOWANONYMOUS_CONFIG = "isAllowAnonymous";
	
}

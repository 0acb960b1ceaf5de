/*
 * Holds the string keys for a service endpoint record: the entity name, attribute names for id,
 * host, port, context, type, name, protocol, application, order and six extension slots, and the
 * separator for service names.
 */
package com.peldelia.access.client.impl.uddi;

public class Constants {

    public static final String SERVICE_ENDPOINT_ENTITY = "com.allavan.system.accessClient.ServiceEndpoint";

    public static final String SERVICE_RERFENCE_ID = "globalId";

    public static final String SERVICE_HOST = "host";

    public static final String SERVICE_PORT = "port";

    public static final String SERVICE_CONTEXT = "context";

    public static final String TYPE = "type";

    public static final String SERVICE_EXTENSION1 = "extension1";

    public static final String SERVICE_EXTENSION2 = "extension2";

    public static final String SERVICE_EXTENSION3 = "extension3";

    public static final String SERVICE_EXTENSION4 = "extension4";

    public static final String SERVICE_EXTENSION5 = "extension5";

    public static final String SERVICE_EXTENSION6 = "extension6";

    public static final String SERVICE_NAME = "serviceName";

    public static final String SERVICE_PROTROL = "protrol";

    public static final String SERVICE_APPLICATION = "appName";

    public static final String ORDER = "order";

    /**
     * WeblogicEjbTransport puts the same character between extension1 and context in its home
     * cache key, though it writes the literal and not this constant.
     */
    public static final String SERVICE_NAME_SEPERATOR = "$";
}

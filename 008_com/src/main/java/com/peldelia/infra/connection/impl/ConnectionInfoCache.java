/*
 * Keeps one ConnectionInfo per DataSource in a static map shared across the process, so every
 * ConnectionWrapper over the same DataSource reads and writes the same entry. A later put replaces
 * the earlier info, and get returns null until a put happens.
 */
package com.peldelia.infra.connection.impl;

import com.peldelia.ext.infra.connection.ConnectionInfo;
import com.peldelia.ext.infra.connection.ConnectionWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

public class ConnectionInfoCache {
    private ConnectionInfoCache() {
    }

    private static Map<DataSource, ConnectionInfo> cache = new ConcurrentHashMap<>();

    public static void putConnectionInfo(ConnectionWrapper connectionWrapper, ConnectionInfo connectionInfo) {
        cache.put(connectionWrapper.getDataSource(), connectionInfo);
    }

    public static ConnectionInfo getConnectionInfo(ConnectionWrapper connectionWrapper) {
        return cache.get(connectionWrapper.getDataSource());
    }
}

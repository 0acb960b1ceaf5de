/*
 * Checks a cache whose loader reads rows through named SQL statements. start() seeds employee 41
 * and registers the cache.namingsql statements. The test then looks up rows by a long key, by a
 * key DataObject, and by a key with no row.
 */
package com.peldelia.das.test12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.peldelia.ext.common.cache.AbstractCache;
import com.peldelia.ext.common.cache.NamingSqlCacheProperty;
import com.peldelia.ext.das.common.fileloader.DASFileCacher;
import com.peldelia.das.sql.impl.SqlMapClientManager;
import com.peldelia.ext.das.sql.cache.NamingSqlCacheLoader;
import com.peldelia.ext.das.common.DataObjectHelper;

import commonj.sdo.DataObject;

/**
 * A cache loaded by named SQL: preloaded by the load-all statement, single rows by the load-one
 * statement, keys as key strings.
 */
public class NamingSqlCacheTest {

	@BeforeClass
	public static void start() throws Exception {
		Das12Support.start();
		Das12Support.sql("insert into T_EMP values (41, 'c41', 1, 4, null)");
		// The statement file is put into the cacher before the refresh, so the SQL map client
		// picks up cache.loadOne and cache.loadAll.
		DASFileCacher.putFile(Das12Support.file("cache.namingsql"), 2);
		SqlMapClientManager.INSTANCE.refresh();
	}

	@Test
	public void loadsByNamedSql() throws Exception {
		NamingSqlCacheProperty property = new NamingSqlCacheProperty();
		property.setCacheName("emps");
		property.setDataSourceName("default");
		property.setLoadOneSqlID("cache.loadOne");
		property.setLoadAllSqlID("cache.loadAll");
		property.setPrimaryKeys("empId");
		AbstractCache<Object, DataObject> cache = new AbstractCache<Object, DataObject>(property) {
		};
		cache.setCacheLoader(new NamingSqlCacheLoader());
		assertEquals("c41", cache.get(41L).getString("name"));
		// The lookup used 41L, but the key set holds the string "41", so keys are kept as key
		// strings.
		assertTrue(cache.getAllKey().contains("41"));
		// Row 42 is inserted after the cache already holds its rows, so finding it by key object
		// shows that a miss goes to the load-one statement.
		Das12Support.sql("insert into T_EMP values (42, 'c42', 2, 4, null)");
		DataObject key = DataObjectHelper.createDataObject("com.test.das.Emp");
		key.setLong("empId", 42);
		assertEquals("c42", cache.get(key).getString("name"));
		// A key with no row gives null rather than an exception.
		assertNull(cache.get("4711"));
	}
}

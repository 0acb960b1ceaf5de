package com.peldelia.das.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import com.allavan.common.cache.CacheRuntimeException;
import com.peldelia.ext.common.cache.AbstractCache;
import com.peldelia.ext.common.cache.DataEntityCacheProperty;
import com.peldelia.ext.das.entity.cache.DataEntityCacheLoader;

import commonj.sdo.DataObject;

/**
 * A cache of the rows of one entity: preloaded on first use, then single rows by key.
 */
public class EntityCacheTest {

	@BeforeClass
	public static void start() throws Exception {
		DasTestSupport.start();
		DasTestSupport.sql("insert into T_DEPT (DEPT_ID, NAME) values (900, 'Cache')");
		DasTestSupport.sql("insert into T_DEPT (DEPT_ID, NAME) values (901, 'Cache2')");
	}

	private static AbstractCache<Object, DataObject> cache(String entityName) {
		DataEntityCacheProperty property = new DataEntityCacheProperty();
		property.setCacheName("depts");
		property.setDataSourceName("default");
		property.setDataEntityQName(entityName);
		AbstractCache<Object, DataObject> cache = new AbstractCache<Object, DataObject>(property) {
		};
		cache.setCacheLoader(new DataEntityCacheLoader<Object, DataObject>());
		return cache;
	}

	@Test
	public void preloadsThenReadsByKey() throws Exception {
		AbstractCache<Object, DataObject> cache = cache("com.test.das.Dept");
		DataObject dept = cache.get(900L);
		assertEquals("Cache", dept.getString("name"));
		assertTrue(cache.size() >= 2);
		assertTrue(cache.getAllKey().contains("901"));
		assertTrue(cache.getCacheLoader() instanceof DataEntityCacheLoader);
		assertTrue(((DataEntityCacheLoader<Object, DataObject>) cache.getCacheLoader()).keySet().contains(901L));
		DasTestSupport.sql("insert into T_DEPT (DEPT_ID, NAME) values (902, 'Late')");
		assertEquals("Late", cache.get("902").getString("name"));
		assertNull(cache.get(999L));
		assertEquals("Late", cache.remove(902L).getString("name"));
	}

	@Test
	public void unknownEntityIsRefused() {
		try {
			cache("com.test.das.NoSuch");
			fail("unknown entity");
		} catch (CacheRuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("NoSuch"));
		}
	}
}

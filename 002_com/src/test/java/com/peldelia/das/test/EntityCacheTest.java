/*
 * Tests a cache of one entity's rows built from a DataEntityCacheProperty and a
 * DataEntityCacheLoader. The first read fills the cache with every row, and later misses load
 * single rows by key. Keys are held as strings, with composite keys joined by "|". The seeded
 * departments 900 and 901, and the rows the tests add, share the one test database.
 */
package com.peldelia.das.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import com.allavan.common.cache.CacheRuntimeException;
import com.peldelia.ext.common.cache.AbstractCache;
import com.peldelia.ext.das.common.DataObjectHelper;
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

	/**
	 * Each call builds a fresh, empty cache named "depts" on the "default" data source; the empty
	 * braces make an anonymous subclass of AbstractCache.
	 */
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
		// At least the two seeded rows are present after a single get, so the first read preloaded
		// the table.
		assertTrue(cache.size() >= 2);
		assertTrue(cache.getAllKey().contains("901"));
		assertTrue(cache.getCacheLoader() instanceof DataEntityCacheLoader);
		// The cache keys rows by string ("901"), while the loader's key set holds the typed key,
		// 901L.
		assertTrue(((DataEntityCacheLoader<Object, DataObject>) cache.getCacheLoader()).keySet().contains(901L));
		DasTestSupport.sql("insert into T_DEPT (DEPT_ID, NAME) values (902, 'Late')");
		// Row 902 was inserted after the preload, yet a string key still finds it, so a miss goes
		// back to the database.
		assertEquals("Late", cache.get("902").getString("name"));
		// An absent key yields null, not an exception.
		assertNull(cache.get(999L));
		assertEquals("Late", cache.remove(902L).getString("name"));
	}

	/**
	 * Key strings of a composite key join every part, also the sub-keys of an entity part, by "|".
	 */
	@Test
	public void compositeKeysRoundTrip() throws Exception {
		DasTestSupport.sql("insert into T_STORE values ('Lyon', 1, 'Main')");
		DasTestSupport.sql("insert into T_SHELF values ('Lyon', 1, 3, 'third')");
		AbstractCache<Object, DataObject> stores = cache("com.test.das.Store");
		DataObject storeKey = DataObjectHelper.createDataObject("com.test.das.Store");
		storeKey.setString("city", "Lyon");
		storeKey.setInt("no", 1);
		assertEquals("Main", stores.get(storeKey).getString("name"));
		assertTrue(stores.getAllKey().toString(), stores.getAllKey().contains("Lyon|1"));

		AbstractCache<Object, DataObject> shelves = cache("com.test.das.Shelf");
		DataObject shelfKey = DataObjectHelper.createDataObject("com.test.das.Shelf");
		shelfKey.set("store", storeKey);
		shelfKey.setInt("shelfNo", 3);
		assertEquals("third", shelves.get(shelfKey).getString("label"));
		assertTrue(shelves.getAllKey().toString(), shelves.getAllKey().contains("Lyon|1|3"));
		// The loader turns the string key back into a Shelf key object with a nested Store key.
		DataObject back = (DataObject) ((DataEntityCacheLoader<Object, DataObject>) shelves.getCacheLoader()).keySet().iterator().next();
		assertEquals("Lyon", back.getDataObject("store").getString("city"));
		assertEquals(3, back.getInt("shelfNo"));
	}

	@Test
	public void unknownEntityIsRefused() {
		try {
			// The unknown entity is refused while the cache is built, before any read.
			cache("com.test.das.NoSuch");
			fail("unknown entity");
		} catch (CacheRuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("NoSuch"));
		}
	}
}

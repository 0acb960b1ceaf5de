/*
 * Checks block allocation of keys. CODE in EOS_UNIQUE_TABLE holds the highest key already reserved
 * for a name.
 */
package com.peldelia.das.test12;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.peldelia.das.entity.impl.SequenceGeneratorImpl;

/**
 * Keys handed out in blocks (pool size 3) from EOS_UNIQUE_TABLE, which the generator creates.
 */
public class SequenceTest {

	@BeforeClass
	public static void start() throws Exception {
		Das12Support.start();
	}

	/**
	 * Reads CODE straight from the target data source, bypassing the generator, and returns -1
	 * when the name has no row.
	 */
	private static long code(String name) throws Exception {
		Connection conn = Das12Support.dataSource.getTargetDataSource().getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery("select CODE from EOS_UNIQUE_TABLE where NAME = '" + name + "'");
			return rs.next() ? rs.getLong(1) : -1;
		} finally {
			conn.close();
		}
	}

	@Test
	public void idsComeInBlocksFromTheUniqueTable() throws Exception {
		SequenceGeneratorImpl generator = SequenceGeneratorImpl.getInstance();
		// The first call reserves the block 1..3 and stores 3. Calls two and three are served from
		// memory, and the fourth reserves 4..6, so CODE becomes 6.
		assertEquals(1, generator.getNextSequence("Order.orderId"));
		assertEquals(3, code("Order.orderId"));
		assertEquals(2, generator.getNextSequence("Order.orderId"));
		assertEquals(3, generator.getNextSequence("Order.orderId"));
		assertEquals(4, generator.getNextSequence("Order.orderId"));
		assertEquals(6, code("Order.orderId"));

		// setValue writes 100 as the stored CODE and the next key is 101. After removeSequence
		// deletes the row, counting starts again at 1.
		generator.setValue("Item.itemId", 100);
		assertEquals(100, code("Item.itemId"));
		assertEquals(101, generator.getNextSequence("Item.itemId"));
		generator.removeSequence("Item.itemId");
		assertEquals(-1, code("Item.itemId"));
		assertEquals(1, generator.getNextSequence("Item.itemId"));
	}
}

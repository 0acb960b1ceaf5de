/*
 * Builds the in-memory shop database that every test class here shares, once per class loader, and
 * makes Order objects for the tests. start registers an HSQLDB data source as the platform's
 * "default" data source for both connections and the transaction manager, and creates the S_ORDER
 * and S_ITEM tables. It then starts the DAS in SDO mode and loads the Shop types, mapping and
 * named SQL. The tests reach the database through the DASDataSource field.
 */
package com.peldelia.spring.test;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Properties;

import org.hsqldb.jdbc.JDBCDataSource;

import com.allavan.common.transaction.mbean.TxManagerConfigModel;
import com.allavan.spring.DASDataSource;
import com.peldelia.ext.common.connection.datasource.DataSourceCache;
import com.peldelia.ext.common.transaction.TransactionManagerHelper;
import com.peldelia.ext.das.common.DASCommonStartupListener;
import com.peldelia.ext.das.common.DataObjectHelper;
import com.peldelia.ext.das.common.config.DASInfConfig;
import com.peldelia.ext.das.common.fileloader.DASFileCacher;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;
import com.peldelia.ext.infra.connection.DataSourceWrapper;

import commonj.sdo.DataObject;

/**
 * In-memory HSQLDB as the platform's "default" data source, the shop tables, types and mapping.
 */
public final class ShopSupport {
	/**
	 * Set only at the end of start, so a start that throws is not taken as done.
	 */
	private static boolean started;

	public static DataSourceWrapper wrapper;

	public static DASDataSource dataSource;

	private ShopSupport() {
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		JDBCDataSource ds = new JDBCDataSource();
		ds.setUrl("jdbc:hsqldb:mem:shop");
		ds.setUser("SA");
		ds.setPassword("");
		wrapper = new DataSourceWrapper(ds, "default");
		// The same wrapper goes to the data source cache and to the transaction manager group, so
		// DAS connections and transactions work on one database.
		DataSourceCache.putDataSource("default", wrapper);
		TxManagerConfigModel.TxManagerConfigGroup group = new TxManagerConfigModel.TxManagerConfigGroup();
		group.setDataSource(wrapper);
		TransactionManagerHelper.setTxManagerConfigGroup(group);
		// The tables are made on a raw connection of the target data source, outside the wrapper.
		sql("create table S_ORDER (ORDER_ID varchar(32) primary key, TITLE varchar(64), AMOUNT int)");
		sql("create table S_ITEM (ITEM_ID varchar(32) primary key, ORDER_ID varchar(32), QTY int)");
		Properties props = new Properties();
		props.setProperty("hibernate.default_entity_mode", "sdo");
		DASInfConfig.INSTANCE.setHibernateProperties(props);
		new DASCommonStartupListener().start(null);
		InputStream in = ShopSupport.class.getResourceAsStream("Shop.xsd");
		ExtendedXSDHelper.eINSTANCE.define(in, "Shop.xsd");
		in.close();
		DASFileCacher.putFile(new File(ShopSupport.class.getResource("Shop.hbm").toURI()), 1);
		DASFileCacher.putFile(new File(ShopSupport.class.getResource("shop.namingsql").toURI()), 2);
		dataSource = new DASDataSource();
		dataSource.setDataSourceName("default");
		started = true;
	}

	public static void sql(String sql) throws Exception {
		Connection conn = wrapper.getTargetDataSource().getConnection();
		try {
			conn.createStatement().execute(sql);
		} finally {
			conn.close();
		}
	}

	/**
	 * Title and amount are always set, even to null or 0, while a null id leaves orderId unset so
	 * an insert can assign one.
	 */
	public static DataObject order(String id, String title, int amount) {
		DataObject order = DataObjectHelper.createDataObject("com.test.shop.Order");
		if (id != null) {
			order.setString("orderId", id);
		}
		order.setString("title", title);
		order.setInt("amount", amount);
		return order;
	}
}

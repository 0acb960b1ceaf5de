/*
 * Builds a stored procedure call through Utils.parseProcedure on the pool from Config, runs it and
 * prints the result.
 */
package com.tortevan.cargotrans.edi.test;

import com.tortevan.cargotrans.edi.bean.ProcedureBean;
import com.tortevan.cargotrans.edi.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.tomcat.jdbc.pool.DataSource;

public class StoredProcedureTest {
	
	public static void main(String[] args) {
		DataSource ds = Config.getDataSource();
		try {
			Map<String,Object> parameters = new HashMap<String,Object>();
			parameters.put("uid", 3);
			parameters.put("count", 0);
			// uid is bound from the map as an IN int, while count is declared OUT, so its map
			// value of 0 is never read.
			ProcedureBean sp = Utils.parseProcedure("sp_test(uid IN int,count OUT int)", parameters, ds);
			Object result = sp.execute();
			System.out.println(result);
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			// Closes the pool in finally, so it is released even when the call throws.
			ds.close(true);
		}
	}
}

/*
 * Decides once whether the license permits richweb, caching the answer, and gives the page path to
 * use when it does not.
 */
package com.peldelia.ext.engine.core.processor;

import com.peldelia.ext.common.l7e.ImprimaturMgr;

import javax.servlet.http.HttpServletRequest;

public class RichWebL7EHelper {

	private static boolean hasChecked = false;
	
	private static boolean checkResult = false;
	
	private static final Object lock = new Object();		

	/**
	 * 许可是否有效且包含 richweb 组件授权，结果只检查一次并缓存。
	 */
	public static boolean check(){

		if(hasChecked){
			return checkResult;
		}
		
		synchronized(lock){
			
			// Rechecked under the lock so threads that waited here reuse the first result.
			if(hasChecked){
				return checkResult;
			}
			
			// Set first, so if a license call throws, later calls return false.
			hasChecked = true;
			
			boolean validLicense = ImprimaturMgr.isValid();
			if(!validLicense){
				checkResult = false;
				return checkResult;
			}
			
			checkResult = ImprimaturMgr.checkComponent("richweb");
			
			return checkResult;

		}
	}
	
	public static String getForwardPage(HttpServletRequest request){
		return request.getContextPath() + "/common/noImprimatur.jsp?module=RichWeb";
	}


}

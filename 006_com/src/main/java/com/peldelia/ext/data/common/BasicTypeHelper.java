package com.peldelia.ext.data.common;

import com.peldelia.ext.data.sdo.DataUtil;

/**
 * Conversions of lexical forms to basic values.
 */
public class BasicTypeHelper {

	/**
	 * @return the text converted to the class; a null class keeps the text.
	 */
	public static Object conversion(Class clazz, String text) {
		// Null text stays null; String and Object keep the text.
		return DataUtil.toType(clazz, text);
	}
}

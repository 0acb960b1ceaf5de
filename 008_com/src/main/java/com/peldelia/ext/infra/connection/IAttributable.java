/*
 * Declares a contract for holding named Object attributes, read singly or as a Map.
 */
package com.peldelia.ext.infra.connection;

import java.util.Map;

public interface IAttributable {

	void addAttribute(String name, Object value);

	Object getAttribute(String name);

	Object removeAttribute(String name);

	void clear();

	Map getAllAttributes();
}

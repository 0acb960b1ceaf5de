package com.peldelia.emf.core.process;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The output variables (names or paths) an activity writes.
 */
public interface TOutputVariables extends EObject {

	/**
	 * Many-valued (upper bound -1), so values are added through this live list.
	 */
	EList<String> getVariable();
}

package com.peldelia.emf.core.process;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object of a process activity. Its twenty attributes (feature IDs 0-19) are listed in
 * ProcessPackage.TACTIVITY_FEATURES; the typed accessors cover the identifying ones.
 */
public interface TActivity extends EObject {

	/**
	 * The other attributes have no typed accessor and are reached through eGet.
	 */
	String getId();

	void setId(String value);

	String getName();

	void setName(String value);

	String getDescription();

	void setDescription(String value);
}

/*
 * Holds a list of variable names that is created on first use, and answers EMF's reflective get,
 * set, unset and is-set calls for feature ID 0 from that list. Every other feature ID goes on to
 * the superclass.
 */
package com.peldelia.emf.core.process.impl;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The base of the input and output variables: one many-valued string feature "variable", ID 0.
 */
public abstract class TVariablesImpl extends EObjectImpl {

	protected EList<String> variable;

	public EList<String> getVariable() {
		if (variable == null) {
			// The list is bound to this object and feature 0, and as a unique list it turns away a
			// name that is already present.
			variable = new EDataTypeUniqueEList<String>(String.class, this, 0);
		}
		return variable;
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		if (featureID == 0) {
			return getVariable();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		if (featureID == 0) {
			getVariable().clear();
			// Replacing the value means clearing the list, then adding every element of the new
			// one; a value that is not a collection fails the cast.
			getVariable().addAll((Collection<? extends String>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		if (featureID == 0) {
			getVariable().clear();
			return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		if (featureID == 0) {
			// The feature counts as set only when the list exists and holds at least one name, so
			// a cleared or empty list reads as unset.
			return variable != null && !variable.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}

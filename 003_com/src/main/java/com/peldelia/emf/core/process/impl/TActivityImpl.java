/*
 * Holds an activity's twenty string attributes in one array indexed by feature ID, used by both
 * the typed accessors and EMF's reflective calls. IDs 0-19 are served here, and any other ID goes
 * to the superclass. A null entry counts as unset, so unsetting stores null.
 */
package com.peldelia.emf.core.process.impl;

import com.peldelia.emf.core.process.ProcessPackage;
import com.peldelia.emf.core.process.TActivity;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The activity: its twenty string attributes, feature IDs 0-19, are kept by ID.
 */
public abstract class TActivityImpl extends EObjectImpl implements TActivity {

	private final String[] attributes = new String[ProcessPackage.TACTIVITY_FEATURE_COUNT];

	protected TActivityImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ProcessPackage.Literals.TACTIVITY;
	}

	/**
	 * Accepts 0 to 19 inclusive; negative IDs and IDs of 20 or more are left to the superclass.
	 */
	private static boolean own(int featureID) {
		return featureID >= 0 && featureID < ProcessPackage.TACTIVITY_FEATURE_COUNT;
	}

	/**
	 * Sends a SET notification with the old and new values only when notification is required.
	 */
	protected void setAttribute(int featureID, String newValue) {
		String oldValue = attributes[featureID];
		attributes[featureID] = newValue;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, featureID, oldValue, newValue));
		}
	}

	public String getId() {
		return attributes[0];
	}

	public void setId(String value) {
		setAttribute(0, value);
	}

	public String getName() {
		return attributes[1];
	}

	public void setName(String value) {
		setAttribute(1, value);
	}

	public String getDescription() {
		return attributes[2];
	}

	public void setDescription(String value) {
		setAttribute(2, value);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		if (own(featureID)) {
			return attributes[featureID];
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		if (own(featureID)) {
			// A value that is not a String fails the cast with a ClassCastException.
			setAttribute(featureID, (String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		if (own(featureID)) {
			setAttribute(featureID, null);
			return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		if (own(featureID)) {
			// Setting null therefore reads as unset, the same as eUnset.
			return attributes[featureID] != null;
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// A proxy prints only the superclass form; otherwise the id and name are appended.
		if (eIsProxy()) {
			return super.toString();
		}
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (id: ").append(attributes[0]).append(", name: ").append(attributes[1]).append(')');
		return result.toString();
	}
}

/*
 * Output variables of an activity: the base class holds the list of names, and this subclass only
 * reports its own metaclass.
 */
package com.peldelia.emf.core.process.impl;

import com.peldelia.emf.core.process.ProcessPackage;
import com.peldelia.emf.core.process.TOutputVariables;

import org.eclipse.emf.ecore.EClass;

/**
 * The output variables of an activity.
 */
public class TOutputVariablesImpl extends TVariablesImpl implements TOutputVariables {

	protected TOutputVariablesImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ProcessPackage.Literals.TOUTPUT_VARIABLES;
	}
}

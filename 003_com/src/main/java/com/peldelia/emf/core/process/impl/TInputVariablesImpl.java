/*
 * Input variables of an activity: the base class holds the list of names, and this subclass only
 * reports its own metaclass.
 */
package com.peldelia.emf.core.process.impl;

import com.peldelia.emf.core.process.ProcessPackage;
import com.peldelia.emf.core.process.TInputVariables;

import org.eclipse.emf.ecore.EClass;

/**
 * The input variables of an activity.
 */
public class TInputVariablesImpl extends TVariablesImpl implements TInputVariables {

	protected TInputVariablesImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ProcessPackage.Literals.TINPUT_VARIABLES;
	}
}

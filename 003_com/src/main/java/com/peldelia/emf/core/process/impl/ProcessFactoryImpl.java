/*
 * Creates process model objects for EMF, either through the typed create methods or by class
 * through create(EClass).
 */
package com.peldelia.emf.core.process.impl;

import com.peldelia.emf.core.process.ProcessFactory;
import com.peldelia.emf.core.process.ProcessPackage;
import com.peldelia.emf.core.process.TInputVariables;
import com.peldelia.emf.core.process.TInvokeWebservice;
import com.peldelia.emf.core.process.TOutputVariables;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Creates the objects of the process model.
 */
public class ProcessFactoryImpl extends EFactoryImpl implements ProcessFactory {

	/**
	 * Returns the factory of the registered package, so eINSTANCE and the package share one
	 * instance.
	 */
	public static ProcessFactory init() {
		return ProcessPackage.eINSTANCE.getProcessFactory();
	}

	public EObject create(EClass eClass) {
		// Classifier IDs come from the order in which ProcessPackageImpl.build creates the
		// classes. TActivity, ID 0, is abstract and falls to default, which throws.
		switch (eClass.getClassifierID()) {
		case ProcessPackage.TINVOKE_WEBSERVICE:
			return createTInvokeWebservice();
		case ProcessPackage.TINPUT_VARIABLES:
			return createTInputVariables();
		case ProcessPackage.TOUTPUT_VARIABLES:
			return createTOutputVariables();
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public TInvokeWebservice createTInvokeWebservice() {
		return new TInvokeWebserviceImpl();
	}

	public TInputVariables createTInputVariables() {
		return new TInputVariablesImpl();
	}

	public TOutputVariables createTOutputVariables() {
		return new TOutputVariablesImpl();
	}
}

/*
 * Declares creation of the process model's three concrete classes; eINSTANCE is the factory held
 * by the registered ProcessPackage.
 */
package com.peldelia.emf.core.process;

import com.peldelia.emf.core.process.impl.ProcessFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the process model.
 */
public interface ProcessFactory extends EFactory {

	ProcessFactory eINSTANCE = ProcessFactoryImpl.init();

	TInvokeWebservice createTInvokeWebservice();

	TInputVariables createTInputVariables();

	TOutputVariables createTOutputVariables();
}

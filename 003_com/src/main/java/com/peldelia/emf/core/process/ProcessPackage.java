package com.peldelia.emf.core.process;

import com.peldelia.emf.core.process.impl.ProcessPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The package of the process model. TActivity owns the feature IDs 0-19; TInvokeWebservice
 * adds 20-32 in the order its implementation uses.
 */
public interface ProcessPackage extends EPackage {

	String eNAME = "process";

	String eNS_URI = "http://www.peldelia.com/emf/core/process";

	String eNS_PREFIX = "process";

	/**
	 * The names of the TActivity attributes, in feature ID order.
	 */
	String[] TACTIVITY_FEATURES = { "id", "name", "description", "activityType", "splitType", "joinType", "priority",
			"timeout", "timeoutStrategy", "retryCount", "transactionType", "exceptionStrategy", "isolation", "x", "y",
			"width", "height", "iconPath", "note", "extendAttributes" };

	/**
	 * Classifier IDs follow the order in which build() creates the classes.
	 * ProcessFactoryImpl.create switches on them.
	 */
	int TACTIVITY = 0;

	int TACTIVITY_FEATURE_COUNT = 20;

	int TINVOKE_WEBSERVICE = 1;

	/**
	 * 20 features inherited from TActivity plus 13 of its own: six containments and seven
	 * attributes.
	 */
	int TINVOKE_WEBSERVICE_FEATURE_COUNT = 33;

	int TINPUT_VARIABLES = 2;

	int TOUTPUT_VARIABLES = 3;

	ProcessPackage eINSTANCE = ProcessPackageImpl.init();

	EClass getTActivity();

	EClass getTInvokeWebservice();

	EClass getTInputVariables();

	EClass getTOutputVariables();

	ProcessFactory getProcessFactory();

	interface Literals {

		/**
		 * Read from eINSTANCE, so first use of Literals initialises the package.
		 */
		EClass TACTIVITY = eINSTANCE.getTActivity();

		EClass TINVOKE_WEBSERVICE = eINSTANCE.getTInvokeWebservice();

		EClass TINPUT_VARIABLES = eINSTANCE.getTInputVariables();

		EClass TOUTPUT_VARIABLES = eINSTANCE.getTOutputVariables();
	}
}

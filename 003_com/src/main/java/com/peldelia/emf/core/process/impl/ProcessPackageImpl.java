/*
 * Builds the process metamodel in code and registers it in the global EPackage registry. init
 * either returns the package already registered under the namespace URI, or constructs one, runs
 * build, freezes it and registers it. Later calls and both eINSTANCE fields therefore share one
 * package. build depends on the order of its steps: class order fixes the classifier IDs, and
 * attribute order fixes the feature IDs.
 */
package com.peldelia.emf.core.process.impl;

import com.peldelia.emf.core.process.ProcessFactory;
import com.peldelia.emf.core.process.ProcessPackage;
import com.peldelia.emf.core.process.TActivity;
import com.peldelia.emf.core.process.TInputVariables;
import com.peldelia.emf.core.process.TInvokeWebservice;
import com.peldelia.emf.core.process.TOutputVariables;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds the process model's classes and registers the package under its namespace URI.
 */
public class ProcessPackageImpl extends EPackageImpl implements ProcessPackage {

	private EClass tActivity;

	private EClass tInvokeWebservice;

	private EClass tInputVariables;

	private EClass tOutputVariables;

	private ProcessPackageImpl() {
		// The factory is handed to the superclass here, and getProcessFactory reads it back.
		super(eNS_URI, new ProcessFactoryImpl());
	}

	public static ProcessPackage init() {
		// A registry entry that is not a ProcessPackage, such as a descriptor, is not reused; a
		// new package is built and replaces it.
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		if (registered instanceof ProcessPackage) {
			return (ProcessPackage) registered;
		}
		ProcessPackageImpl p = new ProcessPackageImpl();
		p.setName(eNAME);
		p.setNsPrefix(eNS_PREFIX);
		p.setNsURI(eNS_URI);
		p.build();
		// Freezing after build marks the metamodel complete, and it is registered only once built.
		p.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, p);
		return p;
	}

	/**
	 * Creates a class and adds it to this package; its classifier ID is its position in that list.
	 */
	private EClass eClass(String name, Class instanceClass, boolean isAbstract) {
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		c.setName(name);
		c.setInstanceClass(instanceClass);
		c.setAbstract(isAbstract);
		getEClassifiers().add(c);
		return c;
	}

	private EAttribute attribute(EClass owner, String name, EClassifier type) {
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName(name);
		a.setEType(type);
		owner.getEStructuralFeatures().add(a);
		return a;
	}

	/**
	 * A single-valued containment reference, so the owner holds at most one child object in it.
	 */
	private void containment(EClass owner, String name, EClass type) {
		EReference r = EcoreFactory.eINSTANCE.createEReference();
		r.setName(name);
		r.setEType(type);
		r.setContainment(true);
		owner.getEStructuralFeatures().add(r);
	}

	/**
	 * The classifier IDs follow the order of creation: TActivity 0, TInvokeWebservice 1,
	 * TInputVariables 2, TOutputVariables 3.
	 */
	private void build() {
		EClassifier string = EcorePackage.Literals.ESTRING;
		tActivity = eClass("TActivity", TActivity.class, true);
		tInvokeWebservice = eClass("TInvokeWebservice", TInvokeWebservice.class, false);
		tInputVariables = eClass("TInputVariables", TInputVariables.class, false);
		tOutputVariables = eClass("TOutputVariables", TOutputVariables.class, false);

		// Adds TActivity's twenty string attributes in array order, so each one's ID equals its
		// index in TACTIVITY_FEATURES.
		for (String name : TACTIVITY_FEATURES) {
			attribute(tActivity, name, string);
		}

		// With TActivity as supertype, the inherited features take IDs 0-19 and the class's own
		// follow in order. The six containments take 20-25 and the seven attributes 26-32, 33 in
		// all.
		tInvokeWebservice.getESuperTypes().add(tActivity);
		containment(tInvokeWebservice, "inputVariables", tInputVariables);
		containment(tInvokeWebservice, "inputHead", tInputVariables);
		containment(tInvokeWebservice, "inputAttachments", tInputVariables);
		containment(tInvokeWebservice, "outputAttachments", tOutputVariables);
		containment(tInvokeWebservice, "outputHead", tOutputVariables);
		containment(tInvokeWebservice, "outputVariables", tOutputVariables);
		attribute(tInvokeWebservice, "invokeType", string);
		attribute(tInvokeWebservice, "locationURL", string);
		attribute(tInvokeWebservice, "operation", string);
		attribute(tInvokeWebservice, "port", string);
		attribute(tInvokeWebservice, "service", string);
		// Unsettable, so an unset flag can be told apart from false.
		attribute(tInvokeWebservice, "variableUri", EcorePackage.Literals.EBOOLEAN).setUnsettable(true);
		attribute(tInvokeWebservice, "wsdlLocation", string);

		// An upper bound of -1 makes the attribute many-valued, a list of strings.
		attribute(tInputVariables, "variable", string).setUpperBound(-1);
		attribute(tOutputVariables, "variable", string).setUpperBound(-1);
	}

	public EClass getTActivity() {
		return tActivity;
	}

	public EClass getTInvokeWebservice() {
		return tInvokeWebservice;
	}

	public EClass getTInputVariables() {
		return tInputVariables;
	}

	public EClass getTOutputVariables() {
		return tOutputVariables;
	}

	public ProcessFactory getProcessFactory() {
		return (ProcessFactory) getEFactoryInstance();
	}
}

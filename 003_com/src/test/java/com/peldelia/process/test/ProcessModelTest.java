/*
 * Exercises the generated TInvokeWebservice object through both typed and reflective access,
 * counts the notifications an adapter receives, deep-copies the object with EcoreUtil and unsets
 * features. A second test expects the rich-web licence check either to throw or to return false,
 * and requires a repeated call to return false.
 */
package com.peldelia.process.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.peldelia.emf.core.process.ProcessFactory;
import com.peldelia.emf.core.process.ProcessPackage;
import com.peldelia.emf.core.process.TInputVariables;
import com.peldelia.emf.core.process.TInvokeWebservice;
import com.peldelia.emf.core.process.TOutputVariables;
import com.peldelia.ext.engine.core.processor.RichWebL7EHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

/**
 * TInvokeWebserviceImpl as an EMF model object: typed and reflective access agree on the feature
 * IDs (TActivity 0-19, its own 20-32), containment, notification and copying; and the rich-web
 * licence gate refuses without a vendor-signed licence.
 */
public class ProcessModelTest {

	@Test
	public void invokeWebserviceModelObject() {
		EClass eClass = ProcessPackage.Literals.TINVOKE_WEBSERVICE;
		// There are 33 features in all: the 20 inherited ones take IDs 0 to 19, and this class's
		// own take 20 to 32.
		assertEquals(33, eClass.getFeatureCount());
		assertEquals(20, eClass.getFeatureID(eClass.getEStructuralFeature("inputVariables")));
		assertEquals(32, eClass.getFeatureID(eClass.getEStructuralFeature("wsdlLocation")));

		TInvokeWebservice ws = ProcessFactory.eINSTANCE.createTInvokeWebservice();
		final List<Notification> seen = new ArrayList<Notification>();
		ws.eAdapters().add(new AdapterImpl() {
			public void notifyChanged(Notification n) {
				seen.add(n);
			}
		});
		ws.setId("ws1");
		ws.setOperation("getQuote");
		ws.setVariableUri(false);
		TInputVariables in = ProcessFactory.eINSTANCE.createTInputVariables();
		in.getVariable().add("symbol");
		ws.setInputVariables(in);
		TOutputVariables out = ProcessFactory.eINSTANCE.createTOutputVariables();
		// This goes through reflective eSet, while inputVariables used the typed setter; both must
		// reach the same containment feature.
		ws.eSet(eClass.getEStructuralFeature("outputVariables"), out);

		assertEquals("ws1", ws.eGet(eClass.getEStructuralFeature("id")));
		assertEquals("getQuote", ws.eGet(eClass.getEStructuralFeature("operation")));
		assertSame(out, ws.getOutputVariables());
		assertSame(ws, in.eContainer());
		// Setting false still marks the unsettable attribute as explicitly set.
		assertTrue(ws.isSetVariableUri());
		// There are five notifications: id, operation, variableUri, inputVariables and
		// outputVariables. Adding symbol before containment notified only the child, which has no
		// adapter.
		assertEquals(5, seen.size());
		// The second notification comes from setOperation, so operation has feature ID 28, within
		// the 20 to 32 range.
		assertEquals(28, seen.get(1).getFeatureID(TInvokeWebservice.class));

		TInvokeWebservice copy = (TInvokeWebservice) EcoreUtil.copy(ws);
		// Containment makes the copy deep: the input variables are duplicated, not shared.
		assertNotSame(in, copy.getInputVariables());
		assertEquals("symbol", copy.getInputVariables().getVariable().get(0));
		assertEquals("getQuote", copy.getOperation());
		// Structural equality holds even though the contained objects are different instances.
		assertTrue(EcoreUtil.equals(ws, copy));

		ws.unsetVariableUri();
		EStructuralFeature variableUri = eClass.getEStructuralFeature("variableUri");
		assertFalse(ws.eIsSet(variableUri));
		ws.eUnset(eClass.getEStructuralFeature("inputVariables"));
		// Unsetting a containment feature detaches the child, so its container becomes null.
		assertEquals(null, in.eContainer());
	}

	@Test
	public void richWebLicenceGateRefuses() {
		try {
			// The first call may throw or return false; the call after the try block must return
			// false without throwing.
			assertFalse(RichWebL7EHelper.check());
		} catch (RuntimeException refused) {
			// without a licence file the component check refuses by throwing
		}
		assertFalse(RichWebL7EHelper.check());
	}
}

package com.peldelia.emf.core.process.impl;

import com.peldelia.emf.core.process.ProcessPackage;
import com.peldelia.emf.core.process.TInputVariables;
import com.peldelia.emf.core.process.TInvokeWebservice;
import com.peldelia.emf.core.process.TOutputVariables;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>TInvoke Webservice</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.peldelia.emf.core.process.impl.TInvokeWebserviceImpl#getInputVariables <em>Input Variables</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.impl.TInvokeWebserviceImpl#getInputHead <em>Input Head</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.impl.TInvokeWebserviceImpl#getOutputHead <em>Output Head</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.impl.TInvokeWebserviceImpl#getOutputVariables <em>Output Variables</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.impl.TInvokeWebserviceImpl#getInvokeType <em>Invoke Type</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.impl.TInvokeWebserviceImpl#getLocationURL <em>Location URL</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.impl.TInvokeWebserviceImpl#getOperation <em>Operation</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.impl.TInvokeWebserviceImpl#getPort <em>Port</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.impl.TInvokeWebserviceImpl#getService <em>Service</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.impl.TInvokeWebserviceImpl#isVariableUri <em>Variable Uri</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.impl.TInvokeWebserviceImpl#getWsdlLocation <em>Wsdl Location</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.impl.TInvokeWebserviceImpl#getInputAttachments <em>Input Attachments</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.impl.TInvokeWebserviceImpl#getOutputAttachments <em>Output Attachments</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class TInvokeWebserviceImpl extends TActivityImpl implements TInvokeWebservice {
	/**
	 * The cached value of the '{@link #getInputVariables() <em>Input Variables</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInputVariables()
	 * @generated
	 * @ordered
	 */
	protected TInputVariables inputVariables = null;

	/**
	 * The cached value of the '{@link #getInputHead() <em>Input Head</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInputHead()
	 * @generated
	 * @ordered
	 */
	protected TInputVariables inputHead = null;

	/**
	 * The cached value of the '{@link #getInputAttachments() <em>Input Attachments</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInputAttachments()
	 * @generated
	 * @ordered
	 */
	protected TInputVariables inputAttachments = null;

	/**
	 * The cached value of the '{@link #getOutputAttachments() <em>Output Attachments</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOutputAttachments()
	 * @generated
	 * @ordered
	 */
	protected TOutputVariables outputAttachments = null;

	/**
	 * The cached value of the '{@link #getOutputHead() <em>Output Head</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOutputHead()
	 * @generated
	 * @ordered
	 */
	protected TOutputVariables outputHead = null;

	/**
	 * The cached value of the '{@link #getOutputVariables() <em>Output Variables</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOutputVariables()
	 * @generated
	 * @ordered
	 */
	protected TOutputVariables outputVariables = null;

	/**
	 * The default value of the '{@link #getInvokeType() <em>Invoke Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInvokeType()
	 * @generated
	 * @ordered
	 */
	protected static final String INVOKE_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getInvokeType() <em>Invoke Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInvokeType()
	 * @generated
	 * @ordered
	 */
	protected String invokeType = INVOKE_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getLocationURL() <em>Location URL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLocationURL()
	 * @generated
	 * @ordered
	 */
	protected static final String LOCATION_URL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLocationURL() <em>Location URL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLocationURL()
	 * @generated
	 * @ordered
	 */
	protected String locationURL = LOCATION_URL_EDEFAULT;

	/**
	 * The default value of the '{@link #getOperation() <em>Operation</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOperation()
	 * @generated
	 * @ordered
	 */
	protected static final String OPERATION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOperation() <em>Operation</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOperation()
	 * @generated
	 * @ordered
	 */
	protected String operation = OPERATION_EDEFAULT;

	/**
	 * The default value of the '{@link #getPort() <em>Port</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPort()
	 * @generated
	 * @ordered
	 */
	protected static final String PORT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPort() <em>Port</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPort()
	 * @generated
	 * @ordered
	 */
	protected String port = PORT_EDEFAULT;

	/**
	 * The default value of the '{@link #getService() <em>Service</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getService()
	 * @generated
	 * @ordered
	 */
	protected static final String SERVICE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getService() <em>Service</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getService()
	 * @generated
	 * @ordered
	 */
	protected String service = SERVICE_EDEFAULT;

	/**
	 * The default value of the '{@link #isVariableUri() <em>Variable Uri</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isVariableUri()
	 * @generated
	 * @ordered
	 */
	protected static final boolean VARIABLE_URI_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isVariableUri() <em>Variable Uri</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isVariableUri()
	 * @generated
	 * @ordered
	 */
	protected boolean variableUri = VARIABLE_URI_EDEFAULT;

	/**
	 * This is true if the Variable Uri attribute has been set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected boolean variableUriESet = false;

	/**
	 * The default value of the '{@link #getWsdlLocation() <em>Wsdl Location</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getWsdlLocation()
	 * @generated
	 * @ordered
	 */
	protected static final String WSDL_LOCATION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getWsdlLocation() <em>Wsdl Location</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getWsdlLocation()
	 * @generated
	 * @ordered
	 */
	protected String wsdlLocation = WSDL_LOCATION_EDEFAULT;

	protected TInvokeWebserviceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ProcessPackage.Literals.TINVOKE_WEBSERVICE;
	}

	public TInputVariables getInputVariables() {
		return inputVariables;
	}

	public NotificationChain basicSetInputVariables(
			TInputVariables newInputVariables, NotificationChain msgs) {
		TInputVariables oldInputVariables = inputVariables;
		inputVariables = newInputVariables;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					20,
					oldInputVariables, newInputVariables);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setInputVariables(TInputVariables newInputVariables) {
		if (newInputVariables != inputVariables) {
			NotificationChain msgs = null;
			if (inputVariables != null)
				msgs = ((InternalEObject) inputVariables)
						.eInverseRemove(
								this,
								EOPPOSITE_FEATURE_BASE
										- 20,
								null, msgs);
			if (newInputVariables != null)
				msgs = ((InternalEObject) newInputVariables)
						.eInverseAdd(
								this,
								EOPPOSITE_FEATURE_BASE
										- 20,
								null, msgs);
			msgs = basicSetInputVariables(newInputVariables, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					20,
					newInputVariables, newInputVariables));
	}

	public TInputVariables getInputHead() {
		return inputHead;
	}

	public NotificationChain basicSetInputHead(TInputVariables newInputHead,
			NotificationChain msgs) {
		TInputVariables oldInputHead = inputHead;
		inputHead = newInputHead;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					21,
					oldInputHead, newInputHead);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setInputHead(TInputVariables newInputHead) {
		if (newInputHead != inputHead) {
			NotificationChain msgs = null;
			if (inputHead != null)
				msgs = ((InternalEObject) inputHead).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE
								- 21,
						null, msgs);
			if (newInputHead != null)
				msgs = ((InternalEObject) newInputHead).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE
								- 21,
						null, msgs);
			msgs = basicSetInputHead(newInputHead, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					21,
					newInputHead, newInputHead));
	}

	public TOutputVariables getOutputHead() {
		return outputHead;
	}

	public NotificationChain basicSetOutputHead(TOutputVariables newOutputHead,
			NotificationChain msgs) {
		TOutputVariables oldOutputHead = outputHead;
		outputHead = newOutputHead;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					24,
					oldOutputHead, newOutputHead);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setOutputHead(TOutputVariables newOutputHead) {
		if (newOutputHead != outputHead) {
			NotificationChain msgs = null;
			if (outputHead != null)
				msgs = ((InternalEObject) outputHead)
						.eInverseRemove(
								this,
								EOPPOSITE_FEATURE_BASE
										- 24,
								null, msgs);
			if (newOutputHead != null)
				msgs = ((InternalEObject) newOutputHead)
						.eInverseAdd(
								this,
								EOPPOSITE_FEATURE_BASE
										- 24,
								null, msgs);
			msgs = basicSetOutputHead(newOutputHead, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					24,
					newOutputHead, newOutputHead));
	}

	public TOutputVariables getOutputVariables() {
		return outputVariables;
	}

	public NotificationChain basicSetOutputVariables(
			TOutputVariables newOutputVariables, NotificationChain msgs) {
		TOutputVariables oldOutputVariables = outputVariables;
		outputVariables = newOutputVariables;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(
					this,
					Notification.SET,
					25,
					oldOutputVariables, newOutputVariables);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setOutputVariables(TOutputVariables newOutputVariables) {
		if (newOutputVariables != outputVariables) {
			NotificationChain msgs = null;
			if (outputVariables != null)
				msgs = ((InternalEObject) outputVariables)
						.eInverseRemove(
								this,
								EOPPOSITE_FEATURE_BASE
										- 25,
								null, msgs);
			if (newOutputVariables != null)
				msgs = ((InternalEObject) newOutputVariables)
						.eInverseAdd(
								this,
								EOPPOSITE_FEATURE_BASE
										- 25,
								null, msgs);
			msgs = basicSetOutputVariables(newOutputVariables, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					25,
					newOutputVariables, newOutputVariables));
	}

	public String getInvokeType() {
		return invokeType;
	}

	public void setInvokeType(String newInvokeType) {
		String oldInvokeType = invokeType;
		invokeType = newInvokeType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					26,
					oldInvokeType, invokeType));
	}

	public String getLocationURL() {
		return locationURL;
	}

	public void setLocationURL(String newLocationURL) {
		String oldLocationURL = locationURL;
		locationURL = newLocationURL;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					27,
					oldLocationURL, locationURL));
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String newOperation) {
		String oldOperation = operation;
		operation = newOperation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					28, oldOperation,
					operation));
	}

	public String getPort() {
		return port;
	}

	public void setPort(String newPort) {
		String oldPort = port;
		port = newPort;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					29, oldPort, port));
	}

	public String getService() {
		return service;
	}

	public void setService(String newService) {
		String oldService = service;
		service = newService;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					30, oldService,
					service));
	}

	public boolean isVariableUri() {
		return variableUri;
	}

	public void setVariableUri(boolean newVariableUri) {
		boolean oldVariableUri = variableUri;
		variableUri = newVariableUri;
		boolean oldVariableUriESet = variableUriESet;
		variableUriESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					31,
					oldVariableUri, variableUri, !oldVariableUriESet));
	}

	public void unsetVariableUri() {
		boolean oldVariableUri = variableUri;
		boolean oldVariableUriESet = variableUriESet;
		variableUri = VARIABLE_URI_EDEFAULT;
		variableUriESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET,
					31,
					oldVariableUri, VARIABLE_URI_EDEFAULT, oldVariableUriESet));
	}

	public boolean isSetVariableUri() {
		return variableUriESet;
	}

	public String getWsdlLocation() {
		return wsdlLocation;
	}

	public void setWsdlLocation(String newWsdlLocation) {
		String oldWsdlLocation = wsdlLocation;
		wsdlLocation = newWsdlLocation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					32,
					oldWsdlLocation, wsdlLocation));
	}

	public TInputVariables getInputAttachments() {
		return inputAttachments;
	}

	public NotificationChain basicSetInputAttachments(
			TInputVariables newInputAttachments, NotificationChain msgs) {
		TInputVariables oldInputAttachments = inputAttachments;
		inputAttachments = newInputAttachments;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					22,
					oldInputAttachments, newInputAttachments);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setInputAttachments(TInputVariables newInputAttachments) {
		if (newInputAttachments != inputAttachments) {
			NotificationChain msgs = null;
			if (inputAttachments != null)
				msgs = ((InternalEObject) inputAttachments)
						.eInverseRemove(
								this,
								EOPPOSITE_FEATURE_BASE
										- 22,
								null, msgs);
			if (newInputAttachments != null)
				msgs = ((InternalEObject) newInputAttachments)
						.eInverseAdd(
								this,
								EOPPOSITE_FEATURE_BASE
										- 22,
								null, msgs);
			msgs = basicSetInputAttachments(newInputAttachments, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					22,
					newInputAttachments, newInputAttachments));
	}

	public TOutputVariables getOutputAttachments() {
		return outputAttachments;
	}

	public NotificationChain basicSetOutputAttachments(
			TOutputVariables newOutputAttachments, NotificationChain msgs) {
		TOutputVariables oldOutputAttachments = outputAttachments;
		outputAttachments = newOutputAttachments;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					23,
					oldOutputAttachments, newOutputAttachments);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setOutputAttachments(TOutputVariables newOutputAttachments) {
		if (newOutputAttachments != outputAttachments) {
			NotificationChain msgs = null;
			if (outputAttachments != null)
				msgs = ((InternalEObject) outputAttachments)
						.eInverseRemove(
								this,
								EOPPOSITE_FEATURE_BASE
										- 23,
								null, msgs);
			if (newOutputAttachments != null)
				msgs = ((InternalEObject) newOutputAttachments)
						.eInverseAdd(
								this,
								EOPPOSITE_FEATURE_BASE
										- 23,
								null, msgs);
			msgs = basicSetOutputAttachments(newOutputAttachments, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					23,
					newOutputAttachments, newOutputAttachments));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 20:
			return basicSetInputVariables(null, msgs);
		case 21:
			return basicSetInputHead(null, msgs);
		case 22:
			return basicSetInputAttachments(null, msgs);
		case 23:
			return basicSetOutputAttachments(null, msgs);
		case 24:
			return basicSetOutputHead(null, msgs);
		case 25:
			return basicSetOutputVariables(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 20:
			return getInputVariables();
		case 21:
			return getInputHead();
		case 24:
			return getOutputHead();
		case 25:
			return getOutputVariables();
		case 26:
			return getInvokeType();
		case 27:
			return getLocationURL();
		case 28:
			return getOperation();
		case 29:
			return getPort();
		case 30:
			return getService();
		case 31:
			return isVariableUri() ? Boolean.TRUE : Boolean.FALSE;
		case 32:
			return getWsdlLocation();
		case 22:
			return getInputAttachments();
		case 23:
			return getOutputAttachments();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 20:
			setInputVariables((TInputVariables) newValue);
			return;
		case 21:
			setInputHead((TInputVariables) newValue);
			return;
		case 24:
			setOutputHead((TOutputVariables) newValue);
			return;
		case 25:
			setOutputVariables((TOutputVariables) newValue);
			return;
		case 26:
			setInvokeType((String) newValue);
			return;
		case 27:
			setLocationURL((String) newValue);
			return;
		case 28:
			setOperation((String) newValue);
			return;
		case 29:
			setPort((String) newValue);
			return;
		case 30:
			setService((String) newValue);
			return;
		case 31:
			setVariableUri((Boolean) newValue);
			return;
		case 32:
			setWsdlLocation((String) newValue);
			return;
		case 22:
			setInputAttachments((TInputVariables) newValue);
			return;
		case 23:
			setOutputAttachments((TOutputVariables) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 20:
			setInputVariables((TInputVariables) null);
			return;
		case 21:
			setInputHead((TInputVariables) null);
			return;
		case 24:
			setOutputHead((TOutputVariables) null);
			return;
		case 25:
			setOutputVariables((TOutputVariables) null);
			return;
		case 26:
			setInvokeType(INVOKE_TYPE_EDEFAULT);
			return;
		case 27:
			setLocationURL(LOCATION_URL_EDEFAULT);
			return;
		case 28:
			setOperation(OPERATION_EDEFAULT);
			return;
		case 29:
			setPort(PORT_EDEFAULT);
			return;
		case 30:
			setService(SERVICE_EDEFAULT);
			return;
		case 31:
			unsetVariableUri();
			return;
		case 32:
			setWsdlLocation(WSDL_LOCATION_EDEFAULT);
			return;
		case 22:
			setInputAttachments((TInputVariables) null);
			return;
		case 23:
			setOutputAttachments((TOutputVariables) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 20:
			return inputVariables != null;
		case 21:
			return inputHead != null;
		case 24:
			return outputHead != null;
		case 25:
			return outputVariables != null;
		case 26:
			return INVOKE_TYPE_EDEFAULT == null ? invokeType != null
					: !INVOKE_TYPE_EDEFAULT.equals(invokeType);
		case 27:
			return LOCATION_URL_EDEFAULT == null ? locationURL != null
					: !LOCATION_URL_EDEFAULT.equals(locationURL);
		case 28:
			return OPERATION_EDEFAULT == null ? operation != null
					: !OPERATION_EDEFAULT.equals(operation);
		case 29:
			return PORT_EDEFAULT == null ? port != null : !PORT_EDEFAULT
					.equals(port);
		case 30:
			return SERVICE_EDEFAULT == null ? service != null
					: !SERVICE_EDEFAULT.equals(service);
		case 31:
			return isSetVariableUri();
		case 32:
			return WSDL_LOCATION_EDEFAULT == null ? wsdlLocation != null
					: !WSDL_LOCATION_EDEFAULT.equals(wsdlLocation);
		case 22:
			return inputAttachments != null;
		case 23:
			return outputAttachments != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (invokeType: ");
		result.append(invokeType);
		result.append(", locationURL: ");
		result.append(locationURL);
		result.append(", operation: ");
		result.append(operation);
		result.append(", port: ");
		result.append(port);
		result.append(", service: ");
		result.append(service);
		result.append(", variableUri: ");
		if (variableUriESet)
			result.append(variableUri);
		else
			result.append("<unset>");
		result.append(", wsdlLocation: ");
		result.append(wsdlLocation);
		result.append(')');
		return result.toString();
	}

} // TInvokeWebserviceImpl

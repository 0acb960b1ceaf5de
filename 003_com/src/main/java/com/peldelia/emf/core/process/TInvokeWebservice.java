package com.peldelia.emf.core.process;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>TInvoke Webservice</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.peldelia.emf.core.process.TInvokeWebservice#getInputVariables <em>Input Variables</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.TInvokeWebservice#getInputHead <em>Input Head</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.TInvokeWebservice#getOutputHead <em>Output Head</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.TInvokeWebservice#getOutputVariables <em>Output Variables</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.TInvokeWebservice#getInvokeType <em>Invoke Type</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.TInvokeWebservice#getLocationURL <em>Location URL</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.TInvokeWebservice#getOperation <em>Operation</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.TInvokeWebservice#getPort <em>Port</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.TInvokeWebservice#getService <em>Service</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.TInvokeWebservice#isVariableUri <em>Variable Uri</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.TInvokeWebservice#getWsdlLocation <em>Wsdl Location</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.TInvokeWebservice#getInputAttachments <em>Input Attachments</em>}</li>
 *   <li>{@link com.peldelia.emf.core.process.TInvokeWebservice#getOutputAttachments <em>Output Attachments</em>}</li>
 * </ul>
 * </p>
 *
 * @model
 * @generated
 */
public interface TInvokeWebservice extends TActivity {
	/**
	 * Returns the value of the '<em><b>Input Variables</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Input Variables</em>' containment reference.
	 * @see #setInputVariables(TInputVariables)
	 * @model containment="true"
	 * @generated
	 */
	TInputVariables getInputVariables();

	/**
	 * Sets the value of the '{@link com.peldelia.emf.core.process.TInvokeWebservice#getInputVariables <em>Input Variables</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Input Variables</em>' containment reference.
	 * @see #getInputVariables()
	 * @generated
	 */
	void setInputVariables(TInputVariables value);

	/**
	 * Returns the value of the '<em><b>Input Head</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Input Head</em>' containment reference.
	 * @see #setInputHead(TInputVariables)
	 * @model containment="true"
	 * @generated
	 */
	TInputVariables getInputHead();

	/**
	 * Sets the value of the '{@link com.peldelia.emf.core.process.TInvokeWebservice#getInputHead <em>Input Head</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Input Head</em>' containment reference.
	 * @see #getInputHead()
	 * @generated
	 */
	void setInputHead(TInputVariables value);

	/**
	 * Returns the value of the '<em><b>Output Head</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Output Head</em>' containment reference.
	 * @see #setOutputHead(TOutputVariables)
	 * @model containment="true"
	 * @generated
	 */
	TOutputVariables getOutputHead();

	/**
	 * Sets the value of the '{@link com.peldelia.emf.core.process.TInvokeWebservice#getOutputHead <em>Output Head</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Output Head</em>' containment reference.
	 * @see #getOutputHead()
	 * @generated
	 */
	void setOutputHead(TOutputVariables value);

	/**
	 * Returns the value of the '<em><b>Output Variables</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Output Variables</em>' containment reference.
	 * @see #setOutputVariables(TOutputVariables)
	 * @model containment="true"
	 * @generated
	 */
	TOutputVariables getOutputVariables();

	/**
	 * Sets the value of the '{@link com.peldelia.emf.core.process.TInvokeWebservice#getOutputVariables <em>Output Variables</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Output Variables</em>' containment reference.
	 * @see #getOutputVariables()
	 * @generated
	 */
	void setOutputVariables(TOutputVariables value);

	/**
	 * Returns the value of the '<em><b>Invoke Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Invoke Type</em>' attribute.
	 * @see #setInvokeType(String)
	 * @model
	 * @generated
	 */
	String getInvokeType();

	/**
	 * Sets the value of the '{@link com.peldelia.emf.core.process.TInvokeWebservice#getInvokeType <em>Invoke Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Invoke Type</em>' attribute.
	 * @see #getInvokeType()
	 * @generated
	 */
	void setInvokeType(String value);

	/**
	 * Returns the value of the '<em><b>Location URL</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Location URL</em>' attribute.
	 * @see #setLocationURL(String)
	 * @model
	 * @generated
	 */
	String getLocationURL();

	/**
	 * Sets the value of the '{@link com.peldelia.emf.core.process.TInvokeWebservice#getLocationURL <em>Location URL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Location URL</em>' attribute.
	 * @see #getLocationURL()
	 * @generated
	 */
	void setLocationURL(String value);

	/**
	 * Returns the value of the '<em><b>Operation</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Operation</em>' attribute.
	 * @see #setOperation(String)
	 * @model
	 * @generated
	 */
	String getOperation();

	/**
	 * Sets the value of the '{@link com.peldelia.emf.core.process.TInvokeWebservice#getOperation <em>Operation</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Operation</em>' attribute.
	 * @see #getOperation()
	 * @generated
	 */
	void setOperation(String value);

	/**
	 * Returns the value of the '<em><b>Port</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Port</em>' attribute.
	 * @see #setPort(String)
	 * @model
	 * @generated
	 */
	String getPort();

	/**
	 * Sets the value of the '{@link com.peldelia.emf.core.process.TInvokeWebservice#getPort <em>Port</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Port</em>' attribute.
	 * @see #getPort()
	 * @generated
	 */
	void setPort(String value);

	/**
	 * Returns the value of the '<em><b>Service</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Service</em>' attribute.
	 * @see #setService(String)
	 * @model
	 * @generated
	 */
	String getService();

	/**
	 * Sets the value of the '{@link com.peldelia.emf.core.process.TInvokeWebservice#getService <em>Service</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Service</em>' attribute.
	 * @see #getService()
	 * @generated
	 */
	void setService(String value);

	/**
	 * Returns the value of the '<em><b>Variable Uri</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Variable Uri</em>' attribute.
	 * @see #isSetVariableUri()
	 * @see #unsetVariableUri()
	 * @see #setVariableUri(boolean)
	 * @model unsettable="true"
	 * @generated
	 */
	boolean isVariableUri();

	/**
	 * Sets the value of the '{@link com.peldelia.emf.core.process.TInvokeWebservice#isVariableUri <em>Variable Uri</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Variable Uri</em>' attribute.
	 * @see #isSetVariableUri()
	 * @see #unsetVariableUri()
	 * @see #isVariableUri()
	 * @generated
	 */
	void setVariableUri(boolean value);

	/**
	 * Unsets the value of the '{@link com.peldelia.emf.core.process.TInvokeWebservice#isVariableUri <em>Variable Uri</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSetVariableUri()
	 * @see #isVariableUri()
	 * @see #setVariableUri(boolean)
	 * @generated
	 */
	void unsetVariableUri();

	/**
	 * Returns whether the value of the '{@link com.peldelia.emf.core.process.TInvokeWebservice#isVariableUri <em>Variable Uri</em>}' attribute is set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>Variable Uri</em>' attribute is set.
	 * @see #unsetVariableUri()
	 * @see #isVariableUri()
	 * @see #setVariableUri(boolean)
	 * @generated
	 */
	boolean isSetVariableUri();

	/**
	 * Returns the value of the '<em><b>Wsdl Location</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Wsdl Location</em>' attribute.
	 * @see #setWsdlLocation(String)
	 * @model
	 * @generated
	 */
	String getWsdlLocation();

	/**
	 * Sets the value of the '{@link com.peldelia.emf.core.process.TInvokeWebservice#getWsdlLocation <em>Wsdl Location</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Wsdl Location</em>' attribute.
	 * @see #getWsdlLocation()
	 * @generated
	 */
	void setWsdlLocation(String value);

	/**
	 * Returns the value of the '<em><b>Input Attachments</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Input Attachments</em>' containment reference.
	 * @see #setInputAttachments(TInputVariables)
	 * @model containment="true"
	 * @generated
	 */
	TInputVariables getInputAttachments();

	/**
	 * Sets the value of the '{@link com.peldelia.emf.core.process.TInvokeWebservice#getInputAttachments <em>Input Attachments</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Input Attachments</em>' containment reference.
	 * @see #getInputAttachments()
	 * @generated
	 */
	void setInputAttachments(TInputVariables value);

	/**
	 * Returns the value of the '<em><b>Output Attachments</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Output Attachments</em>' containment reference.
	 * @see #setOutputAttachments(TOutputVariables)
	 * @model containment="true"
	 * @generated
	 */
	TOutputVariables getOutputAttachments();

	/**
	 * Sets the value of the '{@link com.peldelia.emf.core.process.TInvokeWebservice#getOutputAttachments <em>Output Attachments</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Output Attachments</em>' containment reference.
	 * @see #getOutputAttachments()
	 * @generated
	 */
	void setOutputAttachments(TOutputVariables value);

} // TInvokeWebservice

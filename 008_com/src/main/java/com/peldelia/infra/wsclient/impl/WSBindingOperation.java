/*
 * Describes one operation bound on the server: its name, ordered parameters and return values,
 * style, SOAPAction, body namespace and wrapper flag. It also holds a shared use with optional
 * separate input and output uses, where an empty direction-specific value falls back to the shared
 * one.
 */
package com.peldelia.infra.wsclient.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * 绑定在服务端的Operation，可以通过这个类定义出要调用的Operation。
 * 
 */
public class WSBindingOperation {
	
	private String name;
	/**
	 * Parameter and return lists keep insertion order and can be changed only through the add
	 * methods, since the getters return read-only views.
	 */
	private List<WSParameter> parameters = new ArrayList<WSParameter>();
	private List<WSParameter> returnValues = new ArrayList<WSParameter>();
	private String style;
	private String soapActionURI;
	private String bodyNS;
	private String use;
	private String inUse;
	private String outUse;
	private boolean isWrapper = false;
	
	//保存operation的namespace和name，增加此字段主要是用于document模式的入参构造，此处使用复杂类型数组，即array类型，这个标志就是这个类型的命名空间和类型名称
	private QName qname;
	
	public QName getQname() {
		return qname;
	}
	public void setQname(QName qname) {
		this.qname = qname;
	}
	public boolean isWrapper() {
		return isWrapper;
	}
	public void setWrapper(boolean isWrapper) {
		this.isWrapper = isWrapper;
	}
	public WSBindingOperation(){
		
	}

	
	public WSBindingOperation(String name){
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * The view reflects later additions but rejects changes made through it.
	 */
	public List<WSParameter> getParameters() {
		return Collections.unmodifiableList(this.parameters);
	}
	
	public void addParameter(WSParameter param){
		this.parameters.add(param);
	}
	
	public void addParameters(Collection<WSParameter> params){
		this.parameters.addAll(params);
	}
	
	public List<WSParameter> getReturnValues() {
		return Collections.unmodifiableList(returnValues);
	}
	
	public void addReturnValue(WSParameter param){
		this.returnValues.add(param);
	}
	
	public void addReturnValues(Collection<WSParameter> params){
		this.returnValues.addAll(params);
	}
	
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getSoapActionURI() {
		return soapActionURI;
	}
	public void setSoapActionURI(String soapActionURI) {
		this.soapActionURI = soapActionURI;
	}
	public String getBodyNS() {
		return bodyNS;
	}
	public void setBodyNS(String bodyNS) {
		this.bodyNS = bodyNS;
	}
	public String getUse() {
		return use;
	}
	public void setUse(String use) {
		this.use = use;
	}
	public String getInUse() {
		// An empty or null input use falls back to the shared use, so it can still be null if that
		// is unset too.
		if( inUse == null || "".equals(inUse) ){
			return getUse();
		}
		return inUse;
	}
	public void setInUse(String inUse) {
		this.inUse = inUse;
	}
	public String getOutUse() {
		if( outUse == null || "".equals(outUse) ){
			return getUse();
		}
		return outUse;
	}
	public void setOutUse(String outUse) {
		this.outUse = outUse;
	}
	
	/**
	 * Only the first return value counts, and with no return values the result is null.
	 */
	public QName getReturnType() {
		if (returnValues.size() < 1) return null;
		return returnValues.get(0).getTypeName();
	}
}

/*
 * Runtime exception whose message can be a MessageFormat pattern, filled from params each time
 * getMessage is called. Constructors without params leave an empty array, so their message comes
 * back unformatted.
 */
package com.peldelia.ext.infra.security;

import java.text.MessageFormat;

public class SecurityRuntimeException extends RuntimeException{

	
	private static final long serialVersionUID = -1525474387607690613L;
	Object[] params = new Object[0];
	
	public SecurityRuntimeException(String msg){
		super(msg);
	}
	
	public SecurityRuntimeException(String msg,Object[] params){
		super(msg);
		this.params = params;
	}
	
	public SecurityRuntimeException(Throwable cause){
		super(cause);
	}
	
	
	public SecurityRuntimeException(String msg,Throwable cause){
		super(msg,cause);
	}
	
	public SecurityRuntimeException(String msg,Object[] params,Throwable cause){
		super(msg,cause);
		this.params = params;
	}
	
	public String getMessage(){
		return format(super.getMessage(),params);
	}



	/**
	 * A null message stays null. For example, the pattern "key {0} missing" with params {"a"}
	 * yields "key a missing".
	 */
	private static String format(String s, Object[] params) {
		String message = s;
		if ( message == null ) return null;
		if ( params != null && params.length > 0 ){
			message = new MessageFormat(message).format(params);
		}
		return message;
	}
}

/*
 * Reports an IPortableInput that validate rejects, with one prebuilt instance for each rejected
 * case.
 */
package com.allavan.system.method;

/**  
 * 
 * <b>应用： </b>非法输入异常 <br>
 */
public class InvalidInputException extends Exception {

	private static final long serialVersionUID = 9028754747545506314L;

	/**
	 * Each shared instance is created once when the class loads, so its stack trace shows that
	 * moment, not the place it is thrown.
	 */
	public static final InvalidInputException method_missing = new InvalidInputException(
			"method name missing !");
	
	public static final InvalidInputException parameter_typenum_unmatching = new InvalidInputException(
	"parameter types length dose not matching with argument length!");

	public static final InvalidInputException target_missing = new InvalidInputException(
			"[target|target class|target class name] missing!");
	
	public InvalidInputException(String message) {
		super(message);
	}

}

package com.allavan.system.exception;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Unchecked exception with a message code; the text comes from the bundle
 * com/allavan/system/exception/messages.properties, filled with the arguments ({0}, {1}, ...).
 * A code without text keeps the code and arguments as the message.
 */
public class EOSRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private static final String BUNDLE = "com.allavan.system.exception.messages";

	private String code;

	private Object[] args;

	public EOSRuntimeException(String code) {
		// The cast selects the varargs constructor; a bare null would be ambiguous with (String,
		// Throwable).
		this(code, (Object[]) null);
	}

	public EOSRuntimeException(String code, Object... args) {
		super(format(code, args));
		this.code = code;
		this.args = args;
	}

	public EOSRuntimeException(String code, Throwable cause) {
		super(format(code, null), cause);
		this.code = code;
	}

	public EOSRuntimeException(String code, String message, Throwable cause) {
		// A given message is used as-is behind the code, e.g. "[E1] boom". The bundle is used only
		// when the message is null.
		super(message == null ? format(code, null) : "[" + code + "] " + message, cause);
		this.code = code;
	}

	public EOSRuntimeException(Throwable cause) {
		// No code is set here, so getCode returns null.
		super(cause == null ? null : cause.getMessage(), cause);
	}

	public String getCode() {
		return code;
	}

	public Object[] getArgs() {
		return args;
	}

	/**
	 * Keeps a further failure (for example one of the cleanup after this one) with this exception,
	 * as a suppressed exception.
	 */
	public void addAllChild(Throwable child) {
		// Null and this are skipped because addSuppressed throws on both.
		if (child != null && child != this) {
			addSuppressed(child);
		}
	}

	static String format(String code, Object[] args) {
		String text = null;
		try {
			// A missing bundle and a missing key both end here and leave text null.
			text = ResourceBundle.getBundle(BUNDLE).getString(code);
		} catch (MissingResourceException e) {
		}
		if (text != null) {
			return "[" + code + "] " + MessageFormat.format(text, args == null ? new Object[0] : args);
		}
		if (args == null || args.length == 0) {
			return code;
		}
		// Example: code "E42" with args {"a", 3} gives "E42 a 3".
		StringBuilder sb = new StringBuilder(String.valueOf(code));
		for (Object arg : args) {
			sb.append(' ').append(arg);
		}
		return sb.toString();
	}
}

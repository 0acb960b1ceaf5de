/*
 * Unchecked exception for security failures, carrying a message and optionally a cause.
 */
package com.allavan.infra.wsclient.template.security;

/**
 * 安全相关异常的抽象
 *
 */
public class WsSecurityException extends RuntimeException {
	public WsSecurityException(String msg) {
		super(msg);
	}

	public WsSecurityException(String msg, Throwable ex) {
		super(msg, ex);
	}
}

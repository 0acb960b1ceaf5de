/*
 * Unchecked exception carrying only a message, so callers need not declare or catch it.
 */
package com.peldelia.ext.common.l7e.exception;

public class EOSImprimaturRuntimeException extends RuntimeException {
    
    private static final long serialVersionUID = 1L;

    public EOSImprimaturRuntimeException(String s) {
        super(s);
    }

}

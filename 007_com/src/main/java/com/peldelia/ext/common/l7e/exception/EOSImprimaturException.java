/*
 * Checked exception that carries only a message string to its caller.
 */
package com.peldelia.ext.common.l7e.exception;

public class EOSImprimaturException extends Exception  {
    
    private static final long serialVersionUID = 1L;

    public EOSImprimaturException(String s) {
        super(s);
    }

}

package com.peldelia.system.utility.impl;

/**
 * Checked exception carrying only a message, with no cause.
 */
public class DecoderException extends Exception {
    /**
     * Constructs a new instance with the specified detail message.
     * @param pMessage The detailed message.
     */
    public DecoderException(String pMessage) {
        super(pMessage);
    }
}

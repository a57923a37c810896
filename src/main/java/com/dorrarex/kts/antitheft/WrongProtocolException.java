package com.dorrarex.kts.antitheft;

/**
 * The portal answered with something that is not the expected JSON shape.
 */
public class WrongProtocolException extends Exception {
    private static final long serialVersionUID = 1L;

    public WrongProtocolException(Throwable cause) {
        super(cause);
    }
}

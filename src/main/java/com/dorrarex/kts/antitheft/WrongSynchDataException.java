package com.dorrarex.kts.antitheft;

/**
 * The device has no usable synchronization id for the portal (not registered, or the server gave
 * an empty one).
 */
public class WrongSynchDataException extends Exception {
    private static final long serialVersionUID = 1L;

    public WrongSynchDataException() {
    }
}

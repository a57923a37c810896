package com.dorrarex.kts.antitheft.remoting;

/**
 * The portal answered a request with a non-zero result code.
 */
public class ServerErrorException extends Exception {
    private static final long serialVersionUID = 1L;
    private final int resultCode;

    public ServerErrorException(int resultCode) {
        super("Server result code " + resultCode);
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}

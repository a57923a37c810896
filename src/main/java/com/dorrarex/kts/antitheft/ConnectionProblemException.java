package com.dorrarex.kts.antitheft;

import org.apache.http.StatusLine;

/**
 * Built from a status line, the message is null. For every other constructor, getStatusLine
 * returns null.
 */
public class ConnectionProblemException extends Exception {
    private static final long serialVersionUID = 1L;
    private StatusLine statusLine;

    public ConnectionProblemException() {
    }

    public ConnectionProblemException(String message) {
        super(message);
    }

    public ConnectionProblemException(Throwable cause) {
        super(cause);
    }

    public ConnectionProblemException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConnectionProblemException(StatusLine statusLine) {
        this.statusLine = statusLine;
    }

    public StatusLine getStatusLine() {
        return statusLine;
    }
}

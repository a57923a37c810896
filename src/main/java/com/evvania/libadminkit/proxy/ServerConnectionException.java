/*
 * An IOException subtype, so any handler that catches IOException also catches this, with or
 * without a message.
 */
package com.evvania.libadminkit.proxy;

import java.io.IOException;

public class ServerConnectionException extends IOException {
	public ServerConnectionException() {
		super();
	}
	public ServerConnectionException(String message) {
		super(message);
	}
}

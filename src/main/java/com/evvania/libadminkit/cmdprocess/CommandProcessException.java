/*
 * A checked exception that carries a message and, optionally, the cause that triggered it.
 */
package com.evvania.libadminkit.cmdprocess;

public class CommandProcessException extends Exception {
	public CommandProcessException(String msg, Throwable e) {
		super(msg, e);
	}
	public CommandProcessException(String msg) {
		super(msg);
	}
}

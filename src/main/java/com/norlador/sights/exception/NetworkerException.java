/*
 * Unchecked exception for network-side failures; each constructor only forwards its message and/or
 * cause to RuntimeException, and Result wraps JSONException in it.
 */
package com.norlador.sights.exception;

/**
 * 网络异常
 */
public class NetworkerException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public NetworkerException(String message) {
		super(message);
	}

	public NetworkerException() {
	}

	public NetworkerException(Throwable exception) {
		super(exception);
	}

	public NetworkerException(String message, Throwable exception) {
		super(message, exception);
	}

}

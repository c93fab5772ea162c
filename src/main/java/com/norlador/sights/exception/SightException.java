/*
 * Unchecked exception for sight-service errors; each constructor passes its message and/or cause
 * straight to RuntimeException without adding state.
 */
package com.norlador.sights.exception;

/**
 * 景点服务错误提示信息
 */
public class SightException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SightException(String message) {
		super(message);
	}

	public SightException() {
		super();
	}

	public SightException(Throwable exception) {
		super(exception);
	}

	public SightException(String message, Throwable exception) {
		super(message, exception);
	}

}

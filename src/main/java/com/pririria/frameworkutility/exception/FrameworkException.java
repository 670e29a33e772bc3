package com.pririria.frameworkutility.exception;

/**
 * Raised for failures inside the framework itself, such as a connection it could not build.
 */
public class FrameworkException extends Exception {

	private static final long serialVersionUID = 1L;

	public FrameworkException(String message) {
		super(message);
	}
}

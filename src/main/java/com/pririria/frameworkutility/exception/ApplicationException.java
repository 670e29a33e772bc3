package com.pririria.frameworkutility.exception;

/**
 * Raised for failures of the application under test, such as a data source that cannot be reached.
 */
public class ApplicationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApplicationException(String message) {
		super(message);
	}
}

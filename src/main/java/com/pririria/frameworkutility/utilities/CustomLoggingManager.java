package com.pririria.frameworkutility.utilities;

/**
 * Hands out the one CustomLogging that every class of the framework shares.
 */
public class CustomLoggingManager {

	private static final CustomLogging logger = new CustomLogging();

	public static CustomLogging getLogger() {
		return logger;
	}
}

package com.pririria.frameworkutility.utilities;

/**
 * Sets values apart inside report lines.
 */
public class CosmeticsEffects {

	/**
	 * A value inside a line, quoted.
	 */
	public static String formatString(String value) {
		return "\"" + value + "\"";
	}

	/**
	 * A query or connection parameters, on a line of their own.
	 */
	public static String dbformatString(String value) {
		return System.lineSeparator() + "\t" + value + System.lineSeparator();
	}
}

package com.pririria.frameworkutility.utilities;

public class DirectoryOperations {

	/**
	 * The working directory; Config/ and Report/ are found under it.
	 */
	public static String getBaseDirectoryLocation() {
		return System.getProperty("user.dir");
	}
}

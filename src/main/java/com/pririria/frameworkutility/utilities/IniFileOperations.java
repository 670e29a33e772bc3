package com.pririria.frameworkutility.utilities;

import java.io.File;
import java.io.IOException;

import org.ini4j.Ini;

public class IniFileOperations {

	public enum IniFileType { Application }

	/**
	 * The value of key in [section] of Config/&lt;type&gt;.ini under the base directory, or null
	 * where the section or key is absent.
	 */
	public static String getValueFromIniFile(IniFileType type, String section, String key) throws IOException {
		File iniFile = new File(DirectoryOperations.getBaseDirectoryLocation() + File.separator + "Config", type + ".ini");
		return new Ini(iniFile).get(section, key);
	}
}

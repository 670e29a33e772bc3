/*
 * Writes each pass, fail and info entry as one status-prefixed line to the console. It also
 * appends the line to Report/Report.txt, opening the file afresh for each entry, so lines from
 * earlier runs are kept.
 */
package com.pririria.frameworkutility.utilities;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Test report: each entry is appended to Report/Report.txt under the base directory and echoed to
 * the console.
 */
public class Report {

	public enum ExceptionType { Application }

	private final File reportFile;

	public Report() {
		File folder = new File(DirectoryOperations.getBaseDirectoryLocation(), "Report");
		folder.mkdirs();
		reportFile = new File(folder, "Report.txt");
	}

	public void LogPass(String message) {
		write("PASS", message);
	}

	public void LogFail(String message) {
		write("FAIL", message);
	}

	public void LogFail(ExceptionType type, String message) {
		write("FAIL [" + type + "]", message);
	}

	public void LogInfo(String message) {
		write("INFO", message);
	}

	/**
	 * Synchronized, so lines from threads sharing one Report do not interleave in the file. A
	 * failed write is only printed and never reaches the caller.
	 */
	private synchronized void write(String status, String message) {
		String line = status + ": " + message;
		System.out.println(line);
		try (FileWriter writer = new FileWriter(reportFile, true)) {
			writer.write(line + System.lineSeparator());
		} catch (IOException ex) {
			System.out.println("Report file could not be written: " + ex.getMessage());
		}
	}
}

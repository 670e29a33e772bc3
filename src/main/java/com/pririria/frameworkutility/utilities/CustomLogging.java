package com.pririria.frameworkutility.utilities;

import java.util.regex.Pattern;

public class CustomLogging {

	private static final Pattern JDK_CLASS = Pattern.compile("(java|javax|jdk|sun|com\\.sun)\\..*");

	public enum LogType { INFO, ERROR }

	/**
	 * Each type has its own connection pool in CommonFunctions.
	 */
	public enum TestType { DATABASE, FUSION, API, WEB, MOBILE }

	public void Log(LogType type, String message) {
		System.out.println("[" + type + "] " + message);
	}

	/**
	 * The type named in the class of the nearest caller outside the framework and the JDK, ignoring
	 * case; DATABASE where that class names none.
	 */
	public TestType getTestTypeFromStackTrace() {
		for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
			String className = element.getClassName();
			if (className.startsWith("com.pririria.") || JDK_CLASS.matcher(className).matches()) {
				continue;
			}
			String lowerName = className.toLowerCase();
			for (TestType type : TestType.values()) {
				if (lowerName.contains(type.toString().toLowerCase())) {
					return type;
				}
			}
			break;
		}
		return TestType.DATABASE;
	}
}

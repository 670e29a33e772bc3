package org.apache.hive.jdbc;

import standin.H2StandInDriver;

/**
 * Stand-in for the Hive JDBC driver, for the tests only: the class that the hive provider loads by
 * name. It accepts jdbc:hive2://host:port/db URLs and hands the SQL on to an in-memory H2 database
 * named db.
 */
public class HiveDriver extends H2StandInDriver {

	static {
		register(new HiveDriver());
	}

	public HiveDriver() {
		super("jdbc:hive2://[^/]*/([^;?]+).*");
	}
}

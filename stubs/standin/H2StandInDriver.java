package standin;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in JDBC driver for the tests only, in place of the SQL Server and Oracle drivers: it accepts
 * jdbc:sqlserver: URLs (database from databaseName) and jdbc:oracle: URLs (database from the URL's
 * last part) and hands the SQL on to an in-memory H2 database of that name, kept while the JVM runs.
 * Listed in META-INF/services, so DriverManager loads it.
 */
public class H2StandInDriver implements Driver {

	private final Pattern url;

	static {
		register(new H2StandInDriver());
	}

	protected static void register(Driver driver) {
		try {
			DriverManager.registerDriver(driver);
		} catch (SQLException ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	public H2StandInDriver() {
		this("jdbc:sqlserver:.*;databaseName=([^;]+).*|jdbc:oracle:.*[:/]([^:/]+)");
	}

	protected H2StandInDriver(String urlPattern) {
		url = Pattern.compile(urlPattern);
	}

	@Override
	public Connection connect(String jdbcUrl, Properties info) throws SQLException {
		Matcher matcher = url.matcher(jdbcUrl);
		if (!matcher.matches()) {
			return null;
		}
		String database = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
		return DriverManager.getConnection("jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1", info);
	}

	@Override
	public boolean acceptsURL(String jdbcUrl) {
		return url.matcher(jdbcUrl).matches();
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String jdbcUrl, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}

/*
 * Built once, when a test first touches Sources. The static block rewrites Config/Application.ini
 * and writes the same three people to an H2 file database, a CSV file, a JSON array and an xlsx
 * sheet, then pools those four sections. pool appends a section to the ini only once per name but
 * rebuilds its pooled connection on every call, so poolAll can refill the pool after quit.
 */
package dbchecks;

import com.pririria.dbFramework.DBContextFactory;
import com.pririria.frameworkutility.utilities.Report;
import com.pririria.genericlibrary.CommonFunctions;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The data sources of the tests, written under the working directory (target/test-run), and the one
 * factory that pools them as a caller does. The report keeps every FAIL line it is given.
 */
public class Sources {

	static final Object[][] PEOPLE = { { 1, "Asha", 34 }, { 2, "Ben", 41 }, { 3, "Chloe", 27 } };
	static final List<String> fails = new ArrayList<String>();
	/**
	 * Records each FAIL message before writing it as usual, so tests can clear fails and then
	 * check what a call reported.
	 */
	static final Report report = new Report() {
		@Override
		public void LogFail(String message) {
			fails.add(message);
			super.LogFail(message);
		}

		@Override
		public void LogFail(ExceptionType type, String message) {
			fails.add(message);
			super.LogFail(type, message);
		}
	};
	static final DBContextFactory db = new DBContextFactory(report);
	/**
	 * Declared above the static block, because static initialisers run in text order; declared
	 * below it, this field would still be null when poolAll calls pool.
	 */
	private static final Set<String> sections = new HashSet<String>();

	static {
		try {
			Files.createDirectories(Paths.get("Config"));
			// Removing the old ini means the file only ever holds sections pooled in this run,
			// matching the empty sections set.
			Files.deleteIfExists(Paths.get("Config", "Application.ini"));
			StringBuilder csv = new StringBuilder("id,name,age\n");
			StringBuilder json = new StringBuilder("[");
			try (XSSFWorkbook workbook = new XSSFWorkbook(); Connection con = DriverManager.getConnection("jdbc:h2:./h2/people", "sa", "secret")) {
				Sheet sheet = workbook.createSheet("people");
				sheet.createRow(0).createCell(0).setCellValue("id");
				sheet.getRow(0).createCell(1).setCellValue("name");
				sheet.getRow(0).createCell(2).setCellValue("age");
				seed(con, PEOPLE);
				for (int i = 0; i < PEOPLE.length; i++) {
					Object[] p = PEOPLE[i];
					csv.append(p[0]).append(',').append(p[1]).append(',').append(p[2]).append('\n');
					// Puts a comma before every object but the first, giving for example
					// [{"id":1,"name":"Asha","age":34},...].
					json.append(i == 0 ? "" : ",").append("{\"id\":" + p[0] + ",\"name\":\"" + p[1] + "\",\"age\":" + p[2] + "}");
					Row row = sheet.createRow(i + 1);
					for (int c = 0; c < 3; c++) {
						// Every cell is written as text, so the sheet holds the age 34 as the
						// string "34".
						row.createCell(c).setCellValue(String.valueOf(p[c]));
					}
				}
				Files.write(Paths.get("people.csv"), csv.toString().getBytes());
				Files.write(Paths.get("people.json"), json.append("]").toString().getBytes());
				try (FileOutputStream out = new FileOutputStream("people.xlsx")) {
					workbook.write(out);
				}
			}
		} catch (Exception ex) {
			// A failure here fails class initialisation; every later use of Sources then throws
			// NoClassDefFoundError.
			throw new ExceptionInInitializerError(ex);
		}
		poolAll();
	}

	static void poolAll() {
		pool("Csv", "PROVIDER=csv;URL=people.csv;DELIMITER=,;COLUMNLINE=1");
		pool("Json", "PROVIDER=json;URL=people.json");
		pool("Xlsx", "PROVIDER=xlsx;URL=people.xlsx");
		pool("H2", "PROVIDER=h2;URL=jdbc:h2:./h2/people;USERNAME=sa;PASSWORD=secret");
	}

	/**
	 * Fills table people with the given rows over plain JDBC.
	 */
	static void seed(Connection con, Object[][] people) throws SQLException {
		con.createStatement().execute("DROP TABLE IF EXISTS people");
		con.createStatement().execute("CREATE TABLE people (id INT, name VARCHAR(20), age INT)");
		PreparedStatement insert = con.prepareStatement("INSERT INTO people VALUES (?, ?, ?)");
		for (Object[] p : people) {
			for (int c = 0; c < 3; c++) {
				insert.setObject(c + 1, p[c]);
			}
			insert.executeUpdate();
		}
	}

	/**
	 * Adds [name] to Config/Application.ini once, and pools it for the database test type.
	 */
	static void pool(String name, String connectionString) {
		try {
			// Set.add gives false for a name already added, so pooling the same name again appends
			// no second section.
			if (sections.add(name)) {
				// For example, pool("Json", "PROVIDER=json;URL=people.json") appends [Json] and
				// ConnectionString="PROVIDER=json;URL=people.json".
				Files.write(Paths.get("Config", "Application.ini"), ("[" + name + "]\nConnectionString=\"" + connectionString + "\"\n").getBytes(),
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			}
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		CommonFunctions.buildFactoryConnectionObject(db, "Database", name);
	}

	static Path newest(String folder) throws Exception {
		// Picks the file in Report/<folder> with the latest modification time; an empty folder
		// makes get throw NoSuchElementException.
		return Files.list(Paths.get("Report", folder)).max((a, b) -> Long.compare(a.toFile().lastModified(), b.toFile().lastModified())).get();
	}
}

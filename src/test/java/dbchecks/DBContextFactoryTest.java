/*
 * Runs DBContextFactory against the Csv, Json, Xlsx and H2 sections that Sources pools. Each
 * section holds ids 1 to 3 for Asha 34, Ben 41 and Chloe 27, so every expected value traces back
 * to those rows. Failure cases expect a null result plus a FAIL line caught in Sources.fails,
 * which is cleared just before the call under test. The quit test restores the four shared
 * sections with poolAll afterwards.
 */
package dbchecks;

import static dbchecks.Sources.db;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.pririria.genericlibrary.CommonFunctions;
import com.pririria.genericlibrary.FusionDataSetTableModel;
import com.pririria.genericlibrary.IDataSet;
import com.pririria.genericlibrary.IListRow;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.metamodel.DataContext;
import org.apache.metamodel.data.Row;
import org.apache.metamodel.jdbc.JdbcDataContext;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

public class DBContextFactoryTest {

	/**
	 * Takes the first column of each row; String.valueOf turns a null cell into the text "null"
	 * rather than throwing.
	 */
	static List<String> names(IDataSet ds) {
		List<String> names = new ArrayList<String>();
		for (Row row : ds.toRows()) {
			names.add(String.valueOf(row.getValue(0)));
		}
		return names;
	}

	@DataProvider
	public Object[][] sources() {
		// The CSV and JSON sources are queried by file name, while the xlsx sheet and the H2 table
		// are both named people.
		return new Object[][] { { "Csv", "people.csv" }, { "Json", "people.json" }, { "Xlsx", "people" }, { "H2", "people" } };
	}

	@Test(dataProvider = "sources")
	public void getDataSetQueriesEachProvider(String section, String table) {
		IDataSet ds = db.getDataSet(section, "SELECT name FROM " + table + " WHERE age > 30");
		// age > 30 keeps Asha (34) and Ben (41) and drops Chloe (27), whichever provider serves
		// the query.
		assertEquals(names(ds), Arrays.asList("Asha", "Ben"));
	}

	@Test
	public void listRowsGiveCountAndValueByIndex() {
		IListRow rows = db.getListRows("H2", "SELECT id, name FROM people ORDER BY id");
		assertEquals(db.getRowCount(rows), 3);
		// Indexes count from zero: row 2 is the third row by id, and column 1 is name, so the
		// value is Chloe.
		assertEquals(db.getColumValuebyIndex(rows, 2, 1), "Chloe");
		Sources.fails.clear();
		// Only rows 0 to 2 exist, so row 4 gives null and logs a FAIL instead of throwing.
		assertNull(db.getColumValuebyIndex(rows, 4, 0));
		assertFalse(Sources.fails.isEmpty());
	}

	@Test
	public void tableModelGivesValueByIndexAndByColumnName() {
		FusionDataSetTableModel model = db.getDataSetTableModel("Csv", "SELECT id, name FROM people.csv");
		assertEquals(model.getValueAt(1, 1), "Ben");
		IDataSet ds = db.getDataSet("Csv", "SELECT id, name FROM people.csv");
		// The column is found ignoring case: NAME matches name, and row 2 is Chloe.
		assertEquals(model.getValueAt(ds, 2, "NAME"), "Chloe");
		assertNull(model.getValueAt(3, 0));
		assertNull(model.getValueAt(ds, 0, "nosuch"));
		// Building a second model must leave the first one's row count and values unchanged.
		FusionDataSetTableModel other = db.getDataSetTableModel("H2", "SELECT name FROM people WHERE age > 40");
		assertEquals(model.getRowCount(), 3);
		assertEquals(model.getValueAt(1, 1), "Ben");
	}

	@Test
	public void executeSingleRowQueryGivesOneValuePerColumn() {
		assertEquals(db.executeSingleRowQuery("H2", "SELECT name, age FROM people WHERE id = 2"), new String[] { "Ben", "41" });
	}

	@Test
	public void concurrentConnectsEachWrapTheirOwnSection() throws Exception {
		Sources.pool("H2Other", "PROVIDER=h2;URL=jdbc:h2:./h2/other;USERNAME=sa;PASSWORD=secret");
		Map<String, DataContext> contexts = new ConcurrentHashMap<String, DataContext>();
		List<Thread> threads = new ArrayList<Thread>();
		for (String section : new String[] { "H2", "H2Other" }) {
			// Both sections connect at the same moment; each thread must get back the context of
			// its own section, as the two URL checks below prove.
			threads.add(new Thread(() -> contexts.put(section, db.getConnection(section))));
		}
		threads.forEach(Thread::start);
		for (Thread thread : threads) {
			thread.join();
		}
		assertEquals(((JdbcDataContext) contexts.get("H2")).getConnection().getMetaData().getURL(), "jdbc:h2:./h2/people");
		assertEquals(((JdbcDataContext) contexts.get("H2Other")).getConnection().getMetaData().getURL(), "jdbc:h2:./h2/other");
	}

	@Test
	public void tableAndColumnChecks() {
		// The schema match ignores case, since both public and PUBLIC are accepted for H2.
		assertTrue(db.isTableExist("H2", "public", "people"));
		assertTrue(db.isTableExist("H2", "people"));
		assertFalse(db.isTableExist("H2", "nosuch"));
		assertTrue(db.isColumnExist("H2", "PUBLIC", "people", "AGE"));
		assertTrue(db.isColumnExist("Csv", "people.csv", "age"));
		// Part of a column name is enough for the data-set form: nam matches name.
		assertTrue(db.isColumnExist(db.getDataSet("Json", "SELECT * FROM people.json"), "nam"));
		// With a schema given, a missing table or column fails a TestNG assertion, while the
		// two-argument form just returns false.
		expectThrows(AssertionError.class, () -> db.isTableExist("H2", "public", "nosuch"));
		expectThrows(AssertionError.class, () -> db.isColumnExist("H2", "public", "people", "nosuch"));
	}

	@Test
	public void dataSetShapeAndValues() {
		String all = "SELECT * FROM people.csv";
		assertEquals(db.getColumnNames(db.getDataSet("Csv", all)), new String[] { "id", "name", "age" });
		assertEquals(db.getColumnCount(db.getDataSet("Csv", all)), 3);
		assertEquals(db.getRowCount(db.getDataSet("Csv", all)), 3);
		// Row index 1 is the second row, rendered with its values in column order.
		assertEquals(db.getRowAsString(db.getDataSet("Csv", all), 1), "[2, Ben, 41]");
		// Gives the named column's value from the first row, matching the name ignoring case.
		assertEquals(db.getColumnValueFromDataSet(db.getDataSet("Csv", all), "NAME"), "Asha");
	}

	@Test
	public void compareDataSetWritesMismatchesToComparisonReport() throws Exception {
		assertTrue(db.compareDataSet(db.getDataSet("H2", "SELECT * FROM people"), db.getDataSet("Csv", "SELECT * FROM people.csv")));
		// The filtered CSV lacks Chloe, so the comparison fails. The newest comparison report
		// holds H2's upper-case header and the one unmatched row, id 3, with its text values
		// quoted.
		assertFalse(db.compareDataSet(db.getDataSet("H2", "SELECT * FROM people"), db.getDataSet("Csv", "SELECT * FROM people.csv WHERE age > 30")));
		assertEquals(Files.readAllLines(Sources.newest("ComparisonReports")), Arrays.asList("ID,NAME,AGE", "3,\" Chloe\",\" 27\""));
		// An empty first set against three rows is also a mismatch.
		assertFalse(db.compareDataSet(db.getDataSet("H2", "SELECT * FROM people WHERE age > 99"), db.getDataSet("Csv", "SELECT * FROM people.csv")));
	}

	@Test
	public void getDSDatatoCSVWritesOutputData() throws Exception {
		db.getDSDatatoCSV(db.getDataSet("Json", "SELECT name, age FROM people.json WHERE age < 40"), "young");
		Path written = Sources.newest("OutputData");
		assertTrue(written.getFileName().toString().startsWith("young_"));
		assertEquals(Files.readAllLines(written), Arrays.asList("name,age", "Asha,34", "Chloe,27"));
	}

	@Test
	public void connectionPropertiesMaskThePassword() {
		// The password shows as eleven stars for a six-character value, so the mask does not
		// reveal its length.
		assertEquals(new CommonFunctions(Sources.report).getConnectionProperties("H2"), "URL:- jdbc:h2:./h2/people | Username:- sa | Password:- ***********");
	}

	@DataProvider
	public Object[][] failures() {
		// In order: a section that was never pooled, a pooled section whose provider is unknown,
		// and a blank query on a working section.
		return new Object[][] { { "NotPooled", "SELECT * FROM people", "not present in connection pool" },
				{ "Unknown", "SELECT * FROM people", "unsuccessful" }, { "H2", " ", "Unable to receive data" } };
	}

	@Test(dataProvider = "failures")
	public void getDataSetReportsFailAndGivesNull(String section, String query, String failure) {
		Sources.pool("Unknown", "PROVIDER=nosuchprovider;URL=people.csv");
		// The unknown provider still leaves an entry under its section name in the pool, so the
		// failure comes only when data is requested.
		assertTrue(CommonFunctions.dbConnectionPool.containsKey("Unknown"));
		Sources.fails.clear();
		assertNull(db.getDataSet(section, query));
		assertTrue(Sources.fails.stream().anyMatch(fail -> fail.contains(failure)), Sources.fails.toString());
	}

	@Test
	public void quitClosesTheConnectionAndEmptiesThePool() throws Exception {
		Sources.pool("H2Quit", "PROVIDER=h2;URL=jdbc:h2:./h2/people;USERNAME=sa;PASSWORD=secret");
		JdbcDataContext context = (JdbcDataContext) CommonFunctions.dbConnectionPool.get("H2Quit");
		assertEquals(db.getRowCount(db.getDataSet("H2Quit", "SELECT * FROM people")), 3);
		db.quit();
		assertTrue(context.getConnection().isClosed());
		assertTrue(CommonFunctions.dbConnectionPool.isEmpty());
		// quit emptied the whole pool, so the four shared sections are pooled again for the tests
		// that follow.
		Sources.poolAll();
	}

	/**
	 * A caller whose class name holds "Api", as an API test's does.
	 */
	static class ApiSteps {
		static IDataSet read() {
			return db.getDataSet("Csv", "SELECT name FROM people.csv WHERE age > 30");
		}
	}

	@Test
	public void apiCallerReadsTheApiPoolOnly() {
		// The stack scan skips com.pririria and JDK frames and stops at ApiSteps, whose
		// lower-cased name holds api. The lookup therefore uses the API pool, which has no Csv
		// section yet, and the read gives null.
		assertNull(ApiSteps.read());
		CommonFunctions.buildFactoryConnectionObject(db, "API", "Csv");
		assertEquals(names(ApiSteps.read()), Arrays.asList("Asha", "Ben"));
	}
}

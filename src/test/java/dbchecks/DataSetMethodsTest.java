/*
 * Checks DataSetMethods against the sections pooled by Sources: an index lookup by section and
 * query, column name matching, and the merging of two data sets.
 */
package dbchecks;

import static dbchecks.DBContextFactoryTest.names;
import static dbchecks.Sources.db;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;

import com.pririria.genericlibrary.DataSetMethods;

import java.util.Arrays;

import org.apache.metamodel.data.DataSet;
import org.testng.annotations.Test;

public class DataSetMethodsTest {

	@Test
	public void getValueFromIndexReadsThePooledSection() {
		DataSetMethods methods = new DataSetMethods(Sources.report);
		assertEquals(methods.getValueFromIndex("H2", "SELECT id, name FROM people ORDER BY id", 1, 1), "Ben");
		Sources.fails.clear();
		// Only rows 0 to 2 exist, so row 3 gives null and logs a FAIL instead of throwing.
		assertNull(methods.getValueFromIndex("H2", "SELECT id, name FROM people ORDER BY id", 3, 0));
		assertFalse(Sources.fails.isEmpty());
	}

	@Test
	public void getColumnNameGivesTheMatchOrNull() {
		DataSetMethods methods = new DataSetMethods(Sources.report);
		DataSet ds = db.getDataSet("Csv", "SELECT id, name FROM people.csv").getObject();
		// The match ignores case but returns the column's name as stored, which is lower case
		// here.
		assertEquals(methods.getColumnName(ds, "NAME"), "name");
		assertNull(methods.getColumnName(ds, "nosuch"));
	}

	@Test
	public void dsMergeAppendsTheSecondDataSet() {
		DataSetMethods methods = new DataSetMethods(Sources.report);
		// All three names come first, then the two people over 30, in order: rows are appended,
		// not deduplicated.
		assertEquals(names(methods.dsMerge(db.getDataSet("Csv", "SELECT name FROM people.csv"), db.getDataSet("Csv", "SELECT name FROM people.csv WHERE age > 30"))),
				Arrays.asList("Asha", "Ben", "Chloe", "Asha", "Ben"));
	}
}

/*
 * Seeds an H2 file database with three orders over plain JDBC. It then pools the People and Orders
 * sections of Config/Application.ini in one DBContextFactory and reads through it: people rows
 * outside Leeds, the order count, the values of one matching row and a table check. It closes the
 * pool at the end.
 */
import com.pririria.dbFramework.DBContextFactory;
import com.pririria.frameworkutility.utilities.Report;
import com.pririria.genericlibrary.CommonFunctions;
import com.pririria.genericlibrary.IDataSet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;

import org.apache.metamodel.data.Row;

/**
 * Run from this folder, so that Config/Application.ini and data/ are found under the base directory.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:h2:./data/orders", "sa", "example")) {
			// Dropping first lets a second run recreate the table instead of failing on CREATE for
			// a table that already exists.
			con.createStatement().execute("DROP TABLE IF EXISTS orders");
			con.createStatement().execute("CREATE TABLE orders (id INT PRIMARY KEY, item VARCHAR(40), amount DECIMAL(8,2))");
			PreparedStatement insert = con.prepareStatement("INSERT INTO orders VALUES (?, ?, ?)");
			Object[][] orders = { { 1, "Lamp", 24.50 }, { 2, "Desk", 180.00 }, { 3, "Chair", 75.25 } };
			for (Object[] order : orders) {
				insert.setObject(1, order[0]);
				insert.setObject(2, order[1]);
				insert.setObject(3, order[2]);
				insert.executeUpdate();
			}
		}

		Report report = new Report();
		DBContextFactory db = new DBContextFactory(report);
		// Both sections go into the Database pool, which is the pool later looked up for this
		// caller, because Example's class name holds no other test type.
		CommonFunctions.buildFactoryConnectionObject(db, "Database", "People");
		CommonFunctions.buildFactoryConnectionObject(db, "Database", "Orders");

		IDataSet people = db.getDataSet("People", "SELECT name, city FROM people.csv WHERE city <> 'Leeds'");
		for (Row row : people.toRows()) {
			System.out.println("People row: " + row);
		}
		System.out.println("Orders row count: " + db.getRowCount(db.getDataSet("Orders", "SELECT * FROM orders")));
		// Of the three seeded orders only Desk has an amount over 100, so exactly one row matches
		// and its two values are printed.
		System.out.println("Largest order: " + Arrays.toString(db.executeSingleRowQuery("Orders", "SELECT item, amount FROM orders WHERE amount > 100")));
		System.out.println("Table orders exists: " + db.isTableExist("Orders", "orders"));
		// Closes the pooled connections and empties the pool, so nothing stays open after the
		// example ends.
		db.quit();
	}
}

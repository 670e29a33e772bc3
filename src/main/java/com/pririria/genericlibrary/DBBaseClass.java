/*
 * Runs database and file-datasource metadata checks for TestNG tests, and wraps DataSetMethods for
 * reading IDataSet and IListRow results. Each metadata check takes a connection key and finds a
 * pooled MetaModel DataContext for the current test type through
 * CommonFunctions.getConnectionPool. It then walks schemas, tables and columns, logging each step
 * to both the CustomLogging logger and the Report. All checks run under one static ReentrantLock,
 * so calls from every instance run one at a time. A missing key or a null pooled object fails the
 * test through Assert.fail; the schema-qualified checks also fail on a missing schema or table,
 * and other exceptions are reported and yield false.
 */
package com.pririria.genericlibrary;

import com.pririria.dbFramework.DBContextFactory;
import com.pririria.frameworkutility.utilities.CosmeticsEffects;
import com.pririria.frameworkutility.utilities.CustomLogging;
import com.pririria.frameworkutility.utilities.CustomLogging.LogType;
import com.pririria.frameworkutility.utilities.CustomLoggingManager;
import com.pririria.frameworkutility.utilities.Report;
import com.pririria.frameworkutility.utilities.Report.ExceptionType;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.metamodel.DataContext;
import org.apache.metamodel.schema.Column;
import org.apache.metamodel.schema.Schema;
import org.apache.metamodel.schema.Table;
import org.testng.Assert;

public class DBBaseClass {

    /**
     * Pool of connection objects keyed by connection name, used by the schema-qualified checks;
     * each such call replaces it with the map CommonFunctions returns for the current test type.
     */
    protected Map<String, Object> dbconnectionPool = new HashMap<String, Object>();
    /**
     * Static JDBC connection shared by all instances; quit closes it only when it is non-null.
     */
    protected static Connection con = null;
    /**
     * Pool used by the default-schema checks and cleared by quit; like dbconnectionPool it is
     * reassigned from CommonFunctions on every call that uses it.
     */
    protected Map<String, Object> connectionPool = new HashMap<String, Object>();
    protected CustomLogging logger = null;
    protected Report reporter = null;
    /**
     * Static, so every constructor call replaces it, and the DataSetMethods built from the most
     * recently constructed instance's Report serves the delegating methods of all instances.
     */
    protected static DataSetMethods dsm = null;
    protected static DbListRow dlr = null;
    /**
     * Static like dsm and replaced by each constructor call; the checks use it only to build the
     * connection-properties text shown in log and report messages.
     */
    protected static CommonFunctions cf = null;
    /**
     * One lock shared by every instance, so metadata checks from different objects or threads
     * never interleave their log and report output or their pool reassignment.
     */
    protected static ReentrantLock lock = new ReentrantLock();

    /**
     * Wires the shared helpers: takes the global logger, keeps the given Report for this instance,
     * and rebuilds the static DataSetMethods and CommonFunctions on that Report.
     */
    public DBBaseClass(Report reportLogger) {
        logger = CustomLoggingManager.getLogger();
        reporter = reportLogger;
        dsm = new DataSetMethods(reportLogger);
        // A subclass that is a DBContextFactory registers itself in the static DataSetMethods.dcf
        // field; each new factory instance overwrites the one stored before it.
        if (this instanceof DBContextFactory) {
            DataSetMethods.dcf = (DBContextFactory) this;
        }
        cf = new CommonFunctions(reportLogger);
    }

    /**
     * Check if table exists in database or not.
     *
     * @param conn Database connection name
     * @param schemaName Name of schema in which table exist
     * @param tableName Name of table that needs to verify exist or not
     * @return boolean value. If found returns true else false
     */
    public Boolean isTableExist(String conn, String schemaName, String tableName) {
        // Taken before the try so that finally always has a held lock to release. Assert.fail
        // throws AssertionError, which is not an Exception, so it passes the catch, reaches the
        // test, and the lock is still released in finally.
        lock.lock();
        // The test type comes from the logger's stack inspection and picks which connection pool
        // CommonFunctions returns for this call.
        String tType = logger.getTestTypeFromStackTrace().toString();
        dbconnectionPool = CommonFunctions.getConnectionPool(tType);
        // Read before the containsKey test: an absent key and a key mapped to null both give null
        // here, and the two branches below tell them apart.
        Object dbConn = dbconnectionPool.get(conn);
        DataContext context = null;
        List<Schema> schemas = null;
        List<Table> tables = null;
        // Both names are lowercased here, so they must be non-null. Matching is case-insensitive,
        // e.g. schemaName "Sales" becomes "sales" and matches a schema named "SALES".
        String tbl = tableName.toLowerCase();
        String dbName = schemaName.toLowerCase();
        String runSchm = null;
        Boolean truflag = false;
        try {
            // An absent key goes to the not-defined-in-configuration failure at the end; a present
            // key whose value is null goes to the connection-unsuccessful failure instead.
            if (dbconnectionPool.containsKey(conn)) {
                // The properties text is used only inside the log, report and assertion messages
                // below.
                String connParam = cf.getConnectionProperties(conn);
                Thread.sleep(500);
                if (dbConn != null) {
                    // Pooled values must be MetaModel DataContext objects; any other type throws
                    // ClassCastException, which the catch reports before the method returns false.
                    context = (DataContext) dbConn;
                    logger.Log(LogType.INFO, "Database connection made successfully using - \"" + conn + "\" key for \"" + connParam + "\"");
                    reporter.LogPass("Database connection made successfully using - " + CosmeticsEffects.formatString(conn) + " connection key for database using below connection parameters " + CosmeticsEffects.dbformatString(connParam));
                    Thread.sleep(500);
                    schemas = context.getSchemas();
                    Thread.sleep(100);
                    // Stops at the first schema whose name matches, keeping its tables and its
                    // lowercased name; if none matches, tables and runSchm stay null.
                    for (Schema schm : schemas) {
                        if (dbName.equalsIgnoreCase(schm.getName().toLowerCase())) {
                            tables = schm.getTables();
                            runSchm = schm.getName().toLowerCase();
                            Thread.sleep(500);
                            logger.Log(LogType.INFO, "\"" + schemaName + "\" schema exists in the database....!");
                            reporter.LogPass(CosmeticsEffects.formatString(schemaName) + " schema exists in the database....!");
                            break;
                        }
                    }
                    // runSchm is null when no schema matched, so equals returns false and the
                    // schema-missing branch runs.
                    if (dbName.equals(runSchm)) {
                        if (tables != null) {
                            // Only the first table whose name matches sets truflag; if tables is
                            // null, truflag stays false and the table-missing failure follows.
                            for (Table table : tables) {
                                if (tbl.equalsIgnoreCase(table.getName().toLowerCase())) {
                                    truflag = true;
                                    Thread.sleep(500);
                                    logger.Log(LogType.INFO, "Table \"" + tableName + "\" exists in the" + "\"" + schemaName + "\" schema....!");
                                    reporter.LogPass("Table " + CosmeticsEffects.formatString(tableName) + " exists in the " + CosmeticsEffects.formatString(schemaName) + " schema....!");
                                    break;
                                }
                            }
                        }
                        // The table-missing failure is written to the logger and the report before
                        // Assert.fail throws and ends the test.
                        if (!truflag) {
                            logger.Log(LogType.INFO, "Table \"" + tableName + "\"  does not exist in \"" + schemaName + "\" schema....!");
                            reporter.LogFail("Table " + CosmeticsEffects.formatString(tableName) + " does not exists in the " + CosmeticsEffects.formatString(schemaName) + " schema....!");
                            Assert.fail("Table " + CosmeticsEffects.formatString(tableName) + " does not exists in the " + CosmeticsEffects.formatString(schemaName) + " schema....!");
                            return truflag;
                        }
                    }else {
                            // Reached when no schema matched, e.g. schemaName "audit" against
                            // schemas "public" and "sales"; the message shows the lowercased name.
                            logger.Log(LogType.INFO, "Schema \"" + dbName + "\"  does not exist in the database....!");
                            reporter.LogFail("Schema " + CosmeticsEffects.formatString(dbName) + " does not exist in the database....!");
                            Assert.fail("Schema " + CosmeticsEffects.formatString(dbName) + " does not exist in the database....!");
                            return truflag;
                        }      

                }else {
                    // The key is configured but its pooled object is null, so there is no context
                    // to read schemas from.
                    logger.Log(LogType.ERROR, "Connection to database using \"" + conn + "\" key is unsuccessful, please check \"" + connParam + "\" are defined correctly...");
                    reporter.LogFail("Connection to database using " + CosmeticsEffects.formatString(conn) + "\" key is unsuccessful, please check below connection parameters are correct " + CosmeticsEffects.dbformatString(connParam));
                    Assert.fail("Connection to database using " + CosmeticsEffects.formatString(conn) + "\" key is unsuccessful, please check below connection parameters are correct " + CosmeticsEffects.dbformatString(connParam));
                    return truflag;
                }
            } else {
                // The key is not in the pool for this test type, so no connection lookup is
                // possible.
                logger.Log(LogType.ERROR, "Connection failed as datasource  key\"" + conn + "\" is not defined in configuration properties....");
                reporter.LogFail("Connection failed as datasource  key" + CosmeticsEffects.formatString(conn) + " is not defined in configuration properties....");
                Assert.fail("Connection failed as datasource  key" + CosmeticsEffects.formatString(conn) + " is not defined in configuration properties....");
                return truflag;
            }
        } catch (Exception ex) {
            // Only Exceptions arrive here, including InterruptedException from the pauses and
            // errors from the metadata calls; the failure is reported as Application and truflag
            // is returned as it stood.
            reporter.LogFail(ExceptionType.Application, ex.getMessage());
        } finally {
            lock.unlock();
        }
        // Reached after a caught exception or after a match; true only when both the schema and a
        // table in it matched.
        return truflag;
    }

    /**
     * Check if column exists or not.
     *
     * @param conn Database connection name
     * @param schemaName Name of schema in which table exist
     * @param tableName Name of table that needs to verify exist or not
     * @param columnName Name of column that needs to verify exist or not
     * @return boolean value. If found returns true else false
     */
    public Boolean isColumnExist(String conn, String schemaName, String tableName, String columnName) {
        // Follows the same lookup path as the schema-qualified isTableExist, then goes one level
        // deeper into the matched table's columns; the pauses here are one second each.
        lock.lock();
        String tType = logger.getTestTypeFromStackTrace().toString();
        dbconnectionPool = CommonFunctions.getConnectionPool(tType);
        Object dbConn = dbconnectionPool.get(conn);
        DataContext context = null;
        List<Schema> schemas = null;
        List<Table> tables = null;
        String tbl = tableName.toLowerCase();
        String dbName = schemaName.toLowerCase();
        String runSchm = null;
        Boolean truflag = false;
        // tblflag records whether the table was found, apart from truflag, which records the
        // column, so a missing table and a missing column each get their own failure.
        Boolean tblflag = false;
        List<Column> columns = null;
        // The column name is lowercased up front, so it must be non-null as well.
        String colN = columnName.toLowerCase();

        try {
            if (dbconnectionPool.containsKey(conn)) {
                String connParam = cf.getConnectionProperties(conn);
                Thread.sleep(1000);
                if (dbConn != null) {
                    context = (DataContext) dbConn;
                    logger.Log(LogType.INFO, "Database connection made successfully using - \"" + conn + "\" key for database using " + "\"" + connParam + "\"");
                    reporter.LogPass("Database connection made successfully using - " + CosmeticsEffects.formatString(conn) + " connection key for database using below connection parameters " + CosmeticsEffects.dbformatString(connParam));
                    Thread.sleep(1000);
                    schemas = context.getSchemas();
                    Thread.sleep(1000);
                    for (Schema schm : schemas) {
                        if (dbName.equalsIgnoreCase(schm.getName().toLowerCase())) {
                            tables = schm.getTables();
                            runSchm = schm.getName().toLowerCase();
                            Thread.sleep(1000);
                            logger.Log(LogType.INFO, "Schema \"" + schemaName + "\" exists in the database....!");
                            reporter.LogPass("Schema " + CosmeticsEffects.formatString(schemaName) + " exists in the database....!");
                            break;
                        }
                    }
                    if (dbName.equals(runSchm)) {
                        if (tables != null) {
                            for (Table table : tables) {
                                if (tbl.equalsIgnoreCase(table.getName().toLowerCase())) {
                                    tblflag = true;
                                    // Columns come from the first matching table only; the loop
                                    // breaks right after.
                                    columns = table.getColumns();
                                    Thread.sleep(1000);
                                    logger.Log(LogType.INFO, "Table \"" + tableName + "\" exists in the \"" + schemaName + "\" schema....!");
                                    reporter.LogPass("Table \"" + CosmeticsEffects.formatString(tableName) + "\" exists in the \"" + CosmeticsEffects.formatString(schemaName) + "\" schema....!");
                                    break;
                                }
                            }
                            // Entered only when a table matched; otherwise the table-missing
                            // failure below runs.
                            if (tblflag){
                            	// A null column list fails the test with a no-column message
                            	// instead of the column-missing one.
                            	if (columns != null) {
                                for (Column col : columns) {
                                    // colN is already lowercase, so plain equals against the
                                    // lowercased column name is still a case-insensitive match,
                                    // e.g. "OrderId" matches "ORDERID".
                                    if (colN.equals(col.getName().toLowerCase())) {
                                        truflag = true;
                                        logger.Log(LogType.INFO, "Column \"" + columnName + "\" exists in the \"" + schemaName + "." + tableName + "\" table ....!");
                                        reporter.LogPass("Column " + CosmeticsEffects.formatString(columnName) + " exists in the " + CosmeticsEffects.formatString(schemaName) + "." + CosmeticsEffects.formatString(tableName) + " table....!");
                                        break;
                                    }
                                }
                                // No column matched, so the failure is logged at ERROR, reported,
                                // and Assert.fail ends the test.
                                if (!truflag) {
                                    logger.Log(LogType.ERROR, "Column \"" + columnName + "\" does not exists in \"" + schemaName + "." + tableName + "\" table....!");
                                    reporter.LogFail("Column \"" + CosmeticsEffects.formatString(columnName) + "\" does not exists in the " + CosmeticsEffects.formatString(schemaName) + "." + CosmeticsEffects.formatString(tableName)
                                            + " table....!");
                                    Assert.fail("Column \"" + CosmeticsEffects.formatString(columnName) + "\" does not exists in the " + CosmeticsEffects.formatString(schemaName) + "." + CosmeticsEffects.formatString(tableName)
                                            + " table....!");
                                    return truflag;
                                }
                            	}else {
                            		 logger.Log(LogType.ERROR, "No column exists in the \"" + tableName + "\" table ....!");
                                     reporter.LogFail("No column exists in the " + CosmeticsEffects.formatString(schemaName) + "." + CosmeticsEffects.formatString(tableName)
                                             + " table ....!");
                                     Assert.fail("No column exists in the " + CosmeticsEffects.formatString(schemaName) + "." + CosmeticsEffects.formatString(tableName)
                                  + " table ....!");
                                }
                            }else {
                        		 // Reached when the schema matched but no table in it did;
                        		 // Assert.fail ends the test with the table-missing message.
                        		 logger.Log(LogType.ERROR, "Table \"" + tableName + "\" does not exist in \"" + schemaName + "\" schema....!");
                                 reporter.LogFail("Table " + CosmeticsEffects.formatString(tableName) + " does not exist in " + CosmeticsEffects.formatString(schemaName)
                               + " schema....!");
                                 Assert.fail("Table " + CosmeticsEffects.formatString(tableName) + " does not exist in " + CosmeticsEffects.formatString(schemaName)
                               + " schema....!");
                                }
                            }
                    }else {
                            // runSchm stayed null because no schema matched, so the test fails
                            // with the lowercased schema name.
                            logger.Log(LogType.ERROR, "Schema \"" + dbName + "\" does not exist in the database....!");
                            reporter.LogFail("Schema " + CosmeticsEffects.formatString(dbName) + " does not exist in the database....!");
                            Assert.fail("Schema " + CosmeticsEffects.formatString(dbName) + " does not exist in the database....!");
                            return truflag;
                        }      
                } else {
                    // The key is configured but its pooled object is null, so the check cannot
                    // reach any schema.
                    logger.Log(LogType.ERROR, "Connection to database using \"" + conn + "\" key is unsuccessful, please check " + connParam);
                    reporter.LogFail("Connection to database using " + CosmeticsEffects.formatString(conn) + " key is unsuccessful, please check below connection parameters are correct" + CosmeticsEffects.dbformatString(connParam));
                    Assert.fail("Connection to database using \"" + CosmeticsEffects.formatString(conn) + " key is unsuccessful, please check below connection parameters are correct" + CosmeticsEffects.dbformatString(connParam));
                    return truflag;
                }
            } else {
                // The key is absent from the pool for this test type.
                logger.Log(LogType.ERROR, "Connection failed as datasource  key" + "\"" + conn + "\" is not defined in configuration properties....");
                reporter.LogFail("Connection failed as datasource  key" + CosmeticsEffects.formatString(conn) + " is not defined in configuration properties....");
                Assert.fail("Connection failed as datasource  key" + CosmeticsEffects.formatString(conn) + " is not defined in configuration properties....");
                return truflag;
            }
        } catch (Exception ex) {
            // The hint is appended straight after the exception message, with no separator in
            // between.
            reporter.LogFail(ExceptionType.Application, ex.getMessage() + "please check logs for more details....");
        } finally {
            lock.unlock();
        }
        return truflag;
    }

    /**
     * This method returns the array of columns in DataSet
     *
     * @param ds DataSet object
     * @return Array of column name list from DataSet
     */
    public String[] getColumnNames(IDataSet ds) {
        // Delegates to the shared DataSetMethods; like the other IDataSet wrappers it takes no
        // lock and opens no connection.
        return dsm.getColumnNames(ds);
    }

    /**
     * This method returns number of columns in dataset
     *
     * @param ds Dataset object
     * @return count of number of columns in dataset
     */
    public int getColumnCount(IDataSet ds) {
        // Column count for the dataset, as computed by DataSetMethods.
        return dsm.getColumnCount(ds);
    }

    /**
     * This method returns count of rows in data set
     *
     * @param ds DataSet object
     * @return count of rows
     */
    public int getRowCount(IDataSet ds) {
        // Overloaded with the IListRow version below; the argument's static type picks which
        // DataSetMethods method runs.
        return dsm.getRowCount(ds);
    }

    /**
     * This method compares two DataSets
     *
     * @param d1 DataSet object
     * @param d2 DataSet object
     * @return Boolean value after comparing passed DataSet objects
     */
    public Boolean compareDataSet(IDataSet d1, IDataSet d2) {
        // Comparison rules, and what equality means here, are those of
        // DataSetMethods.compareDataSet.
        return dsm.compareDataSet(d1, d2);
    }

    /**
     * This method returns specified row as a string
     *
     * @param ds DataSet object
     * @param rowIndex Index of the row that needs to convert to string
     * @return Row as string at specified position
     */
    public String getRowAsString(IDataSet ds, int rowIndex) {
        // Passes rowIndex through unchanged; no range check is made here, unlike
        // getColumValuebyIndex.
        return dsm.getRowAsString(ds, rowIndex);
    }

    /**
     * This method returns column value from DataSet object
     *
     * @param ds DataSet as object
     * @param columnName Name of the column whose value needs to retrieve
     * @return Returns a value from the specified column
     */
    public String getColumnValueFromDataSet(IDataSet ds, String columnName) {
        // Looks up the value by column name through DataSetMethods.
        return dsm.getColumnValueFromDataSet(ds, columnName);
    }

    /**
     * This method checks if column exist in DataSet or not
     *
     * @param ds DataSet object
     * @param columnName column name as string
     * @return boolean value after comparing
     */
    public Boolean isColumnExist(IDataSet ds, String columnName) {
        // Overload chosen when the first argument is an IDataSet; it works on the dataset alone
        // and never touches the connection pools or the lock.
        return dsm.isColumnExist(ds, columnName);
    }

    /**
     * Check if column exists or not.
     *
     * @param conn Database connection name
     * @param tableName Name of table that needs to verify exist or not
     * @param columnName Name of column that needs to verify exist or not
     * @return boolean value. If found returns true else false
     */
    public Boolean isColumnExist(String conn, String tableName, String columnName) {
        // Checks a column in the default schema of a pooled context, for datasources addressed
        // without a schema name. Unlike the schema-qualified overload, a column that is not found
        // returns false without failing the test.
        lock.lock();
        String tType = logger.getTestTypeFromStackTrace().toString();
        connectionPool = CommonFunctions.getConnectionPool(tType);
        Object fileConn = connectionPool.get(conn);
        DataContext context = null;
        Schema schema = null;
        List<String> tables = null;
        List<Table> tbls = null;
        List<String> columns = null;
        Boolean truflag = false;
        try {
            if (connectionPool.containsKey(conn)) {
                String connParam = cf.getConnectionProperties(conn);
                Thread.sleep(1000);
                // As in the other checks, a configured key whose value is null leads to the
                // connection-unsuccessful failure.
                if (fileConn != null) {
                    context = (DataContext) fileConn;
                    Thread.sleep(500);
                    logger.Log(LogType.INFO, "Connection made successfully using - \"" + conn + "\" key for database using " + "\"" + connParam + "\"");
                    reporter.LogPass("Connection made successfully using - " + CosmeticsEffects.formatString(conn) + " connection key for database using below connection parameters " + CosmeticsEffects.dbformatString(connParam));
                    // Only the default schema is searched, so a table in any other schema of the
                    // same context is not seen.
                    schema = context.getDefaultSchema();
                    tables = schema.getTableNames();
                    tbls = schema.getTables();
                    // Table names are compared case-insensitively against tableName as given, with
                    // no lowercasing; the first match supplies the column names.
                    for (Table table : tbls) {
                        if (table.getName().equalsIgnoreCase(tableName)) {
                            columns = table.getColumnNames();
                            logger.Log(LogType.INFO, "Table [" + table + "] exists in the database");
                            reporter.LogPass("Table " + CosmeticsEffects.formatString(table.toString()) + " exists in the database");
                            break;
                        }
                    }
                    // Column names are compared case-insensitively and the first match sets
                    // truflag; no match leaves it false with no assertion.
                    for (String col : columns) {
                        if (col.equalsIgnoreCase(columnName)) {
                            truflag = true;
                            logger.Log(LogType.INFO, "Column [" + columnName + "] exists in the tbale " + tableName);
                            reporter.LogPass("Column " + CosmeticsEffects.formatString(columnName) + " exists in the table " + CosmeticsEffects.formatString(tableName));
                            break;
                        }
                    }
                } else {
                    logger.Log(LogType.ERROR, "Connection using \"" + conn + "\" key is unsuccessful, please check " + connParam);
                    reporter.LogFail("Connection using " + CosmeticsEffects.formatString(conn) + " key is unsuccessful, please check below connection parameters are correct" + CosmeticsEffects.dbformatString(connParam));
                    Assert.fail("Connection to database using \"" + CosmeticsEffects.formatString(conn) + " key is unsuccessful, please check below connection parameters are correct" + CosmeticsEffects.dbformatString(connParam));
                    return truflag;
                }
            } else {
                logger.Log(LogType.ERROR, "Connection failed as datasource  key" + "\"" + conn + "\" is not defined in configuration properties....");
                reporter.LogFail("Connection failed as datasource  key" + CosmeticsEffects.formatString(conn) + " is not defined in configuration properties....");
                Assert.fail("Connection failed as datasource  key" + CosmeticsEffects.formatString(conn) + " is not defined in configuration properties....");
                return truflag;
            }
        } catch (Exception ex) {
            // This catch writes the message to the logger at ERROR as well as to the report.
            reporter.LogFail(ExceptionType.Application, ex.getMessage());
            logger.Log(LogType.ERROR, ex.getMessage());
        } finally {
            lock.unlock();
        }
        return truflag;
    }

    /**
     * Check if table exists or not.
     *
     * @param conn Database connection name
     * @param tableName Name of table that needs to verify exist or not
     * @return boolean value. If found returns true else false
     */
    public Boolean isTableExist(String conn, String tableName) {
        // Default-schema table check. Only a missing key or a null pooled object calls
        // Assert.fail; a table that is not found leaves truflag false and the method returns
        // false.
        lock.lock();
        String tType = logger.getTestTypeFromStackTrace().toString();
        connectionPool = CommonFunctions.getConnectionPool(tType);
        Object fileConn = connectionPool.get(conn);
        DataContext context = null;
        Schema schema = null;
        List<String> tables = null;
        Boolean truflag = false;
        try {
            if (connectionPool.containsKey(conn)) {
                String connParam = cf.getConnectionProperties(conn);
                if (fileConn != null) {
                    context = (DataContext) fileConn;
                    Thread.sleep(500);
                    logger.Log(LogType.INFO, "Connection made successfully using - \"" + conn + "\" key for database using " + "\"" + connParam + "\"");
                    reporter.LogPass("Connection made successfully using - " + CosmeticsEffects.formatString(conn) + " connection key for database using below connection parameters " + CosmeticsEffects.dbformatString(connParam));
                    // Reads table names from the context's default schema only.
                    schema = context.getDefaultSchema();
                    tables = schema.getTableNames();

                    // Compares each name case-insensitively, e.g. "orders" matches "ORDERS"; the
                    // first match sets truflag and ends the loop.
                    for (String table : tables) {
                        if (table.equalsIgnoreCase(tableName)) {
                            truflag = true;
                            logger.Log(LogType.INFO, "Table [" + table + "] exists in the database");
                            reporter.LogPass("Table " + CosmeticsEffects.formatString(table) + " exists in the database");
                            break;
                        }
                    }
                } else {
                    logger.Log(LogType.ERROR, "Connection using \"" + conn + "\" key is unsuccessful, please check " + connParam);
                    reporter.LogFail("Connection using " + CosmeticsEffects.formatString(conn) + " key is unsuccessful, please check below connection parameters are correct" + CosmeticsEffects.dbformatString(connParam));
                    Assert.fail("Connection to database using \"" + CosmeticsEffects.formatString(conn) + " key is unsuccessful, please check below connection parameters are correct" + CosmeticsEffects.dbformatString(connParam));
                    return truflag;
                }
            } else {
                logger.Log(LogType.ERROR, "Connection failed as datasource  key" + "\"" + conn + "\" is not defined in configuration properties....");
                reporter.LogFail("Connection failed as datasource  key" + CosmeticsEffects.formatString(conn) + " is not defined in configuration properties....");
                Assert.fail("Connection failed as datasource  key" + CosmeticsEffects.formatString(conn) + " is not defined in configuration properties....");
                return truflag;
            }
        } catch (Exception ex) {
            // As in the other checks, the exception is reported as Application and the method
            // returns false.
            reporter.LogFail(ExceptionType.Application, ex.getMessage());
        } finally {
            lock.unlock();
        }
        return truflag;
    }

    /**
     * Method to close connection with Database
     */
    public void quit() {
        // Closes the static connection and clears this instance's connectionPool, doing neither
        // when con is null. If close throws, the pool is left uncleared and the exception is
        // logged at INFO and swallowed, so quit never throws.
        try {
            if (con != null) {
                Thread.sleep(500);
                con.close();
                connectionPool.clear();
                Thread.sleep(500);
                logger.Log(LogType.INFO, "Connection closed successfully");
            }
        } catch (Exception ex) {
            logger.Log(LogType.INFO, "Exception occurred while closing DBDriver : " + ex.getMessage());
        }
    }

    /**
     * This method returns count of rows in list
     *
     * @param listsrc Source list object
     * @return count of rows
     */
    public int getRowCount(IListRow listsrc) {
        return dsm.getRowCount(listsrc);
    }

    /**
     * This method get object at specified index from List
     *
     * @param listsrc Source list object
     * @param rowIndex index of the row at which object get retrieved.
     * @param colIndex index of the column at which object get retrieved.
     * @return Object
     */
    public Object getColumValuebyIndex(IListRow listsrc, int rowIndex, int colIndex) {
        Object obj = null;
        // Rejects only a rowIndex greater than the row count dsm reports: it logs an Application
        // failure without asserting and returns null, e.g. with 5 rows, rowIndex 6 returns null.
        // colIndex is passed on unchecked.
        if (rowIndex > (dsm.getRowCount(listsrc))) {
            reporter.LogFail(ExceptionType.Application, "Index must be within range of list size :- " + listsrc.size());
        } else {
            obj = dsm.getColumValuebyIndex(listsrc, rowIndex, colIndex);
        }
        return obj;
    }
    
	 /**
	  * Delegates to the shared DataSetMethods with the same dataset and file name; no lock is
	  * taken.
	  */
	 public void getDSDatatoCSV(IDataSet ds,String fileName) {
		 dsm.getDSDatatoCSV(ds,fileName);
	 }
}

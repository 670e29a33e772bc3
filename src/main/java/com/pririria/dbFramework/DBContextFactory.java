/*
 * Builds Apache MetaModel DataContext objects for file, NoSQL and JDBC sources from named
 * configuration sections, and runs queries against contexts already held in a connection pool.
 * getConnection reads a section's parameters through CommonFunctions, switches on its PROVIDER
 * value and hands off to a private builder for that source kind, catching and logging any builder
 * failure and returning null instead. The query methods getDataSet, getListRows and
 * executeSingleRowQuery do not call getConnection: they choose a pool by the test type read from
 * the logger's stack trace, fetch a context by key, run the query and report pass or fail through
 * the reporter. Those three hold the inherited lock while they work, and getDataSetTableModel
 * wraps the result of getDataSet. The Cassandra client and the Hive driver name are static, so
 * every instance shares them.
 */
package com.pririria.dbFramework;

import com.pririria.frameworkutility.exception.ApplicationException;
import com.pririria.frameworkutility.exception.FrameworkException;
import com.pririria.frameworkutility.utilities.CosmeticsEffects;
import com.pririria.frameworkutility.utilities.CustomLogging.LogType;
import com.pririria.frameworkutility.utilities.CustomLoggingManager;
import com.pririria.frameworkutility.utilities.Report;
import com.pririria.frameworkutility.utilities.Report.ExceptionType;
import com.pririria.genericlibrary.CassandraSimpleClient;
import com.pririria.genericlibrary.CommonFunctions;
import com.pririria.genericlibrary.DBBaseClass;
import com.pririria.genericlibrary.DbListRow;
import com.pririria.genericlibrary.FuDataSet;
import com.pririria.genericlibrary.FusionDataSetTableModel;
import com.pririria.genericlibrary.IDataSet;
import com.pririria.genericlibrary.IListRow;
import com.datastax.driver.core.Cluster;

import java.io.File;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.metamodel.DataContext;
import org.apache.metamodel.DataContextFactory;
import org.apache.metamodel.MetaModelHelper;
import org.apache.metamodel.cassandra.CassandraDataContext;
import org.apache.metamodel.couchdb.CouchDbDataContext;
import org.apache.metamodel.csv.CsvConfiguration;
import org.apache.metamodel.data.Row;
import org.apache.metamodel.hbase.HBaseConfiguration;
import org.apache.metamodel.query.Query;
import org.apache.metamodel.schema.ColumnType;
import org.apache.metamodel.util.SimpleTableDef;
import org.ektorp.CouchDbInstance;
import org.ektorp.http.HttpClient;
import org.ektorp.http.StdHttpClient;
import org.ektorp.impl.StdCouchDbInstance;

public class DBContextFactory extends DBBaseClass implements IDBContextFactoryInterface {

	/**
	 * Helper built from the same reportLogger; it supplies connection parameters, the property
	 * string used in error messages, and the per-test-type connection pools.
	 */
	protected CommonFunctions cf;
    protected HBaseConfiguration config=null;
    /**
     * Class name that createConnection loads before each Hive connect, so the Hive JDBC driver is
     * registered with DriverManager.
     */
    protected static String driverName= "org.apache.hive.jdbc.HiveDriver";
    /**
     * One client for the whole class: each Cassandra connect from any instance reconnects this
     * same object and builds its context from the client's current cluster.
     */
    protected static CassandraSimpleClient client=new CassandraSimpleClient();
	/**
	 * The base class receives the logger first; cf is then built from the same logger, so both
	 * report to one place.
	 */
	public DBContextFactory(Report reportLogger) {
		super(reportLogger);
		cf = new CommonFunctions(reportLogger);
	}
	/*	The method is to establish connection based on the key and the provider type configured for it.
	*/
	public DataContext getConnection(String sectionName){
		
    	 // get the list of parameters and types   	
    	Map<String, String> connectionParamPool = cf.getConnectionParams(sectionName);    	
    	// The provider is read and lowercased outside any try block, so a section without PROVIDER
    	// gives a NullPointerException that reaches the caller instead of a logged null.
    	String provider=connectionParamPool.get("PROVIDER");
    	DataContext dc = null;
		// Every case wraps its builder in a catch of Exception that logs at ERROR and returns dc,
		// so a failure shows up only as a null context; for example an unreadable CSV COLUMNLINE
		// ends here with null.
		switch (provider.toLowerCase()){
		case "xls":
		case "xlsx":
			try{
				dc=this.getXlsConnection(connectionParamPool);
			} catch (Exception ex) {
				FrameworkException aex= new FrameworkException("In App Exception of getConnection: " + ex.getMessage());
				logger.Log(LogType.ERROR,aex.getMessage());
			}
			return dc;
		case "csv":
		case "txt":
			try{
				dc=this.getCSVConnection(connectionParamPool);
			} catch (Exception ex) {
				FrameworkException aex= new FrameworkException("In App Exception of getConnection: " + ex.getMessage());
				logger.Log(LogType.ERROR,aex.getMessage());
			}
			return dc;
		case "json":
			try {
				dc=this.getJsonConnection(connectionParamPool);
			} catch (Exception ex) {
				FrameworkException aex= new FrameworkException("In App Exception of getConnection: " + ex.getMessage());
				logger.Log(LogType.ERROR,aex.getMessage());
			}
			return dc;
		case "cassandra":
			try{
				dc = getCassandraConnection(connectionParamPool);
			} catch (Exception ex) {
				FrameworkException aex= new FrameworkException("In App Exception of getConnection: " + ex.getMessage());
				logger.Log(LogType.ERROR,aex.getMessage());
			}
			return dc;
		case "hbase":
			try{
	    		dc=this.getHBaseConnection(connectionParamPool);
	    	}catch(Exception ex){
	    		FrameworkException aex= new FrameworkException("In App Exception of getConnection: " + ex.getMessage());
				logger.Log(LogType.ERROR,aex.getMessage());
	    	}
			return dc;
		case "mongodb":
		case "mongo":
			try{
				dc = getMongoConnection(connectionParamPool);
			} catch (Exception ex) {
				FrameworkException aex= new FrameworkException("In App Exception of getConnection: " + ex.getMessage());
				logger.Log(LogType.ERROR,aex.getMessage());
			}
			return dc;
		case "couch":
		case "couchdb":
			try{
				// CouchDB takes only the URL entry; the builder is passed the string instead of
				// the whole parameter map.
				String url=connectionParamPool.get("URL");
				Thread.sleep(500);
    			dc=getCouchDBConnection(url);
			} catch (Exception ex) {
				FrameworkException aex= new FrameworkException("In App Exception of getConnection: " + ex.getMessage());
				logger.Log(LogType.ERROR,aex.getMessage());
			}
			return dc;
		case "mysql":
		case "mssql":
		case "postgresql":
		case "mariadb":
    	case "oracle":
    	case "h2":
    	case "h2db":
    		try{
    			// A null sectionName skips the connect entirely and the case returns null without
    			// logging anything.
    			if(sectionName!=null)    			    	
    	    	{
    				// Only H2 has its driver class loaded here; the other JDBC providers depend on
    				// drivers that DriverManager can already find.
    				if(provider.equalsIgnoreCase("h2db")||provider.equalsIgnoreCase("h2")){
    					Class.forName("org.h2.Driver");
    					dc=this.getJDBCConnection(sectionName);
    				}
    				else{
    					Thread.sleep(500);
    					dc=this.getJDBCConnection(sectionName);
    				}
    	    	} 
    		}
    		catch (Exception ex) {
    			FrameworkException aex= new FrameworkException("In App Exception of getConnection: " + ex.getMessage());
				logger.Log(LogType.ERROR,aex.getMessage());
    		}
		
    	return dc; 
    	
    	case "hive":
    		try{
    			if(sectionName!=null)    			    	
    	    	{
    					// The Hive builder connects first and the one-second wait follows it,
    					// unlike the other cases, which wait before connecting.
    					dc=this.getHiveConnection(sectionName);
    	    	    Thread.sleep(1000);
    	    	}
    		}
    		catch (Exception ex) {
    			FrameworkException aex= new FrameworkException("In App Exception of getConnection: " + ex.getMessage());
				logger.Log(LogType.ERROR,aex.getMessage()); }
		
    	return dc; 
    	// An unrecognised provider falls through to the final return, giving null with no log
    	// entry.
    	default:
    		break;
    	
		}
		return dc;
	}
	
	private DataContext getJsonConnection(Map<String,String> connectionParamPool) throws InterruptedException{
		  String urlPath=connectionParamPool.get("URL");
		  Thread.sleep(500);
		  // The URL entry is used as a local file path, not as a network address.
		  DataContext dc=DataContextFactory.createJsonDataContext(new File(urlPath));
		  if (dc!=null){
			   logger.Log(LogType.INFO, "Connection is successful to the file "+urlPath+"...");
		  }
		 return dc;
	}
	
	private DataContext getXlsConnection(Map<String,String> connectionParamPool) throws InterruptedException{
		  String urlPath=connectionParamPool.get("URL");
		  Thread.sleep(500);
		  DataContext dc=DataContextFactory.createExcelDataContext(new File(urlPath));
		  if (dc!=null){
			  logger.Log(LogType.INFO, "Connection is successful to the file "+urlPath+"...");
		  }
		  // Excel waits a further second after connecting, so it takes 1.5 seconds in all before
		  // returning.
		  Thread.sleep(1000);
		 return dc;		  
	}
	
	private DataContext getCSVConnection(Map<String,String> connectionParamPool) throws InterruptedException{
		  String csvDelimiter= connectionParamPool.get("DELIMITER");
		  String csvColLine =  connectionParamPool.get("COLUMNLINE");
		  String urlPath=connectionParamPool.get("URL");
		  // COLUMNLINE must be an integer; a missing or non-numeric value throws here and
		  // getConnection logs it and returns null.
		  int colline= Integer.parseInt(csvColLine);
		  // Only the first character of DELIMITER is used, so "|," splits on '|'; an empty or
		  // missing value throws before any file is opened.
		  char delim=csvDelimiter.charAt(0);
		  String encoding = "UTF-8";
		  char quoteChar = '\"';
		  char escapechar= '\\';
		  Thread.sleep(200);
		 // The arguments are the column-name line number, the file encoding, the separator, the
		 // quote character and the escape character; encoding, quote and escape are fixed here and
		 // not read from configuration.
		 CsvConfiguration csvconfig = new CsvConfiguration(colline, encoding, delim, quoteChar, escapechar);
		 DataContext dc=DataContextFactory.createCsvDataContext(new File(urlPath), csvconfig);
		 
		 if (dc!=null){
		 logger.Log(LogType.INFO, "Connection is successful to the file "+urlPath+"...");
		 }
		 Thread.sleep(1000);
		 return dc;		  
	}
	
	private DataContext getCassandraConnection(Map<String,String> connectionParamPool) throws InterruptedException{
		  String cassandraNode=connectionParamPool.get("URL");
		  String port=connectionParamPool.get("PORT");
		  // PORT must parse as an int; a failure throws and is logged by getConnection.
		  int CassandraPort=Integer.parseInt(port);
		  // The databaseName entry names the Cassandra keyspace the context is bound to.
		  String keyspaceName=connectionParamPool.get("databaseName");
		  Thread.sleep(500);
		  return getCassandraConnection(cassandraNode,CassandraPort,keyspaceName);
	}
	
	private DataContext getMongoConnection(Map<String,String> connectionParamPool) throws InterruptedException{
		  String hostname =connectionParamPool.get("URL");
		  int port= Integer.parseInt(connectionParamPool.get("PORT"));
		  String databaseName=connectionParamPool.get("databaseName");
		  String username=connectionParamPool.get("USERNAME");
		  // PASSWORD is converted with toCharArray, so a missing password throws a
		  // NullPointerException that getConnection catches and logs.
		  char[] password=connectionParamPool.get("PASSWORD").toCharArray();
		  Thread.sleep(500);
		  return DataContextFactory.createMongoDbDataContext(hostname,port,databaseName,username,password);
	}
	
    private DataContext getHBaseConnection(Map<String,String> connectionParamPool)
    {
    	// The table definition is fixed in code: one table, "fusion_test", with one VARCHAR column
    	// "cf:visitorId"; configuration supplies only the host and port.
    	String[] column = new String[]{"cf:visitorId"};
    	
    	ColumnType[] coltype = new ColumnType[]{ColumnType.VARCHAR};
    	SimpleTableDef[] tabledef = new SimpleTableDef[]{new SimpleTableDef("fusion_test", column, coltype)};
    	
    	// URL and PORT are the only map entries read; a non-numeric PORT throws and getConnection
    	// logs it.
    	return DataContextFactory.createHBaseDataContext(new HBaseConfiguration(
                "HBase", connectionParamPool.get("URL"), Integer.parseInt(connectionParamPool.get("PORT")), tabledef, ColumnType.VARCHAR));
    }
    
	/**
	 * Reads the section's parameters a second time by name, so it does not depend on the map
	 * getConnection already fetched; any failure is logged and the result stays null.
	 */
	private DataContext getJDBCConnection(String sectionName){
		DataContext dataContext=null;
		String connParam="";      
		try{
    	 // get the list of parameters and types   	
	    	Map<String, String> connectionParamPool = cf.getConnectionParams(sectionName);
    	
	    	String provider=connectionParamPool.get("PROVIDER");
	    
	    	connParam=cf.getConnectionProperties(sectionName);
	    
	    	String URL="";
	    
	    	if (provider.equalsIgnoreCase("MSSQL")){
	    		URL=connectionParamPool.get("URL")+";databaseName="+connectionParamPool.get("databaseName");
	    	}
	    	else {
	    		URL=connectionParamPool.get("URL");
	    	}
	    	String userName=connectionParamPool.get("USERNAME");
	    	String password=connectionParamPool.get("PASSWORD");
	    
	    	// These three checks only log at INFO and do not stop the method; only an empty or
	    	// null URL prevents the connect attempt below.
	    	if ((URL==null|| URL.isEmpty())){
	    		logger.Log(LogType.INFO, "URL : "+URL+" is empty, please check connection parameters.....");
	    	}
	    	if ((userName==null|| userName.isEmpty())){
	    		logger.Log(LogType.INFO, "USERNAME : "+userName+" is empty, please check connection parameters.....");
	    	}
	    	if ((password==null|| password.isEmpty())){
	    		logger.Log(LogType.INFO, "PASSWORD : "+password+" is empty, please check connection parameters.....");
	    	}
		    
	        // A fixed mask is logged in place of the password value.
	        logger.Log(LogType.INFO, "DBPassword  : ******");
	        if (URL!=null && !URL.isEmpty()){
	        	// con is static, so each JDBC or Hive connect replaces the connection seen by
	        	// every instance of this class; the context wraps this call's own connection.
	        	Connection connection=DriverManager.getConnection(URL, userName, password);
	        	con=connection;
	        	Thread.sleep(500);
	        	dataContext =DataContextFactory.createJdbcDataContext(connection);
	        	Thread.sleep(1000);	        	
	        }
	        else{
	        	// With no URL, the full property string is logged so the missing setting can be
	        	// found, and null is returned.
	        	logger.Log(LogType.ERROR, "Please check connection properties "+connParam+" are present and defined correctly.....");
	        }
	        // On a successful connect the waits here add up to three seconds, on top of the half
	        // second getConnection waits for non-H2 providers.
	        Thread.sleep(1500);
		}catch (SQLException sqlex) {
			ApplicationException aex= new ApplicationException("In App exception of getConnection: " + sqlex.getMessage()+"please check connection parameters ["+"\""+connParam+"\""+"]are present and correct....");
			logger.Log(LogType.ERROR,aex.getMessage());
		}
		catch (Exception ex) {
			ApplicationException aex= new ApplicationException("In App exception of getConnection: " + ex.getMessage()+"please check connection parameters ["+"\""+connParam+"\""+"]are present and correct....");
			logger.Log(LogType.ERROR,aex.getMessage());
		}
		return dataContext;
	}
	 
	 private DataContext getCouchDBConnection(String url)throws MalformedURLException{
	     // The ektorp builder rejects a malformed URL with MalformedURLException, which
	     // getConnection catches and logs.
	     HttpClient httpClient = new StdHttpClient.Builder().url(url).build();
	     CouchDbInstance dbInstance = new StdCouchDbInstance(httpClient);
	     return new CouchDbDataContext(dbInstance);
	    }
	 
	 /**
	  * Connects the shared static client and builds a context on the given keyspace. Any failure
	  * is logged and leaves the result null.
	  */
	 private DataContext getCassandraConnection(String cassandraHost,int cassandraPort,String keyspaceName){
	        CassandraDataContext context=null;
	        try
	        {
	            client.connect(cassandraHost, cassandraPort);
	            Cluster cluster = client.getCluster();
	            // Opening and at once closing a session makes an unreachable cluster fail here,
	            // inside the catch, rather than later when the context is used.
	            cluster.connect().close();
	            context=new CassandraDataContext(cluster, keyspaceName);
	        }
	        catch (Exception ex) {
	            logger.Log(LogType.ERROR,"In App Exception of getConnection: " + ex.getMessage());
	        }
	        return context;
	    }
	
	/**
	 * Runs a query on a pooled context and wraps the result in a FuDataSet; each failure point
	 * (absent key, null context, blank query, parse or execution error) is reported through
	 * LogFail, and the result is then null.
	 */
	public IDataSet getDataSet(String conn,String qry)
	 {
		// The lock is taken before the try and released in its finally; getListRows and
		// executeSingleRowQuery take it as well, since all three reassign the shared
		// connectionPool field.
		lock.lock();
		DataContext  context = null;
		
		 //retrieving test case type from stack trace
		String tType = logger.getTestTypeFromStackTrace().toString();
		System.out.println(tType+ " Test Type in getDataSet()");
		//fetch the exact connection pool based on test case type
		connectionPool = cf.getConnectionPool(tType);
		//fetch the connection object from connection pool
		context=(DataContext) connectionPool.get(conn);
		// For these named test types and for "fusion", the pool and context are fetched again
		// through the same calls; any other type keeps the first lookup.
		if(tType.equalsIgnoreCase("database") || 
				tType.equalsIgnoreCase("api") ||
				tType.equalsIgnoreCase("web") ||
				tType.equalsIgnoreCase("mobile"))
		{
			connectionPool = cf.getConnectionPool(tType);
			context=(DataContext) connectionPool.get(conn);
		}
		else if (tType.equalsIgnoreCase("fusion"))
		{
			connectionPool = cf.getConnectionPool(tType);
			context=(DataContext) connectionPool.get(conn);
		}
		
			Map<String, String> connectionParamPool= new HashMap<String, String>();
			IDataSet ds=null;
		try
		{
		   // The key must be present in the pool before the context is used; a key present but
		   // mapped to null goes to the failure report that includes the connection properties.
		   if (connectionPool.containsKey(conn)){
			connectionParamPool=cf.getConnectionParams(conn);
    	   String connParam=cf.getConnectionProperties(conn);
    	   if(context != null ) {
    		   String provider=connectionParamPool.get("PROVIDER");
    		   Thread.sleep(1000);
    		   logger.Log(LogType.INFO, "Database connection made successfully using - "+conn+" conenction key for \""+provider+"\" provider");
    		   reporter.LogPass("Database connection made successfully using - "+CosmeticsEffects.formatString(conn)+" connection key for "+CosmeticsEffects.formatString(provider)+" provider ");
     				Thread.sleep(500);
    		// Only null and empty queries are rejected; a query made of spaces passes and fails
    		// later in parseQuery, which the inner catch reports.
    		if ((qry!=null && !(qry.isEmpty()) && qry.length()!=0)) {
    			try {
    				Query qryParse=context.parseQuery(qry);
    				Thread.sleep(500);
    				ds = new FuDataSet(context.executeQuery(qryParse),reporter);
    			}
    			catch(Exception ex) {
    				reporter.LogFail(ExceptionType.Application,ex.getMessage()+", Please check below select query "+CosmeticsEffects.dbformatString(qry));
    			}
    		}
    		else {reporter.LogFail(ExceptionType.Application,"Please check select query is present....");}
    		
    		// A blank query reaches here with ds still null, so it gives two failure reports: the
    		// missing-query one and this one.
    		if (ds!=null){
    			logger.Log(LogType.INFO, "Received data into the dataset using \""+conn+"\" key for \""+provider+"\" provider \n using \""+qry+"\"");
      		  reporter.LogPass("Received data into the dataset using "+CosmeticsEffects.formatString(conn)+" connection key for below select query"+CosmeticsEffects.dbformatString(qry));
      	  	}
    		else
    		{reporter.LogFail(ExceptionType.Application,"Unable to receive data into the dataset using "+CosmeticsEffects.formatString(conn)+" connection key for below select query"+CosmeticsEffects.dbformatString(qry));}
    	   }
    	   
    	   else{
        		   reporter.LogFail(ExceptionType.Application,"Connection to database using "+CosmeticsEffects.dbformatString(conn)+ " key is unsuccessful, please check below connection parameters are correct"+CosmeticsEffects.dbformatString(connParam));
           } 
    	 }  
		  
		   else{
			   reporter.LogFail(ExceptionType.Application,"Connection failed as datasource  key "+CosmeticsEffects.formatString(conn)+" is not present in connection pool, please check configuration parameters are defined with accurate values....");
  		 	}
		}
		
		catch (Exception ex)
		{
			// Catches failures from the parameter lookups and the sleeps; the query's own errors
			// are already handled by the inner catch.
			reporter.LogFail(ExceptionType.Application,ex.getMessage()+ " for "+CosmeticsEffects.formatString(conn)+" connection string.....");
		}
		finally
		{
		 lock.unlock();	
		}
 	 // Null on every failure path, so callers must check before use.
 	 return ds;
	 }
	
	
	/**
	 * Follows the same lookup and checks as getDataSet, then turns the data set into a DbListRow;
	 * unlike getDataSet, it fetches the pool only once.
	 */
	public IListRow getListRows(String conn,String qry){
		lock.lock();
		DataContext  context = null;
		 //retrieving test case type from stack trace
		String tType = logger.getTestTypeFromStackTrace().toString();
		//fetch the exact connection pool based on test case type
		connectionPool = cf.getConnectionPool(tType);
		//fetch the connection object from connection pool
		context=(DataContext) connectionPool.get(conn);
		
		Map<String, String> connectionParamPool= new HashMap<String, String>();
		IDataSet ds=null;
		IListRow lstrw=null;
		try
		{	
	 		   if (connectionPool.containsKey(conn)){
				 connectionParamPool=cf.getConnectionParams(conn);
			     String connParam=cf.getConnectionProperties(conn);
				 
				 if(context!= null) {
					 
					 String provider=connectionParamPool.get("PROVIDER");
    		   Thread.sleep(1000);
    			   logger.Log(LogType.INFO, "Database connection made using - "+conn+" connection key for \""+provider+"\" provider");
    			   reporter.LogPass("Database connection made successfully using - "+CosmeticsEffects.formatString(conn)+" connection key for "+CosmeticsEffects.formatString(provider)+" provider ");
    			   Thread.sleep(500);
    			   if ((qry!=null && !(qry.isEmpty())&& qry.length()!=0)) {
	   				try
	   				{
	   					Query qryParse=context.parseQuery(qry);
	   					Thread.sleep(500);
	   					ds = new FuDataSet(context.executeQuery(qryParse), reporter);
	   				}
	   				catch(Exception ex) {
	   					reporter.LogFail(ExceptionType.Application,ex.getMessage()+", Please check and correct below select query : "+CosmeticsEffects.dbformatString(qry));
	   				}
    		}
   			else
   			{
   				reporter.LogFail(ExceptionType.Application,"Please check Select query is present..... ");
   			}
   			// No failure is reported when ds is null at this point; the only report is the earlier
   			// one from the query check or the inner catch.
   			if (ds!=null)
   			{							
   					lstrw = new DbListRow(ds.toRows(),reporter);
   			}
   			if (lstrw!=null)
   			{
       			  logger.Log(LogType.INFO, "Received data into the dataset using \""+conn+"\" key for \""+provider+"\" provider");				        			  
       			  reporter.LogPass("Received data into the dataset using "+CosmeticsEffects.formatString(conn)+" key for "+CosmeticsEffects.formatString(provider)+" provider using below query"+CosmeticsEffects.dbformatString(qry));						        			  
      		  }	

       	 }  
    	   else
    	   {
      		   reporter.LogFail(ExceptionType.Application,"Connection to database using "+CosmeticsEffects.formatString(conn)+ " key is unsuccessful, please check below connection parameters are correct"+CosmeticsEffects.dbformatString(connParam));
      	   } 
      	 }
   	   else
   	   {
   		   reporter.LogFail(ExceptionType.Application,"Connection failed using datasource key "+CosmeticsEffects.formatString(conn)+" is not present in connection pool, please check configuration parameters are defined with accurate values....");
 		 	}
		}		
		catch (Exception ex)
		{
			reporter.LogFail(ExceptionType.Application,ex.getMessage()+ " for "+CosmeticsEffects.formatString(conn)+" connection string.....");
		}
		finally
		{
		 lock.unlock();	
		}
 	 return lstrw;
		
	}
    /**
     * getDataSet reports its own failures and may return null; that value is passed to the model
     * constructor as it is, and any exception from it is reported here and leaves the model null.
     */
    public FusionDataSetTableModel getDataSetTableModel(String conn,String sqlQuery){
    	FusionDataSetTableModel fdtModel = null;
    	try{
    		  IDataSet dataSet = getDataSet(conn,sqlQuery);
    		  fdtModel = new FusionDataSetTableModel(dataSet,reporter);
           }
         catch (Exception ex) {
    	    reporter.LogFail(ExceptionType.Application,ex.getMessage());
         }
    	return  fdtModel;
    }
    
    /**
     * Same parameter handling as getJDBCConnection, but the connection comes from getInstance,
     * which loads the Hive driver first; a null connection from there still goes to
     * createJdbcDataContext.
     */
    private DataContext getHiveConnection(String sectionName){
		DataContext dataContext=null;
		String connParam="";      
		try{
    	 // get the list of parameters and types   	
	    	Map<String, String> connectionParamPool = cf.getConnectionParams(sectionName);
    	
	    	String provider=connectionParamPool.get("PROVIDER");
	    
	    	connParam=cf.getConnectionProperties(sectionName);
	    
	    	String URL="";
	    
	    	if (provider.equalsIgnoreCase("MSSQL")){
	    		URL=connectionParamPool.get("URL")+";databaseName="+connectionParamPool.get("databaseName");
	    	}
	    	else {
	    		URL=connectionParamPool.get("URL");
	    	}
	    	String userName=connectionParamPool.get("USERNAME");
	    	String password=connectionParamPool.get("PASSWORD");
	    
	    	if ((URL==null|| URL.isEmpty())){
	    		logger.Log(LogType.INFO, "URL : "+URL+" is empty, please check connection parameters.....");
	    	}
	    	if ((userName==null|| userName.isEmpty())){
	    		logger.Log(LogType.INFO, "USERNAME : "+userName+" is empty, please check connection parameters.....");
	    	}
	    	if ((password==null|| password.isEmpty())){
	    		logger.Log(LogType.INFO, "PASSWORD : "+password+" is empty, please check connection parameters.....");
	    	}
		    
	        logger.Log(LogType.INFO, "DBPassword  : ******");
	        if (URL!=null && !URL.isEmpty()){
	        	// Any failure inside getInstance is logged there and returns null rather than
	        	// throwing, so this branch continues with a null connection.
	        	Connection connection=this.getInstance(URL, userName, password);
	        	con=connection;
	        	Thread.sleep(500);
	        	dataContext =DataContextFactory.createJdbcDataContext(connection);
	        	Thread.sleep(1000);	        	
	        }
	        else{
	        	logger.Log(LogType.ERROR, "Please check connection properties "+connParam+" are present and defined correctly.....");
	        }
	        Thread.sleep(1500);
		}
		catch (Exception ex) {
			ApplicationException aex= new ApplicationException("In App exception of getConnection: " + ex.getMessage()+"please check connection parameters ["+"\""+connParam+"\""+"]are present and correct....");
			logger.Log(LogType.ERROR,aex.getMessage());
		}
		return dataContext;
	}
    
    private Connection getInstance(String url,String uName,String passWord) {
            Connection instance = null;
            // instance is a local that is always null at this check, so every call opens a new
            // connection through createConnection.
            if (instance == null) {
                instance = createConnection(url,uName,passWord);
            }
            return instance;
      }
    
      /**
       * Loads the Hive driver named by driverName, then connects. Any failure is logged and yields
       * null, which is then passed on to createJdbcDataContext.
       */
      private static Connection createConnection(String url,String uName,String passWord) 
      {
            Connection conn = null;
            try {
                // Loading driverName registers the Hive driver so that DriverManager can resolve
                // the URL on the next line.
                Class.forName(driverName);
                conn=DriverManager.getConnection(url,uName,passWord);
                  
            } catch (Exception e) {
                      
                   // A static method has no instance logger, so the error goes through the global
                   // CustomLoggingManager logger.
                   CustomLoggingManager.getLogger().Log(LogType.ERROR, e.getMessage());
            }
            return conn;
      }
      
		/**
		 * Runs a query expected to yield one row and returns its values as strings. The result is
		 * null when the key is absent, the pooled context is null, the query is blank, or
		 * execution fails; each case is reported through LogFail.
		 */
		public String[] executeSingleRowQuery(String conn, String singleRowQuery) {
			// Taken before the try and released in the finally, like getDataSet and getListRows,
			// because all three reassign connectionPool.
			lock.lock();
			String tType = logger.getTestTypeFromStackTrace().toString();
			//fetch the exact connection pool based on test case type
			connectionPool = cf.getConnectionPool(tType);
			// Read before the containsKey check; an absent key yields null here, and the else
			// branch below reports it.
			Object dbConn=connectionPool.get(conn);
			
			DataContext context = null;
			Row rw = null;
			String[] values = null;
			String provider = null;
			
			Map<String, String> connectionParamPool= new HashMap<String, String>();
			try
			{	
				if (connectionPool.containsKey(conn)){
					
					connectionParamPool=cf.getConnectionParams(conn);
			    	cf.getConnectionProperties(conn);
			    	// A key present in the pool but mapped to null skips the query, so values stays
			    	// null and the failure report below is used.
			    	if(dbConn!= null) {
			    		 provider=connectionParamPool.get("PROVIDER");
			    		   Thread.sleep(1000);
			    			   logger.Log(LogType.INFO, "Database connection made successfully using - "+conn+" conenction key for \""+provider+"\" provider");
			    			   reporter.LogPass("Database connection made successfully using - "+CosmeticsEffects.formatString(conn)+" connection key for "+CosmeticsEffects.formatString(provider)+" provider ");
			    			   
			    		   context = (DataContext) dbConn;
			    		   Thread.sleep(500);
			    		if ((singleRowQuery!=null && !(singleRowQuery.isEmpty()) && singleRowQuery.length()!=0)) 
			    		{
			    			try {
			    				Query qry=context.parseQuery(singleRowQuery);
			    				// The helper runs the parsed query and returns a single Row; any
			    				// exception it or the conversion below throws is reported by this
			    				// inner catch and leaves values null.
			    				rw = MetaModelHelper.executeSingleRowQuery(context,qry);
			        			// One string per column, for example {"7", "abc"}; a null value
			        			// gives "null".
			        			 values=Arrays.stream(rw.getValues()).map(String::valueOf).toArray(String[]::new);
			    			}
			    			catch(Exception ex) {
			    				reporter.LogFail(ExceptionType.Application,ex.getMessage()+", Please check below select query "+CosmeticsEffects.dbformatString(singleRowQuery));
			    			}
			    		}
			    		else {reporter.LogFail(ExceptionType.Application,"Please check select query is present....");}
			    	   }
			    		
			    	// Runs whenever the key is present, whether or not a query ran, so a null
			    	// context or blank query ends in this "Unable to receive" report.
			    	if (values!=null){
			    		logger.Log(LogType.INFO, "Received row data using \""+conn+"\" key for \""+provider+"\" provider \n using \""+singleRowQuery+"\"");
			      	  reporter.LogPass("Received row data using "+CosmeticsEffects.formatString(conn)+" connection key for below select query"+CosmeticsEffects.dbformatString(singleRowQuery));
			      	}
			    	else
			    	{reporter.LogFail(ExceptionType.Application,"Unable to receive row data using "+CosmeticsEffects.formatString(conn)+" connection key for below select query"+CosmeticsEffects.dbformatString(singleRowQuery));}
			    	 }  
				   else
				   {
					   // The absent-key path logs at INFO and calls the LogFail overload that
					   // takes no ExceptionType.
					   logger.Log(LogType.INFO, "Connection : ["+conn+"] not avaible..." );
					   reporter.LogFail("Conenction for  "+CosmeticsEffects.formatString(conn)+" key is not available");
				   }	
			  	
					}
					
					catch (Exception ex)
					{
						reporter.LogFail(ExceptionType.Application,ex.getMessage());
					}
			
			
					finally{
					 lock.unlock();}
		// Null on every failure path; otherwise one string per column of the single row.
		return values;
	}
   
}

/*
 * Holds shared framework helpers: connection pools per test type keyed by data source section
 * name, parsing of connection strings from the application ini file, creation of report folders,
 * and title casing. Creating an instance sets the static logger and reporter that the static
 * methods rely on, so one must be constructed first. buildFactoryConnectionObject fills the pools,
 * and getConnectionPool picks one by the test type found in the stack trace. Most failures are
 * reported and return null or an empty value instead of throwing.
 */
package com.pririria.genericlibrary;

import com.pririria.dbFramework.DBContextFactory;
import com.pririria.dbFramework.IDBContextFactoryInterface;
import com.pririria.frameworkutility.exception.ApplicationException;
import com.pririria.frameworkutility.utilities.CustomLogging;
import com.pririria.frameworkutility.utilities.CustomLoggingManager;
import com.pririria.frameworkutility.utilities.DirectoryOperations;
import com.pririria.frameworkutility.utilities.IniFileOperations;
import com.pririria.frameworkutility.utilities.Report;
import com.google.common.base.Splitter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;
import org.apache.metamodel.DataContext;

public class CommonFunctions {
	protected static CustomLogging logger=null;
	/**
	 * Each pool maps a section name to the connection its factory returned, one map per test type.
	 */
	public static Map<String, Object> dbConnectionPool = new HashMap<String, Object>();
	public static Map<String, Object> fuConnectionPool = new HashMap<String, Object>();
	public static Map<String, Object> apiConnectionPool = new HashMap<String, Object>();
	public static Map<String, Object> webConnectionPool = new HashMap<String, Object>();
	public static Map<String, Object> moConnectionPool = new HashMap<String, Object>();
	static String baseDir = DirectoryOperations.getBaseDirectoryLocation();
	protected static Report reporter=null;

	public CommonFunctions(Report reportLogger) {
		logger=CustomLoggingManager.getLogger();
		reporter=reportLogger;
	}
	public static Map<String, Object> getConnectionPool(String type) {
		// The test type comes from the caller's stack trace; this call sits outside the try, so a
		// failure here propagates.
		String tType=logger.getTestTypeFromStackTrace().toString();
		Map<String, Object> connPool = null;
		try {
			if(tType.equalsIgnoreCase(CustomLogging.TestType.DATABASE.toString())) {
				connPool=dbConnectionPool;
			}
			else if(tType.equalsIgnoreCase(CustomLogging.TestType.FUSION.toString())) {
				connPool=fuConnectionPool;
			}
			else if(tType.equalsIgnoreCase(CustomLogging.TestType.API.toString())) {
				connPool=apiConnectionPool;
			}
			else if(tType.equalsIgnoreCase(CustomLogging.TestType.WEB.toString())) {
				connPool=webConnectionPool;
			}
			else if(tType.equalsIgnoreCase(CustomLogging.TestType.MOBILE.toString())) {
				connPool=moConnectionPool;
			} else {
				// An unrecognised test type gives null, so callers must check.
				connPool = null;
			}
		}
		catch (Exception ex) {
			reporter.LogFail(Report.ExceptionType.Application, ex.getMessage());			
		}
		return connPool;
	}
	
	private Map<String,String> splitToMap(String stringval) {
		Map<String,String> splitMap = null;
		try {
			// Entries are split on ^ and then once on =; Guava rejects an entry without exactly
			// one = or a repeated key, which is caught here and leaves null.
			splitMap=Splitter.on("^").withKeyValueSeparator("=").split(stringval);
			
		} catch (Exception ex) {
			reporter.LogFail(Report.ExceptionType.Application, ex.getMessage());
		}
		return splitMap;
	}
	
	public Map<String,String> getConnectionParams(String dataSourceName) {
	  String connectionString="ConnectionString";
	  Map<String, String> map = new HashMap<String, String>();
	  try {
			String connString=IniFileOperations.getValueFromIniFile(IniFileOperations.IniFileType.Application, dataSourceName, connectionString);
			// Quotes are dropped and the string is cut at each ; (plus a directly following =),
			// then re-joined with ^; e.g. URL=jdbc:x;USERNAME=u becomes the map {URL=jdbc:x,
			// USERNAME=u}. If splitToMap fails, null replaces the empty map.
			String[] parts = connString.replace("\"", "").split(";=?");
			String finalp = String.join("^", parts);
	
			map = splitToMap(finalp);
		} catch (Exception ex) {
			reporter.LogFail(Report.ExceptionType.Application, ex.getMessage());
		}
	    return map;
	}

	public String getConnectionProperties(String Conn) {
		String connParam=null;
		try {
			Map<String, String> map = getConnectionParams(Conn);
			
			String dbUrl=map.get("URL");
			String dbUserName=map.get("USERNAME");
			// The password is not read from the map; a fixed mask is shown instead.
			String dbPassword="***********";
			connParam= "URL:- " + dbUrl + " | Username:- " + dbUserName + " | Password:- " + dbPassword;
		}catch(Exception ex) {
			reporter.LogFail(Report.ExceptionType.Application, ex.getMessage());
		}
		return connParam;
	}

	public static String getValueOfType(String connString) {
		String valueOf="TYPE";
		String delimiter=";";
		String value=null;
		try {
			if(connString.indexOf(valueOf)>-1) {
				// Skips TYPE and one more character, taken as the =, then reads up to the next ;;
				// e.g. URL=x;TYPE=Oracle;USER=u gives Oracle. With no ; after the value, substring
				// throws and null is returned; the first case-sensitive TYPE anywhere is used.
				connString = connString.substring(connString.indexOf(valueOf) + valueOf.length() + 1);
				value = connString.substring(0, connString.indexOf(delimiter));
				value=value.trim();
			}
		} catch (Exception ex) {
			reporter.LogFail(Report.ExceptionType.Application, ex.getMessage());
		}
		return value;
	}

	/**
	 * <b> Will create comparison report folder if not exist </b>
	 * @return folder path
	 */
	public static String getComparisonReportFolderPath() {
		//to create output folder for comparison report
		String filePath = "";
		try {
			filePath=baseDir+File.separator+"Report"+File.separator+"ComparisonReports"+File.separator;
			File file = new File(filePath);
			// mkdir creates only the last folder, so Report must already exist under the base
			// directory; the path is returned either way.
			if (!file.exists())
				file.mkdir();
		} catch(Exception ex) {
			reporter.LogFail(Report.ExceptionType.Application, ex.getMessage());
		}
		return filePath;
    }
	
	/**
	 * <b> Will create report output data folder if not exist </b>
	 * @return folder path OutputData
	 */
	public static String getOutputFolderPath() {
		//to create output folder for output data
		String filePath="";
		try {
			filePath=baseDir+File.separator+"Report"+File.separator+"OutputData"+File.separator;
			File file = new File(filePath);
			if (!file.exists())
				file.mkdir();
		} catch(Exception ex) {
			reporter.LogFail(Report.ExceptionType.Application, ex.getMessage());
		}
		return filePath;
    }
	
	/**
	 * Synchronized so the presence check and the put into the shared HashMap act as one step
	 * across threads; a pooled section keeps its first connection, and only a DBContextFactory
	 * driver is used.
	 */
	public static synchronized void buildFactoryConnectionObject(IDBContextFactoryInterface dbDriver, String testType, String sectionName) {
		 DataContext Conn = null;
		try {
			if(testType.equalsIgnoreCase(CustomLogging.TestType.DATABASE.toString())) {
				if((dbDriver instanceof DBContextFactory)
						&& (!dbConnectionPool.keySet().contains(sectionName))){
					Conn = dbDriver.getConnection(sectionName); 
					dbConnectionPool.put(sectionName, Conn);
					logger.Log(CustomLogging.LogType.INFO, "Connection added in connectionpool for ---"+ sectionName);
				}
			} else if(testType.contains(titleCaseConversion(CustomLogging.TestType.WEB.toString()))){
				if((dbDriver instanceof DBContextFactory)
						&& (!webConnectionPool.keySet().contains(sectionName))){
					Conn = dbDriver.getConnection(sectionName);
					webConnectionPool.put(sectionName, Conn);
				}
			} else if(testType.contains(CustomLogging.TestType.API.toString())) {
				if(dbDriver instanceof DBContextFactory){
					Thread.sleep(500);
					if(!apiConnectionPool.keySet().contains(sectionName)){
						Thread.sleep(500);
						Conn = dbDriver.getConnection(sectionName);
						apiConnectionPool.put(sectionName, Conn);
					}
				}
			} else if(testType.equalsIgnoreCase(CustomLogging.TestType.MOBILE.toString())) {
				if((dbDriver instanceof DBContextFactory)
						&& (!moConnectionPool.keySet().contains(sectionName))){
					Conn = dbDriver.getConnection(sectionName);
					moConnectionPool.put(sectionName, Conn);
				}
			} else if(testType.equalsIgnoreCase(CustomLogging.TestType.FUSION.toString())) {
				if((dbDriver instanceof DBContextFactory)
						&& (!fuConnectionPool.keySet().contains(sectionName))){
					Conn = dbDriver.getConnection(sectionName);
					fuConnectionPool.put(sectionName, Conn);
				}
			}

		} catch (Exception e) {
			// If getConnection throws, nothing is stored, so a later call for that section tries
			// again.
			ApplicationException appException = new ApplicationException("Exception trace for-  CommonFunctions.buildConnectionObject-" + e.getMessage());
			logger.Log(CustomLogging.LogType.ERROR, appException.getMessage());                    
		}		
	}
	
	/**<b>
	 * Converts the input string to title case, word by word.
	 * @param inputString
	 * The string which is given input for conversion.
	 * ex- vessel structure
	 * 
	 * @return String
	 * Final output string in title case
	 */
    public static String titleCaseConversion(String inputString) {
        if (StringUtils.isBlank(inputString)) {
            return "";
        }
        if (StringUtils.length(inputString) == 1) {
            return inputString.toUpperCase();
        }
        StringBuffer resultPlaceHolder = new StringBuffer(inputString.length());
        // Splitting on single spaces keeps runs of spaces, since empty parts still add one each;
        // only outer ones are trimmed. Example: vessel STRUCTURE becomes Vessel Structure.
        Stream.of(inputString.split(" ")).forEach(stringPart -> {
            if (stringPart.length() > 1) {
            	resultPlaceHolder.append(stringPart.substring(0, 1).toUpperCase())
				.append(stringPart.substring(1).toLowerCase());
            } else {
            	resultPlaceHolder.append(stringPart.toUpperCase());
            }
            resultPlaceHolder.append(" ");
        });
        return StringUtils.trim(resultPlaceHolder.toString());
    }
	
}

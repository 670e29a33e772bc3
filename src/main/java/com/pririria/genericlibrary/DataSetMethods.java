package com.pririria.genericlibrary;

import com.pririria.dbFramework.DBContextFactory;
import com.pririria.frameworkutility.utilities.CustomLogging;
import com.pririria.frameworkutility.utilities.CustomLoggingManager;
import com.pririria.frameworkutility.utilities.Report;

import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.metamodel.data.DataSet;
import org.apache.metamodel.data.Row;
import org.apache.metamodel.data.SimpleDataSetHeader;
import org.apache.metamodel.data.UnionDataSet;
import org.apache.metamodel.query.SelectItem;

/**
 * Helper checks over IDataSet and IListRow for test steps. Nearly every method catches its own
 * exceptions, records them through reporter, and returns a default (null, 0, false, or the flag as
 * it stood) instead of throwing.
 */
public class DataSetMethods {

	protected static CustomLogging logger = null;
	protected static Report reporter = null;
	protected static DBContextFactory dcf = null;

	public DataSetMethods() {

	}

	/**
	 * logger and reporter are static, so this constructor replaces them for every instance. An
	 * instance made with the no-arg constructor uses whatever the last such call set.
	 */
	public DataSetMethods(Report reportLogger) {
		logger = CustomLoggingManager.getLogger();
		reporter = reportLogger;
	}

	/**
	 * Compare 1st dataset with 2nd dataset 
	 * Convert to rows 
	 * Rows of the 1st dataset that are not in the 2nd dataset are mismatches 
	 * if none log as "No mismatch found in comparision..." 
	 * otherwise writeComparisonLogResulttoCSV method call
	 * 
	 * if the 1st dataset has no headers the headers of the 2nd dataset are written
	 * 
	 * @param ds1
	 * @param ds2
	 */
	public Boolean compareDataSet(IDataSet ds1, IDataSet ds2) {

		List<Row> ds1Rows = ds1.toRows();
		List<Row> ds2Rows = ds2.toRows();

		List<String[]> finallist = new ArrayList<String[]>();
		List<String> ds1RowTexts = new ArrayList<String>(ds1Rows.size());
		List<String> ds2RowTexts = new ArrayList<String>(ds2Rows.size());

		String[] ds1Headers =  getColumnNames(ds1);
		String[] ds2Headers = getColumnNames(ds2);

		List<Object[]> results = new ArrayList<Object[]>();
		Boolean compFlag = true;

		try 
		{
			// Rows are compared by their toString text, so two rows match only when every value
			// prints the same and in the same column order.
			for (Row row : ds1Rows) 
			{
				ds1RowTexts.add(row.toString());
			}	
			for (Row row : ds2Rows) 
			{
				ds2RowTexts.add(row.toString());

			}
			// An empty dataset on either side ends the comparison with a fail entry and a false
			// result.
			if (!ds1RowTexts.isEmpty() && !ds2RowTexts.isEmpty())
			{
				// removeAll drops every copy of a string found in the second list, so duplicates
				// are not counted: ds1 rows A, A against ds2 row A leave nothing. What remains
				// keeps ds1 order. Rows that exist only in ds2 are never reported.
				ds1RowTexts.removeAll(ds2RowTexts);	

				for (int i = 0; i < ds1RowTexts.size(); i++)
				{
					String s = ds1RowTexts.get(i);

					// Turns a string such as "Row[values=[1, abc]]" into "1, abc" and then into
					// {"1", " abc"}; the space after each comma stays. A value that itself holds a
					// comma or a bracket is split or stripped as well.
					s = s.replace("[", "").replace("]", "").replaceAll("Rowvalues=", "");

					String[] split = s.split(",");	
					finallist.add(split);
				}
				for (int i = 0; i < ds1RowTexts.size(); i++) 
				{
					results.add(finallist.get(i));

				}

				if (!results.isEmpty()) 
				{
					compFlag = false;
					// Report columns come from ds1's headers when it has any, otherwise from
					// ds2's.
					if (!ds1Headers[0].isEmpty()) 
					{
						writeComparisonLogResulttoCSV(ds1Headers,results,"ComparisonReport");

					}
					else 
					{
						reporter.LogFail(Report.ExceptionType.Application,"Comparison done and mismatched records are stored in comparison file...");
						writeComparisonLogResulttoCSV(ds2Headers,results,"ComparisonReport");
					}
				}
				else
				{
					logger.Log(CustomLogging.LogType.INFO, "No mismatch found in comparision...");
					reporter.LogPass("No mismatch found in comparision...");

				}
			}
			else{
				compFlag = false;
				reporter.LogFail(Report.ExceptionType.Application,"Comparison failed as either of or both the datasets has no records in it to compare......");
			}
		} catch (Exception ex) 
		{

			// After an exception the flag returned is whatever it held when the exception
			// occurred.
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());	
		}
		return compFlag;

	}

	/**
	 *  Get the CSV file header
	 *  The data set headers are split by comma
	 * 
	 * @param ds 
	 * 
	 */

	public String[] getColumnNames(IDataSet ds) 
	{
		// Names are joined with commas and split again, so a name containing a comma becomes
		// several entries: columns "id" and "a,b" give {"id", "a", "b"}. Returns null after a
		// reported exception.
		String[] headerArray = null;
		
		try 
		{
			List<SelectItem> Cols = ds.getSelectItems();
			String header = "";
			for (SelectItem selectItem : Cols) 
			{

				if (header.isEmpty()) 
				{
					header=selectItem.getColumn().getName();
				}
				else 
				{
					header=header+","+selectItem.getColumn().getName();
				}

			}
			headerArray = header.split(",");
			logger.Log(CustomLogging.LogType.INFO, "Get Column Names Successful");
		} 

		catch (Exception ex) 
		{
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());
		}

		return headerArray;
	}
	
	/**
	 * The method to write the comparison results in the CSV for the actual vs expected results.
	 * @param headers
	 * @param results
	 * @param fileName
	 */

	private void writeComparisonLogResulttoCSV(String[] headers,List<Object[]> results, String fileName) 
	{
		// The file name is fileName_<yyyy-MM-dd_HHmmss>_<0..99999>.csv. The random suffix keeps
		// two reports written in the same second apart in most cases; FileWriter overwrites any
		// file that still collides.
		Random rdm = new Random();

		try 
		{
			int num = rdm.nextInt(100000);

			Date date = new Date();
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");

			String Dat = dateFormat.format(date);
			String appender = Dat + "_" + num;
			// The folder path is joined without a separator, so it has to end with one already.
			String folderPath = CommonFunctions.getComparisonReportFolderPath();
			String FilePath = folderPath + fileName + "_" + appender + ".csv";

			//Record separator used in CSV file
			final String NEW_LINE_SEPARATOR = "\n";

			//CSV file header
			final Object[] FILE_HEADER = headers;

			//Create the CSVFormat object
			CSVFormat csvFileFormat = CSVFormat.DEFAULT.withRecordSeparator(NEW_LINE_SEPARATOR);


			if(!results.isEmpty()) {

				// Both resources close when the block ends, the printer before the writer, so
				// buffered records reach the file. A write failure is reported here and ends the
				// method.
				try (FileWriter fileWriter = new FileWriter(FilePath); CSVPrinter csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);) 
				{

					//Adding the header and the result data

					csvFilePrinter.printRecord(FILE_HEADER);

					for (int i = 0; i < results.size(); i++) 
					{
						csvFilePrinter.printRecord(results.get(i));
					}
				} 
				catch(Exception ex) 
				{
					reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());
					return;
				}


				logger.Log(CustomLogging.LogType.INFO,"CSV file was created successfully for comparison at the location: = \""+ FilePath +"\"");
				// Recorded as a fail because this point is reached only with mismatched rows to
				// report.
				reporter.LogFail(Report.ExceptionType.Application,"Comparison done and mismatched records are stored at the location:...= \""+ FilePath +"\"");
			}
		}
		catch(Exception ex)
		{
			reporter.LogFail(Report.ExceptionType.Application," Issue occrurred in creating comaprison file due to : "+ex.getMessage());

		}	     

	}

	/**
	 * The method to get the column count from the datasets
	 * 
	 * @param ds
	 * 
	 */
	public int getColumnCount(IDataSet ds) 
	{
		int colCnt=0;
		try 
		{
			Thread.sleep(500);
			if (ds != null) 
			{
				// Advances the cursor one row and counts that row's values, so later reads of ds
				// start after it. A null ds is reported as empty and 0 is returned.
				ds.next();

				colCnt=ds.getRow().size();
				logger.Log(CustomLogging.LogType.INFO,"DataSet has " +colCnt+ " columns.....");
				reporter.LogPass("DataSet has " +colCnt+ " columns......");
			} 
			else 
			{
				logger.Log(CustomLogging.LogType.INFO,"DataSet is empty....");
				reporter.LogPass("DataSet is empty....");
			}
		} 

		catch (Exception ex) 
		{
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());


		}

		return colCnt;	
	}

	/**
	 * The method to get the row count from the datasets
	 * 
	 * @param ds
	 * 
	 */
	public int getRowCount(IDataSet ds) 
	{
		int rowCnt=0;
		try 
		{
			Thread.sleep(500);
			if (ds != null) 
			{
				rowCnt=ds.toRows().size();
				logger.Log(CustomLogging.LogType.INFO,"DataSet has " +rowCnt+ " rows.....");
				reporter.LogPass("DataSet has " +rowCnt+ " rows......");
			} 
			else 
			{
				logger.Log(CustomLogging.LogType.INFO,"DataSet is empty....");
				reporter.LogPass("DataSet is empty....");
			}
		} 

		catch (Exception ex) 
		{
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());
		}

		return rowCnt;	
	}
	/*
	 * getRowAsString method
	 * parameters:
	 * 	IDataSet ds
	 *      rowIndex
	 * Description:The method returns the row value as string from the dataset based on rowIndex
	 */
	public String getRowAsString(IDataSet ds , int rowIndex) {
		String rowVal =null;
		try {
			List<Row> rowlist = ds.toRows();
			// Only the upper bound is checked. A negative index throws in get and is reported
			// through the catch, leaving null.
			if (rowIndex >= rowlist.size()) {
				reporter.LogFail(Report.ExceptionType.Application,"rowIndex must be within range of list size :- "+rowlist.size());
			}    
			else  {
				Row rowlist1 =rowlist.get(rowIndex);
				// The row's values as one string, for example "[1, abc]".
				rowVal = Arrays.toString(rowlist1.getValues());

				reporter.LogInfo("Available rows in DataSet are : " + rowlist.size()+" row(s), and returned " + rowIndex +"th row as string : "+ rowVal);
			}
		}
		catch (Exception ex) {
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());
		}
		return rowVal;
		
	}
	
	/**
	 * The method to get the cell value from the dataset based on column name
	 * 
	 * @param ds
	 * @param columnName
	 */

	public String getColumnValueFromDataSet(IDataSet ds,String columnName) 
	{
		String cellValue = null;
		try 
		{
			// The lock keeps the select-item scan and the row read together for threads sharing
			// ds. It also makes the later notifyAll legal, since that call needs ds's monitor.
			synchronized (ds) 
			{
				if (ds != null) 
				{
					List<SelectItem> columns = ds.getSelectItems();
					for (SelectItem col : columns) 
					{
						// Names match ignoring case. The loop does not stop at the first match, so
						// the last matching column's value is kept.
						if (col.getColumn().getName().equalsIgnoreCase(columnName)) 
						{
							if (ds.iterator().hasNext()) 
							{
								// A null cell value throws here; the catch reports it and null is
								// returned.
								cellValue = ds.getRow().getValue(ds.indexOf(col)).toString();
								ds.notifyAll();
							}
						}
					}
				}
				else 
				{
					logger.Log(CustomLogging.LogType.INFO,"DataSet is empty");
					reporter.LogFail("DataSet is empty");
				}
				// Null here means no column matched or there was no row, and it is reported as a
				// fail.
				if (cellValue != null) 
				{
					logger.Log(CustomLogging.LogType.INFO,"Returned value: ["+cellValue+"] for column: ["+columnName+"] from dataset");
					reporter.LogPass("Returned value: ["+cellValue+"] for column: ["+columnName+"] from dataset");
				}
				else 
				{
					logger.Log(CustomLogging.LogType.INFO,"Column: ["+columnName+"] is empty");
					reporter.LogFail("Column: ["+columnName+"] is empty");
				}
			}
		}
		catch (Exception ex) 
		{
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());

		}
		return cellValue;
	}

	/**
	 * The method to check the column name exists in the dataset
	 * 
	 * @param ds
	 * @param columnName
	 */

	public Boolean isColumnExist(IDataSet ds,String columnName) {

		Boolean truflag=false;

		try {
			if (ds != null) 
			{

				String[] ColNames = getColumnNames(ds);
				for (String col : ColNames) 
				{
					// This is a substring match ignoring case, so "id" also finds "user_id"; the
					// first hit ends the search. A null ds is reported as a fail and false is
					// returned.
					if (col.toLowerCase().contains(columnName.toLowerCase())) 
					{
						logger.Log(CustomLogging.LogType.INFO,"Column: "+col+" exists in the DataSet");
						reporter.LogPass("Column: "+col+" exists in the DataSet");
						truflag=true;
						break;
					}

				}
			}
			else
			{
				logger.Log(CustomLogging.LogType.INFO,"DataSet: "+ds+" is empty");
				reporter.LogFail("DataSet: "+ds+" is empty");
			}
		}
		catch (Exception ex) 
		{
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());
		}

		return truflag;
	}

	public int getRowCount(IListRow listsrc) {
		int count = 0;

		try {

			count=listsrc.size();
		}
		catch (Exception ex)
		{
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());
		} 	  

		return count;

	}

	/*
	 * getColumValuebyIndex method	
	 * parameters:
	 *    listsrc
	 *    rowIndex
	 *    colIndex
	 * Description: The method returns the object value based on Rowindex and colindex
	 */
	public  Object getColumValuebyIndex(IListRow listsrc,int rowIndex,int colIndex)
	{
		Object colvalue = null;

		try {

			// Indices are zero-based. A value outside the list either fails these checks or throws
			// further on; both are reported and null is returned. A found value is returned in its
			// String form.
			if (rowIndex > listsrc.size()) {
				reporter.LogFail(Report.ExceptionType.Application,"rowIndex must be within range of list size :- "+listsrc.size());
			}    
			else if (colIndex > listsrc.get(rowIndex).getSelectItems().size())
			{
				reporter.LogFail(Report.ExceptionType.Application,"colIndex must be within range of list size :-  "+listsrc.get(rowIndex).getSelectItems().size());
			}    
			else 
			{	
				colvalue = listsrc.get(rowIndex).getValue(colIndex).toString();

			}    


		}
		catch (Exception ex)
		{
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());
		} 	  

		return colvalue;
	}


	/**
	 * Returns the matching name as the dataset spells it. Null comes back when no column matches
	 * or an exception was reported.
	 */
	public String getColumnName(DataSet ds, String ColumnName)
	{

		String ColName=null;
		try{ 	 
			List<SelectItem> selectList=ds.getSelectItems();
			for(SelectItem selItem : selectList)
			{
				String name = selItem.getColumn().getName();
				if(name.equalsIgnoreCase(ColumnName))
				{			
					ColName = name;
					break;			
				}

			}
		}

		catch (Exception ex) 
		{
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());
		}

		return ColName;

	}

	public Object getValueFromIndex(String conn,String sqlQuery,int rowIndex,int colIndex)
	{

		Object rwVal = null;
		FusionDataSetTableModel fdtm = null;
		try {
			fdtm = dcf.getDataSetTableModel(conn, sqlQuery);
			if (rowIndex > fdtm.getRowCount()) {
				reporter.LogFail(Report.ExceptionType.Application,"rowIndex must be within range of :- "+fdtm.getRowCount());
			}    
			else if (colIndex > fdtm.getColumnCount())
			{
				reporter.LogFail(Report.ExceptionType.Application,"colIndex must be within range of :- "+fdtm.getColumnCount());
			}    
			else 
			{
				rwVal = fdtm.getValueAt(rowIndex, colIndex);

			}

		}
		catch (Exception ex)
		{
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());
		} 	  

		return rwVal;


	}

	/**
	 * The method to write the dataset contents with its headers to a CSV file in the output folder
	 * @param ds
	 * @param fileName
	 */
	public  void getDSDatatoCSV(IDataSet ds,String fileName)
	{
		Random rdm = new Random();
		// These calls sit before the try, so a failure reading ds reaches the caller instead of
		// being reported.
		List<Object[]> results = ds.toObjectArrays();

		String[] ds1Headers =  getColumnNames(ds);

		try 
		{
			int num = rdm.nextInt(100000);

			Date date = new Date();
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");

			String Dat = dateFormat.format(date);
			String appender = Dat + "_" + num;
			// Same naming and trailing-separator rule as writeComparisonLogResulttoCSV, but under
			// the output folder.
			String folderPath = CommonFunctions.getOutputFolderPath();
			String FilePath = folderPath + fileName + "_" + appender + ".csv";

			//Record separator used in CSV file
			final String NEW_LINE_SEPARATOR = "\n";

			//CSV file header
			final Object[] FILE_HEADER = ds1Headers;

			//Create the CSVFormat object
			CSVFormat csvFileFormat = CSVFormat.DEFAULT.withRecordSeparator(NEW_LINE_SEPARATOR);


			if(!results.isEmpty()) {

				try (FileWriter fileWriter = new FileWriter(FilePath); CSVPrinter csvFilePrinter = new CSVPrinter(fileWriter, csvFileFormat);) 
				{

					//Adding the header and the result data

					csvFilePrinter.printRecord(FILE_HEADER);

					for (int i = 0; i < results.size(); i++) 
					{
						csvFilePrinter.printRecord(results.get(i));
					}
				} 
				catch(Exception ex) 
				{
					reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());
					return;
				}
				logger.Log(CustomLogging.LogType.INFO,"CSV file was created successfully for comparison at the location: = \""+ FilePath +"\"");
				reporter.LogPass("CSV file was created successfully for comparison at the location:... \""+ FilePath +"\"");
			}
		}
		catch(Exception ex)
		{
			reporter.LogFail(Report.ExceptionType.Application," Issue occrurred in creating comaprison file due to : "+ex.getMessage());

		}	     


	}
	
	public  IDataSet dsMerge(IDataSet ds1,IDataSet ds2)
	{
		return new FuDataSet(UnionDataSet.ofDataSets(new SimpleDataSetHeader(ds1.getSelectItems()), Arrays.asList(ds1.getObject(), ds2.getObject())), reporter);
		
	}
	
}

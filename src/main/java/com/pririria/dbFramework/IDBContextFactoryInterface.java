/*
 * Declares the contract for a database access layer in which data sources are named by
 * configuration section names. Queries against a source come back as IDataSet or IListRow results,
 * and the other methods inspect, compare, tabulate or export those results to CSV. Implementations
 * also hand out a MetaModel DataContext per section and provide quit for shutdown.
 */
package com.pririria.dbFramework;

import com.pririria.genericlibrary.FusionDataSetTableModel;
import com.pririria.genericlibrary.IDataSet;
import com.pririria.genericlibrary.IListRow;

import org.apache.metamodel.DataContext;

public interface IDBContextFactoryInterface {
	DataContext getConnection(String sectionName);
	IDataSet getDataSet(String sectionName,String query);
	String[] getColumnNames(IDataSet ds);
	int getColumnCount(IDataSet ds);
	int getRowCount(IDataSet ds);
	Boolean compareDataSet(IDataSet firstDataSet, IDataSet SecondDataSet);
	/**
	 * The three isColumnExist overloads look a column up by data source with or without a schema,
	 * or directly in an already fetched data set.
	 */
	Boolean isColumnExist(String dataSourceName,String schemaName, String tableName,String columnName);
	Boolean isColumnExist(String dataSourceName,String tableName,String columnName);
	Boolean isColumnExist(IDataSet ds,String columnName);
	Boolean isTableExist(String dataSourceName, String schemaName, String tableName);
	Boolean isTableExist(String dataSourceName, String tableName);
	void quit();
	String getRowAsString(IDataSet ds,int rowIndex);
	String getColumnValueFromDataSet(IDataSet ds, String columnName);
	Object getColumValuebyIndex(IListRow rows,int rowNo ,int colNo);
	String[] executeSingleRowQuery(String dataSourceName, String query);
	IListRow getListRows(String dataSourceName,String query);
	int getRowCount(IListRow ljt);
	FusionDataSetTableModel getDataSetTableModel(String dataSourceName,String query);
	void getDSDatatoCSV(IDataSet dataSet, String csvFilePathToSave);
}

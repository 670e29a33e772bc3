package com.pririria.genericlibrary;

import com.pririria.frameworkutility.utilities.Report;

import java.util.List;

import org.apache.metamodel.data.DataSet;
import org.apache.metamodel.data.DataSetTableModel;
import org.apache.metamodel.query.SelectItem;

/**
 * Wraps one MetaModel DataSet as a DataSetTableModel and logs out-of-range or failed reads through
 * the Report instead of throwing.
 */
public class FusionDataSetTableModel {

	/**
	 * DatasetTableModel
	 */
	protected DataSetTableModel dsm = null;

	/**
	 * Report
	 */
	protected static Report reporter = null;

	/**
	 * <p> FusionDataSetTableModel </p>
	 * <p> To populate rowValues from IDataSet for interacting with table like data </p>
	 * <p> @param fuDS </p>
	 * <p> @param reportLogger </p>
	 */
	public FusionDataSetTableModel(IDataSet fuDS, Report reportLogger) {
		// The static reporter is replaced here, so the latest constructor call decides it for all
		// instances; each instance keeps its own model.
		reporter = reportLogger;
		// Throws ClassCastException unless fuDS is a FuDataSet.
		DataSet ds = ((FuDataSet) fuDS).getObject();
		dsm = new DataSetTableModel(ds);

	}

	/**
	 * <p> getValueAt </p>
	 * <p> Return rowValue From Column </p>
	 * <p> @param rowIndex </p>
	 * <p> @param columnIndex </p>
	 * <p> @return Object </p>
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object obj = null;
		try {

			// Only upper bounds are checked here. Any exception from the model is caught below,
			// logged, and null is returned.
			if (columnIndex >= dsm.getColumnCount()) {
				reporter.LogFail(Report.ExceptionType.Application,
						"columnIndex must be within range of list size :- "
								+ dsm.getColumnCount());

			} else if (rowIndex >= dsm.getRowCount()) {
				reporter.LogFail(Report.ExceptionType.Application,
						"rowIndex must be within range of list size :- "
								+ dsm.getRowCount());

			} else {
				obj = dsm.getValueAt(rowIndex, columnIndex);
			}

		} catch (Exception ex) {
			reporter.LogFail(Report.ExceptionType.Application, ex.getMessage());
		}

		// Null when an index is out of range or the read failed.
		return obj;

	}

	/**
	 * <p> getColumnCount </p>
	 * <p> Return column Count </p>
	 * <p> @return int </p>
	 */
	public int getColumnCount() {
		return dsm.getColumnCount();
	}

	/**
	 * <p> getRowCount </p>
	 * <p> Return Row Count </p>
	 * <p> @return int </p>
	 */
	public int getRowCount() {
		return dsm.getRowCount();
	}

	/**
	 * <p> equals </p>
	 * <p> Compares the underlying table models of two wrappers </p>
	 * <p> @param Object </p>
	 * <p> @return boolean </p>
	 */
	@Override
	public boolean equals(Object obj) {
		// Delegates to the table models, so hashCode delegates too, keeping the two consistent.
		return obj instanceof FusionDataSetTableModel && dsm.equals(((FusionDataSetTableModel) obj).dsm);
	}

	/**
	 * <p> hashCode </p>
	 * <p> Return hash code of the underlying table model </p>
	 * <p> @return int </p>
	 */
	@Override
	public int hashCode() {
		return dsm.hashCode();
	}

	/**
	 * <p> getValueAt </p>
	 * <p> Return rowValue From Column </p>
	 * <p> @param IDataSet </p>
	 * <p> @param rowIndex </p>
	 * <p> @param columnName </p>
	 * <p> @return Object </p>
	 */

	public Object getValueAt(IDataSet dataSet, int rowIndex, String columnName) {
		int columnIndex = -1;
		Object obj = null;

		try {

			// Column names are matched ignoring case, and the first match wins; with no match the
			// index stays -1 and is reported as out of range.
			List<SelectItem> selectItems = dataSet.getSelectItems();
			for (SelectItem selectItem : selectItems) {
				String ColName = selectItem.getColumn().getName();
				if (ColName.equalsIgnoreCase(columnName)) {
					columnIndex = dataSet.indexOf(selectItem);
					break;
				}
			}

			if (rowIndex >= dsm.getRowCount()) {
				reporter.LogFail(Report.ExceptionType.Application,
						"rowIndex must be within range of list size :- "
								+ dsm.getRowCount());
			} else if (columnIndex < 0 || columnIndex >= dsm.getColumnCount()) {
				reporter.LogFail(Report.ExceptionType.Application,
						"columnIndex must be within range of list size :- "
								+ dsm.getColumnCount());
			} else {

				obj = dsm.getValueAt(rowIndex, columnIndex);
			}
		} catch (Exception ex) {
			reporter.LogFail(Report.ExceptionType.Application, ex.getMessage());
		}

		return obj;

	}

}

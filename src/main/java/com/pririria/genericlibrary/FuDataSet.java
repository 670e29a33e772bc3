/*
 * Wraps a metamodel DataSet behind IDataSet, passes each call to it, and hands the wrapped object
 * back through getObject, which dsMerge uses to build a union of two datasets. Only toRows catches
 * exceptions: it reports them with a hint about filter or where expressions and returns null. The
 * other methods let the DataSet's exceptions through. As in DbListRow, the static reporter is
 * replaced by each two-argument construction.
 */
package com.pririria.genericlibrary;

import com.pririria.frameworkutility.utilities.Report;

import java.util.Iterator;
import java.util.List;

import org.apache.metamodel.data.DataSet;
import org.apache.metamodel.data.Row;
import org.apache.metamodel.query.SelectItem;

public class FuDataSet implements IDataSet{

	private DataSet ds;
	protected static Report reporter = null;

	public FuDataSet(){
		ds = null;
	}

	public FuDataSet(DataSet dt,Report reportLogger) {

		ds=dt;
		reporter = reportLogger;

	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IDataSet#toRows()
	 */
	@Override
	public List<Row> toRows() {

		List<Row> rwlist = null;

		try {

			// When this throws, null comes back, so callers must check the list before using it.
			rwlist = ds.toRows();
		}

		catch (Exception ex) 
		{
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage()+ " Please check expressions in the filteritems or where statements ....");

		}

		return rwlist;
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IDataSet#toObjectArrays()
	 */
	@Override
	public List<Object[]> toObjectArrays() {


		return ds.toObjectArrays();

	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IDataSet#next()
	 */
	@Override
	public boolean next() {

		return ds.next();
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IDataSet#iterator()
	 */
	@Override
	public Iterator<Row> iterator() {

		return ds.iterator();
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IDataSet#indexOf(org.apache.metamodel.query.SelectItem)
	 */
	@Override
	public int indexOf(SelectItem item) {

		return ds.indexOf(item);
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IDataSet#getSelectItems()
	 */
	@Override
	public List<SelectItem> getSelectItems() {
		return ds.getSelectItems();

	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IDataSet#getRow()
	 */
	@Override
	public Row getRow() {

		// Returns the row the cursor is on, so next has to be called first, as getColumnCount does
		// before reading the row size.
		return ds.getRow();
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IDataSet#close()
	 */
	@Override
	public void close() {
		ds.close();

	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IDataSet#getObject()
	 */
	@Override
	public DataSet getObject() {
		return ds;

	}

}

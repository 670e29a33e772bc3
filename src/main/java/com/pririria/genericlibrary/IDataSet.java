package com.pririria.genericlibrary;

import java.util.Iterator;
import java.util.List;

import org.apache.metamodel.data.DataSet;
import org.apache.metamodel.data.Row;
import org.apache.metamodel.query.SelectItem;

/**
 * FusionDataSetTableModel casts implementations to FuDataSet and uses getSelectItems with indexOf
 * to turn a column name into a column index.
 */
public interface IDataSet {

	/**
	 * <p>
	 * getObject
	 * <p>
	 * @return DataSet
	 */
	public DataSet getObject();

	/**
	 * <p>
	 * toRows
	 * <p>
	 * @return List<Row>
	 */
	public List<Row> toRows();

	/**
	 * <p>
	 * toObjectArrays
	 * <p>
	 * @return List<Object[]>
	 */
	public List<Object[]> toObjectArrays();

	/**
	 * <p>
	 * next
	 * <p>
	 * @return boolean
	 */
	public boolean next();

	/**
	 * <p>
	 * iterator
	 * <p>
	 * @return iterator
	 */
	public Iterator<Row> iterator();

	/**
	 * <p>
	 * indexOf
	 * <p>
	 * @param SelectItem
	 * @return int
	 */
	public int indexOf(SelectItem selectItem);

	/**
	 * <p>
	 * getSelectItems
	 * <p>
	 * @return List<SelectItem>
	 */
	public List<SelectItem> getSelectItems();

	/**
	 * <p>
	 * getRow
	 * <p>
	 * @return Row
	 */
	public Row getRow();

	/**
	 * <p>
	 * close
	 * <p>
	 * Close Dataset.
	 */
	public void close();

}

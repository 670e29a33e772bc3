/*
 * Declares a list-style contract over MetaModel rows, with java.util.List's method names and
 * signatures but Row as the element type. It does not extend List, so an implementation cannot be
 * passed where a List is expected.
 */
package com.pririria.genericlibrary;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.apache.metamodel.data.Row;

public interface IListRow {
	
	public boolean add(Row row);
	
	public void add(int index, Row row);

	public boolean addAll(Collection<? extends Row> rows);

	public boolean addAll(int index, Collection<? extends Row> rows);

	public void clear();

	/**
	 * Lookups and removals take Object, while inserts take Row.
	 */
	public boolean contains(Object o);

	public boolean containsAll(Collection<?> items);

	public Row get(int index);

	public int indexOf(Object o);

	public boolean isEmpty();

	public Iterator<Row> iterator();

	public int lastIndexOf(Object o);

	public ListIterator<Row> listIterator();

	public ListIterator<Row> listIterator(int index);

	public boolean remove(Object o);

	public Row remove(int index);

	public boolean removeAll(Collection<?> items);

	public boolean retainAll(Collection<?> items);

	public Row set(int index, Row row);

	public int size();

	/**
	 * Returns a standard List<Row>, not this interface.
	 */
	public List<Row> subList(int fromIndex, int toIndex);

	public Object[] toArray();

	public <T> T[] toArray(T[] array);

}

/*
 * Wraps a list of metamodel Row objects behind IListRow and passes most calls straight to that
 * list. The index-taking methods check the index first. On a bad index or any exception they send
 * a failure to the shared reporter and return null, false or nothing instead of throwing. The
 * other methods let the list's own exceptions through. The reporter field is static, so every
 * instance logs to whichever Report was given to the most recent two-argument constructor.
 */
package com.pririria.genericlibrary;

import com.pririria.frameworkutility.utilities.Report;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.apache.metamodel.data.Row;
import org.apache.poi.util.NotImplemented;

public class DbListRow implements IListRow{

	/**
	 * The list is held as given, not copied, so changes made through this wrapper show up in the
	 * caller's list and the reverse.
	 */
	private List<Row> lst;
	/**
	 * Stays null until a two-argument constructor runs, so the guarded methods can only report
	 * once one of those calls has happened.
	 */
	protected static Report reporter = null;


	/**
	 * Leaves the list null, and every method reaches into lst, so an instance built this way fails
	 * on its first call.
	 */
	public DbListRow(){
		lst = null;
	}

	public DbListRow(List<Row> lstsrc,Report reportLogger) {

		lst = lstsrc;
		reporter = reportLogger;

	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#toArray(T[])
	 */
	@Override
	public <T> T[] toArray(T[] a) {

		return lst.toArray(a);
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#toArray()
	 */
	@Override
	public Object[] toArray() {

		return lst.toArray();
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#subList(int, int)
	 */
	@Override
	public List<Row> subList(int fromIndex, int toIndex)
	{
		List<Row> sublst = null;

		try {
			// Only an index above the size is rejected here, so from or to equal to the size
			// passes, which subList accepts. A negative index, or fromIndex greater than toIndex,
			// goes on to the list, which throws, and the catch reports it.
			if (fromIndex > lst.size())
			{
				reporter.LogFail(Report.ExceptionType.Application,"fromIndex and toIndex must be within range of list size :- "+lst.size());
			}
			else if (toIndex > lst.size())
			{
				reporter.LogFail(Report.ExceptionType.Application,"fromIndex and toIndex must be within range of list size :- "+lst.size());
			}
			else
			{
				// A view backed by lst, not a copy, so edits made through it change the wrapped
				// list.
				sublst = lst.subList(fromIndex, toIndex);
			}
		}
		catch (Exception ex) 
		{	
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());
		}

		return sublst;

	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#size()
	 */
	@Override
	public int size() {

		return lst.size();
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#set(int, org.apache.metamodel.data.Row)
	 */
	@Override
	public Row set(int index, Row element) {
		Row rw = null;
		try {
			// An index equal to the size passes this check but is out of range for set, so the
			// list throws and the catch reports it. For size 3, set(3, r) logs one failure and
			// returns null.
			if (index > lst.size())
			{
				reporter.LogFail(Report.ExceptionType.Application,"Index must be within range of list size :- "+lst.size());
			}
			else
			{
				rw = lst.set(index, element);
			}

		}
		catch (Exception ex) 
		{	
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());
		}

		return rw;
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#retainAll(java.util.Collection)
	 */
	@Override
	public boolean retainAll(Collection<?> c) {

		return lst.retainAll(c);
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#removeAll(java.util.Collection)
	 */
	@Override
	public boolean removeAll(Collection<?> c) {

		return lst.removeAll(c);
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#remove(int)
	 */
	@Override
	public Row remove(int index) {

		Row rw = null;
		try {
			// As in set, index equal to the size gets past the guard, fails inside the list and
			// yields null.
			if (index > lst.size())
			{
				reporter.LogFail(Report.ExceptionType.Application,"Index must be within range of list size :- "+lst.size());
			}
			else
			{
				rw = lst.remove(index);
			}

		}
		catch (Exception ex) 
		{	
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());
		}

		return rw;
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#remove(java.lang.Object)
	 */
	@Override
	public boolean remove(Object o) {

		return lst.remove(o);
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#listIterator(int)
	 */
	@Override
	public ListIterator<Row> listIterator(int index) {

		ListIterator<Row> itrRW = null;
		try {
			// Here an index equal to the size is also valid for the list, giving an iterator
			// placed after the last row.
			if (index > lst.size())
			{
				reporter.LogFail(Report.ExceptionType.Application,"Index must be within range of list size :- "+lst.size());
			}
			else
			{
				itrRW = lst.listIterator(index);
			}

		}
		catch (Exception ex) 
		{	
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());
		}


		return itrRW;

	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#listIterator()
	 */
	@Override
	public ListIterator<Row> listIterator() {

		return lst.listIterator();
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#lastIndexOf(java.lang.Object)
	 */
	@Override
	public int lastIndexOf(Object o) {

		return lst.lastIndexOf(o);
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#iterator()
	 */
	@Override
	public Iterator<Row> iterator() {
		return lst.iterator();
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#isEmpty()
	 */
	@Override
	public boolean isEmpty() {


		return lst.isEmpty();
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#indexOf(java.lang.Object)
	 */
	@Override
	public int indexOf(Object o) {

		return lst.indexOf(o);
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#get(int)
	 */
	@Override
	public Row get(int index) {
		Row rW = null;

		try {

			// For size 3, get(3) passes this check, the list throws IndexOutOfBoundsException, the
			// message is reported and null comes back, so callers must test for null.
			if (index > lst.size())
			{
				reporter.LogFail(Report.ExceptionType.Application,"Index must be within range of list size :- "+lst.size());
			}
			else
			{
			
				rW =lst.get(index);	
			}
		}
		catch (Exception ex)
		{

			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());

		} 
		return rW;
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#containsAll(java.util.Collection)
	 */
	@Override
	public boolean containsAll(Collection<?> c) {

		return lst.containsAll(c);
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#contains(java.lang.Object)
	 */
	@Override
	public boolean contains(Object o) {
		return lst.contains(o);
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#clear()
	 */
	@Override
	public void clear() {

		lst.clear();
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#addAll(int, java.util.Collection)
	 */
	@Override
	public boolean addAll(int index, Collection<? extends Row> c) {
		boolean flag = false;

		try {

			// An index equal to the size appends c at the end. False also comes back when c is
			// empty, because List.addAll reports whether the list changed.
			if ((index > lst.size()))
			{
				reporter.LogFail(Report.ExceptionType.Application,"Index must be within range of list size :- "+lst.size());
			}
			else
			{    
				flag=lst.addAll(index, c);	
			}

		}
		catch (Exception ex)
		{	
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());
		} 	     

		return flag;


	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#addAll(java.util.Collection)
	 */
	@Override
	public boolean addAll(Collection<? extends Row> c) {

		return lst.addAll(c);
	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#add(int, org.apache.metamodel.data.Row)
	 */
	@Override
	public void add(int index, Row element) {

		try {

			// An index equal to the size appends the row. A rejected or failed insert leaves the
			// list as it was and tells the caller nothing beyond the report entry.
			if (index > lst.size())
			{
				reporter.LogFail(Report.ExceptionType.Application,"Index must be within range of list size :- "+lst.size());
			}
			else 
			{
				lst.add(index,element);
			}
		}
		catch (Exception ex)
		{	
			reporter.LogFail(Report.ExceptionType.Application,ex.getMessage());
		} 

	}

	/* (non-Javadoc)
	 * @see com.pririria.genericlibrary.IListRow#add(org.apache.metamodel.data.Row)
	 */
	@Override
	@NotImplemented
	public boolean add(Row e) {

		return lst.add(e);
	}
}

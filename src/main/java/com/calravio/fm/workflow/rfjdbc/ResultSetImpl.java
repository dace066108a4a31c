/*
 * Presents a fixed set of rule file entries as a forward-only JDBC result set. The constructor
 * snapshots the given collection into a list and walks it with an iterator. next advances to the
 * following RuleFileEntry and holds it as the current row, which the two label-based getters read:
 * getString serves the record name and getBoolean the three watch flags. Column lookup ignores
 * case, unknown labels raise an SQLException naming the label, and no link is kept to the
 * connection or statement that built the result set.
 */
package com.calravio.fm.workflow.rfjdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * JDBC ResultSet over rule file entries. Each row is one RuleFileEntry, read by column name:
 * tableName, onInsert, onUpdate and onDelete. Most other ResultSet methods throw.
 */
class ResultSetImpl implements java.sql.ResultSet
{
	/**
	 * Iterator over the private snapshot list, so rows are visited once each, in the iteration
	 * order of the collection passed in.
	 */
	private Iterator entries;
	/**
	 * The current row: null before the first next and again once next has returned false. The
	 * getters dereference it without a check, so reading a column at those times throws
	 * NullPointerException.
	 */
	private RuleFileEntry entry;

	/**
	 * A null collection fails in the ArrayList constructor with NullPointerException.
	 */
	ResultSetImpl(Collection entries)
	{
		// A copy, so later changes to the rule file don't disturb the rows.
		this.entries = new ArrayList(entries).iterator();
	}

	public void close()
	{
		// close is currently a noop - don't make it an error
	}

	/*
	 * Implemented methods
	 */

	public boolean next()
	{
		// Once the iterator is exhausted, further calls keep returning false and keep entry null.
		// Example with two entries: true, true, false, false.
		entry = entries.hasNext() ? (RuleFileEntry)entries.next() : null;
		return entry != null;
	}

	public String getString(String columnLabel) throws SQLException
	{
		// equalsIgnoreCase accepts TABLENAME or tablename alike; a null label throws
		// NullPointerException here rather than SQLException.
		if (columnLabel.equalsIgnoreCase("tableName"))
			return entry.getRecordName();
		// The flag columns are not readable as strings: getString("onInsert") ends in this
		// exception.
		throw new SQLException("Unknown column: " + columnLabel);
	}

	public boolean getBoolean(String columnLabel) throws SQLException
	{
		// Labels compare without regard to case, as in getString; each of the three watch columns
		// maps to one entry flag.
		if (columnLabel.equalsIgnoreCase("onInsert"))
			return entry.isAddWatched();
		if (columnLabel.equalsIgnoreCase("onUpdate"))
			return entry.isChangeWatched();
		if (columnLabel.equalsIgnoreCase("onDelete"))
			return entry.isDeleteWatched();
		// tableName is not readable as a boolean and falls through to this exception.
		throw new SQLException("Unknown column: " + columnLabel);
	}

	/*
	 * From here on, methods throw the unchecked UnsupportedOperationException, not SQLException.
	 */
	public boolean wasNull()
	{
		// No null tracking exists: the implemented getters hand back the entry's record name and
		// primitive flags directly, so a caller cannot ask whether the last value read was SQL
		// NULL.
		throw new UnsupportedOperationException();
	}

	/**
	 * Columns are reachable only by label. Every index-based getter throws, so code that reads
	 * column 1 must use the labels instead.
	 */
	public String getString(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public boolean getBoolean(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public byte getByte(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public short getShort(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public int getInt(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public long getLong(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public float getFloat(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public double getDouble(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public BigDecimal getBigDecimal(int columnIndex, int scale)
	{
		throw new UnsupportedOperationException();
	}

	public byte[] getBytes(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public Date getDate(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public Time getTime(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public Timestamp getTimestamp(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public InputStream getAsciiStream(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public InputStream getUnicodeStream(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public InputStream getBinaryStream(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Numeric, date and stream reads by label fail even for the four known labels; only getString
	 * and getBoolean interpret a label.
	 */
	public byte getByte(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public short getShort(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public int getInt(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public long getLong(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public float getFloat(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public double getDouble(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public BigDecimal getBigDecimal(String columnLabel, int scale)
	{
		throw new UnsupportedOperationException();
	}

	public byte[] getBytes(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public Date getDate(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public Time getTime(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public Timestamp getTimestamp(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public InputStream getAsciiStream(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public InputStream getUnicodeStream(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public InputStream getBinaryStream(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * No warnings are collected, and asking for them throws rather than returning null.
	 */
	public SQLWarning getWarnings()
	{
		throw new UnsupportedOperationException();
	}

	public void clearWarnings()
	{
		throw new UnsupportedOperationException();
	}

	public String getCursorName()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * No metadata is built, so tools that discover columns before reading them fail here; the four
	 * labels must be known in advance.
	 */
	public ResultSetMetaData getMetaData()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Generic row mappers that read through getObject cannot use this result set, by index or by
	 * label.
	 */
	public Object getObject(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public Object getObject(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Since findColumn throws, a label cannot be turned into an index either.
	 */
	public int findColumn(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public Reader getCharacterStream(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public Reader getCharacterStream(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public BigDecimal getBigDecimal(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public BigDecimal getBigDecimal(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * The position queries and moves below all throw. next is the only way to move, so there is no
	 * going back to a row already passed.
	 */
	public boolean isBeforeFirst()
	{
		throw new UnsupportedOperationException();
	}

	public boolean isAfterLast()
	{
		throw new UnsupportedOperationException();
	}

	public boolean isFirst()
	{
		throw new UnsupportedOperationException();
	}

	public boolean isLast()
	{
		throw new UnsupportedOperationException();
	}

	public void beforeFirst()
	{
		throw new UnsupportedOperationException();
	}

	public void afterLast()
	{
		throw new UnsupportedOperationException();
	}

	public boolean first()
	{
		throw new UnsupportedOperationException();
	}

	public boolean last()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * No row counter is kept, so the current row number cannot be reported.
	 */
	public int getRow()
	{
		throw new UnsupportedOperationException();
	}

	public boolean absolute( int row )
	{
		throw new UnsupportedOperationException();
	}

	public boolean relative( int rows )
	{
		throw new UnsupportedOperationException();
	}

	public boolean previous()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Fetch hints would have nothing to act on: the snapshot already sits fully in memory as a
	 * list.
	 */
	public void setFetchDirection(int direction)
	{
		throw new UnsupportedOperationException();
	}

	public int getFetchDirection()
	{
		throw new UnsupportedOperationException();
	}

	public void setFetchSize(int rows)
	{
		throw new UnsupportedOperationException();
	}

	public int getFetchSize()
	{
		throw new UnsupportedOperationException();
	}

	public int getType()
	{
		throw new UnsupportedOperationException();
	}

	public int getConcurrency()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * rowUpdated, rowInserted and rowDeleted all throw, so callers cannot detect rows changed
	 * through the connection's entry helpers after this result set was made.
	 */
	public boolean rowUpdated()
	{
		throw new UnsupportedOperationException();
	}

	public boolean rowInserted()
	{
		throw new UnsupportedOperationException();
	}

	public boolean rowDeleted()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * The result set is read-only: every update method, by index or label, throws. Changes to the
	 * rule file go through ConnectionImpl's delete, insert and update helpers instead.
	 */
	public void updateNull(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBoolean(int columnIndex, boolean x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateByte(int columnIndex, byte x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateShort(int columnIndex, short x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateInt(int columnIndex, int x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateLong(int columnIndex, long x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateFloat(int columnIndex, float x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateDouble(int columnIndex, double x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateString(int columnIndex, String x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBytes(int columnIndex, byte[] x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateDate(int columnIndex, Date x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateTime(int columnIndex, Time x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateTimestamp(int columnIndex, Timestamp x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateAsciiStream(int columnIndex, InputStream x, int length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateCharacterStream(int columnIndex, Reader x, int length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateObject(int columnIndex, Object x, int scaleOrLength)
	{
		throw new UnsupportedOperationException();
	}

	public void updateObject(int columnIndex, Object x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateNull(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBoolean(String columnLabel, boolean x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateByte(String columnLabel, byte x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateShort(String columnLabel, short x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateInt(String columnLabel, int x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateLong(String columnLabel, long x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateFloat(String columnLabel, float x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateDouble(String columnLabel, double x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBigDecimal(String columnLabel, BigDecimal x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateString(String columnLabel, String x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBytes(String columnLabel, byte[] x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateDate(String columnLabel, Date x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateTime(String columnLabel, Time x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateTimestamp(String columnLabel, Timestamp x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateAsciiStream(String columnLabel, InputStream x, int length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBinaryStream(String columnLabel, InputStream x, int length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateCharacterStream(String columnLabel, Reader reader, int length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateObject(String columnLabel, Object x, int scaleOrLength)
	{
		throw new UnsupportedOperationException();
	}

	public void updateObject(String columnLabel, Object x)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Row-level writes and the insert row are refused too; no buffer exists that insertRow or
	 * updateRow could flush.
	 */
	public void insertRow()
	{
		throw new UnsupportedOperationException();
	}

	public void updateRow()
	{
		throw new UnsupportedOperationException();
	}

	public void deleteRow()
	{
		throw new UnsupportedOperationException();
	}

	public void refreshRow()
	{
		throw new UnsupportedOperationException();
	}

	public void cancelRowUpdates()
	{
		throw new UnsupportedOperationException();
	}

	public void moveToInsertRow()
	{
		throw new UnsupportedOperationException();
	}

	public void moveToCurrentRow()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * No reference to the creating statement is stored, so none can be handed back.
	 */
	public Statement getStatement()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Type-mapped and SQL object reads (Ref, Blob, Clob, Array) throw for both index and label.
	 */
	public Object getObject(int columnIndex, Map<String, Class<?>> map)
	{
		throw new UnsupportedOperationException();
	}

	public Ref getRef(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public Blob getBlob(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public Clob getClob(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public Array getArray(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public Object getObject(String columnLabel, Map<String, Class<?>> map)
	{
		throw new UnsupportedOperationException();
	}

	public Ref getRef(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public Blob getBlob(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public Clob getClob(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public Array getArray(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Calendar-aware date and time reads throw like the plain ones; none of the four readable
	 * columns holds a date.
	 */
	public Date getDate(int columnIndex, Calendar cal)
	{
		throw new UnsupportedOperationException();
	}

	public Date getDate(String columnLabel, Calendar cal)
	{
		throw new UnsupportedOperationException();
	}

	public Time getTime(int columnIndex, Calendar cal)
	{
		throw new UnsupportedOperationException();
	}

	public Time getTime(String columnLabel, Calendar cal)
	{
		throw new UnsupportedOperationException();
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal)
	{
		throw new UnsupportedOperationException();
	}

	public Timestamp getTimestamp(String columnLabel, Calendar cal)
	{
		throw new UnsupportedOperationException();
	}

	public URL getURL(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public URL getURL(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public void updateRef(int columnIndex, Ref x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateRef(String columnLabel, Ref x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBlob(int columnIndex, Blob x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBlob(String columnLabel, Blob x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateClob(int columnIndex, Clob x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateClob(String columnLabel, Clob x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateArray(int columnIndex, Array x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateArray(String columnLabel, Array x)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Entries carry no row id; a row is told apart only by its record name from
	 * getString("tableName").
	 */
	public RowId getRowId(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public RowId getRowId(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public void updateRowId(int columnIndex, RowId x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateRowId(String columnLabel, RowId x)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Holdability is not reported, though the rows sit in an in-memory list that commit and
	 * rollback on the connection do not touch.
	 */
	public int getHoldability()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * isClosed throws while close has no effect: after close, next and the two getters keep
	 * working on the remaining rows.
	 */
	public boolean isClosed()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * National-character and SQLXML variants, reads and updates alike, throw; the record name is
	 * available only through getString.
	 */
	public void updateNString(int columnIndex, String nString)
	{
		throw new UnsupportedOperationException();
	}

	public void updateNString(String columnLabel, String nString)
	{
		throw new UnsupportedOperationException();
	}

	public void updateNClob(int columnIndex, NClob nClob)
	{
		throw new UnsupportedOperationException();
	}

	public void updateNClob(String columnLabel, NClob nClob)
	{
		throw new UnsupportedOperationException();
	}

	public NClob getNClob(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public NClob getNClob(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public SQLXML getSQLXML(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public SQLXML getSQLXML(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public void updateSQLXML(int columnIndex, SQLXML xmlObject)
	{
		throw new UnsupportedOperationException();
	}

	public void updateSQLXML(String columnLabel, SQLXML xmlObject)
	{
		throw new UnsupportedOperationException();
	}

	public String getNString(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public String getNString(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	public Reader getNCharacterStream(int columnIndex)
	{
		throw new UnsupportedOperationException();
	}

	public Reader getNCharacterStream(String columnLabel)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * The stream-update overloads with long lengths, and those with no length, throw like the
	 * int-length ones above.
	 */
	public void updateNCharacterStream(int columnIndex, Reader x, long length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateNCharacterStream(String columnLabel, Reader reader, long length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateAsciiStream(int columnIndex, InputStream x, long length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateCharacterStream(int columnIndex, Reader x, long length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateAsciiStream(String columnLabel, InputStream x, long length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBinaryStream(String columnLabel, InputStream x, long length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateCharacterStream(String columnLabel, Reader reader, long length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBlob(int columnIndex, InputStream inputStream, long length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBlob(String columnLabel, InputStream inputStream, long length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateClob(int columnIndex, Reader reader, long length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateClob(String columnLabel, Reader reader, long length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateNClob(int columnIndex, Reader reader, long length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateNClob(String columnLabel, Reader reader, long length)
	{
		throw new UnsupportedOperationException();
	}

	public void updateNCharacterStream(int columnIndex, Reader x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateNCharacterStream(String columnLabel, Reader reader)
	{
		throw new UnsupportedOperationException();
	}

	public void updateAsciiStream(int columnIndex, InputStream x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBinaryStream(int columnIndex, InputStream x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateCharacterStream(int columnIndex, Reader x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateAsciiStream(String columnLabel, InputStream x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBinaryStream(String columnLabel, InputStream x)
	{
		throw new UnsupportedOperationException();
	}

	public void updateCharacterStream(String columnLabel, Reader reader)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBlob(int columnIndex, InputStream inputStream)
	{
		throw new UnsupportedOperationException();
	}

	public void updateBlob(String columnLabel, InputStream inputStream)
	{
		throw new UnsupportedOperationException();
	}

	public void updateClob(int columnIndex, Reader reader)
	{
		throw new UnsupportedOperationException();
	}

	public void updateClob(String columnLabel, Reader reader)
	{
		throw new UnsupportedOperationException();
	}

	public void updateNClob(int columnIndex, Reader reader)
	{
		throw new UnsupportedOperationException();
	}

	public void updateNClob(String columnLabel, Reader reader)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Typed getObject reads throw for index and label, like the untyped ones.
	 */
	public <T> T getObject(int columnIndex, Class<T> type)
	{
		throw new UnsupportedOperationException();
	}

	public <T> T getObject(String columnLabel, Class<T> type)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * unwrap and isWrapperFor both throw, so code that probes a result set for other interfaces
	 * gets an UnsupportedOperationException rather than an answer.
	 */
	public <T> T unwrap(Class<T> iface)
	{
		throw new UnsupportedOperationException();
	}

	public boolean isWrapperFor(Class<?> iface)
	{
		throw new UnsupportedOperationException();
	}
}

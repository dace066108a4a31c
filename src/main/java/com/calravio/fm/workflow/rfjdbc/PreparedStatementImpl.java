/*
 * Emulates a JDBC prepared statement by plain text substitution. Each supported setter turns its
 * value into a string and records it by parameter index. The three execute methods then build the
 * final statement by replacing each '?' in the SQL, in index order, with its value. They hand that
 * text to the inherited string-taking execute methods. Values stay set between executions, since
 * only setString writes the map. Setters for streams, large objects, dates, times, objects and
 * nulls throw UnsupportedOperationException.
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
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

class PreparedStatementImpl extends StatementImpl implements PreparedStatement
{
	/**
	 * Found as plain text, so every '?' in the SQL counts as a placeholder, including one written
	 * inside quotes.
	 */
	private static final String PLACEHOLDER = "?";

	private String sql;
	/**
	 * Maps an Integer parameter index to its string value, which may be null. Setting the same
	 * index again replaces the earlier value.
	 */
	private Map args;
	
	/**
	 * The SQL is stored as given and is not checked for placeholders until an execute method runs.
	 */
	PreparedStatementImpl(ConnectionImpl connection, String sql)
	{
		super(connection);
		this.args = new HashMap();
		this.sql = sql;
	}

	//
	// Implementation of PreparedStatement
	//
	
	public boolean execute() throws SQLException
	{
		// Substitution runs on every call, so a missing or malformed parameter surfaces here as an
		// SQLException before anything reaches the inherited execute.
		return execute(substituteArguments());
	}
	
	public ResultSet executeQuery() throws SQLException
	{
		return executeQuery(substituteArguments());
	}
	
	public int executeUpdate() throws SQLException
	{
		return executeUpdate(substituteArguments());
	}
	
	public void addBatch()
	{
		throw new UnsupportedOperationException();
	}
	
	public void clearParameters()
	{
		throw new UnsupportedOperationException();
	}
	
	public ResultSetMetaData getMetaData()
	{
		throw new UnsupportedOperationException();
	}
	
	public ParameterMetaData getParameterMetaData()
	{
		throw new UnsupportedOperationException();
	}
	
	public void setArray(int parameterIndex, Array value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setAsciiStream(int parameterIndex, InputStream value, int length)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setBigDecimal(int parameterIndex, BigDecimal value)
	{
		// toString can give exponent form: new BigDecimal("1E+3") yields "1E+3", which still
		// passes the single-value check. A null value throws NullPointerException here, not at
		// execute.
		setString(parameterIndex, value.toString());
	}
	
	public void setBinaryStream(int parameterIndex, InputStream value, int length)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setBlob(int parameterIndex, Blob value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setBoolean(int parameterIndex, boolean value)
	{
		// Becomes the bare text true or false.
		setString(parameterIndex, String.valueOf(value));
	}
	
	public void setByte(int parameterIndex, byte value)
	{
		setString(parameterIndex, String.valueOf(value));
	}
	
	public void setBytes(int parameterIndex, byte[] value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setCharacterStream(int parameterIndex, Reader value, int length)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setClob(int parameterIndex, Clob value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setDate(int parameterIndex, Date value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setDate(int parameterIndex, Date value, Calendar cal)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setDouble(int parameterIndex, double value)
	{
		// String.valueOf gives forms such as "1.5", "-2.0E-5" or "NaN", and none of them holds a
		// character the substitution rejects.
		setString(parameterIndex, String.valueOf(value));
	}
	
	public void setFloat(int parameterIndex, float value)
	{
		setString(parameterIndex, String.valueOf(value));
	}
	
	public void setInt(int parameterIndex, int value)
	{
		setString(parameterIndex, String.valueOf(value));
	}
	
	public void setLong(int parameterIndex, long value)
	{
		setString(parameterIndex, String.valueOf(value));
	}
	
	public void setNull(int parameterIndex, int sqlType)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setNull(int parameterIndex, int sqlType, String typeName)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setObject(int parameterIndex, Object value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setObject(int parameterIndex, Object value, int targetSqlType)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setObject(int parameterIndex, Object value, int targetSqlType, int scale)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setRef(int parameterIndex, Ref value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setShort(int parameterIndex, short value)
	{
		setString(parameterIndex, String.valueOf(value));
	}
	
	public void setString(int parameterIndex, String value)
	{
		// The key is boxed by value, so any Integer with the same number finds this entry. The
		// index is not range-checked here. A null value is stored and only rejected at
		// substitution.
		args.put(new Integer(parameterIndex), value);
	}
	
	public void setTime(int parameterIndex, Time value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setTime(int parameterIndex, Time value, Calendar cal)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setTimestamp(int parameterIndex, Timestamp value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setTimestamp(int parameterIndex, Timestamp value, Calendar cal)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setUnicodeStream(int parameterIndex, InputStream value, int length)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setURL(int parameterIndex, URL value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setAsciiStream(int parameterIndex, InputStream value, long length)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setAsciiStream(int parameterIndex, InputStream value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setBinaryStream(int parameterIndex, InputStream value, long length)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setBinaryStream(int parameterIndex, InputStream value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setBlob(int parameterIndex, InputStream value, long length)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setBlob(int parameterIndex, InputStream value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setCharacterStream(int parameterIndex, Reader value, long length)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setCharacterStream(int parameterIndex, Reader value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setClob(int parameterIndex, Reader value, long length)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setClob(int parameterIndex, Reader value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setNCharacterStream(int parameterIndex, Reader value, long length)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setNCharacterStream(int parameterIndex, Reader value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setNClob(int parameterIndex, NClob value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setNClob(int parameterIndex, Reader value, long length)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setNClob(int parameterIndex, Reader value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setNString(int parameterIndex, String value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setRowId(int parameterIndex, RowId value)
	{
		throw new UnsupportedOperationException();
	}
	
	public void setSQLXML(int parameterIndex, SQLXML value)
	{
		throw new UnsupportedOperationException();
	}
 
	//
	// Private methods
	//
	private String substituteArguments() throws SQLException
	{
		// Works on a copy so that the stored SQL keeps its placeholders for later executions.
		StringBuffer substitutedSql = new StringBuffer(sql);
		// Search only past the values already inserted, so a '?' inside a value is not taken as a placeholder.
		int searchFrom = 0;
		// The loop bound is the count of stored values, so indexes must run from 1 to n with no
		// gaps. With values at 0 and 1 the size is 2: index 1 is found, index 2 is missing, and
		// the result is "Column 2 wasn't specified".
		for (int i = 1; i <= args.size(); i++)
		{
			Integer key = new Integer(i);
			if (!args.containsKey(key))
				throw new SQLException("Column " + i + " wasn't specified.");
			String arg = (String)args.get(key);
			// A value stands as one literal: empty, null or holding a character StatementImpl splits on, it would change the statement.
			if (arg == null || !arg.matches("[^\\s',()\"=]+"))
				throw new SQLException("Column " + i + " isn't a single value: " + arg);

			int questionMarkPos = substitutedSql.indexOf(PLACEHOLDER, searchFrom);
			// There are more stored values than placeholders, for example two values against an
			// SQL text with a single '?'.
			if (questionMarkPos == -1)
					throw new SQLException("Too many columns specified.");

			substitutedSql.replace(questionMarkPos, questionMarkPos+1, arg);
			// With the SQL "A = ? AND B = ?" and value 1 set to "X?", the '?' at position 4 is
			// replaced and searchFrom becomes 6. The next search therefore skips the inserted '?'
			// and finds the one after B.
			searchFrom = questionMarkPos + arg.length();
		}
		
		// Ensure there aren't any left over place holders
		if (substitutedSql.indexOf(PLACEHOLDER, searchFrom) != -1)
			throw new SQLException("Not enough columns specified.");
		
		// Values are inserted bare, without quoting, and a quote in a value is rejected. A string
		// literal must therefore carry its quotes in the SQL: NAME = '?' with "ABC" becomes NAME =
		// 'ABC'.
		return substitutedSql.toString();
	}
}

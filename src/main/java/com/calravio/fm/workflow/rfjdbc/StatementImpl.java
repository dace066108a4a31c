/*
 * Runs a small, fixed set of SQL statements against a rule file held by a ConnectionImpl, acting
 * as a JDBC Statement. The three public execute methods route through executeSql. executeSql
 * upper-cases the text, splits it into tokens and matches the token list against six fixed shapes.
 * Each shape calls a helper that reads or changes the connection's rule file and returns a
 * ResultSetImpl or an Integer count, and the public method then checks that the result kind fits
 * the call.
 */
package com.calravio.fm.workflow.rfjdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

class StatementImpl implements java.sql.Statement
{
	/**
	 * Every read and write goes through this connection's rule file methods, and getConnection
	 * returns it.
	 */
	private ConnectionImpl connection;

	StatementImpl(ConnectionImpl connection)
	{
		this.connection = connection;
	}

	/**
	 * Nothing is released, so the statement still runs queries after close.
	 */
	public void close()
	{
		// close is currently a noop - don't make it an error
	}

	/*
	 * Implemented methods
	 */

	public boolean execute(String sql) throws SQLException
	{
		Object ret = executeSql(sql);
		// true when the result is a ResultSet, false when it is an update count.
		return ret instanceof ResultSet;
	}

	public ResultSet executeQuery(String sql) throws SQLException
	{
		Object ret = executeSql(sql);
		// A DELETE, INSERT or UPDATE has already changed the rule file by the time this check
		// throws.
		if (!(ret instanceof ResultSet)) throw new SQLException("Wrong return type.  Should be java.sql.ResultSet");
		return (ResultSet)ret;
	}

	public int executeUpdate(String sql) throws SQLException
	{
		Object ret = executeSql(sql);
		if (!(ret instanceof Integer)) throw new SQLException("Wrong return type.  Should be java.lang.Integer");
		return ((Integer)ret).intValue();
	}

	private Object executeSql(String sql) throws SQLException
	{
		Object o;
		// Upper-casing makes keywords and values case-insensitive, and the split turns each run of
		// whitespace, quotes, commas, parentheses or equals signs into one separator. A trailing
		// closing parenthesis leaves no token, but an empty quoted value like '' vanishes, so the
		// count changes and no shape matches.
		String [] tokens = sql.toUpperCase().split("[\\s',()\"=]+");

		if (tokens.length == 3 &&
				tokens[0].equals("DELETE") &&
				tokens[1].equals("FROM") &&
				tokens[2].equals("TRIGGERRULES")) {
			o = executeDeleteFrom();
		} else if (tokens.length == 4 &&
				tokens[0].equals("SELECT") &&
				tokens[1].equals("*") &&
				tokens[2].equals("FROM") &&
				tokens[3].equals("TRIGGERRULES")) {
			o = executeSelectFrom();
		} else if (tokens.length == 6 &&
				tokens[0].equals("SELECT") &&
				tokens[1].equals("ONINSERT") &&
				tokens[2].equals("ONUPDATE") &&
				tokens[3].equals("ONDELETE") &&
				tokens[4].equals("FROM") &&
				tokens[5].equals("TRIGGERRULES")) {
			// The column list is only matched: this returns the same result as SELECT *.
			o = executeSelectFrom();
		} else if (tokens.length == 12 &&
				tokens[0].equals("SELECT") &&
				tokens[1].equals("ONINSERT") &&
				tokens[2].equals("ONUPDATE") &&
				tokens[3].equals("ONDELETE") &&
				tokens[4].equals("FROM") &&
				tokens[5].equals("TRIGGERRULES") &&
				tokens[6].equals("WHERE") &&
				tokens[7].equals("SCHEMANAME") &&
				tokens[9].equals("AND") &&
				tokens[10].equals("TABLENAME")) {
			// Example: Select onInsert, onUpdate, onDelete From TriggerRules Where schemaName =
			// 'AR' And tableName = 'AMF' gives 12 tokens. The schema value AR at index 8 is
			// neither checked nor used, and only AMF at index 11 selects the entry.
			o = executeSelectFromWhere(tokens[11]);
		} else if (tokens.length == 14 &&
				tokens[0].equals("INSERT") &&
				tokens[1].equals("INTO") &&
				tokens[2].equals("TRIGGERRULES") &&
				tokens[3].equals("ONINSERT") &&
				tokens[4].equals("ONUPDATE") &&
				tokens[5].equals("ONDELETE") &&
				tokens[6].equals("SCHEMANAME") &&
				tokens[7].equals("TABLENAME") &&
				tokens[8].equals("VALUES")) {
			// For Insert Into TriggerRules (onInsert, onUpdate, onDelete, schemaName, tableName)
			// Values (true, true, false, AR, VEN), tokens 9 to 11 are TRUE, TRUE, FALSE and 13 is
			// VEN. The schema value at 12 is dropped.
			o = executeInsertInto(tokens[13], tokens[9], tokens[10], tokens[11]);
		} else if (tokens.length == 15 &&
				tokens[0].equals("UPDATE") &&
				tokens[1].equals("TRIGGERRULES") &&
				tokens[2].equals("SET") &&
				tokens[3].equals("ONINSERT") &&
				tokens[5].equals("ONUPDATE") &&
				tokens[7].equals("ONDELETE") &&
				tokens[9].equals("WHERE") &&
				tokens[10].equals("SCHEMANAME") &&
				tokens[12].equals("AND") &&
				tokens[13].equals("TABLENAME")) {
			// Each flag follows its column name, and the table name is last. Because the column
			// order is fixed, a SET that lists onUpdate first does not match.
			o = executeUpdate(tokens[14], tokens[4], tokens[6], tokens[8]);
		} else {
			// Any other table, column list or token count is rejected, with the original text in
			// the message.
			throw new SQLException("Doesn't understand query: " + sql);
		}

		return o;
	}

	private Integer executeDeleteFrom() throws SQLException
	{
		connection.deleteAllRuleFileEntries();
		// The count is 0 whatever number of entries was removed.
		return new Integer(0);
	}

	private ResultSet executeSelectFrom()
	{
		return new ResultSetImpl(connection.getRuleFile().values());
	}

	private ResultSet executeSelectFromWhere(String recordName)
	{
		Map ruleFile = connection.getRuleFile();
		Collection row;

		// The key is the upper-cased table name from the SQL, and a miss gives an empty result
		// rather than an error.
		if (ruleFile.containsKey(recordName)) {
			row = Collections.singleton(ruleFile.get(recordName));
		} else {
			row = Collections.EMPTY_LIST;
		}
		return new ResultSetImpl(row);
	}

	private Integer executeInsertInto(String recordName,
			String addWatched,
			String changeWatched,
			String deleteWatched)
			throws SQLException
	{
		RuleFileEntry ruleFileEntry = createRuleFileEntry(recordName,
				addWatched, changeWatched, deleteWatched);

		connection.insertRuleFileEntry(ruleFileEntry);

		// One row is reported whenever insertRuleFileEntry returns without throwing.
		return new Integer(1);
	}

	private Integer executeUpdate(String recordName,
			String addWatched,
			String changeWatched,
			String deleteWatched)
			throws SQLException
	{
		RuleFileEntry ruleFileEntry = createRuleFileEntry(recordName,
				addWatched, changeWatched, deleteWatched);

		connection.updateRuleFileEntry(ruleFileEntry);

		return new Integer(1);
	}

	private RuleFileEntry createRuleFileEntry(String recordName,
			String addWatched,
			String changeWatched,
			String deleteWatched)
			throws SQLException
	{
		RuleFileEntry ruleFileEntry = null;

		try {
			// new Boolean(String) is true only for TRUE in any case, so values such as 1 or YES
			// become false rather than an error.
			ruleFileEntry = new RuleFileEntry(recordName,
					new Boolean(addWatched).booleanValue(),
					new Boolean(changeWatched).booleanValue(),
					new Boolean(deleteWatched).booleanValue());
		} catch (Throwable e) {
			// Anything the constructor throws, checked or not, reaches the caller as an
			// SQLException with only its toString text and no chained cause.
			throw new SQLException(e.toString());
		}

		return ruleFileEntry;
	}

	public Connection getConnection()
	{
		return connection;
	}

	public int getFetchDirection()
	{
		return ResultSet.FETCH_FORWARD;
	}

	/**
	 * The argument is ignored, so getFetchDirection keeps reporting forward fetching.
	 */
	public void setFetchDirection(int direction)
	{
	}

	/**
	 * From here on each method throws the unchecked UnsupportedOperationException, which a catch
	 * of SQLException will not catch; this includes isClosed and getWarnings.
	 */
	public void addBatch(String sql)
	{
		throw new UnsupportedOperationException();
	}

	public void cancel()
	{
		throw new UnsupportedOperationException();
	}

	public void clearBatch()
	{
		throw new UnsupportedOperationException();
	}

	public void clearWarnings()
	{
		throw new UnsupportedOperationException();
	}

	public boolean execute(String sql, int autoGeneratedKeys)
	{
		throw new UnsupportedOperationException();
	}

	public boolean execute(String sql, int[] columnIndexes)
	{
		throw new UnsupportedOperationException();
	}

	public boolean execute(String sql, String[] columnNames)
	{
		throw new UnsupportedOperationException();
	}

	public int[] executeBatch()
	{
		throw new UnsupportedOperationException();
	}

	public int executeUpdate(String sql, int autoGeneratedKeys)
	{
		throw new UnsupportedOperationException();
	}

	public int executeUpdate(String sql, int[] columnIndexes)
	{
		throw new UnsupportedOperationException();
	}

	public int executeUpdate(String sql, String[] columnNames)
	{
		throw new UnsupportedOperationException();
	}

	public int getFetchSize()
	{
		throw new UnsupportedOperationException();
	}

	public ResultSet getGeneratedKeys()
	{
		throw new UnsupportedOperationException();
	}

	public int getMaxFieldSize()
	{
		throw new UnsupportedOperationException();
	}

	public int getMaxRows()
	{
		throw new UnsupportedOperationException();
	}

	public boolean getMoreResults()
	{
		throw new UnsupportedOperationException();
	}

	public boolean getMoreResults(int current)
	{
		throw new UnsupportedOperationException();
	}

	public int getQueryTimeout()
	{
		throw new UnsupportedOperationException();
	}

	public ResultSet getResultSet()
	{
		throw new UnsupportedOperationException();
	}

	public int getResultSetConcurrency()
	{
		throw new UnsupportedOperationException();
	}

	public int getResultSetHoldability()
	{
		throw new UnsupportedOperationException();
	}

	public int getResultSetType()
	{
		throw new UnsupportedOperationException();
	}

	public int getUpdateCount()
	{
		throw new UnsupportedOperationException();
	}

	public SQLWarning getWarnings()
	{
		throw new UnsupportedOperationException();
	}

	public void setCursorName(String name)
	{
		throw new UnsupportedOperationException();
	}

	public void setEscapeProcessing(boolean enable)
	{
		throw new UnsupportedOperationException();
	}

	public void setFetchSize(int rows)
	{
		throw new UnsupportedOperationException();
	}

	public void setMaxFieldSize(int max)
	{
		throw new UnsupportedOperationException();
	}

	public void setMaxRows(int max)
	{
		throw new UnsupportedOperationException();
	}

	public void setQueryTimeout(int seconds)
	{
		throw new UnsupportedOperationException();
	}

	public boolean isClosed()
	{
		throw new UnsupportedOperationException();
	}

	public void setPoolable(boolean poolable)
	{
		throw new UnsupportedOperationException();
	}

	public boolean isPoolable()
	{
		throw new UnsupportedOperationException();
	}

	public void closeOnCompletion()
	{
		throw new UnsupportedOperationException();
	}

	public boolean isCloseOnCompletion()
	{
		throw new UnsupportedOperationException();
	}

	public <T> T unwrap(Class<T> iface)
	{
		throw new UnsupportedOperationException();
	}

	public boolean isWrapperFor(Class<?> iface)
	{
		throw new UnsupportedOperationException();
	}

}

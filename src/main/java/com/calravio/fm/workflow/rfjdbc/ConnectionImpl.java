/*
 * Keeps one rule file as an in-memory map from record name to RuleFileEntry and exposes it through
 * the java.sql.Connection interface. The constructor and rollback load the map from ruleFilePath
 * through RuleFileIO, and commit writes the whole map back. The delete, insert and update helpers
 * each end with saveIfAutoCommit. With auto-commit on, every change is written at once; with it
 * off, the file changes only on commit. Any IOException from loading or saving surfaces as an
 * SQLException carrying the exception's text.
 */
package com.calravio.fm.workflow.rfjdbc;

import java.io.IOException;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * JDBC Connection over one rule file. The rule file is loaded into memory when the connection is
 * created; changes are saved at once while auto-commit is on, otherwise on commit.
 */
class ConnectionImpl implements java.sql.Connection
{
	private String ruleFilePath;
	/**
	 * Keyed by record name. Rollback replaces this map rather than clearing it, so a map obtained
	 * earlier from getRuleFile no longer belongs to the connection after a rollback.
	 */
	private Map ruleFile;
	/**
	 * Starts true, so a new connection writes each helper's change to the file immediately.
	 */
	private boolean autoCommit = true;

	ConnectionImpl(String ruleFilePath) throws SQLException
	{
		this.ruleFilePath = ruleFilePath;
		// Loading here means a connection never exists without a map; a failed load throws and no
		// connection is returned.
		loadRuleFile();
	}

	//
	// Rule file access for StatementImpl
	//
	Map getRuleFile()
	{
		// Returns the live map, not a copy: changes made through it skip saveIfAutoCommit and
		// reach the file only on a later commit or helper call, since both write the whole map.
		return ruleFile;
	}

	void deleteAllRuleFileEntries() throws SQLException
	{
		// With auto-commit on, the file is rewritten empty right away; with it off, rollback can
		// still bring the entries back.
		ruleFile.clear();
		saveIfAutoCommit();
	}

	void insertRuleFileEntry(RuleFileEntry entry) throws SQLException
	{
		// Map.put replaces any entry with the same record name, so inserting an existing name
		// overwrites it instead of failing.
		ruleFile.put(entry.getRecordName(), entry);
		saveIfAutoCommit();
	}

	void updateRuleFileEntry(RuleFileEntry entry) throws SQLException
	{
		// The check runs before put, so an unknown name leaves the map untouched and nothing is
		// saved; the message carries the record name.
		if (!ruleFile.containsKey(entry.getRecordName()))
			throw new SQLException("No rule file entry to update: " + entry.getRecordName());
		ruleFile.put(entry.getRecordName(), entry);
		saveIfAutoCommit();
	}

	//
	// Implemented methods
	//
	public Statement createStatement()
	{
		return new StatementImpl(this);
	}

	public PreparedStatement prepareStatement(String sql)
	{
		return new PreparedStatementImpl(this, sql);
	}

	public void setAutoCommit(boolean autoCommit)
	{
		// Only flips the flag: turning auto-commit back on does not write changes made while it
		// was off; they wait for commit or the next helper call.
		this.autoCommit = autoCommit;
	}

	public void commit() throws SQLException
	{
		try {
			// Writes the whole map whatever the auto-commit setting, which lets saveIfAutoCommit
			// reuse this method.
			RuleFileIO.saveRuleFile(ruleFilePath, ruleFile);
		} catch (IOException e) {
			// e.toString() keeps the exception class name along with its message; the cause itself
			// is not attached.
			throw new SQLException(e.toString());
		}
	}

	/**
	 * Drops the changes since the last commit by loading the rule file again.
	 */
	public void rollback() throws SQLException
	{
		// If loading throws, the assignment in loadRuleFile never runs, so the current map, with
		// its uncommitted changes, stays in place.
		loadRuleFile();
	}

	/**
	 * Saves nothing: changes made with auto-commit off and not committed are lost.
	 */
	public void close()
	{
	}

	//
	// Private methods
	//
	private void loadRuleFile() throws SQLException
	{
		try {
			ruleFile = RuleFileIO.loadRuleFile(ruleFilePath);
		} catch (IOException e) {
			throw new SQLException(e.toString());
		}
	}

	private void saveIfAutoCommit() throws SQLException
	{
		// Every mutating helper changes the map first and then calls this, so a failed save leaves
		// the change in memory but not on disk.
		if (autoCommit)
			commit();
	}

	/*
	 * From here on, methods throw the unchecked UnsupportedOperationException, not SQLException.
	 */
	public CallableStatement prepareCall(String sql)
	{
		throw new UnsupportedOperationException();
	}

	public String nativeSQL(String sql)
	{
		throw new UnsupportedOperationException();
	}

	public boolean getAutoCommit()
	{
		throw new UnsupportedOperationException();
	}

	public boolean isClosed()
	{
		throw new UnsupportedOperationException();
	}

	public DatabaseMetaData getMetaData()
	{
		throw new UnsupportedOperationException();
	}

	public void setReadOnly(boolean readOnly)
	{
		throw new UnsupportedOperationException();
	}

	public boolean isReadOnly()
	{
		throw new UnsupportedOperationException();
	}

	public void setCatalog(String catalog)
	{
		throw new UnsupportedOperationException();
	}

	public String getCatalog()
	{
		throw new UnsupportedOperationException();
	}

	public void setTransactionIsolation(int level)
	{
		throw new UnsupportedOperationException();
	}

	public int getTransactionIsolation()
	{
		throw new UnsupportedOperationException();
	}

	public SQLWarning getWarnings()
	{
		throw new UnsupportedOperationException();
	}

	public void clearWarnings()
	{
		throw new UnsupportedOperationException();
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency)
	{
		throw new UnsupportedOperationException();
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
	{
		throw new UnsupportedOperationException();
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
	{
		throw new UnsupportedOperationException();
	}

	public Map<String, Class<?>> getTypeMap()
	{
		throw new UnsupportedOperationException();
	}

	public void setTypeMap(Map<String, Class<?>> map)
	{
		throw new UnsupportedOperationException();
	}

	public void setHoldability(int holdability)
	{
		throw new UnsupportedOperationException();
	}

	public int getHoldability()
	{
		throw new UnsupportedOperationException();
	}

	public Savepoint setSavepoint()
	{
		throw new UnsupportedOperationException();
	}

	public Savepoint setSavepoint(String name)
	{
		throw new UnsupportedOperationException();
	}

	public void rollback(Savepoint savepoint)
	{
		throw new UnsupportedOperationException();
	}

	public void releaseSavepoint(Savepoint savepoint)
	{
		throw new UnsupportedOperationException();
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
	{
		throw new UnsupportedOperationException();
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
	{
		throw new UnsupportedOperationException();
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
	{
		throw new UnsupportedOperationException();
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
	{
		throw new UnsupportedOperationException();
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
	{
		throw new UnsupportedOperationException();
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames)
	{
		throw new UnsupportedOperationException();
	}

	public Clob createClob()
	{
		throw new UnsupportedOperationException();
	}

	public Blob createBlob()
	{
		throw new UnsupportedOperationException();
	}

	public NClob createNClob()
	{
		throw new UnsupportedOperationException();
	}

	public SQLXML createSQLXML()
	{
		throw new UnsupportedOperationException();
	}

	public boolean isValid(int timeout)
	{
		throw new UnsupportedOperationException();
	}

	public void setClientInfo(String name, String value)
	{
		throw new UnsupportedOperationException();
	}

	public void setClientInfo(Properties properties)
	{
		throw new UnsupportedOperationException();
	}

	public String getClientInfo(String name)
	{
		throw new UnsupportedOperationException();
	}

	public Properties getClientInfo()
	{
		throw new UnsupportedOperationException();
	}

	public Array createArrayOf(String typeName, Object[] elements)
	{
		throw new UnsupportedOperationException();
	}

	public Struct createStruct(String typeName, Object[] attributes)
	{
		throw new UnsupportedOperationException();
	}

	public void setSchema(String schema)
	{
		throw new UnsupportedOperationException();
	}

	public String getSchema()
	{
		throw new UnsupportedOperationException();
	}

	public void abort(Executor executor)
	{
		throw new UnsupportedOperationException();
	}

	public void setNetworkTimeout(Executor executor, int milliseconds)
	{
		throw new UnsupportedOperationException();
	}

	public int getNetworkTimeout()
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

/*
 * Exercises the rule-file driver from the command line on the file path given as the sole
 * argument. It prints the entries, deletes them and rolls back, then inserts and updates one entry
 * through prepared statements, printing the entries after each step. It commits at the end.
 */
package com.calravio.fm.workflow.rfjdbc.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Main
{
	private static final String URL_PROTOCOL = "jdbc:mprf";

	public static void main(String[] args) throws Throwable
	{
		if (args.length != 1) {
			throw new IllegalArgumentException("Usage: Main <RuleFilePath>");
		}
		String url = URL_PROTOCOL + "://" + args[0];

		Connection connection = null;

		try {
			// The driver class is loaded and initialized by name before DriverManager is asked for
			// the connection.
			java.lang.Class.forName("com.calravio.fm.workflow.rfjdbc.DriverImpl");
			connection = DriverManager.getConnection(url);

			Statement statement = connection.createStatement();
			PreparedStatement ps;

			System.out.println("Before Delete - no Where clause:");
			dumpRuleFileEntries(statement, false);

			System.out.println("");
			System.out.println("Before Delete - Where clause present:");
			dumpRuleFileEntries(statement, true);

			// Under JDBC rules, auto-commit must be off before the delete so that the later
			// rollback covers it.
			connection.setAutoCommit(false);

			System.out.println("");
			System.out.println("After Delete:");
			statement.executeUpdate("Delete From TriggerRules");
			dumpRuleFileEntries(statement, false);

			System.out.println("");
			System.out.println("After Rollback:");
			connection.rollback();
			dumpRuleFileEntries(statement, false);

			System.out.println("");
			System.out.println("After Insert:");
			ps = connection.prepareStatement("Insert Into TriggerRules ('onInsert', 'onUpdate', 'onDelete', 'schemaName', 'tableName') Values (?,?,?,?,?)");
			ps.setBoolean(1, true); // onInsert
			ps.setBoolean(2, true); // onUpdate
			ps.setBoolean(3, true); // onDelete
			ps.setString(4, "AR"); // schemaName
			ps.setString(5, "VEN"); // tableName
			ps.executeUpdate();
			dumpRuleFileEntries(statement, false);

			System.out.println("");
			System.out.println("After Update:");
			ps = connection.prepareStatement("Update TriggerRules Set 'onInsert' = ?, 'onUpdate' = ?, 'onDelete' = ? Where 'schemaName' = ? AND 'tableName' = ?");
			ps.setBoolean(1, true); // onInsert
			ps.setBoolean(2, false); // onUpdate
			ps.setBoolean(3, true); // onDelete
			ps.setString(4, "AR"); // schemaName
			ps.setString(5, "VEN"); // tableName
			ps.executeUpdate();
			dumpRuleFileEntries(statement, false);

			connection.commit();

		} catch (Throwable e) {
			// Every failure is printed rather than rethrown, including an
			// UnsupportedOperationException or an SQLException for an unrecognized statement, and
			// the finally block still closes an opened connection.
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}

	private static void dumpRuleFileEntries(Statement statement, boolean whereClause) throws SQLException
	{
		String sql = "Select onInsert, onUpdate, onDelete From TriggerRules";
		if (whereClause) {
			// This makes the 12-token SELECT shape, so only AMF picks the entry and the schema
			// value AR goes unchecked.
			sql += " Where schemaName = 'AR' And tableName = 'AMF'";
		}

		ResultSet rs = statement.executeQuery(sql);

		while (rs.next()) {
			System.out.print(rs.getString("tableName"));
			if (rs.getBoolean("onInsert")) System.out.print(" Insert");
			if (rs.getBoolean("onUpdate")) System.out.print(" Update");
			if (rs.getBoolean("onDelete")) System.out.print(" Delete");
			System.out.println("");
		}
	}

}

package com.calravio.fm.workflow.rfjdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.calravio.fm.workflow.rfjdbc.test.Main;

public class DriverImplTest
{
	/**
	 * Placeholders 1 to 3 are the switches, 4 the schema name and 5 the table name; prepare fills
	 * them in that order.
	 */
	private static final String INSERT = "Insert Into TriggerRules ('onInsert', 'onUpdate', 'onDelete', 'schemaName', 'tableName') Values (?,?,?,?,?)";
	/**
	 * Keeps the same parameter order as INSERT, so prepare serves both statements.
	 */
	private static final String UPDATE = "Update TriggerRules Set 'onInsert' = ?, 'onUpdate' = ?, 'onDelete' = ? Where 'schemaName' = ? AND 'tableName' = ?";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File ruleFile;
	private Connection connection;

	@Before
	public void setUp() throws Exception
	{
		ruleFile = folder.newFile("rules.txt");
		// Traced through rows: AMF has all three switches set, CUS only insert, INV update and
		// delete.
		Files.write(ruleFile.toPath(), Arrays.asList("AMFXXX", "CUSX  ", "INV XX"));
		Class.forName("com.calravio.fm.workflow.rfjdbc.DriverImpl");
		connection = DriverManager.getConnection("jdbc:mprf://" + ruleFile.getPath());
	}

	//
	// Jobs
	//
	@Test
	public void selectListsEveryEntry() throws Exception
	{
		Set<String> first = lines("AMFXXX", "CUSX  ", "INV XX");
		assertEquals(first, rows(connection, "Select * From TriggerRules"));
		assertEquals(first, rows(connection, "Select onInsert, onUpdate, onDelete From TriggerRules"));
		// Both queries must leave no handle open on the rule file; the check reads /proc/self/fd
		// and so needs Linux.
		assertEquals(0, openHandles(ruleFile));
	}

	@Test
	public void selectWherePicksTheTableName() throws Exception
	{
		String sql = "Select onInsert, onUpdate, onDelete From TriggerRules Where schemaName = 'AR' And tableName = ";
		assertEquals(lines("AMFXXX"), rows(connection, sql + "'AMF'"));
		assertEquals(lines(), rows(connection, sql + "'ZZZ'"));
	}

	@Test
	public void deleteWithAutoCommitEmptiesTheFile() throws Exception
	{
		// execute returns false because a delete yields an update count, not a result set.
		assertFalse(connection.createStatement().execute("Delete From TriggerRules"));
		assertEquals(lines(), fileLines());
	}

	@Test
	public void insertWithAutoCommitWritesTheFile() throws Exception
	{
		prepare(INSERT, true, false, true, "VEN").executeUpdate();
		// Switches true, false, true come out as VENX X in the file.
		assertEquals(lines("AMFXXX", "CUSX  ", "INV XX", "VENX X"), fileLines());
	}

	@Test
	public void updateReplacesTheSwitches() throws Exception
	{
		prepare(UPDATE, false, true, false, "AMF").executeUpdate();
		// AMF goes from XXX to blank, X, blank; the other lines stay as they were.
		assertEquals(lines("AMF X ", "CUSX  ", "INV XX"), fileLines());
		try {
			prepare(UPDATE, true, true, true, "ZZZ").executeUpdate();
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage().contains("ZZZ"));
		}
	}

	@Test
	public void autoCommitOffKeepsChangesUntilCommit() throws Exception
	{
		connection.setAutoCommit(false);
		connection.createStatement().executeUpdate("Delete From TriggerRules");
		// With auto-commit off, the delete changes only memory, so the file keeps its three lines
		// until commit.
		assertEquals(3, fileLines().size());
		connection.rollback();
		// rollback reloads the file, so all three rows are back.
		assertEquals(3, rows(connection, "Select * From TriggerRules").size());
		connection.createStatement().executeUpdate("Delete From TriggerRules");
		connection.commit();
		assertEquals(lines(), fileLines());
	}

	@Test
	public void mainKeepsTheFirstEntriesAndTheUpdatedOne() throws Throwable
	{
		Main.main(new String[] { ruleFile.getPath() });
		assertEquals(lines("AMFXXX", "CUSX  ", "INV XX", "VENX X"), fileLines());
	}

	//
	// Refusals
	//
	@Test
	public void refusesMissingFileUnknownSqlAndUnsetParameter() throws Exception
	{
		try {
			DriverManager.getConnection("jdbc:mprf://" + new File(folder.getRoot(), "none.txt"));
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage().contains("Rule file not found"));
		}
		try {
			connection.createStatement().executeQuery("Select name From TriggerRules");
			fail();
		} catch (SQLException e) {
			assertEquals("Doesn't understand query: Select name From TriggerRules", e.getMessage());
		}
		PreparedStatement ps = connection.prepareStatement(INSERT);
		ps.setBoolean(1, true);
		try {
			ps.executeUpdate();
			fail();
		} catch (SQLException e) {
			assertEquals("Not enough columns specified.", e.getMessage());
		}
	}

	@Test
	public void refusesBadLineAndUnknownColumn() throws Exception
	{
		ResultSet rs = connection.createStatement().executeQuery("Select * From TriggerRules");
		rs.next();
		try {
			rs.getString("schemaName");
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage().contains("schemaName"));
		}
		// The new line holds Y in a switch position; rollback reloads the file and must reject it.
		Files.write(ruleFile.toPath(), Arrays.asList("AMFXY "));
		try {
			connection.rollback();
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage().contains("Invalid switch"));
		}
	}

	//
	// Helpers
	//
	static Set<String> lines(String... lines)
	{
		return new HashSet<String>(Arrays.asList(lines));
	}

	static Set<String> rows(Connection connection, String sql) throws SQLException
	{
		Set<String> rows = new HashSet<String>();
		ResultSet rs = connection.createStatement().executeQuery(sql);
		// Rebuilds each row in the file's layout so it compares directly with fileLines; TABLENAME
		// in upper case exercises the case-insensitive lookup.
		while (rs.next())
			rows.add(rs.getString("TABLENAME") + (rs.getBoolean("onInsert") ? "X" : " ")
					+ (rs.getBoolean("onUpdate") ? "X" : " ") + (rs.getBoolean("onDelete") ? "X" : " "));
		return rows;
	}

	// Linux: the handles this process holds open on the file.
	static int openHandles(File file)
	{
		int count = 0;
		for (File handle : new File("/proc/self/fd").listFiles())
		{
			try {
				// Each entry links to what its descriptor refers to; a descriptor that closes
				// during the scan throws IOException and is skipped.
				if (Files.readSymbolicLink(handle.toPath()).equals(file.toPath()))
					count++;
			} catch (IOException closed) {
			}
		}
		return count;
	}

	private Set<String> fileLines() throws Exception
	{
		return new HashSet<String>(Files.readAllLines(ruleFile.toPath()));
	}

	private PreparedStatement prepare(String sql, boolean onInsert, boolean onUpdate, boolean onDelete, String tableName) throws SQLException
	{
		PreparedStatement ps = connection.prepareStatement(sql);
		ps.setBoolean(1, onInsert);
		ps.setBoolean(2, onUpdate);
		ps.setBoolean(3, onDelete);
		ps.setString(4, "AR");
		ps.setString(5, tableName);
		return ps;
	}
}

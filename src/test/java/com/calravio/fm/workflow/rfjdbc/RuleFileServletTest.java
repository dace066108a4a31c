/*
 * Tests a JDBC driver that reaches rule files through an HTTP servlet. Each test starts Jetty on a
 * loopback port serving the webapp and points the servlet's rule folder property at a temporary
 * folder holding a two-line rule file. Each connection URL embeds the server address and that
 * file's path. The tests check reads, autocommit rewrites, the servlet's message for a missing
 * file, and refusal after the folder property moves away from the file.
 */
package com.calravio.fm.workflow.rfjdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The driver over http, against RuleFileServlet deployed in Jetty from src/main/webapp.
 */
public class RuleFileServletTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Server server;
	private String urlBase;
	private File ruleFile;

	@Before
	public void setUp() throws Exception
	{
		// Port 0 lets the system pick a free port, so the real port is read back from the first
		// connector when the URL is built.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		server.setHandler(new WebAppContext("src/main/webapp", "/"));
		server.start();
		urlBase = "jdbc:mprf://http://127.0.0.1:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/?";
		System.setProperty(RuleFileServlet.RULE_FOLDER_PROPERTY, folder.getRoot().getPath());
		ruleFile = folder.newFile("rules.txt");
		Files.write(ruleFile.toPath(), Arrays.asList("AMFXXX", "CUSX  "));
		Class.forName("com.calravio.fm.workflow.rfjdbc.DriverImpl");
	}

	@After
	public void tearDown() throws Exception
	{
		server.stop();
		// System properties are shared across the JVM, so clearing this keeps one test's folder
		// from reaching the next.
		System.clearProperty(RuleFileServlet.RULE_FOLDER_PROPERTY);
	}

	@Test
	public void selectReadsTheServersFile() throws Exception
	{
		Connection connection = DriverManager.getConnection(urlBase + ruleFile.getPath());
		assertEquals(DriverImplTest.lines("AMFXXX", "CUSX  "), DriverImplTest.rows(connection, "Select * From TriggerRules"));
		// Zero open handles shows the file was closed once its rows were served.
		assertEquals(0, DriverImplTest.openHandles(ruleFile));
	}

	@Test
	public void changeWithAutoCommitRewritesTheServersFile() throws Exception
	{
		Connection connection = DriverManager.getConnection(urlBase + ruleFile.getPath());
		connection.createStatement().executeUpdate("Delete From TriggerRules");
		// No commit call is made, so the delete alone must empty the file on the server.
		assertTrue(Files.readAllLines(ruleFile.toPath()).isEmpty());
	}

	@Test
	public void missingPathCarriesTheServletsMessage() throws Exception
	{
		File missing = new File(folder.getRoot(), "none.txt");
		try {
			DriverManager.getConnection(urlBase + missing.getPath());
			fail();
		} catch (SQLException e) {
			// The expected message uses the canonical path, not the path that was sent.
			assertTrue(e.getMessage(), e.getMessage().contains("Rule file not found: " + missing.getCanonicalPath()));
		}
	}

	@Test
	public void refusesRuleFilesOutsideTheRuleFolder() throws Exception
	{
		Connection connection = DriverManager.getConnection(urlBase + ruleFile.getPath());
		// The new empty subfolder leaves rules.txt outside the rule folder, so the update on the
		// open connection and any new connection must both fail.
		System.setProperty(RuleFileServlet.RULE_FOLDER_PROPERTY, folder.newFolder("rules").getPath());
		try {
			connection.createStatement().executeUpdate("Delete From TriggerRules");
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("outside the rule folder"));
		}
		// The refused delete must leave both lines of the file unchanged.
		assertEquals(Arrays.asList("AMFXXX", "CUSX  "), Files.readAllLines(ruleFile.toPath()));
		try {
			DriverManager.getConnection(urlBase + ruleFile.getPath());
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("outside the rule folder"));
		}
	}
}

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
import java.util.HashSet;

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
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		server.setHandler(new WebAppContext("src/main/webapp", "/"));
		server.start();
		urlBase = "jdbc:mprf://http://127.0.0.1:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/?";
		ruleFile = folder.newFile("rules.txt");
		Files.write(ruleFile.toPath(), Arrays.asList("AMFXXX", "CUSX  "));
		Class.forName("com.calravio.fm.workflow.rfjdbc.DriverImpl");
	}

	@After
	public void tearDown() throws Exception
	{
		server.stop();
	}

	@Test
	public void selectReadsTheServersFile() throws Exception
	{
		Connection connection = DriverManager.getConnection(urlBase + ruleFile.getPath());
		assertEquals(DriverImplTest.lines("AMFXXX", "CUSX  "), DriverImplTest.rows(connection, "Select * From TriggerRules"));
	}

	@Test
	public void changeWithAutoCommitRewritesTheServersFile() throws Exception
	{
		Connection connection = DriverManager.getConnection(urlBase + ruleFile.getPath());
		connection.createStatement().executeUpdate("Delete From TriggerRules");
		assertEquals(new HashSet<String>(), new HashSet<String>(Files.readAllLines(ruleFile.toPath())));
	}

	@Test
	public void missingPathCarriesTheServletsMessage() throws Exception
	{
		try {
			DriverManager.getConnection(urlBase + "/no/such/rules.txt");
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Rule file not found: /no/such/rules.txt"));
		}
	}
}

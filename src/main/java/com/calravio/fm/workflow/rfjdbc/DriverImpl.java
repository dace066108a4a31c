package com.calravio.fm.workflow.rfjdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Logger;

public class DriverImpl implements Driver
{
	//
	// Constants
	//
	static final String TABLE_NAME = "TRIGGERRULES";
	private static final String URL_PROTOCOL = "jdbc:mprf://";
	private static final int MAJOR_VERSION = 1;
	private static final int MINOR_VERSION = 0;

	//
	// Registration and constructor
	//
	static
	{
		// The constructor is private, so this is the only instance that gets registered.
		Driver driver = new DriverImpl();
		try {
			DriverManager.registerDriver(driver);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	private DriverImpl() {
	}

	//
	// Public methods
	//
	public boolean acceptsURL(String url)
	{
		// The prefix test ignores case and surrounding whitespace. A null url throws
		// NullPointerException.
		return url.trim().toLowerCase().startsWith(URL_PROTOCOL);
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		url = url.trim();
		
		Connection ret = null;
		if (acceptsURL(url))
		{
			String ruleFilePath = parseURL(url);

			for (Enumeration e = info.propertyNames(); e.hasMoreElements();)
			{
				String key = (String)e.nextElement();
			}

			ret = new ConnectionImpl(ruleFilePath);
		}
		// Returns null for a URL this driver does not accept, which under the JDBC contract lets
		// DriverManager try other drivers.
		return ret;
	}

	public int getMajorVersion()
	{
		return MAJOR_VERSION;
	}

	public int getMinorVersion()
	{
		return MINOR_VERSION;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		throw new UnsupportedOperationException();
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger()
	{
		throw new UnsupportedOperationException();
	}

	//
	// Private methods
	//
	private String parseURL(String url) throws SQLException
	{
		if (url.toLowerCase().equals(URL_PROTOCOL))
			throw new SQLException("Invalid URL. Rule file not specified: " + url);
		return url.substring(URL_PROTOCOL.length());
	}
}

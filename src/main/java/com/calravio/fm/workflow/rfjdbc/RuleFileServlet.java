package com.calravio.fm.workflow.rfjdbc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RuleFileServlet extends HttpServlet 
{
	/*
	 * Constants
	 */
	final static String SERVLET_NAME = "RuleFileServlet";
	
	final static String COMMAND_GET = "GET";
	final static String COMMAND_PUT = "PUT";

	final static String STATUS_OK = "OK";

	final static String STATUS_ERROR = "BAD";

	// Rule files are read and written only inside this folder, named by this system property;
	// the server's working directory when it is unset.
	final static String RULE_FOLDER_PROPERTY = "rfjdbc.ruleFolder";

	/*
	 * Public Methods
	 */
	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	{
		doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
	{
		PrintWriter writer = null;
		try
		{
			response.setContentType("text/plain; charset=UTF-8");
			writer = new PrintWriter(response.getWriter());

			BufferedReader reader = new BufferedReader(request.getReader());
			String command = reader.readLine();
			String fileName = reader.readLine();
			
			// Check the command parameter and process accordingly.
			if (COMMAND_GET.equals(command))
				getRuleFile(fileName, writer);
			else if (COMMAND_PUT.equals(command))
			{
				putRuleFile(fileName, reader);
				writer.println(STATUS_OK);
			}
			else
				throw new IllegalArgumentException("Invalid Command: " + command);
		}
		catch (Throwable e)
		{
			if (writer != null)
			{
				writer.println(STATUS_ERROR);
				writer.println(e.getMessage());
			}
		}
	}

	/*
	 * Private Methods
	 */
	private void getRuleFile(String path, PrintWriter writer) throws ServletException
	{
		synchronized(RuleFileIO.LOCK)
		{
			try
			{
				// Keep the path inside the rule folder.
				path = ruleFilePath(path);
				// Ensure that the file exists for reading.
				RuleFileIO.checkFileForRead(path);
				writer.println(STATUS_OK);
					
				// Open the file for reading.
				InputStreamReader fileReader = new FileReader(path);
				BufferedReader reader = new BufferedReader(fileReader);
				try
				{
					// Write the data to the return stream.
					copyFile(reader, writer);
				}
				finally
				{
					reader.close();
				}
			}
			catch (Throwable e)
			{
				throw new ServletException(e.toString());
			}
		}
	}
	
	private void putRuleFile(String path, BufferedReader reader) throws ServletException
	{
		synchronized (RuleFileIO.LOCK)
		{
			try
			{
				// Keep the path inside the rule folder.
				path = ruleFilePath(path);
				// Ensure that we can write to the file.
				RuleFileIO.checkFileForWrite(path);
	
				// Write the data to the named file.
				OutputStreamWriter osw = new FileWriter(path);
				Writer bw = new BufferedWriter(osw);
				PrintWriter writer = new PrintWriter(bw);
				try
				{
					copyFile(reader, writer);
					bw.flush();
				}
				finally
				{
					bw.close();
				}
			}
			catch (Throwable e)
			{
				throw new ServletException(e.toString());
			}
		}
	}

	private String ruleFilePath(String path) throws Exception
	{
		File folder = new File(System.getProperty(RULE_FOLDER_PROPERTY, ".")).getCanonicalFile();
		File file = new File(path).getCanonicalFile();
		if (!file.toPath().startsWith(folder.toPath()))
			throw new Exception("Rule file is outside the rule folder " + folder + ": " + path);
		return file.getPath();
	}

	private void copyFile(BufferedReader reader, PrintWriter writer) throws Exception
	{
		while (true)
		{
			String line = reader.readLine();
			if (line == null)
				break;
			
			// Skip blank lines.
			if (line.trim().length() == 0)
				continue;
			
			writer.println(line);
		}
	}
}

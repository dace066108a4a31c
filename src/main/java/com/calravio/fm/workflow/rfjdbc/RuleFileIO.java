package com.calravio.fm.workflow.rfjdbc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class RuleFileIO
{
	static Object LOCK = new Object();
	
	/**
	 * Loads the rule file from the specified URL. When the url protocol is HTTP it 
	 * calls the loadRuleFileFromURL() method to load the file, otherwise the loadRuleFileFromFile() method is 
	 * called to load the rule file from the file.
	 * 
	 * @param url 				Path to rule file.
	 * @return 					The rule set contained by the rule file.
	 * @throws IOException 
	 * 							If there is any problems
	 */
	static Map loadRuleFile(String url) throws IOException
	{
		if (url.toLowerCase().startsWith("http://"))
			return loadRuleFileFromURL(url);
		return loadRuleFileFromFile(url);
	}
	
	/**
	 * This method loads the rule file from the specified URL. It parses the URL to separate the path into both
	 * the URL to the servlet and the file name. Then it formats the URL 
	 * to the RuleFileServlet and opens a connection to the URL, after that sends the command to get the rule 
	 * file and reads the result from the InputStream of the connection.      
	 * 
	 * @param url				Path to rule file.
	 * @return 					The rule set contained by the rule file.
	 */
	private static Map loadRuleFileFromURL(String url) throws IOException
	{
		HttpURLConnection urlConnection = null;
		try
		{
			// Separate the URL into the URL to the servlet and the path associated with the file name.
			int delimiter = url.indexOf('?');
			if (delimiter == -1)
				throw new Exception("Malformed URL. Missing '?': " + url);
			String urlText = url.substring(0, delimiter);
			String fileName = url.substring(delimiter+1);

			// Construct the full URL to the rule file servlet.
			if (!urlText.endsWith("/"))
				urlText += '/';
			urlText += RuleFileServlet.SERVLET_NAME;
			
			// Open up a connection to the URL.
			URL urlObject = new URL(urlText);
			urlConnection = (HttpURLConnection) urlObject.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.connect();
	
			// Send the command to get the rule file.
			OutputStream os = urlConnection.getOutputStream();
			Writer osWriter = new OutputStreamWriter(os);
			BufferedWriter writer = new BufferedWriter(osWriter);
			writer.write(RuleFileServlet.COMMAND_GET);
			writer.newLine();
			writer.write(fileName);
			writer.newLine();
			writer.flush();
	
			// Pick the InputStream where we will read the data.
			InputStream is = urlConnection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(isr);
			
			// Check the result.
			String status = reader.readLine();
			if (!status.equals(RuleFileServlet.STATUS_OK))
			{
				if (status.equals(RuleFileServlet.STATUS_ERROR))
					throw new Exception(reader.readLine());
				throw new Exception("Unknown status returned from servlet: " + status);
			}
			
			// Compile the rule file.
			return deserializeRuleFile(reader);
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			throw ioe;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			throw new IOException(e.toString());
		}
		finally
		{
			if (urlConnection != null)
				urlConnection.disconnect();
		}
	}
	
	/**
	 * This method loads the rule file from the specified file. It opens a buffered reader and deserializes
	 * the rule file.
	 * 
	 * @param path 				Path to rule file.
	 * @return 					The rule set contained by the rule file.
	 */
	private static Map loadRuleFileFromFile(String path) throws IOException
	{
		synchronized (LOCK)
		{
			try
			{
				// Ensure that the file exists for reading.
				checkFileForRead(path);

				// Read the file.
				BufferedReader reader = new BufferedReader(new FileReader(path));
				try
				{
					// Compile the rule file.
					return deserializeRuleFile(reader);
				}
				finally
				{
					reader.close();
				}
			}
			catch (IOException ioe)
			{
				throw ioe;
			}
			catch (Throwable e)
			{
				throw new IOException(e.toString());
			}
		}
	}
	
	/**
	 * Saves the rule file to the specified url. When the url protocol is HTTP 
	 * then saveRuleFileToURL method is called otherwise saveRuleFileToFile method is called instead.
	 * 
	 * @param url 				Path to rule file.
	 * @param ruleFile 			The rule set to be saved.
	 * @throws IOException 
	 * 							If there is any problem
	 */
	static void saveRuleFile(String url, Map ruleFile) throws IOException
	{
		if (url.toLowerCase().startsWith("http://"))
			saveRuleFileToURL(url, ruleFile);
		else
			saveRuleFileToFile(url, ruleFile);
	}
	
	/**
	 * A method that saves the rule file on the server by extracting the url path and the file 
	 * name then formatting the URL to the RuleFileServlet to be able to make a connection to the servlet
	 * to be able to save the rule file.
	 * 
	 * @param url 				Path to rule file.
	 * @param ruleFile 			The rule set to be saved.
	 * @throws IOException 
	 * 							If there is any problem
	 */
	private static void saveRuleFileToURL(String url, Map ruleFile) throws IOException
	{
		HttpURLConnection urlConnection = null;
		try
		{
			// Separate the URL into the URL to the servlet and the path associated with the file name.
			int delimiter = url.indexOf('?');
			if (delimiter == -1)
				throw new Exception("Malformed URL. Missing '?': " + url);
			String urlText = url.substring(0, delimiter);
			String fileName = url.substring(delimiter+1);

			// Construct the full URL to the rule file servlet.
			if (!urlText.endsWith("/"))
				urlText += '/';
			urlText += RuleFileServlet.SERVLET_NAME;
			
			// Open up a connection to the URL.
			URL urlObject = new URL(urlText);
			urlConnection = (HttpURLConnection) urlObject.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.connect();
	
			// Send the command to put the rule file.
			OutputStream os = urlConnection.getOutputStream();
			Writer osWriter = new OutputStreamWriter(os);
			BufferedWriter writer = new BufferedWriter(osWriter);
			writer.write(RuleFileServlet.COMMAND_PUT);
			writer.newLine();
			writer.write(fileName);
			writer.newLine();
			
			// Write the body of the rule file.
			serializeRuleFile(writer, ruleFile);
	
			// Pick the InputStream where we will read the data.
			InputStream is = urlConnection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(isr);
			
			// Check the result.
			String status = reader.readLine();
			if (!status.equals(RuleFileServlet.STATUS_OK))
			{
				if (status.equals(RuleFileServlet.STATUS_ERROR))
					throw new Exception(reader.readLine());
				throw new Exception("Unknown status returned from servlet: " + status);
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			throw ioe;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			throw new IOException(e.toString());
		}
		finally
		{
			if (urlConnection != null)
				urlConnection.disconnect();
		}
	}
	
	/**
	 * This method checks for file existence and validates it by calling the checkFileForWrite() method, after that
	 * it opens a writer to the file and calls serializeRuleFile() method to write to the rule file.
	 * 
	 * @param path 				Path to rule file.
	 * @param ruleFile 			The rule set to be saved.
	 * @throws IOException 
	 * 							If there is any problem
	 */
	private static void saveRuleFileToFile(String path, Map ruleFile) throws IOException
	{
		synchronized (LOCK)
		{
			OutputStreamWriter osw = null;
	
			try
			{
				// Ensure that we can write to the file.
				checkFileForWrite(path);
	
				// Attempt to open the file for writing.
				osw = new FileWriter(path);
				BufferedWriter writer = new BufferedWriter(osw);
	
				// Write the rule file.
				serializeRuleFile(writer, ruleFile);
			}
			catch (IOException ioe)
			{
				throw ioe;
			}
			catch (Throwable e)
			{
				throw new IOException(e.toString());
			}
			finally
			{
				if (osw != null)
				{
					try {osw.close();} catch (IOException tooBad) {}
				}
			}
		}
	}
	
	/**
	 * Reads the rule file entry by entry and wraps each entry in a RuleFileEntry object to be validated.
	 * 
	 * @param reader 			Buffered Reader to parse the file.
	 * @return 					A map containing the rule file. 
	 * @throws IOException
	 * 							If there is any error.
	 */
	private static Map deserializeRuleFile(BufferedReader reader) throws IOException
	{
		Map ruleFile = new HashMap();
		
		for (;;)
		{
			// Read the line.
			String line = reader.readLine();
			if (line == null)
				break;
			
			// Skip blank lines.
			if (line.trim().length() == 0)
				continue;
			
			// Store the parsed line to a RuleFileEntry object to ensure that it is valid and store it
			// in the Map by its record name.
			RuleFileEntry entry = new RuleFileEntry(line);
			ruleFile.put(entry.getRecordName(), entry);
		}
		
		return ruleFile;
	}
	
	/**
	 * This method writes the rule file to the buffered writer.
	 * 
	 * @param writer 				Buffered Writer the rule file is written to.
	 * @param ruleFile				The rule file map to be serialized.
	 * @throws IOException
	 * 								If there is any error during the writing.
	 */
	private static void serializeRuleFile(BufferedWriter writer, Map ruleFile) throws IOException
	{
		// Write the rule file entry by entry.
		Iterator iterator = ruleFile.values().iterator();
		while (iterator.hasNext())
		{
			RuleFileEntry entry = (RuleFileEntry)iterator.next();
			String line = entry.toString();
			// Entries with nothing watched have no textual form and are omitted.
			if (line == null)
				continue;
			writer.write(line);
			writer.newLine();
		}
		writer.flush();
	}

	/**
	 * Ensures that the file can be read.
	 * 
	 * @param path 					Path to the file.
	 * @throws Exception 			If the file can't be read.
	 */
	static void checkFileForRead(String path) throws Exception
	{
		File file = new File(path);

		// Check if it exists.
		if (!file.exists())
			throw new Exception("Rule file not found: " + path);

		// Ensure that it isn't a directory.
		if (file.isDirectory())
			throw new Exception("Rule file path cannot be a directory: " + path);

		// Check if it is readable.
		if (!file.canRead())
			throw new Exception("Cannot read the rule file: " + path);
	}
	
	/**
	 * Ensures that this file can be written to.
	 * 
	 * @param path 					Path to the file.
	 * @throws Exception 			If the file can't be written to.
	 */
	static void checkFileForWrite(String path) throws Exception
	{
		File file = new File(path);

		// Check if it exists.
		if (!file.exists())
			throw new Exception("Rule file not found: " + path);

		// Check if it is writable.
		if (!file.canWrite())
			throw new Exception("Cannot write to the rule file: " + path);
	}
}

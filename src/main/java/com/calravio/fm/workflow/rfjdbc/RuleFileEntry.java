/*
 * Parses and formats one six-character line of a rule file. The line is a three-character record
 * name followed by three switch characters, ' ' or 'X', for add, change and delete. An entry is
 * built either from such a line or from explicit values. toString rebuilds the line only when at
 * least one switch is on.
 */
package com.calravio.fm.workflow.rfjdbc;

/**
 * This class encapsulates an entry in the rule file. It is immutable.
 */
class RuleFileEntry
{
	/**
	 * Lines are not trimmed, so trailing spaces count toward the length: "ABCX" is rejected at
	 * length 4, and "ABC X  " is rejected at length 7.
	 */
	private static final int ENTRY_LEN = 6;

	private static final char OPERATION_OFF = ' ';
	private static final char OPERATION_ON = 'X';
	
	private String recordName;
	private boolean addWatched;
	private boolean changeWatched;
	private boolean deleteWatched;

	RuleFileEntry(String ruleFileString)
	{
		if (ruleFileString.length() != ENTRY_LEN)
			throw new IllegalArgumentException("Invalid rule file entry: " + ruleFileString);
		
		this.recordName = ruleFileString.substring(0, 3);

		// "ABCX X" gives add true, change false and delete true. A lowercase 'x' throws, naming
		// the offset of the bad switch.
		this.addWatched = getSwitch(ruleFileString, 3);
		this.changeWatched = getSwitch(ruleFileString, 4);
		this.deleteWatched = getSwitch(ruleFileString, 5);
	}

	private boolean getSwitch(String ruleFileString, int offs)
	{
		char switchChar = ruleFileString.charAt(offs);
		if (switchChar != OPERATION_OFF && switchChar != OPERATION_ON)
			throw new IllegalArgumentException("Invalid switch in rule file entry at position " + offs + ": '" + switchChar + "'");
		return (switchChar == OPERATION_ON);
	}
	
	RuleFileEntry(String recordName, boolean addWatched, boolean changeWatched, boolean deleteWatched)
	{
		// Only the length of the name is checked, not its characters. A null name throws
		// NullPointerException.
		if (recordName.length() != 3)
			throw new IllegalArgumentException("Invalid record name: " + recordName);
		
		this.recordName = recordName;
		this.addWatched = addWatched;
		this.changeWatched = changeWatched;
		this.deleteWatched = deleteWatched;
	}

	public String toString()
	{
		String ret = null;
		// "ABC   " parses without error but has no textual form, so toString returns null for it.
		if (isSomethingWatched())
		{
			StringBuffer builder = new StringBuffer(ENTRY_LEN);
			builder.append(getRecordName());
			builder.append(isAddWatched() ? OPERATION_ON : OPERATION_OFF);
			builder.append(isChangeWatched() ? OPERATION_ON : OPERATION_OFF);
			builder.append(isDeleteWatched() ? OPERATION_ON : OPERATION_OFF);
			ret = builder.toString();
		}
		return ret;
	}
	//
	// Accessors
	//
	
	String getRecordName() { return recordName; }
	boolean isAddWatched() { return addWatched; }
	boolean isChangeWatched() { return changeWatched; }
	boolean isDeleteWatched() { return deleteWatched; }
	
	private boolean isSomethingWatched()
	{
		return addWatched || changeWatched || deleteWatched;
	}
}

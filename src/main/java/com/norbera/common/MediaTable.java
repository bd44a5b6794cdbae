package com.norbera.common;

import java.util.ArrayList;

/**
 * MediaTable - Table class that is and extension for the NorbeRa Table classes.
 * This class works very closely with the MediaData object.
 */
public class MediaTable extends NorbeRaTable {
	/**
	 * Constructor.
	 * @param epDatabase Standard Android database
	 * @param tableName String name of table
	 */
	MediaTable(NorbeRaDatabase epDatabase, String tableName) {
		super(epDatabase, tableName);
		
		// Set the variables for this table
		tablePrimaryKey = "mediaid";
		tableSearchField = "name";
		tableSearchFields.add("name");
		tableOrderField = "name";
		
		// Sets how many MediaData objects are preallocated in tableDataList below.
		maxRowsToStore = 50;
		
		// Add table to list of table names for this epDatabase
		AddTable("media");
		
		// Add in additional metadata tables if needed
		AddTable("media_metadata1_index");
		AddTable("media_metadata2_index");
				
		// tablePrimaryDataFieldList and tableAlternateNameFieldList are filled in pairs; keep both
		// lists the same length.
		tablePrimaryDataFieldList.add("mediaid");
		tableAlternateNameFieldList.add("");
		
		tablePrimaryDataFieldList.add("metaid1");
		tableAlternateNameFieldList.add("");

		tablePrimaryDataFieldList.add("metaid2");
		tableAlternateNameFieldList.add("");

		// Generate array of data objects to store in tableDataList ArrayList (array size = maxRowsToStore)
		for (int idx = 0; idx < maxRowsToStore; idx++) {
			tableDataList.add(new MediaData());
		}
		
		// Generate array of data objects to store in searchTableDataList ArrayList
		for (int idx = 0; idx < searchMaxRowsToStore; idx++) {
			searchTableDataList.add(new MediaData());
		}
	}
	
	/**
	 * Collects the mediaid of each row whose field equals val, ordered by tableOrderField. For
	 * example, O'Neil is written as 'O''Neil'.
	 */
	boolean GetTableSearchId(String field, String val, ArrayList<String> idList) {
		// Escape single quotes so the value cannot break out of the SQL literal
		String safeVal = (val == null) ? null : val.replace("'", "''");
		String sql = "SELECT mediaid ";
		sql += "FROM media ";
		sql += "WHERE ";
		sql += field + " = '" + safeVal + "'";
		
		return epDatabase.GetList(sql, tableOrderField, idList, false); 
	}
	
	/**
	 * CreateDataObject is used to create an instance of the data object for the table.
	 */
	public TableData CreateDataObject() {
		return new MediaData();
	}
	
	/**
	 * Get the title from the data object.
	 * @param tableData table data object
	 * @return title for object
	 */
	public String GetTitleFromData(TableData tableData) {
		return (((MediaData) tableData).GetName());
	}
}

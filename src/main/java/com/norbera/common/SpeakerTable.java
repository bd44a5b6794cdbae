package com.norbera.common;

import android.database.Cursor;
import android.widget.AlphabetIndexer;

//------------------------------------------------------
//! Defines a subclass of NorbeRa Table for speakers.
public class SpeakerTable extends NorbeRaTable {

	// tableName is passed up to NorbeRaTable
	SpeakerTable(NorbeRaDatabase db, String tableName) {
		super(db, tableName);
		
		// Only the "speakers" table name gets keys, fields and preallocated rows. Any other name
		// keeps the base-class defaults.
		if ( tableName.equals("speakers") ) {
			SetUpPeopleTable(tableName);
		}
	}
	
	// Keys, fields, the table with its media and metadata index tables, and preallocated rows of
	// a people table; MembersTable sets up "members" with it.
	void SetUpPeopleTable(String tableName) {
		tablePrimaryKey = "personid";
		tableOrderField = "lastname";
		tableSearchField = "lastname";
		tableSearchFields.add("lastname");
		tableSearchFields.add("firstname");

		tableOrderField = "lastname";
		orderNoCase = true;
		
		AddTable(tableName);
		AddTable(tableName + "_media_index");
		AddTable(tableName + "_metadata1_index");
		AddTable(tableName + "_metadata2_index");
		
		// tablePrimaryDataFieldList and tableAlternateNameFieldList are parallel, so every
		// primary data field is paired with an empty alternate name.
		tablePrimaryDataFieldList.add("personid");
		tableAlternateNameFieldList.add("");
		
		tablePrimaryDataFieldList.add("mediaid");
		tableAlternateNameFieldList.add("");
		
		tablePrimaryDataFieldList.add("metaid1");
		tableAlternateNameFieldList.add("");
		
		tablePrimaryDataFieldList.add("metaid2");
		tableAlternateNameFieldList.add("");
		
		int i;
		for (i=0; i<maxRowsToStore; ++i) {
			tableDataList.add(new SpeakerData());
		}

		for (i=0; i<searchMaxRowsToStore; ++i) {
			searchTableDataList.add(new SpeakerData());
		}
	}
	
	// Builds and returns an alphabet indexer over the rows of the shown list, in its order
	// (GetIdListCollateUnicode), so that index positions are list positions under any filter
    AlphabetIndexer GetAlphabetIndexer() {
    	String queryStr = BuildIdListQueryCollateUnicode("lastname", "firstname").replaceFirst("a." + tablePrimaryKey, "a.lastname");
    	
    	Cursor cursor = epDatabase.GetCursor(queryStr);
    	
    	String orderField = "lastname";

        // The alphabet string starts with a space, which makes the space the first section before
        // A. The cursor stays open and is closed through CloseAlphabetIndexer.
        return new AlphabetIndexer(cursor, cursor.getColumnIndex(orderField), " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    }

	//@brief Builds the id list query ordered case-insensitively by the given field, then by first name
	// Overrides the base class BuildIdListQuery method
    @Override
	String BuildIdListQuery(String orderField) {
        // The query is held in a one-element array so that the helper methods can append to
        // query[0].
        String query[] = { "SELECT " };
        query[0] += "a." + tablePrimaryKey;
        query[0] += " ";
        
        FromSelected(query);

		// The boolean is true only for whichever clause is emitted first.
		if ( ! SelectorsEmpty() ) {
			WhereSelectors(query, true);
			WhereIn(query, false);
		} else {
			WhereIn(query, true);
		}
	
		GroupBy(query);
		// Ordering is case-insensitive on the given field, with first name as the tiebreak.
		query[0] +=" ORDER BY UPPER(a.";
		query[0] += orderField;
        query[0] += "), UPPER(a.firstname) ";

        return query[0];
	}
    
    void CloseAlphabetIndexer(Cursor cursor) {
    	epDatabase.CloseCursor(cursor);
    }
    
	public TableData CreateDataObject() {
		return new SpeakerData();
	}

	public String GetTitleFromData(TableData data) {
		return ((SpeakerData)data).GetName();
	}
}

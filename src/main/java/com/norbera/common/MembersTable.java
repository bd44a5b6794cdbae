package com.norbera.common;

import android.database.Cursor;
import android.widget.AlphabetIndexer;

/**
 * Members share the speakers' shape and are read with SpeakerData; this sets up the members
 * table and its index tables the way SpeakerTable sets up speakers.
 */
public class MembersTable extends SpeakerTable {

	MembersTable(NorbeRaDatabase db, String name) {
		super(db, name);

		tablePrimaryKey = "personid";
		tableOrderField = "lastname";
		tableSearchField = "lastname";
		tableSearchFields.add("lastname");
		tableSearchFields.add("firstname");
		orderNoCase = true;

		AddTable("members");
		AddTable("members_media_index");
		AddTable("members_metadata1_index");
		AddTable("members_metadata2_index");

		tablePrimaryDataFieldList.add("personid");
		tableAlternateNameFieldList.add("");

		tablePrimaryDataFieldList.add("mediaid");
		tableAlternateNameFieldList.add("");

		tablePrimaryDataFieldList.add("metaid1");
		tableAlternateNameFieldList.add("");

		tablePrimaryDataFieldList.add("metaid2");
		tableAlternateNameFieldList.add("");

		for (int idx = 0; idx < maxRowsToStore; idx++) {
			tableDataList.add(new SpeakerData());
		}
		for (int idx = 0; idx < searchMaxRowsToStore; idx++) {
			searchTableDataList.add(new SpeakerData());
		}
	}

	/**
	 * The same indexer as the speakers', over the members table.
	 */
	@Override
	AlphabetIndexer GetAlphabetIndexer() {
		String queryStr = "SELECT lastname, firstname FROM members ORDER BY UPPER(lastname), UPPER(firstname) ASC";
		Cursor cursor = epDatabase.GetCursor(queryStr);
		return new AlphabetIndexer(cursor, cursor.getColumnIndex("lastname"), " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
	}
}

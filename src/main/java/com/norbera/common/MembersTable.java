package com.norbera.common;

import android.database.Cursor;
import android.widget.AlphabetIndexer;

/**
 * Members share the speakers' shape and are read with SpeakerData; SpeakerTable sets up the
 * members table and its index tables as it does the speakers'.
 */
public class MembersTable extends SpeakerTable {

	MembersTable(NorbeRaDatabase db, String name) {
		super(db, name);
		SetUpPeopleTable(name);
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

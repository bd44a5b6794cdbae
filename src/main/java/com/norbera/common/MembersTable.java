package com.norbera.common;

/**
 * Members share the speakers' shape and are read with SpeakerData; SpeakerTable sets up the
 * members table and its index tables as it does the speakers'.
 */
public class MembersTable extends SpeakerTable {

	MembersTable(NorbeRaDatabase db, String name) {
		super(db, name);
		SetUpPeopleTable(name);
	}
}

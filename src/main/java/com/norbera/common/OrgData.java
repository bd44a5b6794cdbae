package com.norbera.common;

import android.database.Cursor;

/**
 * One row of the org table (the organisations named by agenda_exhibitor_index.orgid), read by
 * column name.
 */
public class OrgData extends TableData {
	private String idVal = "";
	private String title = "";
	private String image = "";
	private String location = "";

	public OrgData() {
		super();
	}

	@Override
	public boolean Init(Cursor cursor) {
		idVal = GetColumn(cursor, "id");
		title = GetColumn(cursor, "title");
		image = GetColumn(cursor, "img");
		location = GetColumn(cursor, "loc");

		return !idVal.equals("");
	}

	public String GetId() {
		return idVal;
	}

	public String GetTitle() {
		return title;
	}

	public String GetImage() {
		return image;
	}

	public String GetLocation() {
		return location;
	}
}

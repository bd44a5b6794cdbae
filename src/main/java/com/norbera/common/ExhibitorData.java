/*
 * Holds one exhibitors row: Init copies each named column into a string field, and the getters
 * return those values unchanged. Init succeeds only when the id column is non-empty.
 */
package com.norbera.common;

import android.database.Cursor;

/**
 * One row of the exhibitors table, read by column name.
 */
public class ExhibitorData extends TableData {
	/**
	 * Each field starts as an empty string, so getters return "" rather than null before Init
	 * runs.
	 */
	private String idVal = "";
	private String title = "";
	private String description = "";
	private String loc = "";
	private String img = "";
	private String email = "";
	private String url = "";

	public ExhibitorData() {
		super();
	}

	@Override
	public boolean Init(Cursor cursor) {
		idVal = GetColumn(cursor, "id");
		title = GetColumn(cursor, "title");
		description = GetColumn(cursor, "description");
		loc = GetColumn(cursor, "loc");
		img = GetColumn(cursor, "img");
		email = GetColumn(cursor, "email");
		url = GetColumn(cursor, "url");

		// An empty id makes Init return false and marks the row as unusable, even when other
		// columns were read.
		return !idVal.equals("");
	}

	public String GetId() {
		return idVal;
	}

	public String GetTitle() {
		return title;
	}

	public String GetDescription() {
		return description;
	}

	public String GetLoc() {
		return loc;
	}

	public String GetImg() {
		return img;
	}

	public String GetEmail() {
		return email;
	}

	public String GetURL() {
		return url;
	}
}

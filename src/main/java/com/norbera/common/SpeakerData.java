package com.norbera.common;

import android.database.Cursor;

/**
 * One row of the speakers (or members) table, read by column name. The mediaid column is the
 * comma-joined media ids of the speakers_media_index join and is absent in main-table-only
 * queries.
 */
public class SpeakerData extends TableData {
	private String idVal = "";
	private String firstName = "";
	private String lastName = "";
	private String title = "";
	private String org = "";
	private String email = "";
	private String url = "";
	private String image = "";
	private String description = "";
	private String media = "";

	public SpeakerData() {
		super();
	}

	@Override
	public boolean Init(Cursor cursor) {
		idVal = GetColumn(cursor, "personid");
		firstName = GetColumn(cursor, "firstname");
		lastName = GetColumn(cursor, "lastname");
		title = GetColumn(cursor, "title");
		org = GetColumn(cursor, "org");
		email = GetColumn(cursor, "email");
		url = GetColumn(cursor, "url");
		image = GetColumn(cursor, "img");
		description = GetColumn(cursor, "description");
		media = GetColumn(cursor, "mediaid");

		return !idVal.equals("");
	}

	public String GetId() {
		return idVal;
	}

	public String GetFirstName() {
		return firstName;
	}

	public String GetLastName() {
		return lastName;
	}

	/**
	 * First and last name joined by a space, e.g. "Ada Lovelace".
	 */
	public String GetName() {
		if (firstName.equals("")) {
			return lastName;
		}
		if (lastName.equals("")) {
			return firstName;
		}
		return firstName + " " + lastName;
	}

	public String GetTitle() {
		return title;
	}

	public String GetOrg() {
		return org;
	}

	public String GetEmail() {
		return email;
	}

	public String GetURL() {
		return url;
	}

	public String GetImage() {
		return image;
	}

	public String GetDescription() {
		return description;
	}

	public String GetMedia() {
		return media;
	}
}

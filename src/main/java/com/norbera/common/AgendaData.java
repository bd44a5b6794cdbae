package com.norbera.common;

import android.database.Cursor;

/**
 * One session row of the agenda table. Columns are read by name, so the GROUP_CONCAT columns of
 * the joined index tables (categoryid, orgid, mediaid, personid, children) may be absent, as in
 * a main-table-only query. The id lists are the comma-joined values, e.g. "3002,3003".
 */
public class AgendaData extends TableData {
	private String idVal = "";
	private String sessNum = "";
	private String title = "";
	private String desc = "";
	private String date = "";
	private String start = "";
	private String stop = "";
	private String location = "";
	private String parentId = "";
	private String category = "";
	private String speaker = "";
	private String org = "";
	private String media = "";
	private String children = "";

	public AgendaData() {
		super();
	}

	/**
	 * A row counts as valid only with a non-empty session id.
	 */
	@Override
	public boolean Init(Cursor cursor) {
		idVal = GetColumn(cursor, "sessionid");
		sessNum = GetColumn(cursor, "sessnum");
		title = GetColumn(cursor, "title");
		desc = GetColumn(cursor, "description");
		date = GetColumn(cursor, "date");
		start = GetColumn(cursor, "start");
		stop = GetColumn(cursor, "stop");
		location = GetColumn(cursor, "location");
		parentId = GetColumn(cursor, "parent");
		// A session may sit in several categories; the first one names its banner and color.
		category = GetColumn(cursor, "categoryid").split(",")[0];
		speaker = GetColumn(cursor, "personid");
		org = GetColumn(cursor, "orgid");
		media = GetColumn(cursor, "mediaid");
		children = GetColumn(cursor, "children");

		return !idVal.equals("");
	}

	private static int CountList(String list) {
		return list.equals("") ? 0 : list.split(",").length;
	}

	public String GetId() {
		return idVal;
	}

	public String GetSessionNum() {
		return sessNum;
	}

	public String GetTitle() {
		return title;
	}

	public String GetDesc() {
		return desc;
	}

	public String GetDate() {
		return date;
	}

	public String GetStart() {
		return start;
	}

	public String GetStop() {
		return stop;
	}

	public int GetStartInt() {
		return EPUtility.GetTimeInMinutesFromDateTime(start);
	}

	public int GetStopInt() {
		return EPUtility.GetTimeInMinutesFromDateTime(stop);
	}

	public String GetLocation() {
		return location;
	}

	public String GetCategory() {
		return category;
	}

	/**
	 * "" for a top-level session.
	 */
	public String GetParentId() {
		return parentId;
	}

	public String GetSpeaker() {
		return speaker;
	}

	/**
	 * The i-th speaker id, or "" past the end of the list.
	 */
	public String GetSpeaker(int i) {
		String[] ids = speaker.split(",");
		return (i >= 0 && i < ids.length) ? ids[i] : "";
	}

	public int GetNumSpeaker() {
		return CountList(speaker);
	}

	public String GetOrg() {
		return org;
	}

	public int GetNumOrg() {
		return CountList(org);
	}

	public String GetMedia() {
		return media;
	}

	public int GetNumMedia() {
		return CountList(media);
	}

	public int GetNumSubSession() {
		return CountList(children);
	}
}

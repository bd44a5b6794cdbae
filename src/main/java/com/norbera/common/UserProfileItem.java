/*
 * Holds one user profile row of nine string fields, filled from a database Cursor or from explicit
 * values. It turns the row back into parallel column-name and value lists for storage.
 * Init(Cursor), GetFieldList and GetValList all use the same column order, so the three must
 * change together.
 */
package com.norbera.common;

import android.database.Cursor;

import java.util.ArrayList;

public class UserProfileItem extends TableData {
	String confid = "";
	String user = "";
	String table = "";
	String type = "";
	String tid = "";
	String idx = "";
	String ts = "";
	String oper = "";
	String val = "";

	@Override
	public boolean Init(Cursor cursor) {
		// Reads columns 0 to 8 in GetFieldList order from a cursor already positioned on a row.
		// Returns false when confid is null or empty, even though every field has been overwritten
		// by then.
		confid = cursor.getString(0);
		user = cursor.getString(1);
		table = cursor.getString(2);
		type = cursor.getString(3);
		tid = cursor.getString(4);
		idx = cursor.getString(5);
		ts = cursor.getString(6);
		oper = cursor.getString(7);
		val = cursor.getString(8);
		if ((confid == null) || (confid.equals(""))) {
			return false;
		}
		return true;
	}
	
	/**
	 * Assigns all nine fields without checks; UserProfileXml.GetItem passes empty confid and user
	 * here.
	 */
	public void Init(String _confid, String _user, String _table, String _type, String _tid, String _idx, String _ts, String _oper, String _val) {
		confid = _confid;
		user = _user;
		table = _table;
		type = _type;
		tid = _tid;
		idx = _idx;
		ts = _ts;
		oper = _oper;
		val = _val;
	}
	public String GetConfid() {
		return confid;
	}
	public String GetUser() {
		return user;
	}
	public String GetTable() {
		return table;
	}
	public String GetType() {
		return type;
	}
	public String GetTid() {
		return tid;
	}
	public String GetIdx() {
		return idx;
	}
	public String GetTS() {
		return ts;
	}
	public String GetOper() {
		return oper;
	}
	public String GetVal() {
		return val;
	}
	public void SetConfid(String confid) {
		this.confid = confid;
	}
	public void SetUser(String user) {
		this.user = user;
	}
	public void SetTS(String ts) {
		this.ts = ts;
	}
	@Override
	public ArrayList<String> GetFieldList() {
		ArrayList<String> data = new ArrayList<String>();
		
		data.add("confid");
		data.add("user");
		// The column for the table field is named "eptable"; index 2 pairs it with table in
		// GetValList.
		data.add("eptable");
		data.add("type");
		data.add("tid");
		data.add("idx");
		data.add("ts");
		data.add("oper");
		data.add("val");
		return data;
	}
	@Override
	public ArrayList<String> GetValList() {
		ArrayList<String> data = new ArrayList<String>();
		
		data.add(confid);
		data.add(user);
		data.add(table);
		data.add(type);
		data.add(tid);
		data.add(idx);
		data.add(ts);
		data.add(oper);
		data.add(val);
		return data;
	}
	
}

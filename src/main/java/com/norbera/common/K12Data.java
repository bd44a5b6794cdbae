/*
 * Holds one course row read from a database cursor and exposes its columns through getters for the
 * detail and results screens. Init copies cursor columns by fixed position, rewrites the calendar
 * codes into display labels using two static lookup lists, and reports whether the row had an id.
 */
package com.norbera.common;

import android.database.Cursor;

import java.util.ArrayList;

public class K12Data extends TableData {
	/**
	 * Parallel lists: the code at an index in calRef matches the label at the same index in
	 * calVal. They are static, so they are filled once and shared by every row.
	 */
	static ArrayList<String> calRef = new ArrayList<String>();	
	static ArrayList<String> calVal = new ArrayList<String>();	

	// K12 definitions
	String _id;
	String emis_id;
	String course_title;
	String cp_name;
	String hs_platform;
	String description;
	String resources;
	String additional_required_resources_sw;
	String prereqs;
	String calendar_type;
	String course_type;
	String credits_low;
	String course_cost;
	String alignment_file;
	String syllabus_file;

	@Override
	public boolean Init(Cursor c) {
		// Fills the lookup lists only on the first Init in the process.
		if (calRef.size() == 0){
			calRef.add("YRL");
			calVal.add("Full Year");
			calRef.add("FALL");
			calVal.add("Fall");
			calRef.add("SPRING");
			calVal.add("Spring");
			calRef.add("SUMMER");
			calVal.add("Summer");
		}
		
		// Columns are read by position, so they must follow the table's column order; columns 0,
		// 10 and 11 are not read.
		_id = c.getString(1);
		emis_id = c.getString(2);
		course_title = c.getString(3);
		cp_name = c.getString(4);
		hs_platform = c.getString(5);
		description = c.getString(6);
		resources = c.getString(7);
		additional_required_resources_sw = c.getString(8);
		prereqs = c.getString(9);
		calendar_type = c.getString(12);
		course_type = c.getString(13);
		credits_low = c.getString(14);
		course_cost = c.getString(15);
		alignment_file = c.getString(16);
		syllabus_file = c.getString(17);
		
		ArrayList<String> calendar = new ArrayList<String>();
		// The comma-separated codes become labels that are joined again with commas; for example,
		// the labels Fall and Spring give "Fall,Spring", and no labels give "N/A".
		TableLookup(calendar_type, ",", calRef, calVal, calendar);
		calendar_type = "";
		if (calendar.size() == 0)
			calendar_type += "N/A";
		for (int i=0; i<calendar.size(); i++){
			calendar_type += calendar.get(i);
			if (i<calendar.size()-1){
				calendar_type += ",";
			}
		}
		
		// A row with a null or empty id reports failure.
		return (_id != null &&  !_id.equals("")) ? true : false;
	}

	String GetId() {
		return _id;
	}
	
	String GetSubject() {
		return emis_id;
	}

	String GetTitle() {
		return course_title;
	}

	String GetOrg() {
		return cp_name;
	}

	String GetPlatform() {
		return hs_platform;
	}
	
	String GetDesc() {
		return description;
	}
	
	String GetResources() {
		return resources;
	}

	String GetAddtlreq() {
		return additional_required_resources_sw;
	}

	String GetPrereqs() {
		return prereqs;
	}

	String GetCalendar() {
		return calendar_type;
	}

	String GetCoursetype() {
		return course_type;
	}

	String GetCredits() {
		return credits_low;
	}

	String GetCost() {
		return course_cost;
	}

	String GetAlignment() {
		return alignment_file;
	}

	String GetSyllabus() {
		return syllabus_file;
	}
}

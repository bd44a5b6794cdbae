package com.norbera.common;

/**
 * One entry of the day schedule: a scheduled session or a personal meeting. Date is "yyyy-MM-dd",
 * start and stop are "HH:mm:ss". personal is "true" for a personal meeting and "" otherwise.
 */
public class DateTimeItem {
	private String date = "";
	private String start = "";
	private String stop = "";
	private String title = "";
	private String id = "";
	private String loc = "";
	private String cat = "";
	private String personal = "";

	public void Init(String date, String start, String stop, String title, String id, String loc, String cat, String personal) {
		this.date = (date == null) ? "" : date;
		this.start = (start == null) ? "" : start;
		this.stop = (stop == null) ? "" : stop;
		this.title = (title == null) ? "" : title;
		this.id = (id == null) ? "" : id;
		this.loc = (loc == null) ? "" : loc;
		this.cat = (cat == null) ? "" : cat;
		this.personal = (personal == null) ? "" : personal;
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

	public String GetTitle() {
		return title;
	}

	String GetId() {
		return id;
	}

	String GetLocation() {
		return loc;
	}

	String GetCategory() {
		return cat;
	}

	String GetPersonal() {
		return personal;
	}
}

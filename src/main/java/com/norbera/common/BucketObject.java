package com.norbera.common;

import java.util.ArrayList;

/**
 * A list of timed items that BucketAlgorithm groups into buckets of concurrent items. Index i
 * addresses the i-th item in the order the items were added. Times are minutes since midnight.
 */
public class BucketObject {
	protected ArrayList<String> idList = new ArrayList<String>();
	protected ArrayList<String> nameList = new ArrayList<String>();
	protected ArrayList<String> subNameList = new ArrayList<String>();
	protected ArrayList<String> dateList = new ArrayList<String>();
	protected ArrayList<Integer> startList = new ArrayList<Integer>();
	protected ArrayList<Integer> endList = new ArrayList<Integer>();
	protected ArrayList<Integer> colorList = new ArrayList<Integer>();
	protected ArrayList<String> personalList = new ArrayList<String>();
	/**
	 * Gradient items are drawn translucent, plain ones solid and indented so the blocks behind
	 * them stay visible.
	 */
	protected boolean gradient = true;

	private int curIndex = -1;
	private String curDate = "";

	protected void AddItem(String id, String name, String subName, String date, int start, int end, int color, String personal) {
		idList.add(id);
		nameList.add(name);
		subNameList.add(subName);
		dateList.add(date);
		startList.add(start);
		endList.add(end);
		colorList.add(color);
		personalList.add(personal);
	}

	int GetNumItems() {
		return idList.size();
	}

	String GetDate(int i) {
		return dateList.get(i);
	}

	/**
	 * Index of the item with this id, or -1.
	 */
	public int GetIndex(String id) {
		return idList.indexOf(id);
	}

	/**
	 * Selects item i for laying out on the given day; GetEnd then cuts the item at the end of
	 * that day when it runs past midnight.
	 */
	public void SetIndex(int i, String date) {
		curIndex = i;
		curDate = date;
	}

	public String GetId(int i) {
		return idList.get(i);
	}

	public String GetName(int i) {
		return nameList.get(i);
	}

	public String GetSubName(int i) {
		return subNameList.get(i);
	}

	public int GetStart(int i) {
		return startList.get(i);
	}

	/**
	 * An item whose end lies before its start runs past midnight; laid out on its own day (see
	 * SetIndex) it ends at 24:00.
	 */
	public int GetEnd(int i) {
		int end = endList.get(i);
		if (i == curIndex && end < startList.get(i) && curDate.equals(dateList.get(i))) {
			end = 24 * 60;
		}
		return end;
	}

	public int GetColor(int i) {
		return colorList.get(i);
	}

	/**
	 * "true" for a personal item, "" otherwise.
	 */
	public String GetPersonal(int i) {
		return personalList.get(i);
	}

	public boolean Gradient() {
		return gradient;
	}
}

package com.norbera.common;

import android.util.Log;

import java.util.Arrays;

/**
 * timeblock_N.xml: <TimeBlocks><TimeBlock id day tsi tei type name col numcol/></TimeBlocks>.
 * day is "MM/dd/yyyy" (EPUtility.GetDateFromDate2), tsi and tei are minutes since midnight, type
 * is a category name, col and numcol place the block among concurrent ones.
 */
public class TimeBlockXml extends NorbeRaXml {

	public TimeBlockXml(String path, String url) {
		super(path, url, "TimeBlocks", Arrays.asList("TimeBlock"), false);
	}

	public int GetNumTimeBlocks() {
		return GetNumItems();
	}

	public String GetId(int i) {
		return Attribute(i, "id");
	}

	public String GetDay(int i) {
		return Attribute(i, "day");
	}

	public int GetStart(int i) {
		return IntAttribute(i, "tsi");
	}

	public int GetEnd(int i) {
		return IntAttribute(i, "tei");
	}

	public String GetType(int i) {
		return Attribute(i, "type");
	}

	public String GetName(int i) {
		return Attribute(i, "name");
	}

	public int GetColPos(int i) {
		return IntAttribute(i, "col");
	}

	public int GetNumCol(int i) {
		return IntAttribute(i, "numcol");
	}

	/**
	 * 0 when the attribute is missing or not a number.
	 */
	private int IntAttribute(int i, String attr) {
		String val = Attribute(i, attr);
		try {
			return Integer.parseInt(val.trim());
		}
		catch (NumberFormatException e) {
			Log.e("TimeBlockXml", "Time block " + i + ": bad " + attr + " '" + val + "'");
		}
		return 0;
	}
}

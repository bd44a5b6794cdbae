package com.norbera.common;

import android.database.Cursor;
import android.util.Log;

/**
 * One row of the mapfiles table: a map file and its size in pixels.
 */
public class MapFilesData extends TableData {
	private String map = "";
	private int width = 0;
	private int height = 0;

	public MapFilesData() {
		super();
	}

	/**
	 * Valid only with a non-empty map name. Sizes that do not parse read as 0.
	 */
	@Override
	public boolean Init(Cursor cursor) {
		map = GetColumn(cursor, "map");
		width = ParseInt(GetColumn(cursor, "width"));
		height = ParseInt(GetColumn(cursor, "height"));

		return !map.equals("");
	}

	private static String GetColumn(Cursor cursor, String name) {
		int index = cursor.getColumnIndex(name);
		if (index < 0) {
			return "";
		}
		String val = cursor.getString(index);
		return (val == null) ? "" : val;
	}

	private static int ParseInt(String val) {
		if (val.equals("")) {
			return 0;
		}
		try {
			return Integer.parseInt(val.trim());
		} catch (NumberFormatException e) {
			Log.e("MapFilesData", "NumberFormatException: " + e.getLocalizedMessage());
			return 0;
		}
	}

	public int GetWidth() {
		return width;
	}

	public int GetHeight() {
		return height;
	}
}

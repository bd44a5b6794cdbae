package com.norbera.common;

import android.database.Cursor;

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


	public int GetWidth() {
		return width;
	}

	public int GetHeight() {
		return height;
	}
}

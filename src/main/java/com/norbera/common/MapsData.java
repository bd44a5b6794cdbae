package com.norbera.common;

import android.database.Cursor;

/**
 * One row of the maps table: a location name, the map file it lies on and the pin position in
 * map pixels.
 */
public class MapsData extends TableData {
	private String location = "";
	private String mapPath = "";
	private int mapX = 0;
	private int mapY = 0;

	public MapsData() {
		super();
	}

	/**
	 * Valid only with a non-empty location and map. Coordinates that do not parse read as 0.
	 */
	@Override
	public boolean Init(Cursor cursor) {
		location = GetColumn(cursor, "location");
		mapPath = GetColumn(cursor, "map");
		mapX = ParseInt(GetColumn(cursor, "x"));
		mapY = ParseInt(GetColumn(cursor, "y"));

		return !location.equals("") && !mapPath.equals("");
	}


	public String GetMapPath() {
		return mapPath;
	}

	public int GetMapX() {
		return mapX;
	}

	public int GetMapY() {
		return mapY;
	}
}

/*
 * Answers lookups over a "Maps" XML document whose top-level "Map" elements carry an "s" path and
 * a "name", and whose "Loc" sub-elements carry an "s" name and integer "x0"/"y0" coordinates.
 * Every lookup walks the maps in document order and stops at the first match, returning "" or
 * false when nothing matches. GetLocationsNearby chains GetMapLocation and FindMapNameForLocation
 * to find the origin point and its map, then ranks the other locations on that map by distance.
 */
package com.norbera.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapsXml extends NorbeRaXml {
	private static String elemNameArray = "Map,Loc";	// Sub elements names
	
	protected MapsXml(String appName, String metaDataURI) {
		// The comma-separated constant becomes the sub-element name list ["Map", "Loc"] handed to
		// the base class.
		super(appName, metaDataURI, "Maps", Arrays.asList(elemNameArray.split(",")), true);
	}

	/**
	 * Compares mapname against the file name part of each map's "s" path, so "maps/hall.png?v=2"
	 * matches "hall.png", and returns the full "s" value of the first match.
	 */
	public String GetMapPath(String mapname) {
		String path = "";
		String map_name = "";
		
		int num_maps = GetNumItems();
		
		for (int map = 0; map < num_maps; map++) {			
			String[] parts = GetElement(map).GetAttribute("s").split("/");
			if (parts.length > 0) {
				String file_name = parts[parts.length-1];
				if (file_name.length() > 0) {
					// Strips a query suffix after '?' before comparing.
					parts = file_name.split("\\?");
					if (parts.length == 2 || parts.length == 1) {
						map_name = parts[0];
					}
				}
			}
			
			if (map_name.equals(mapname)) {
				path = GetElement(map).GetAttribute("s");
				break;
			}
		}
		return path;
	}

	/**
	 * Returns the "s" path of the map owning the first Loc named locationName, or "" for null or
	 * no match.
	 */
	public String FindMapNameForLocation(String locationName) {
		String mapName = "";
		if (locationName != null) {
			int num_maps = GetNumItems();
			
			for (int map = 0; map < num_maps; map++) {
				int num_loc = GetNumSubItems(map);
				for (int loc = 0; loc < num_loc; loc++) {
					NorbeRaElement mapLoc = GetSubElement("Loc", map, loc);
					if (mapLoc != null) {
						if (locationName.equals(mapLoc.GetAttribute("s"))) {
							return GetElement(map).GetAttribute("s");
						}
					}
				}
			}
		}
		return mapName;
	}
	
	/**
	 * x and y act as one-element out-parameters filled from the first matching Loc; parseInt
	 * throws NumberFormatException if "x0" or "y0" is not an integer.
	 */
	public boolean GetMapLocation(String locationName, Integer[] x, Integer[] y) {
		boolean found = false;
		if (locationName != null) {
			int num_maps = GetNumItems();
			boolean done = false;
			for (int map = 0; (map < num_maps) && !done; map++) {
				int num_loc = GetNumSubItems(map);
				for (int loc = 0; (loc < num_loc) && !done; loc++) {
					NorbeRaElement mapLoc = GetSubElement("Loc", map, loc);
					if (mapLoc != null) {
						if (locationName.equals(mapLoc.GetAttribute("s"))) {
							found = true;
							done = true;
							x[0] = Integer.parseInt(GetSubElement("Loc", map, loc).GetAttribute("x0"));
							y[0] = Integer.parseInt(GetSubElement("Loc", map, loc).GetAttribute("y0"));
						}
					}
				}
			}
		}
		return found;
	}

	/**
	 * Unlike FindMapNameForLocation, this returns the map's "name" attribute rather than its "s"
	 * path.
	 */
	public String GetMapNameFromLocation(String locationName) {
		String mapName = "";
		if (locationName != null) {
			int num_maps = GetNumItems();
			boolean done = false;
			for (int map = 0; (map < num_maps) && !done; map++) {
				int num_loc = GetNumSubItems(map);
				for (int loc = 0; (loc < num_loc) && !done; loc++) {
					NorbeRaElement mapLoc = GetSubElement("Loc", map, loc);
					if (mapLoc != null) {
						if (locationName.equals(mapLoc.GetAttribute("s"))) {
							mapName = GetElement(map).GetAttribute("name");
							done = true;
							break;
						}
					}
				}
			}
		}
		return mapName;
	}

	/**
	 * Returns "" when either index is at or past its element count.
	 */
	public String GetLocName(int mapIdx, int locIdx) {
		int num = GetNumItems();
		if (mapIdx < num) {
			int num2 = GetNumSubItems(mapIdx);
			if (locIdx < num2) {
				return GetSubElement("Loc", mapIdx, locIdx).GetAttribute("s");
			}
		}
		return "";
	}
	
	/**
	 * Fills loc with the other location names on the origin's map, nearest first, and returns how
	 * many were added.
	 */
	int GetLocationsNearby(String locationName, Integer[] maps, List<String> loc) {
		// Clear list first
		loc.clear();
		ArrayList<Integer> distance = new ArrayList<Integer>();
		
		Integer[] x0 = new Integer[1];
		Integer[] y0 = new Integer[1];
		Integer x;
		Integer y;
		Integer distanceFromDot;
		Integer map;
		int i;
		
		map = 0;
		if (GetMapLocation(locationName, x0, y0)) {
			String mapName = FindMapNameForLocation(locationName);
			int num_maps = GetNumItems();
			for (int idx = 0; idx < num_maps; idx++) {
				int num_loc = GetNumSubItems(idx);
				for (int subIdx = 0; subIdx < num_loc; subIdx++) {
					String mapElemName = GetElement(idx).GetAttribute("s");
					if (mapName.equals(mapElemName)) {
						Log.i("MapsXml", "Map found: " + mapName);
						map = idx;
						x = Integer.parseInt(GetSubElement("Loc", idx, subIdx).GetAttribute("x0"));
						y = Integer.parseInt(GetSubElement("Loc", idx, subIdx).GetAttribute("y0"));
						// Skips every location at the same coordinates as the origin, including
						// the origin itself.
						if (!x.equals(x0[0]) || !y.equals(y0[0])) {
							// Uses squared distance, which keeps the same ordering as true
							// distance; for example, origin (10,10) and location (13,14) give
							// 9+16=25.
							distanceFromDot = ((x-x0[0])*(x-x0[0]))+((y-y0[0])*(y-y0[0]));
							if (distanceFromDot < 0) {
								distanceFromDot = -distanceFromDot;
							}
							Log.i("MapsXml", "Loc(" + GetLocName(map, subIdx) + ") distance: " + distanceFromDot.toString());
							boolean added = false;
							// Insertion sort keeps distance and loc parallel; a new entry goes
							// before the first equal or larger distance, so a tie lands ahead of
							// earlier entries.
							for (i = 0; (i < distance.size()) && !added; i++) {
								if (distanceFromDot <= distance.get(i)) {
									// insert this object here;
									distance.add(i,distanceFromDot);
									loc.add(i,GetLocName(map, subIdx));
									added = true;
								}
							}
							if (!added) {
								// Add to end of array
								distance.add(distance.size(), distanceFromDot);
								loc.add(loc.size(), GetLocName(map, subIdx));
							}
						}
					}
				}
			}
		}
		return distance.size();
	}
}

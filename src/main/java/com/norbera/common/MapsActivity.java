package com.norbera.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

/**
 * "Maps": the event's maps from the maps XML, shown with MapActivity's zoom view but without a
 * pin. The header names the map on show; its button lists the maps, to switch between them, and
 * the locations of the map on show, which open MapActivity with that location pinned.
 */
public class MapsActivity extends MapActivity {

	private int mapIndex = 0;

	/**
	 * The key LoadMap takes for map idx: the file name of its "s" attribute without path or "?"
	 * query, which is what MapsXml.GetMapPath matches.
	 */
	private static String GetMapKey(MapsXml mapsXml, int idx) {
		String key = "";
		if (idx < mapsXml.GetNumItems()) {
			String[] parts = mapsXml.GetElement(idx).GetAttribute("s").split("/");
			if (parts.length > 0)
				key = parts[parts.length - 1].split("\\?")[0];
		}
		return key;
	}

	private String GetMapTitle(Context context) {
		MapsXml mapsXml = ApplicationData.GetMapsXml(context);
		String title = "";
		if (mapIndex < mapsXml.GetNumItems())
			title = mapsXml.GetElement(mapIndex).GetAttribute("name");
		if (title.equals(""))
			title = EPLocal.GetString(EPLocal.LOC_MAPS);
		return title;
	}

	/**
	 * Presets mapName with the first map's key, so MapActivity loads that map instead of looking
	 * one up from a location. The launching intent carries no "location", which leaves
	 * MapActivity's location null: no pin is made and the zoom buttons work at once.
	 */
	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		mapIndex = 0;
		mapName = GetMapKey(ApplicationData.GetMapsXml(getBaseContext()), mapIndex);
		Log.i("MapsActivity", "Map: " + mapName);
		return super.BeforeActivityCreated(savedInstanceState);
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		Context context = getBaseContext();

		((DefinesBasicView) definesView).SetHandler(this);

		DefinesLinearView definesLayoutView = new DefinesLinearView(context, false);
		definesLayoutView.SetWidthWrap(false);

		resultsHeaderView = new DefinesTitleButtonHeaderView(context, this);
		resultsHeaderView.SetText(GetMapTitle(context));
		resultsHeaderView.SetTag("maps:select");
		resultsHeaderView.SetImg("button_menuandroid_xml", context);
		definesLayoutView.AddDefinesView(resultsHeaderView, context);
		definesLayoutView.AddDefinesView(definesView, context);

		return definesLayoutView;
	}

	@Override
	public void onClick(View v) {
		if ("maps:select".equals(v.getTag()))
			ShowMapList();
		else
			super.onClick(v);
	}

	/**
	 * Map names, then "Locations" when the map on show has any.
	 */
	protected void ShowMapList() {
		final MapsXml mapsXml = ApplicationData.GetMapsXml(getBaseContext());
		final int numMaps = mapsXml.GetNumItems();
		boolean hasLocations = mapIndex < numMaps && mapsXml.GetNumSubItems(mapIndex) > 0;

		String[] items = new String[hasLocations ? numMaps + 1 : numMaps];
		for (int idx = 0; idx < numMaps; idx++) {
			items[idx] = mapsXml.GetElement(idx).GetAttribute("name");
			if (items[idx].equals(""))
				items[idx] = GetMapKey(mapsXml, idx);
		}
		if (hasLocations)
			items[numMaps] = EPLocal.GetString(EPLocal.LOC_LOCATIONS);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(EPLocal.GetString(EPLocal.LOC_MAPS));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which < numMaps)
					ShowMap(which);
				else
					ShowLocationList();
			}
		});
		builder.create().show();
	}

	/**
	 * The locations of the map on show. One opens MapActivity with its pin.
	 */
	protected void ShowLocationList() {
		MapsXml mapsXml = ApplicationData.GetMapsXml(getBaseContext());
		int numLoc = mapsXml.GetNumSubItems(mapIndex);
		final String[] items = new String[numLoc];
		for (int idx = 0; idx < numLoc; idx++)
			items[idx] = mapsXml.GetLocName(mapIndex, idx);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(EPLocal.GetString(EPLocal.LOC_LOCATIONS));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				NorbeRaLaunchFactory.LaunchMapActivity(MapsActivity.this, getBaseContext(), items[which], MapsActivity.this);
			}
		});
		builder.create().show();
	}

	protected void ShowMap(int idx) {
		Context context = getBaseContext();
		String key = GetMapKey(ApplicationData.GetMapsXml(context), idx);
		Log.i("MapsActivity", "ShowMap: " + key);
		if (LoadMap(key)) {
			mapIndex = idx;
			resultsHeaderView.SetText(GetMapTitle(context));
		}
	}
}

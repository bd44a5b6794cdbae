package com.norbera.common;

import android.content.Context;
import android.util.Log;

/**
 * The ad list: ad.xml in the event folder, refreshed from the server by Request. The handler
 * hears AdDataUpdate once a downloaded file has been read, AdDataUpdateFailed otherwise.
 */
public class AdData extends XmlData {
	private AdDataHandler handler;
	private AdXml adXml = null;

	public AdData(Context context, AdDataHandler h) {
		super(context);
		handler = h;
	}

	/**
	 * The ads of d: the last file d read, else the ad.xml in the event folder. Null when there is
	 * no readable ad file.
	 */
	public static AdXml GetAdXml(Context c, AdData d) {
		if (d.adXml == null) {
			d.adXml = d.Parse(c, "", "ad.xml");
		}
		return d.adXml;
	}

	private AdXml Parse(Context c, String url, String file) {
		return ReadXml(c, file, new AdXml("./" + EPUtility.GetLastPathItemFromString(file), url));
	}

	public void UrlFileUpdate(String url, String path, String name) {
		AdXml xml = Parse(context, url, path + name);
		if (xml != null) {
			adXml = xml;
			handler.AdDataUpdate(context);
		} else {
			Log.e("AdData", "Unable to read " + path + name);
			handler.AdDataUpdateFailed();
		}
	}

	public void UrlFileUpdateFailed(String url, int result) {
		Log.e("AdData", "UrlFileUpdateFailed(" + result + "): " + url);
		handler.AdDataUpdateFailed();
	}
}

package com.norbera.common;

import android.content.Context;
import android.util.Log;

/**
 * The alerts: alert.xml in the event folder (MediaXml format), refreshed from the server by
 * Request. The handler hears AlertDataUpdate once a downloaded file has been read,
 * AlertDataUpdateFailed otherwise.
 */
public class AlertData extends XmlData {
	private AlertDataHandler handler;
	private MediaXml alertXml = null;

	public AlertData(Context context, AlertDataHandler h) {
		super(context);
		handler = h;
	}

	/**
	 * The alerts last read; null before any file was read.
	 */
	public MediaXml GetAlertXml() {
		return alertXml;
	}

	/**
	 * Reads the alert.xml already in the event folder; false when there is none or it does not
	 * parse.
	 */
	public boolean ReadAlertData() {
		MediaXml xml = Parse("", "alert.xml");
		if (xml != null) {
			alertXml = xml;
			return true;
		}
		return false;
	}

	private MediaXml Parse(String url, String file) {
		return ReadXml(context, file, new MediaXml("./" + EPUtility.GetLastPathItemFromString(file), url));
	}

	public void UrlFileUpdate(String url, String path, String name) {
		MediaXml xml = Parse(url, path + name);
		if (xml != null) {
			alertXml = xml;
			handler.AlertDataUpdate(context);
		} else {
			Log.e("AlertData", "Unable to read " + path + name);
			handler.AlertDataUpdateFailed();
		}
	}

	public void UrlFileUpdateFailed(String url, int result) {
		Log.e("AlertData", "UrlFileUpdateFailed(" + result + "): " + url);
		handler.AlertDataUpdateFailed();
	}
}

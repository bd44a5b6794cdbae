package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One file listed in the manifest, such as "./defines_0.xml". The path is relative to the event
 * folder (a leading "./" is dropped); an absolute path is used as it is. The name is the
 * manifest name: the file name without its "_<version>.<type>" ending ("defines").
 *
 * Event folder: <external storage>/Android/data/<package>/files/<confid>, the folder
 * ApplicationData.GetExternalPath gives. The confid is the one set with SetConfid, else the
 * stored "confid" setting, else EP_PROJECT_NAME from the bundled data/defines_0.xml.
 */
public abstract class ManifestItem {
	public enum ManifestType {
		ManifestTypeXml,
		ManifestTypeIdx,
		ManifestTypePng,
		ManifestTypeDb
	}

	protected String filePath;
	protected ManifestType manifestType;
	protected String name;

	private String downloadUrlPrefix;
	private String confid = "";
	private int buildVersion = 0;

	private static String assetProjectName = null;
	private static final Pattern VERSIONED_NAME = Pattern.compile("^(.+)_\\d+\\.[^_]*$");

	public ManifestItem(String path, String downloadUrlPrefix) {
		if (path == null) {
			path = "";
		}
		if (path.startsWith("./")) {
			path = path.substring(2);
		}
		filePath = path;
		this.downloadUrlPrefix = (downloadUrlPrefix == null) ? "" : downloadUrlPrefix;
		name = NameFromPath(path);

		String lower = path.toLowerCase();
		if (lower.endsWith(".idx")) {
			manifestType = ManifestType.ManifestTypeIdx;
		}
		else if (lower.endsWith(".png")) {
			manifestType = ManifestType.ManifestTypePng;
		}
		else if (lower.endsWith(".jet")) {
			manifestType = ManifestType.ManifestTypeDb;
		}
		else {
			manifestType = ManifestType.ManifestTypeXml;
		}
	}

	public ManifestType GetType() {
		return manifestType;
	}

	public String GetName() {
		return name;
	}

	public String GetFileName() {
		return filePath;
	}

	public void SetBuildVersion(int v) {
		buildVersion = v;
	}

	/**
	 * The event whose folder this item lives in; "" means the current event.
	 */
	public void SetConfid(String c) {
		confid = (c == null) ? "" : c;
	}

	/**
	 * Downloads the file to fullPath. The address is the item's own url prefix when the manifest
	 * gave one, else baseUrl, followed by the file name. The file is written to a temporary file
	 * first, so a failed download leaves any older copy in place. True on HTTP 200.
	 */
	public boolean DownloadFile(String fullPath, String baseUrl, Context context) {
		String prefix = downloadUrlPrefix.equals("") ? baseUrl : downloadUrlPrefix;
		String address = prefix + GetFileName();
		boolean bRet = false;
		HttpURLConnection conn = null;
		File tmpFile = new File(fullPath + ".tmp");
		try {
			conn = (HttpURLConnection)new URL(address).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				boolean written = EPUtility.WriteStream(is, tmpFile);
				is.close();
				if (written) {
					File target = new File(fullPath);
					target.delete();
					bRet = tmpFile.renameTo(target);
				}
			}
			else {
				Log.e("ManifestItem", "DownloadFile: " + address + " returned " + conn.getResponseCode());
			}
		}
		catch (IOException e) {
			Log.e("ManifestItem", "DownloadFile: " + address + " " + e.getLocalizedMessage());
		}
		finally {
			if (conn != null) {
				conn.disconnect();
			}
			tmpFile.delete();
		}
		return bRet;
	}

	/**
	 * Full path of this item's local copy.
	 */
	protected String GetLocalFilePath(Context context) {
		if (filePath.startsWith("/")) {
			return filePath;
		}
		return GetEventPath(context, confid) + "/" + filePath;
	}

	/**
	 * The event folder of confid, or of the current event when confid is "" (see the class
	 * comment). It has no trailing "/".
	 */
	static String GetEventPath(Context context, String confid) {
		String c = confid;
		if (c == null || c.equals("")) {
			c = ApplicationData.GetSettingString("confid", context);
			if (c.equals("")) {
				c = GetAssetProjectName(context);
			}
		}
		return ApplicationData.GetExternalPath(context, c);
	}

	/**
	 * EP_PROJECT_NAME read from the bundled data/defines_0.xml, "" when it cannot be read.
	 */
	private static String GetAssetProjectName(Context context) {
		if (assetProjectName == null) {
			String value = "";
			try {
				InputStream is = context.getAssets().open("data/defines_0.xml");
				Document d;
				try {
					d = NorbeRaXml.NewDocumentBuilder().parse(is);
				} finally {
					is.close();
				}
				NodeList values = d.getElementsByTagName("Value");
				for (int i = 0; i < values.getLength(); i++) {
					Element v = (Element)values.item(i);
					if (v.getAttribute("name").equals("EP_PROJECT_NAME")) {
						value = v.getAttribute("value");
						break;
					}
				}
			}
			catch (Exception e) {
				Log.e("ManifestItem", "Unable to read EP_PROJECT_NAME from data/defines_0.xml: " + e.getLocalizedMessage());
			}
			assetProjectName = value;
		}
		return assetProjectName;
	}

	/**
	 * "dir/defines_0.xml" gives "defines", "media_1.xml.idx" gives "media", "splash.png" gives
	 * "splash".
	 */
	static String NameFromPath(String path) {
		String file = path.substring(path.lastIndexOf('/') + 1);
		Matcher m = VERSIONED_NAME.matcher(file);
		if (m.matches()) {
			return m.group(1);
		}
		int dot = file.lastIndexOf('.');
		return (dot > 0) ? file.substring(0, dot) : file;
	}
}

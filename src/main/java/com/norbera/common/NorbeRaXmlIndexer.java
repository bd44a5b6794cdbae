package com.norbera.common;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;

/**
 * Index of the "id" attributes of an indexed XML file's items, kept next to the file as
 * "<file>.idx" (for example media_0.xml.idx). The index file is text: a header line
 * "NorbeRaXmlIndex <items> <xml file length>", then one "<item index><TAB><id>" line per item
 * that has an id. A manifest item of type idx is one of these files.
 */
public class NorbeRaXmlIndexer extends ManifestItem {
	private static final String HEADER = "NorbeRaXmlIndex";

	private HashMap<String, Integer> idMap = new HashMap<String, Integer>();
	private String xmlPath = null;
	private long xmlLength = -1;

	/**
	 * An index file listed in the manifest.
	 */
	public NorbeRaXmlIndexer(String path, String downloadUrlPrefix) {
		super(path, downloadUrlPrefix);
		manifestType = ManifestType.ManifestTypeIdx;
	}

	/**
	 * Indexes the items of xml, read from the file at xmlFullPath, and writes "<file>.idx" when
	 * it is missing or no longer fits the file.
	 */
	NorbeRaXmlIndexer(NorbeRaXml xml, String xmlFullPath) {
		super(xmlFullPath + ".idx", "");
		manifestType = ManifestType.ManifestTypeIdx;
		xmlPath = xmlFullPath;
		xmlLength = new File(xmlFullPath).length();
		int num = xml.GetNumItems();
		for (int i = 0; i < num; i++) {
			String id = xml.GetElem(i).getAttribute("id");
			if (!id.equals("") && !idMap.containsKey(id)) {
				idMap.put(id, i);
			}
		}
		String idxPath = xmlFullPath + ".idx";
		if (!Validate(idxPath)) {
			Write(idxPath, num);
		}
	}

	/**
	 * Item index of the item with this id, -1 when there is none.
	 */
	int GetItemIndex(String id) {
		Integer idx = idMap.get(id);
		return (idx == null) ? -1 : idx.intValue();
	}

	/**
	 * True while the indexed file is unchanged since it was indexed.
	 */
	public boolean Validate() {
		if (xmlPath == null) {
			return Validate(filePath);
		}
		File file = new File(xmlPath);
		return file.exists() && file.length() == xmlLength;
	}

	/**
	 * True when path holds a well-formed index whose entry count matches its header and, when the
	 * indexed file ("<path>" without ".idx") is there, whose recorded length matches that file.
	 */
	public static boolean Validate(String path) {
		boolean bRet = false;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			try {
				String[] header = reader.readLine().split(" ");
				if (header.length == 3 && header[0].equals(HEADER)) {
					int numItems = Integer.parseInt(header[1]);
					long length = Long.parseLong(header[2]);
					boolean entriesOk = true;
					String line;
					while (entriesOk && (line = reader.readLine()) != null) {
						String[] entry = line.split("\t", 2);
						int idx = Integer.parseInt(entry[0]);
						entriesOk = (entry.length == 2) && idx >= 0 && idx < numItems;
					}
					bRet = entriesOk;
					if (bRet && path.endsWith(".idx")) {
						File xmlFile = new File(path.substring(0, path.length() - 4));
						if (xmlFile.exists() && xmlFile.length() != length) {
							bRet = false;
						}
					}
				}
			}
			finally {
				reader.close();
			}
		}
		catch (Exception e) {
			Log.i("NorbeRaXmlIndexer", "Validate: " + path + " " + e.getLocalizedMessage());
		}
		return bRet;
	}

	private void Write(String idxPath, int numItems) {
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(idxPath), "UTF-8");
			try {
				writer.write(HEADER + " " + numItems + " " + xmlLength + "\n");
				for (String id : idMap.keySet()) {
					writer.write(idMap.get(id) + "\t" + id + "\n");
				}
			} finally {
				writer.close();
			}
		}
		catch (IOException e) {
			Log.e("NorbeRaXmlIndexer", "Unable to write " + idxPath + ": " + e.getLocalizedMessage());
		}
	}
}

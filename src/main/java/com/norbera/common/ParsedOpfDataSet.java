package com.norbera.common;

import java.util.ArrayList;

/**
 * What ParseOpfHandler reads from an xpub's OEBPS/default.opf: the title, the manifest items and
 * the spine. Chapter i is the i-th spine itemref; its slide images are the jpg and png whose file
 * names match the referenced page, with paths relative to OEBPS (e.g. "images/slide1.jpg").
 */
public class ParsedOpfDataSet {
	public int itemRefCnt = 0;
	private String title = "";
	private ArrayList<String> itemIdList = new ArrayList<String>();
	private ArrayList<String> itemHrefList = new ArrayList<String>();
	private ArrayList<String> itemRefList = new ArrayList<String>();

	public void Clear() {
		itemRefCnt = 0;
		title = "";
		itemIdList.clear();
		itemHrefList.clear();
		itemRefList.clear();
	}

	void AppendTitle(String text) {
		title += text;
	}

	void AddItem(String id, String href) {
		itemIdList.add(id);
		itemHrefList.add(href);
	}

	void AddItemRef(String idref) {
		itemRefList.add(idref);
		itemRefCnt++;
	}

	public String GetTitle() {
		return title.trim();
	}

	public int GetNumChapters() {
		return itemRefCnt;
	}

	public String GetJpgFile(int i) {
		return GetImageFile(i, "jpg");
	}

	public String GetPngFile(int i) {
		return GetImageFile(i, "png");
	}

	/**
	 * The manifest href of chapter i's image with extension ext. A spine entry that is itself such
	 * an image is returned as is; otherwise the image whose file name, without extension, equals
	 * that of the page is taken, falling back to "images/<page name>.<ext>".
	 */
	private String GetImageFile(int i, String ext) {
		String idref = itemRefList.get(i);
		int itemIdx = itemIdList.indexOf(idref);
		String href = (itemIdx != -1) ? itemHrefList.get(itemIdx) : idref;
		if (href.toLowerCase().endsWith("." + ext)) {
			return href;
		}
		String base = BaseName(href);
		for (int idx = 0; idx < itemHrefList.size(); idx++) {
			String itemHref = itemHrefList.get(idx);
			if (itemHref.toLowerCase().endsWith("." + ext) && BaseName(itemHref).equals(base)) {
				return itemHref;
			}
		}
		return "images/" + base + "." + ext;
	}

	/**
	 * "text/slide1.xhtml" gives "slide1".
	 */
	private static String BaseName(String href) {
		String name = href.substring(href.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return (dot > 0) ? name.substring(0, dot) : name;
	}
}

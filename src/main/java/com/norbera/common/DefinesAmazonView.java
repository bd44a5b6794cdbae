package com.norbera.common;

import android.app.Activity;

/**
 * Media row for an Amazon product (media type "amazon"). Unless the data gives an icon, the
 * icon is the product's cover image, named by its ISBN.
 */
public class DefinesAmazonView extends DefinesStandardMediaView {

	public DefinesAmazonView(Activity context) {
		super(context);
		activity = context;
		// the row opens the media item, so it carries the disclosure arrow
		ShowAccessory(true);
	}

	/**
	 * isbn is the ISBN (or ASIN), or a product link whose path ends with it, such as
	 * .../dp/0596009208. An icon set before keeps its place.
	 */
	public void SetISBN(Activity a, String isbn) {
		activity = a;
		String id = ExtractISBN(isbn);
		if (iconImg.equals("") && !id.equals(""))
			SetIconImage("http://images.amazon.com/images/P/" + id + ".01.MZZZZZZZ.jpg");
	}

	/**
	 * The last path segment of a link (query dropped), or the value itself without dashes.
	 */
	static String ExtractISBN(String isbn) {
		if (isbn == null)
			return "";
		String id = isbn.trim();
		int q = id.indexOf('?');
		if (q >= 0)
			id = id.substring(0, q);
		while (id.endsWith("/"))
			id = id.substring(0, id.length() - 1);
		int slash = id.lastIndexOf('/');
		if (slash >= 0)
			id = id.substring(slash + 1);
		return id.replace("-", "");
	}
}

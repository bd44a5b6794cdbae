package com.norbera.common;

import android.app.Activity;

/**
 * Media row for a book (media type "book"). Unless the data gives an icon, the icon is the
 * book's cover from the Open Library cover service, named by its ISBN.
 */
public class DefinesBookView extends DefinesStandardMediaView {

	public DefinesBookView(Activity context) {
		super(context);
		activity = context;
		// the row opens the media item, so it carries the disclosure arrow
		ShowAccessory(true);
	}

	/**
	 * isbn is the ISBN, or a link whose path ends with it. An icon set before keeps its place.
	 */
	public void SetISBN(Activity a, String isbn) {
		activity = a;
		String id = DefinesAmazonView.ExtractISBN(isbn);
		if (iconImg.equals("") && !id.equals(""))
			SetIconImage("http://covers.openlibrary.org/b/isbn/" + id + "-M.jpg");
	}
}

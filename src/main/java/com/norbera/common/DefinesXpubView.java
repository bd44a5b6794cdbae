package com.norbera.common;

import android.app.Activity;

/**
 * Media row for an xpub slide deck (media type "xpub"). Unless a stored first slide was given as
 * the icon, the icon is the deck's first slide image, fetched through the image library.
 */
public class DefinesXpubView extends DefinesStandardMediaView {

	public DefinesXpubView(Activity context) {
		super(context);
		activity = context;
		// the row opens the media item, so it carries the disclosure arrow
		ShowAccessory(true);
	}

	/**
	 * The deck's first slide, <url>/OEBPS/images/slide1.jpg, becomes the icon, fetched through
	 * the image library. (For a deck already downloaded, NorbeRaViewFactory sets the stored slide
	 * as the icon and does not call this.)
	 */
	public void SetXpubURL(Activity a, String url) {
		activity = a;
		if (url != null && !url.equals(""))
			SetIconImage(url + "/OEBPS/images/slide1.jpg");
	}
}

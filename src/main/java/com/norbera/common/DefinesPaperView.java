package com.norbera.common;

import android.app.Activity;

/**
 * Media row for a cached web page (media type "cache/html"): icon, title and description.
 */
public class DefinesPaperView extends DefinesStandardMediaView {

	public DefinesPaperView(Activity context) {
		super(context);
		activity = context;
		// the row opens the media item, so it carries the disclosure arrow
		ShowAccessory(true);
	}
}

package com.norbera.common;

import android.app.Activity;

/**
 * Media row for a PDF document (media type "pdf"): icon, title and description; tapping
 * it downloads and opens the document.
 */
public class DefinesPdfView extends DefinesStandardMediaView {

	public DefinesPdfView(Activity context) {
		super(context);
		activity = context;
		// the row opens the media item, so it carries the disclosure arrow
		ShowAccessory(true);
	}
}

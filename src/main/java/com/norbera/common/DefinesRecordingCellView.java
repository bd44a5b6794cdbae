package com.norbera.common;

import android.app.Activity;

/**
 * Media row for an external offer such as a session recording to buy (media type "ext/html"):
 * icon, title and description.
 */
public class DefinesRecordingCellView extends DefinesStandardMediaView {

	public DefinesRecordingCellView(Activity context) {
		super(context);
		activity = context;
		// the row opens the media item, so it carries the disclosure arrow
		ShowAccessory(true);
	}
}

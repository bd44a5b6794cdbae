package com.norbera.common;

import android.app.Activity;

/**
 * Media row for a YouTube video (media type "youtube"): icon, title and description; the video
 * itself is handed to another app when the row is opened.
 */
public class DefinesYouTubeView extends DefinesStandardMediaView {

	public DefinesYouTubeView(Activity context) {
		super(context);
		activity = context;
		// the row opens the media item, so it carries the disclosure arrow
		ShowAccessory(true);
	}
}

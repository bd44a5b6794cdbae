package com.norbera.common;

import android.app.Activity;

/**
 * Media row for a web page or form such as a session evaluation (media types "html" and
 * "int/html"): icon, title and description.
 */
public class DefinesEvaluationView extends DefinesStandardMediaView {

	public DefinesEvaluationView(Activity context) {
		super(context);
		activity = context;
		// the row opens the media item, so it carries the disclosure arrow
		ShowAccessory(true);
	}
}

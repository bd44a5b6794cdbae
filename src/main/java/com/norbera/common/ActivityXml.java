package com.norbera.common;

import java.util.Arrays;

/**
 * activity_N.xml: <Activities><Activity name activity url><ListView/></Activity>...</Activities>.
 * Each screen's first child tag is the view type its handler builds on.
 */
public class ActivityXml extends NorbeRaXml {

	public ActivityXml(String path, String url) {
		super(path, url, "Activities", Arrays.asList("Activity"), false);
	}

	public DefinesActivityList GetActivityList() {
		return new DefinesActivityList((elem != null) ? new NorbeRaElement(elem) : null);
	}
}

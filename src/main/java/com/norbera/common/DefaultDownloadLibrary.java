package com.norbera.common;

import android.content.Context;

/**
 * A top-level library whose folder is dir inside the folder of the event confid ("" for the
 * current event).
 */
public class DefaultDownloadLibrary extends DownloadLibrary {

	public DefaultDownloadLibrary(Context context, String dir, String confid) {
		super(context, "", true, false, dir, "library", true, null, confid);
	}
}

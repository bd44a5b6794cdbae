package com.norbera.common;

import android.content.Context;

import java.util.Arrays;

/**
 * notes.xml in the event folder: <Notes><Note .../></Notes>. The path given is the full path.
 */
public class NotesXml extends NorbeRaXml {

	public NotesXml(String path) {
		super(path, "Notes", Arrays.asList("Note"), false);
	}

	/**
	 * Reads the file at the full path; false when it is missing or unreadable.
	 */
	public boolean OpenFile(Context c, String path) {
		return OpenFullPath(path);
	}
}

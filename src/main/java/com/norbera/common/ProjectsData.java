package com.norbera.common;

import android.content.Context;
import android.util.Log;

/**
 * The list of events (doc/clients/projects.xml), kept as projects.xml in the event folder and
 * refreshed from the server by Request. The handler hears ProjectsDataUpdate once a downloaded
 * file has been read, ProjectsDataUpdateFailed otherwise.
 */
public class ProjectsData extends XmlData {
	private ProjectsDataHandler handler;
	/** Empty until a file has been read. */
	private ProjectsXml projectsXml = new ProjectsXml("./projects.xml", "");

	public ProjectsData(Context context, ProjectsDataHandler h) {
		super(context);
		handler = h;
	}

	/**
	 * The projects last read; an empty list before any file was read.
	 */
	public ProjectsXml GetProjectsXml() {
		return projectsXml;
	}

	/**
	 * Reads the projects.xml already in the event folder; false when there is none or it does not
	 * parse.
	 */
	public boolean ReadProjectsData() {
		ProjectsXml xml = Parse("", "projects.xml");
		if (xml != null) {
			projectsXml = xml;
			return true;
		}
		return false;
	}

	private ProjectsXml Parse(String url, String file) {
		return ReadXml(context, file, new ProjectsXml("./" + EPUtility.GetLastPathItemFromString(file), url));
	}

	public void UrlFileUpdate(String url, String path, String name) {
		ProjectsXml xml = Parse(url, path + name);
		if (xml != null) {
			projectsXml = xml;
			handler.ProjectsDataUpdate(context);
		} else {
			Log.e("ProjectsData", "Unable to read " + path + name);
			handler.ProjectsDataUpdateFailed();
		}
	}

	public void UrlFileUpdateFailed(String url, int result) {
		Log.e("ProjectsData", "UrlFileUpdateFailed(" + result + "): " + url);
		handler.ProjectsDataUpdateFailed();
	}
}

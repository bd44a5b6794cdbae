package com.norbera.common;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * projects.xml: <Projects><Project confid path masterstate version active event express org name
 * start end/></Projects>, the events the server offers.
 */
public class ProjectsXml extends NorbeRaXml {

	public ProjectsXml(String path, String url) {
		super(path, url, "Projects", Arrays.asList("Project"), false);
	}

	/**
	 * Adds the index of every project whose confid equals word, or whose name contains it,
	 * ignoring case.
	 */
	public void GetIndexSearch(String word, ArrayList<Integer> out) {
		String w = word.trim().toLowerCase();
		if (w.equals("")) {
			return;
		}
		int num = GetNumItems();
		for (int i = 0; i < num; i++) {
			if (Attribute(i, "confid").toLowerCase().equals(w) || Attribute(i, "name").toLowerCase().contains(w)) {
				out.add(Integer.valueOf(i));
			}
		}
	}

	public String GetProjectConfid(int i) {
		return Attribute(i, "confid");
	}

	public String GetProjectPath(int i) {
		return Attribute(i, "path");
	}

	public String GetProjectMasterState(int i) {
		return Attribute(i, "masterstate");
	}

	public String GetProjectVersion(int i) {
		return Attribute(i, "version");
	}

	public String GetProjectActive(int i) {
		return Attribute(i, "active");
	}

	public String GetProjectEvent(int i) {
		return Attribute(i, "event");
	}

	public String GetProjectExpress(int i) {
		return Attribute(i, "express");
	}

	public String GetProjectOrg(int i) {
		return Attribute(i, "org");
	}
}

package com.norbera.common;

import java.util.Arrays;

/**
 * exhcategories_N.xml: <ExhCategories><ExhCategory s="Gold" type="preview"/></ExhCategories>.
 * The name (s) is the exhibitors' type selector value; type "preview" shows image cells.
 */
public class ExhCategoriesXml extends NorbeRaXml {

	public ExhCategoriesXml(String path, String url) {
		super(path, url, "ExhCategories", Arrays.asList("ExhCategory"), false);
	}

	public int GetNumCategories() {
		return GetNumItems();
	}

	public String GetTypeName(int i) {
		return Attribute(i, "s");
	}

	public String GetType(int i) {
		return Attribute(i, "type");
	}
}

package com.norbera.common;

import java.util.Arrays;

/**
 * layout_N.xml: <Layout url=""><Item name title img activity url><Sub name title activity/>
 * </Item>...</Layout>. The item list is the Items, so GetNumSubItems(0) and GetElement(i) count
 * and address the tabs; GetLayout gives the typed view with the sub-layouts.
 */
public class LayoutXml extends NorbeRaXml {

	public LayoutXml(String path, String url) {
		super(path, url, "Layout", Arrays.asList("Item"), false);
	}

	public DefinesLayout GetLayout() {
		return new DefinesLayout((elem != null) ? new NorbeRaElement(elem) : null);
	}
}

package com.norbera.common;

import java.util.Arrays;

import org.w3c.dom.NodeList;

/**
 * defines_N.xml: <Defines><Values><Value name="EP_PROJECT_NAME" value="swe2012"/>...</Values>
 * </Defines>. The item list is the Value elements, so GetElement(0, i) is Value i (MoreActivity
 * also reads img, s and url from them).
 */
public class DefinesXml extends NorbeRaXml {

	public DefinesXml(String path, String url) {
		super(path, url, "Defines", Arrays.asList("Value"), false);
	}

	/**
	 * The name/value pairs, or null before the file was read.
	 */
	public DefinesValues GetValues() {
		if (elem == null) {
			return null;
		}
		NodeList values = elem.getElementsByTagName("Values");
		if (values.getLength() == 0) {
			return null;
		}
		return new DefinesValues(new NorbeRaElement((org.w3c.dom.Element)values.item(0)));
	}
}

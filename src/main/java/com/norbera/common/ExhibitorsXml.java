/*
 * Wraps the Exhibitors XML document, whose items are Exhibitor elements; GetExhibitorElement
 * returns the i-th item through the base class's GetElement.
 */
package com.norbera.common;

import java.util.Arrays;

/**
 * exhibitors_N.xml: <Exhibitors><Exhibitor id><Name s/><Img s/><URL s/><Email s/></Exhibitor>.
 */
public class ExhibitorsXml extends NorbeRaXml {

	public ExhibitorsXml(String path, String url) {
		super(path, url, "Exhibitors", Arrays.asList("Exhibitor"), false);
	}

	public NorbeRaElement GetExhibitorElement(int i) {
		return GetElement(i);
	}
}

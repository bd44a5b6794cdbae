package com.norbera.common;

import java.util.Arrays;

/**
 * ad.xml: <Ads><Ad><URL s/><Img s c w h/></Ad></Ads>. Flat: GetElement(0, i) is ad i.
 */
public class AdXml extends NorbeRaXml {

	public AdXml(String path, String url) {
		super(path, url, "Ads", Arrays.asList("Ad"), false);
	}
}

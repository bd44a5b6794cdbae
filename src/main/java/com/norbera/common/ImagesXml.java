package com.norbera.common;

import java.util.Arrays;

/**
 * images_N.xml: <Images><Image name="sponsor.png" path="http://..."/></Images>, the download
 * address of each event image by its file name.
 */
public class ImagesXml extends NorbeRaXml {

	public ImagesXml(String path, String url) {
		super(path, url, "Images", Arrays.asList("Image"), false);
	}

	public String GetImageName(int i) {
		return Attribute(i, "name");
	}

	public String GetImagePath(int i) {
		return Attribute(i, "path");
	}
}

package com.norbera.common;

import java.util.Arrays;

/**
 * media_N.xml and alert.xml: <Media><Item id start stop><Type s/><Name s/><Desc>text</Desc>
 * <Icon s/><URL s/><Img s c w h/></Item></Media>. Start and stop are "yyyy-MM-dd HH:mm:ss".
 * Indexed by id.
 */
public class MediaXml extends NorbeRaXml {

	public MediaXml(String path, String url) {
		super(path, url, "Media", Arrays.asList("Item"), true);
	}

	public NorbeRaElement GetMediaElem(int i) {
		return GetElement(i);
	}

	/**
	 * Position of the item with this id, -1 when there is none.
	 */
	public int GetMediaIndex(String id) {
		return IndexOfId(id);
	}

	public String GetStart(int i) {
		return Attribute(i, "start");
	}

	public String GetStop(int i) {
		return Attribute(i, "stop");
	}
}

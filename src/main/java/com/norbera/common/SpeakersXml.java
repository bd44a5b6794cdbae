package com.norbera.common;

import java.util.Arrays;
import java.util.List;

/**
 * speakers_N.xml: <Speakers><Speaker id first last><Title s/><Org s/><Phone s/><Email s/><URL s/>
 * <Note s/></Speaker></Speakers>. Indexed by id.
 */
public class SpeakersXml extends NorbeRaXml {

	public SpeakersXml(String path, String url) {
		super(path, url, "Speakers", Arrays.asList("Speaker"), true);
	}

	/**
	 * For files of the same shape under other tag names.
	 */
	protected SpeakersXml(String path, String url, String root, List<String> elemNames, boolean indexed) {
		super(path, url, root, elemNames, indexed);
	}

	/**
	 * The speaker with this id, null when there is none.
	 */
	public NorbeRaElement GetElement(String id) {
		return GetElement(IndexOfId(id));
	}

	public NorbeRaElement GetSpeakerElement(int i) {
		return GetElement(i);
	}
}

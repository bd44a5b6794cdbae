package com.norbera.common;

import java.util.Arrays;

/**
 * members_N.xml: <Members><Member id first last>...</Member></Members>, shaped like the speakers.
 */
public class MembersXml extends NorbeRaXml {

	public MembersXml(String path, String url) {
		super(path, url, "Members", Arrays.asList("Member"), false);
	}
}

package com.norbera.common;

import java.util.Arrays;

/**
 * agenda_N.xml: <Agenda><Session id .../></Agenda>, a flat list of sessions.
 */
public class AgendaXml extends NorbeRaXml {

	public AgendaXml(String path, String url) {
		super(path, url, "Agenda", Arrays.asList("Session"), false);
	}
}

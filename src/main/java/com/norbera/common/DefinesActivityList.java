package com.norbera.common;

import android.content.Context;

import org.w3c.dom.Element;

/**
 * The <Activities> element: the screen definitions by name.
 */
public class DefinesActivityList extends NorbeRaXml {

	public DefinesActivityList(NorbeRaElement e) {
		super(e);
	}

	/**
	 * A new DefinesActivity (with its view built for context) for the definition whose name
	 * attribute is name, or null when there is none.
	 */
	public DefinesActivity GetActivity(String name, Context context) {
		int num = GetNumItems();
		for (int i = 0; i < num; i++) {
			Element e = GetElem(i);
			if (e.getAttribute("name").equals(name)) {
				return new DefinesActivity(new NorbeRaElement(e), context);
			}
		}
		return null;
	}
}

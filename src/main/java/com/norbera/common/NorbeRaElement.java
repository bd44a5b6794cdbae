package com.norbera.common;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Thin wrapper of a DOM element as the XML classes hand it out.
 */
public class NorbeRaElement {
	public Element elem;

	public NorbeRaElement(Element e) {
		elem = e;
	}

	/**
	 * A missing attribute reads as "".
	 */
	public String GetAttribute(String name) {
		return elem.getAttribute(name);
	}

	/**
	 * First direct child element with the tag name, or null when there is none.
	 */
	public NorbeRaElement GetSubElement(String name) {
		for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
				return new NorbeRaElement((Element)n);
			}
		}
		return null;
	}

	/**
	 * The s attribute of the first direct child element with the tag name, as the XML files hold
	 * a value (<Name s="..."/>); "" when there is no such child.
	 */
	public String GetSubValue(String name) {
		NorbeRaElement sub = GetSubElement(name);
		return (sub == null) ? "" : sub.GetAttribute("s");
	}

	public String GetTagName() {
		return elem.getTagName();
	}

	/**
	 * The element's text content with surrounding white space removed.
	 */
	public String GetText() {
		String text = elem.getTextContent();
		return (text == null) ? "" : text.trim();
	}
}

package com.norbera.common;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The <Layout> element: one <Item name title img activity url> per tab, each with optional
 * <Sub name title activity/> sub-layouts. Out-of-range indexes read as "" and 0.
 */
public class DefinesLayout extends NorbeRaXml {

	public DefinesLayout(NorbeRaElement e) {
		super(e);
	}

	public int GetNumLayoutItems() {
		return GetNumItems();
	}

	public String GetLayoutName(int i) {
		return Attribute(i, "name");
	}

	public String GetLayoutTitle(int i) {
		return Attribute(i, "title");
	}

	public String GetLayoutImg(int i) {
		return Attribute(i, "img");
	}

	public String GetLayoutActivity(int i) {
		return Attribute(i, "activity");
	}

	public String GetLayoutURL(int i) {
		return Attribute(i, "url");
	}

	public int GetNumSubLayout(int i) {
		int num = 0;
		while (GetSub(i, num) != null) {
			num++;
		}
		return num;
	}

	public String GetSubLayoutName(int i, int j) {
		return Attribute(GetSub(i, j), "name");
	}

	public String GetSubLayoutTitle(int i, int j) {
		return Attribute(GetSub(i, j), "title");
	}

	public String GetSubLayoutActivity(int i, int j) {
		return Attribute(GetSub(i, j), "activity");
	}

	/**
	 * Appends a layout item (a tab) after the others.
	 */
	public void InsertLayoutItem(String name, String title, String img, String activity, String url) {
		if (doc == null) {
			return;
		}
		Element item = doc.createElement("Item");
		item.setAttribute("name", name);
		item.setAttribute("title", title);
		item.setAttribute("img", img);
		item.setAttribute("activity", activity);
		item.setAttribute("url", url);
		InsertElement(item);
	}

	/**
	 * The j-th <Sub> of item i, or null.
	 */
	private Element GetSub(int i, int j) {
		Element item = GetElem(i);
		if (item == null) {
			return null;
		}
		int count = 0;
		for (Node n = item.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals("Sub")) {
				if (count == j) {
					return (Element)n;
				}
				count++;
			}
		}
		return null;
	}

	private String Attribute(Element e, String attr) {
		return (e != null) ? e.getAttribute(attr) : "";
	}
}

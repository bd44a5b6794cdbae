/*
 * Wraps an XML document rooted at UserProfile whose Item elements store profile entries. SetHeader
 * stamps timestamps and a rate on the root, AddItem appends one Item, and GetItem reads one back
 * as a UserProfileItem.
 */
package com.norbera.common;

import java.util.Arrays;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class UserProfileXml extends NorbeRaXml {
	/**
	 * Comma-separated element names passed to the base class; with no comma it yields the single
	 * name "Item".
	 */
	static private String elemNameArray = "Item";
	
	protected UserProfileXml(String path) {
		super(path, "UserProfile", Arrays.asList(elemNameArray.split(",")), false);
	}
	
	public boolean SetHeader(String curTS, String lastTS, String rate) {
		doc.getDocumentElement().setAttribute("ts", curTS);
		doc.getDocumentElement().setAttribute("last", lastTS);
		doc.getDocumentElement().setAttribute("rate", rate);
		return true;
	}
	
	public boolean AddItem(String table, String type, String tid, String idx, String ts, String oper, String val) {
		Element el = null;
		Text txt = null;
		// Every column except val becomes an attribute; val is the element's text content, which
		// GetItem reads back and trims.
		el = doc.createElement("Item");
		el.setAttribute("table", table);
		el.setAttribute("type", type);
		el.setAttribute("tid", tid);
		el.setAttribute("idx", idx);
		el.setAttribute("ts", ts);
		el.setAttribute("oper", oper);
		txt = doc.createTextNode(val);
		el.appendChild(txt);
		return InsertElement(el);
	}

	public UserProfileItem GetItem(int index) {
		Element elem = GetElem(index);
		UserProfileItem item = new UserProfileItem();
		String val = "";
		Node n = elem.getFirstChild();
		// val stays empty unless the first child is a text node.
		if (n != null && n.getNodeType() == Node.TEXT_NODE) {
			val = n.getNodeValue();
		}
		item.Init("", "", elem.getAttribute("table"), elem.getAttribute("type"), elem.getAttribute("tid"), elem.getAttribute("idx"),
				elem.getAttribute("ts"), elem.getAttribute("oper"), val.trim());
		return item;
	}
}

package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * An XML file of the event, or a wrapper of one element of such a file.
 *
 * File mode: the items are the elements named elemNames[0] at any depth under the root. With
 * more names, the sub-items of item i are its children named elemNames[1..]. With one name the
 * list is flat: sub-item list 0 is the item list itself (GetNumSubItems(0) == GetNumItems(),
 * GetElement(0, j) == GetElement(j)).
 *
 * Element mode: the items are the direct child elements of the wrapped element, again as the flat
 * list 0. A null element has no items.
 *
 * Indexes and counts out of range give null, 0 or "" rather than exceptions.
 */
public class NorbeRaXml extends ManifestItem {
	protected Element elem;
	protected Document doc;

	private String rootName = "";
	private List<String> elemNames = new ArrayList<String>();
	private boolean indexed = false;
	private boolean elementMode = false;
	private String localFullPath = null;
	private NorbeRaXmlIndexer indexer = null;

	/**
	 * Bumped on every change made through these classes, so cached item lists are rebuilt.
	 */
	private static int domVersion = 0;
	private ArrayList<Element> itemCache = null;
	private int itemCacheVersion = -1;

	public NorbeRaXml(Element e, String path) {
		super(path, "");
		elementMode = true;
		elem = e;
		doc = (e != null) ? e.getOwnerDocument() : null;
	}

	public NorbeRaXml(NorbeRaElement e) {
		this((e != null) ? e.elem : null, "");
	}

	public NorbeRaXml(NorbeRaElement e, String path) {
		this((e != null) ? e.elem : null, path);
	}

	public NorbeRaXml(String path, String root, List<String> elemNames, boolean indexed) {
		this(path, "", root, elemNames, indexed);
	}

	public NorbeRaXml(String path, String url, String root, List<String> elemNames, boolean indexed) {
		super(path, url);
		rootName = (root == null) ? "" : root;
		if (elemNames != null) {
			this.elemNames = new ArrayList<String>(elemNames);
		}
		this.indexed = indexed;
	}

	/**
	 * Attribute of the root element (of the wrapped element in element mode).
	 */
	public String GetAttr(String attr) {
		if (elem == null) {
			return "";
		}
		return elem.getAttribute(attr);
	}

	public int GetNumItems() {
		return Items().size();
	}

	public int GetNumSubItems(int idx) {
		if (IsFlat()) {
			return (idx == 0) ? GetNumItems() : 0;
		}
		return SubItems(idx, null).size();
	}

	public NorbeRaElement GetElement(int idx) {
		Element e = GetElem(idx);
		return (e != null) ? new NorbeRaElement(e) : null;
	}

	public NorbeRaElement GetElement(int idx, int sub) {
		if (IsFlat()) {
			return (idx == 0) ? GetElement(sub) : null;
		}
		List<Element> subs = SubItems(idx, null);
		if (sub < 0 || sub >= subs.size()) {
			return null;
		}
		return new NorbeRaElement(subs.get(sub));
	}

	/**
	 * The sub-th sub-item named name of item idx. In a flat list (idx 0) it is the sub-th item
	 * named name.
	 */
	public NorbeRaElement GetSubElement(String name, int idx, int sub) {
		List<Element> list;
		if (IsFlat()) {
			list = new ArrayList<Element>();
			if (idx == 0) {
				for (Element e : Items()) {
					if (e.getTagName().equals(name)) {
						list.add(e);
					}
				}
			}
		}
		else {
			list = SubItems(idx, name);
		}
		if (sub < 0 || sub >= list.size()) {
			return null;
		}
		return new NorbeRaElement(list.get(sub));
	}

	public Element GetElem(int idx) {
		List<Element> items = Items();
		if (idx < 0 || idx >= items.size()) {
			return null;
		}
		return items.get(idx);
	}

	/**
	 * Attribute attr of item i, "" when there is no such item.
	 */
	protected String Attribute(int i, String attr) {
		NorbeRaElement e = GetElement(i);
		return (e != null) ? e.GetAttribute(attr) : "";
	}

	/**
	 * Position of the item whose id attribute is id, -1 when there is none. An indexed file looks
	 * it up in its index.
	 */
	protected int IndexOfId(String id) {
		NorbeRaXmlIndexer index = GetIndex();
		if (index != null) {
			return index.GetItemIndex(id);
		}
		int num = GetNumItems();
		for (int i = 0; i < num; i++) {
			if (GetElem(i).getAttribute("id").equals(id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Opens the local copy in the event folder. When there is none, the bundled asset
	 * data/<file> is read instead (an absolute path has no asset). Save writes to the local copy
	 * either way. False when nothing could be read or parsed.
	 */
	public boolean OpenFile(Context context) {
		String full = GetLocalFilePath(context);
		if (new File(full).exists()) {
			return OpenFullPath(full);
		}
		if (filePath.startsWith("/")) {
			localFullPath = full;
			Log.e("NorbeRaXml", "OpenFile: no file " + full);
			return false;
		}
		return Open(context);
	}

	/**
	 * Reads the bundled asset data/<file>.
	 */
	public boolean Open(Context context) {
		boolean bRet = false;
		localFullPath = GetLocalFilePath(context);
		try {
			InputStream is = context.getAssets().open("data/" + filePath);
			bRet = parseXmlFile(is, false);
			is.close();
		}
		catch (IOException e) {
			Log.e("NorbeRaXml", "Open: no asset data/" + filePath);
		}
		return bRet;
	}

	/**
	 * Reads the file at fullPath, which Save then writes back to.
	 */
	protected boolean OpenFullPath(String fullPath) {
		boolean bRet = false;
		localFullPath = fullPath;
		try {
			InputStream is = new FileInputStream(fullPath);
			bRet = parseXmlFile(is, false);
			is.close();
		}
		catch (IOException e) {
			Log.e("NorbeRaXml", "OpenFile: " + fullPath + " " + e.getLocalizedMessage());
		}
		if (bRet && indexed) {
			indexer = new NorbeRaXmlIndexer(this, fullPath);
		}
		return bRet;
	}

	/**
	 * Starts an empty document holding only the root element.
	 */
	public boolean Create() {
		try {
			Document d = NewDocumentBuilder().newDocument();
			Element root = d.createElement(rootName.equals("") ? "Root" : rootName);
			d.appendChild(root);
			SetDocument(d);
			return true;
		}
		catch (Exception e) {
			Log.e("NorbeRaXml", "Create: " + e.getLocalizedMessage());
		}
		return false;
	}

	/**
	 * Writes the document to the file it was opened from (for a created document, to the local
	 * copy in the event folder, or the absolute path it was made with).
	 */
	public boolean Save() {
		String path = localFullPath;
		if (path == null && filePath.startsWith("/")) {
			path = filePath;
		}
		if (doc == null || path == null) {
			Log.e("NorbeRaXml", "Save: nothing to save or no file for " + filePath);
			return false;
		}
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			OutputStream os = new FileOutputStream(file);
			try {
				os.write(GetXmlAsString().getBytes("UTF-8"));
			} finally {
				os.close();
			}
			return true;
		}
		catch (IOException e) {
			Log.e("NorbeRaXml", "Save: " + path + " " + e.getLocalizedMessage());
		}
		return false;
	}

	public String GetXmlAsString() {
		if (doc == null) {
			return "";
		}
		try {
			return getStringFromNode(doc);
		}
		catch (IOException e) {
			Log.e("NorbeRaXml", "GetXmlAsString: " + e.getLocalizedMessage());
		}
		return "";
	}

	/**
	 * Appends e under the root; an element of another document is copied in first.
	 */
	public boolean InsertElement(Element e) {
		if (doc == null || elem == null || e == null) {
			return false;
		}
		Element el = e;
		if (el.getOwnerDocument() != doc) {
			el = (Element)doc.importNode(el, true);
		}
		elem.appendChild(el);
		DomChanged();
		return true;
	}

	/**
	 * Parses the stream into this object's document. With validate, a root element whose tag is
	 * not the expected root name is refused. Comments are kept.
	 */
	public boolean parseXmlFile(InputStream is, boolean validate) {
		try {
			Document d = NewDocumentBuilder().parse(is);
			Element root = d.getDocumentElement();
			if (validate && !rootName.equals("") && !root.getTagName().equalsIgnoreCase(rootName)) {
				Log.e("NorbeRaXml", "parseXmlFile: root " + root.getTagName() + " is not " + rootName);
				return false;
			}
			SetDocument(d);
			return true;
		}
		catch (Exception e) {
			Log.e("NorbeRaXml", "parseXmlFile: " + filePath + " " + e.getLocalizedMessage());
		}
		return false;
	}

	/**
	 * The id index of an indexed file. A file not read yet (a manifest item) is first opened from
	 * its local copy; null when there is none.
	 */
	public NorbeRaXmlIndexer GetIndex() {
		if (indexer == null && indexed && doc == null && ApplicationData.GetApplicationContext() != null) {
			OpenFile(ApplicationData.GetApplicationContext());
		}
		return indexer;
	}

	/**
	 * True when the file at path is well-formed XML.
	 */
	public static boolean XmlValidate(String path) {
		try {
			InputStream is = new FileInputStream(path);
			try {
				NewDocumentBuilder().parse(is);
			}
			finally {
				is.close();
			}
			return true;
		}
		catch (Exception e) {
			Log.e("NorbeRaXml", "XmlValidate: " + path + " " + e.getLocalizedMessage());
		}
		return false;
	}

	/**
	 * Serializes a node; a document gets an XML declaration, an element does not.
	 */
	public static String getStringFromNode(Node n) throws IOException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, (n.getNodeType() == Node.DOCUMENT_NODE) ? "no" : "yes");
			StringWriter writer = new StringWriter();
			t.transform(new DOMSource(n), new StreamResult(writer));
			return writer.toString();
		}
		catch (Exception e) {
			throw new IOException("Unable to serialize node: " + e.getLocalizedMessage());
		}
	}

	/**
	 * A DOM parser that reports errors only by throwing them (the default one also prints them).
	 */
	static DocumentBuilder NewDocumentBuilder() throws ParserConfigurationException {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		builder.setErrorHandler(new ErrorHandler() {
			public void warning(SAXParseException e) {
			}
			public void error(SAXParseException e) throws SAXException {
				throw e;
			}
			public void fatalError(SAXParseException e) throws SAXException {
				throw e;
			}
		});
		return builder;
	}

	/**
	 * Called after the DOM was changed, so item lists are read again.
	 */
	protected static void DomChanged() {
		domVersion++;
	}

	private void SetDocument(Document d) {
		doc = d;
		elem = d.getDocumentElement();
		itemCache = null;
		indexer = null;
	}

	private boolean IsFlat() {
		return elementMode || elemNames.size() < 2;
	}

	private List<Element> Items() {
		if (itemCache == null || itemCacheVersion != domVersion) {
			ArrayList<Element> list = new ArrayList<Element>();
			if (elem != null) {
				if (elementMode || elemNames.size() == 0) {
					for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling()) {
						if (n.getNodeType() == Node.ELEMENT_NODE) {
							list.add((Element)n);
						}
					}
				}
				else {
					NodeList nl = elem.getElementsByTagName(elemNames.get(0));
					int num = nl.getLength();
					for (int i = 0; i < num; i++) {
						list.add((Element)nl.item(i));
					}
				}
			}
			itemCache = list;
			itemCacheVersion = domVersion;
		}
		return itemCache;
	}

	/**
	 * Children of item idx named name, or named any of elemNames[1..] when name is null.
	 */
	private List<Element> SubItems(int idx, String name) {
		ArrayList<Element> list = new ArrayList<Element>();
		Element item = GetElem(idx);
		if (item != null) {
			for (Node n = item.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					String tag = n.getNodeName();
					boolean match = (name != null) ? tag.equals(name) : elemNames.subList(1, elemNames.size()).contains(tag);
					if (match) {
						list.add((Element)n);
					}
				}
			}
		}
		return list;
	}
}

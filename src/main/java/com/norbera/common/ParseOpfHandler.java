package com.norbera.common;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for an OPF package file: collects the dc:title text, the manifest items (id, href)
 * and the spine itemrefs. Element names are matched without their namespace prefix.
 */
public class ParseOpfHandler extends DefaultHandler {
	private ParsedOpfDataSet opfData = new ParsedOpfDataSet();
	private boolean inMetadata = false;
	private boolean inTitle = false;

	public ParsedOpfDataSet getParsedData() {
		return opfData;
	}

	@Override
	public void startDocument() {
		opfData.Clear();
	}

	/**
	 * "dc:title" gives "title". A namespace-aware parser reports the local name directly.
	 */
	private static String LocalName(String localName, String qName) {
		String name = (localName != null && localName.length() > 0) ? localName : qName;
		return name.substring(name.indexOf(':') + 1);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		String name = LocalName(localName, qName);
		if (name.equals("metadata")) {
			inMetadata = true;
		} else if (name.equals("title") && inMetadata) {
			inTitle = true;
		} else if (name.equals("item")) {
			String id = atts.getValue("id");
			String href = atts.getValue("href");
			if (id != null && href != null) {
				opfData.AddItem(id, href);
			}
		} else if (name.equals("itemref")) {
			String idref = atts.getValue("idref");
			if (idref != null) {
				opfData.AddItemRef(idref);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = LocalName(localName, qName);
		if (name.equals("metadata")) {
			inMetadata = false;
		} else if (name.equals("title")) {
			inTitle = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (inTitle) {
			opfData.AppendTitle(new String(ch, start, length));
		}
	}
}

package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * contacts.xml in the event folder: <Contacts><Contact first last><Title s/><Org s/><Phone s/>
 * <Email s/><URL s/><Note s/></Contact>...</Contacts>. Contact 0 is the owner's own card, the one
 * that is shared; the others were received or added. The path given is the full path.
 */
public class ContactsXml extends SpeakersXml {
	private static final String[] FIELDS = { "Title", "Org", "Phone", "Email", "URL", "Note" };

	public ContactsXml(String path) {
		super(path, "", "Contacts", Arrays.asList("Contact"), false);
	}

	/**
	 * Reads the file at the full path; false when it is missing or unreadable.
	 */
	public boolean OpenFile(Context c, String path) {
		return OpenFullPath(path);
	}

	/**
	 * With self, the card becomes the owner's card 0 (replacing the one there); otherwise it is
	 * added after the others. The file is saved.
	 */
	public boolean AddContactData(String first, String last, String title, String org, String phone, String email, String url, String note, boolean self) {
		if (doc == null && !Create()) {
			return false;
		}
		Element contact = doc.createElement("Contact");
		SetContact(contact, first, last, title, org, phone, email, url, note);
		Element first0 = GetElem(0);
		if (self && first0 != null) {
			elem.replaceChild(contact, first0);
			DomChanged();
		}
		else if (self) {
			elem.insertBefore(contact, elem.getFirstChild());
			DomChanged();
		}
		else {
			InsertElement(contact);
		}
		return Save();
	}

	/**
	 * Replaces every field of contact idx; false when there is no such contact. The caller saves.
	 */
	public boolean EditContactData(String first, String last, String title, String org, String phone, String email, String url, String note, int idx) {
		Element contact = GetElem(idx);
		if (contact == null) {
			return false;
		}
		SetContact(contact, first, last, title, org, phone, email, url, note);
		return true;
	}

	/**
	 * True when a contact with the same first and last name is already stored.
	 */
	public boolean CheckIfContactExists(NorbeRaElement e) {
		return FindContact(e.GetAttribute("first"), e.GetAttribute("last")) >= 0;
	}

	/**
	 * Reads a contact sent as XML (a <Contact> element); null when it is not well-formed.
	 */
	public NorbeRaElement DecodeContactElement(ByteArrayInputStream is) {
		try {
			Document d = NorbeRaXml.NewDocumentBuilder().parse(is);
			return new NorbeRaElement(d.getDocumentElement());
		}
		catch (Exception e) {
			Log.e("ContactsXml", "DecodeContactElement: " + e.getLocalizedMessage());
		}
		return null;
	}

	/**
	 * Removes the first contact with this first and last name and saves the file. False when
	 * there is none.
	 */
	public boolean DeleteContact(String first, String last) {
		int idx = FindContact(first, last);
		if (idx < 0) {
			return false;
		}
		DeleteContact(idx);
		return Save();
	}

	/**
	 * Removes contact idx; false when there is no such contact. The caller saves.
	 */
	public boolean DeleteContact(int idx) {
		Element contact = GetElem(idx);
		if (contact == null) {
			return false;
		}
		contact.getParentNode().removeChild(contact);
		DomChanged();
		return true;
	}

	/**
	 * A valid contact is a <Contact> with a first and a last name and every field element but the
	 * note, which the receiver writes itself.
	 */
	public boolean ValidateContact(NorbeRaElement e) {
		if (!e.GetTagName().equals("Contact") || e.GetAttribute("first").equals("") || e.GetAttribute("last").equals("")) {
			return false;
		}
		for (int i = 0; i < FIELDS.length - 1; i++) {
			if (e.GetSubElement(FIELDS[i]) == null) {
				return false;
			}
		}
		return true;
	}

	public String GetFirstName(int i) {
		return Attribute(i, "first");
	}

	public String GetLastName(int i) {
		return Attribute(i, "last");
	}

	public String GetTitle(int i) {
		return Field(i, "Title");
	}

	public String GetOrg(int i) {
		return Field(i, "Org");
	}

	public String GetPhone(int i) {
		return Field(i, "Phone");
	}

	public String GetEmail(int i) {
		return Field(i, "Email");
	}

	public String GetURL(int i) {
		return Field(i, "URL");
	}

	public String GetNote(int i) {
		return Field(i, "Note");
	}

	private String Field(int i, String field) {
		NorbeRaElement contact = GetElement(i);
		if (contact == null) {
			return "";
		}
		return contact.GetSubValue(field);
	}

	private int FindContact(String first, String last) {
		int num = GetNumItems();
		for (int i = 0; i < num; i++) {
			Element contact = GetElem(i);
			if (contact.getAttribute("first").equals(first) && contact.getAttribute("last").equals(last)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Sets the names and the field elements of contact, creating missing fields.
	 */
	private void SetContact(Element contact, String first, String last, String title, String org, String phone, String email, String url, String note) {
		contact.setAttribute("first", first);
		contact.setAttribute("last", last);
		String[] values = { title, org, phone, email, url, note };
		for (int i = 0; i < FIELDS.length; i++) {
			NorbeRaElement sub = new NorbeRaElement(contact).GetSubElement(FIELDS[i]);
			Element field = (sub != null) ? sub.elem : null;
			if (field == null) {
				field = contact.getOwnerDocument().createElement(FIELDS[i]);
				contact.appendChild(field);
			}
			field.setAttribute("s", values[i]);
		}
	}
}

/*
 * Checks the XML reader classes (categories, maps, defines, layout, activity, media, contacts) and
 * ManifestItemFactory against small hand-written files. SetUp reports external storage as mounted,
 * stores confid "h1test" in the "NorbeRa" preferences and creates that event's folder; the first
 * test confirms that ApplicationData resolves the same folder. Write puts an XML declaration in
 * front of each body and saves it there. Readers are then built either from "./name" paths or from
 * the factory, opened with OpenFile, and queried with valid, out-of-range and unknown keys, plus
 * missing and malformed files.
 */
package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The XML classes on small files written into the event folder of confid "h1test".
 */
@RunWith(RobolectricTestRunner.class)
public class XmlCoreTest {
	/**
	 * The Robolectric application, used for preferences, storage paths and the readers' OpenFile
	 * calls.
	 */
	private Context context;
	/**
	 * External folder of confid "h1test", where every file written by these tests goes.
	 */
	private File eventDir;

	@Before
	public void SetUp() {
		// Storage has to report as mounted before the folder below is built and used.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		context = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the confid is in place before any reader looks up the
		// current event.
		context.getSharedPreferences("NorbeRa", 0).edit().putString("confid", "h1test").commit();
		// Android/data/<package>/files/<confid>; EventFolderIsTheOneApplicationDataUses asserts
		// that this matches ApplicationData.GetExternalPath.
		eventDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/files/h1test");
		eventDir.mkdirs();
	}

	/**
	 * Prepends a UTF-8 XML declaration to the body and overwrites any file already at that name.
	 */
	private void Write(String name, String xml) throws Exception {
		FileOutputStream os = new FileOutputStream(new File(eventDir, name));
		os.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes("UTF-8"));
		os.close();
	}

	@Test
	public void EventFolderIsTheOneApplicationDataUses() throws Exception {
		// FileExistsLocal finds the file by bare name with the current confid or with "h1test"
		// given explicitly, and by absolute path. It does not find it under the confid "other".
		assertEquals(ApplicationData.GetExternalPath(context, "h1test"), eventDir.getAbsolutePath());
		Write("probe_3.xml", "<Probe/>");
		assertTrue(ManifestItemFactory.FileExistsLocal("probe_3.xml", context));
		assertTrue(ManifestItemFactory.FileExistsLocal("probe_3.xml", context, "h1test"));
		assertFalse(ManifestItemFactory.FileExistsLocal("probe_3.xml", context, "other"));
		assertTrue(ManifestItemFactory.FileExistsLocal(new File(eventDir, "probe_3.xml").getAbsolutePath(), context));
	}

	@Test
	public void FactoryMapsManifestFileNamesToClasses() {
		// The factory picks the class from the file name and strips the "_<n>.<ext>" part for
		// GetName, so "defines_4.xml" becomes "defines" and "course_0.jet" becomes a database
		// named "course"; a null second argument is accepted.
		ManifestItem defines = ManifestItemFactory.CreateManifestItem("defines_4.xml", null);
		assertTrue(defines instanceof DefinesXml);
		assertEquals("defines", defines.GetName());
		assertEquals("defines_4.xml", defines.GetFileName());
		assertTrue(ManifestItemFactory.CreateManifestItem("maps_0.xml", "") instanceof MapsXml);
		assertTrue(ManifestItemFactory.CreateManifestItem("exhcategories_0.xml", "") instanceof ExhCategoriesXml);
		ManifestItem db = ManifestItemFactory.CreateManifestItem("course_0.jet", "");
		assertTrue(db instanceof NorbeRaDatabase);
		assertEquals("course", db.GetName());
		assertEquals(ManifestItem.ManifestType.ManifestTypeDb, db.GetType());
		assertEquals(ManifestItem.ManifestType.ManifestTypePng, ManifestItemFactory.CreateManifestItem("sponsor_0.png", "").GetType());
		// FileExistsResources looks at the bundled files, not the event folder: defines_0.xml is
		// bundled, nothing_0.xml is not.
		assertTrue(ManifestItemFactory.FileExistsResources("defines_0.xml", context));
		assertFalse(ManifestItemFactory.FileExistsResources("nothing_0.xml", context));
	}

	@Test
	public void CategoriesAndMapsLookUps() throws Exception {
		Write("categories_7.xml", "<Categories><Category id=\"1\" s=\"Keynote\" path=\"http://h/k.png\" color=\"#ff0000\"/>"
				+ "<Category id=\"2\" s=\"Workshop\" path=\"\" color=\"#00ff00\"/></Categories>");
		CategoriesXml cats = new CategoriesXml("./categories_7.xml", "");
		assertTrue(cats.OpenFile(context));
		assertEquals(2, cats.GetNumSubItems(0));
		assertEquals("2", cats.GetCategoryId(1));
		// Index 2 is past the two categories, so the getter returns "" instead of throwing.
		assertEquals("", cats.GetCategoryId(2));
		assertEquals("http://h/k.png", cats.GetCategoryPath(0));
		assertEquals("2", cats.GetCategoryId("Workshop"));
		assertEquals("#ff0000", cats.GetCategoryColor("Keynote"));
		// An unknown name gives "" as well.
		assertEquals("", cats.GetCategoryName("Nothing"));

		// Hall holds A(0,0), B(3,4) and C(1,1); Expo holds D(5,5).
		Write("maps_7.xml", "<Maps><Map s=\"maps/hall.png?v=2\" name=\"Hall\"><Loc s=\"A\" x0=\"0\" y0=\"0\"/><Loc s=\"B\" x0=\"3\" y0=\"4\"/>"
				+ "<Loc s=\"C\" x0=\"1\" y0=\"1\"/></Map><Map s=\"expo.png\" name=\"Expo\"><Loc s=\"D\" x0=\"5\" y0=\"5\"/></Map></Maps>");
		MapsXml maps = new MapsXml("./maps_7.xml", "");
		assertTrue(maps.OpenFile(context));
		assertEquals(2, maps.GetNumItems());
		assertEquals(3, maps.GetNumSubItems(0));
		// A bare file name finds the map whose s attribute carries a directory and a query string
		// as well.
		assertEquals("maps/hall.png?v=2", maps.GetMapPath("hall.png"));
		// FindMapNameForLocation returns the map's s attribute, while GetMapNameFromLocation
		// returns its name attribute.
		assertEquals("expo.png", maps.FindMapNameForLocation("D"));
		assertEquals("Hall", maps.GetMapNameFromLocation("B"));
		// One-element arrays act as out-parameters that GetMapLocation fills with the coordinates.
		Integer[] x = new Integer[1];
		Integer[] y = new Integer[1];
		assertTrue(maps.GetMapLocation("B", x, y));
		assertEquals(3, x[0].intValue());
		assertEquals(4, y[0].intValue());
		List<String> near = new ArrayList<String>();
		// The call returns 2, and C, √2 from A against 5 for B, comes first in the list.
		assertEquals(2, maps.GetLocationsNearby("A", new Integer[1], near));
		assertEquals("C", near.get(0));
		// Map 1 (Expo) has a single location, so index 5 gives "".
		assertEquals("", maps.GetLocName(1, 5));

		// A missing file makes OpenFile return false, and the getters then fall back to 0 and "".
		CategoriesXml missing = new CategoriesXml("./categories_99.xml", "");
		assertFalse(missing.OpenFile(context));
		assertEquals(0, missing.GetNumSubItems(0));
		assertEquals("", missing.GetCategoryId(0));
		// An unclosed Category element makes the document malformed, and OpenFile returns false.
		Write("categories_8.xml", "<Categories><Category id=\"1\"></Categories>");
		assertFalse(new CategoriesXml("./categories_8.xml", "").OpenFile(context));
	}

	@Test
	public void DefinesLayoutActivitiesAndMedia() throws Exception {
		Write("defines_7.xml", "<Defines><Values><Value name=\"EP_PROJECT_NAME\" value=\"h1test\"/>"
				+ "<Value name=\"ROOT_DOMAIN\" value=\"http://127.0.0.1:8765/\" img=\"tab_web\" s=\"Web\"/></Values></Defines>");
		DefinesXml defines = (DefinesXml)ManifestItemFactory.CreateManifestItem("defines_7.xml", "");
		assertTrue(defines.OpenFile(context));
		DefinesValues values = defines.GetValues();
		assertEquals(2, values.GetNumValuesItems());
		assertEquals("ROOT_DOMAIN", values.GetValuesName(1));
		assertEquals("h1test", values.GetValuesValue(0));
		// GetNumSubItems(0) counts the Value elements under the Values node; GetElement(0, 1) is
		// the second Value.
		assertEquals(2, defines.GetNumSubItems(0));
		assertEquals("Web", defines.GetElement(0, 1).GetAttribute("s"));

		// Now has no sub-layouts; Program has two Sub entries and an empty activity.
		Write("layout_7.xml", "<Layout url=\"u\"><Item name=\"Now\" title=\"Now\" img=\"tab_now\" activity=\"Now\" url=\"\"/>"
				+ "<Item name=\"Program\" title=\"Program\" img=\"tab_agenda\" activity=\"\" url=\"x\"><Sub name=\"Days\" title=\"By Day\" activity=\"Agenda\"/>"
				+ "<Sub name=\"Mine\" title=\"Mine\" activity=\"Schedule\"/></Item></Layout>");
		LayoutXml layoutXml = new LayoutXml("./layout_7.xml", "");
		assertTrue(layoutXml.OpenFile(context));
		DefinesLayout layout = layoutXml.GetLayout();
		assertEquals("u", layout.GetAttr("url"));
		assertEquals(2, layout.GetNumLayoutItems());
		assertEquals("tab_agenda", layout.GetLayoutImg(1));
		assertEquals("x", layout.GetLayoutURL(1));
		assertEquals(0, layout.GetNumSubLayout(0));
		assertEquals(2, layout.GetNumSubLayout(1));
		assertEquals("Mine", layout.GetSubLayoutName(1, 1));
		assertEquals("By Day", layout.GetSubLayoutTitle(1, 0));
		assertEquals("Schedule", layout.GetSubLayoutActivity(1, 1));
		// An out-of-range item index gives an empty title.
		assertEquals("", layout.GetLayoutTitle(5));
		// The inserted item is appended to the DOM that LayoutXml reads, so DefinesLayout and the
		// XML element count both go from 2 to 3, and the new element is at index 2.
		layout.InsertLayoutItem("Test", "Test", "tab_folderopen", "UnitTest", "");
		assertEquals(3, layout.GetNumLayoutItems());
		assertEquals(3, layoutXml.GetNumSubItems(0));
		assertEquals("UnitTest", layoutXml.GetElem(2).getAttribute("activity"));

		// activity_0.xml is not written into the event folder, yet Open still succeeds; an unknown
		// screen name gives null, and a list built on null has no items.
		ActivityXml activities = new ActivityXml("./activity_0.xml", "");
		assertTrue(activities.Open(context));
		assertNull(activities.GetActivityList().GetActivity("NoSuchScreen", context));
		assertEquals(0, new DefinesActivityList(null).GetNumItems());

		// Item 7014 has every sub-element; 7015 has only Type and no start or stop attributes.
		Write("media_7.xml", "<Media><Item id=\"7014\" start=\"2012-06-14 09:00:00\" stop=\"2012-06-14 10:30:00\"><Type s=\"pdf\"/><Name s=\"Slides\"/>"
				+ "<Desc>\n  Opening talk\n</Desc><URL s=\"http://h/a.pdf\"/><Img s=\"i.png\" c=\"#fff\" w=\"10\" h=\"20\"/></Item>"
				+ "<Item id=\"7015\"><Type s=\"video\"/></Item></Media>");
		MediaXml media = (MediaXml)ManifestItemFactory.CreateManifestItem("media_7.xml", "");
		assertTrue(media.OpenFile(context));
		assertEquals(2, media.GetNumSubItems(0));
		NorbeRaElement item = media.GetElement(0, 0);
		// The text of Desc comes back without its surrounding newlines and spaces.
		assertEquals("Opening talk", item.GetSubElement("Desc").GetText());
		assertEquals("20", item.GetSubElement("Img").GetAttribute("h"));
		// A missing sub-element and an item index past the two items both give null.
		assertNull(media.GetElement(0, 1).GetSubElement("Icon"));
		assertNull(media.GetElement(0, 2));
		assertEquals("2012-06-14 10:30:00", media.GetStop(0));
		// Item 1 has no start attribute, so GetStart gives "".
		assertEquals("", media.GetStart(1));
		assertEquals(1, media.GetMediaIndex("7015"));
		// An id that matches no item gives -1.
		assertEquals(-1, media.GetMediaIndex("1"));
		// Opening media leaves an index beside the XML named media_7.xml.idx; both it and the XML
		// pass their static validators.
		assertTrue(media.GetIndex().Validate());
		assertTrue(NorbeRaXmlIndexer.Validate(new File(eventDir, "media_7.xml.idx").getAbsolutePath()));
		assertTrue(NorbeRaXml.XmlValidate(new File(eventDir, "media_7.xml").getAbsolutePath()));
	}

	@Test
	public void ContactsAddEditDeleteSaveAndReadBack() throws Exception {
		// The file is deleted first, so OpenFile fails and Create starts an empty list.
		String path = new File(eventDir, "contacts.xml").getAbsolutePath();
		new File(path).delete();
		ContactsXml contacts = new ContactsXml(path);
		assertFalse(contacts.OpenFile(context, path));
		assertTrue(contacts.Create());
		// A blank contact is added and then filled in by editing index 0; editing index 7 fails
		// because only three contacts exist at that point.
		assertTrue(contacts.AddContactData("", "", "", "", "", "", "", "", true));
		assertTrue(contacts.EditContactData("Ada", "Lovelace", "Scientist", "Acme", "555", "ada@x", "acme.example", "me", 0));
		assertTrue(contacts.AddContactData("Alan", "Turing", "R", "Lab", "1", "alan@x", "", "met at lunch", false));
		assertTrue(contacts.AddContactData("Grace", "Hopper", "", "", "", "", "", "", false));
		assertFalse(contacts.EditContactData("a", "b", "", "", "", "", "", "", 7));
		// Deleting by first and last name works once; the second attempt finds no Alan Turing and
		// returns false.
		assertTrue(contacts.DeleteContact("Alan", "Turing"));
		assertFalse(contacts.DeleteContact("Alan", "Turing"));
		// After saving, a fresh reader sees two contacts: Ada at index 0 and Grace at index 1.
		assertTrue(contacts.Save());

		ContactsXml back = new ContactsXml(path);
		assertTrue(back.OpenFile(context, path));
		assertEquals(2, back.GetNumSubItems(0));
		assertEquals("Ada", back.GetFirstName(0));
		assertEquals("Acme", back.GetOrg(0));
		assertEquals("me", back.GetNote(0));
		assertEquals("Hopper", back.GetSpeakerElement(1).GetAttribute("last"));

		// Ada's element is serialized to a string and decoded by a second list, so it is valid
		// there, is not in that empty list and is found in the saved one.
		String card = NorbeRaXml.getStringFromNode(back.GetElement(0).elem);
		ContactsXml other = new ContactsXml(new File(eventDir, "contacts2.xml").getAbsolutePath());
		other.Create();
		NorbeRaElement received = other.DecodeContactElement(new java.io.ByteArrayInputStream(card.getBytes("UTF-8")));
		assertNotNull(received);
		assertTrue(other.ValidateContact(received));
		assertFalse(other.CheckIfContactExists(received));
		assertTrue(back.CheckIfContactExists(received));
		// A contact with an empty first name fails validation; the truncated XML "<Contact"
		// decodes to null.
		assertFalse(other.ValidateContact(other.DecodeContactElement(new java.io.ByteArrayInputStream("<Contact first=\"\" last=\"X\"/>".getBytes()))));
		assertNull(other.DecodeContactElement(new java.io.ByteArrayInputStream("<Contact".getBytes())));

		// Deleting index 1 removes Grace; a second delete at index 1 fails because only Ada is
		// left, and the reopened file holds one contact.
		assertTrue(back.DeleteContact(1));
		assertFalse(back.DeleteContact(1));
		back.Save();
		ContactsXml last = new ContactsXml(path);
		assertTrue(last.OpenFile(context, path));
		assertEquals(1, last.GetNumSubItems(0));
	}
}

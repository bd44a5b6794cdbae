/*
 * Drives the app through AppRun the way a user would (start, sign in, read the tabs, open screens,
 * tap rows in the More list) and checks what it shows against the bundled layout asset, which
 * LayoutItems parses on its own with a DOM parser. Titles and Index turn that parsed list into
 * expected tab titles and row positions. Each test stores its AppRun in the app field, so the
 * @After method can stop it even when an assertion fails halfway.
 */
package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The start: NorbeRaMain unpacks the bundled event data, signs in with the app password
 * and shows the layout's tabs; the More tab lists the rest of the layout and opens its screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/**
	 * Set by each test; stays null when the test throws before AppRun is built, which is why Stop
	 * checks it.
	 */
	private AppRun app;

	@After
	public void Stop() throws Exception
	{
		// Without this guard, a test that failed inside AppRun.Start would also throw a
		// NullPointerException here and hide the real failure.
		if (app != null)
			app.stop();
	}

	/** The bundled layout's top-level items, read straight from the asset: {name, title}. */
	private static List<String[]> LayoutItems() throws Exception
	{
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("data/layout_0.xml");
		// getChildNodes also returns whitespace text nodes and nested content, so the loop below
		// has to filter them out.
		NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement().getChildNodes();
		List<String[]> out = new ArrayList<String[]>();
		// Only direct Element children tagged Item are kept, in document order, which is the order
		// the tabs and More rows are expected to follow; nested Sub elements are not included.
		for (int i = 0; i < items.getLength(); i++)
			if (items.item(i) instanceof Element && ((Element) items.item(i)).getTagName().equals("Item"))
				out.add(new String[] { ((Element) items.item(i)).getAttribute("name"), ((Element) items.item(i)).getAttribute("title") });
		return out;
	}

	/**
	 * Titles of items in the half-open range from..to, so (items, 0, 4) gives the first four
	 * titles; a 'to' past the list size throws.
	 */
	private static List<String> Titles(List<String[]> items, int from, int to)
	{
		List<String> out = new ArrayList<String>();
		for (int i = from; i < to; i++)
			out.add(items.get(i)[1]);
		return out;
	}

	@Test
	public void startUnpacksBundledDataAndAfterSignInShowsLayoutTabs() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");

		// Every file under the data asset folder must have been unpacked to its local path with
		// exactly the asset's byte count.
		for (String f : app.main.getAssets().list("data")) {
			File local = new File(ApplicationData.GetLocalPath(app.main, f));
			assertTrue("unpacked " + f, local.exists());
			InputStream in = app.main.getAssets().open("data/" + f);
			// The buffer is one byte longer than the local file, so an asset longer than the copy
			// reads at least one extra byte and makes n differ. For example, a 100-byte copy of a
			// 120-byte asset gives n = 101 and the size check fails. Once the buffer is full, read
			// is asked for zero bytes, returns 0 and ends the loop.
			byte[] asset = new byte[(int) local.length() + 1];
			int n = 0, r;
			while ((r = in.read(asset, n, asset.length - n)) > 0)
				n += r;
			in.close();
			assertEquals("size of " + f, local.length(), n);
		}
		// A successful sign-in is recorded in the AUTH setting.
		assertTrue(ApplicationData.GetSettingBool(AppRun.AUTH, app.main));

		// portrait phone: four layout items, then the More tab
		List<String[]> items = LayoutItems();
		List<String> tabs = Titles(items, 0, 4);
		tabs.add(EPLocal.GetString(EPLocal.LOC_MORE));
		assertEquals(tabs, app.TabLabels());
		// The first tab's intent carries the layout item's name in the "name" extra.
		Intent first = app.TabIntent(0);
		assertEquals(items.get(0)[0], first.getStringExtra("name"));
		assertEquals(NowActivity.class.getName(), first.getComponent().getClassName());
		assertFalse(AppRun.Rows(app.OpenTab(0)).isEmpty());
	}

	@Test
	public void wrongPasswordIsRefusedAndTheDialogAsksAgain() throws Exception
	{
		// Launch without signing in, so the sign-in dialog is the first thing on screen.
		app = new AppRun().Launch();
		AlertDialog asked = app.SignInDialog();

		// A wrong password returns false, replaces the dialog with a new one, shows the
		// verify-failed toast and leaves AUTH false.
		assertFalse(app.SignIn("alice", "rabbit"));
		AlertDialog again = app.SignInDialog();
		assertNotNull(again);
		assertNotSame(asked, again);
		assertEquals(EPLocal.GetString(EPLocal.LOC_VERIFY_FAILED), ShadowToast.getTextOfLatestToast());
		assertFalse(ApplicationData.GetSettingBool(AppRun.AUTH, app.main));
		// the new dialog holds what was typed last
		assertEquals("alice", AppRun.Find(again.getWindow().getDecorView(), EditText.class).get(0).getText().toString());

		// The same dialog flow accepts the right password on the second try.
		assertTrue(app.SignIn("alice", "wonderland"));
		assertEquals(EPLocal.GetString(EPLocal.LOC_VERIFY_SUCCESS), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreListShowsOverflowItemsAndOpensTheirScreens() throws Exception
	{
		app = AppRun.Start("bob", "builder");
		List<String[]> items = LayoutItems();
		// More is the last tab, so its index equals the number of layout items shown as tabs; the
		// More list then holds layout items from that index to the end.
		int more = app.TabLabels().size() - 1;
		assertEquals(MoreActivity.class.getName(), app.TabIntent(more).getComponent().getClassName());
		ListView list = AppRun.List(app.OpenTab(more));
		assertEquals(Titles(items, more, items.size()), AppRun.Rows(list));

		// a plain item opens the screen its activity names
		Intent maps = AppRun.Tap(list, Index(items, "Maps") - more);
		assertEquals(MapsActivity.class.getName(), maps.getComponent().getClassName());
		assertEquals("Maps", maps.getStringExtra("activityName"));
		assertFalse(AppRun.Rows(AppRun.Follow(maps)).isEmpty());

		// an item whose url is a URN opens the URN's screen (NorbeRaLaunchFactory)
		Intent courses = AppRun.Tap(list, Index(items, "Courses") - more);
		assertEquals(CourseResultsActivity.class.getName(), courses.getComponent().getClassName());
		assertEquals("urn:norbera:all:results:course", courses.getStringExtra("url"));

		// an item with sub-layouts and no activity opens as segment tabs, one per sub-layout
		Intent program = AppRun.Tap(list, Index(items, "Program") - more);
		assertEquals(NorbeRaTabActivity.class.getName(), program.getComponent().getClassName());
		NorbeRaTabActivity seg = (NorbeRaTabActivity) AppRun.Follow(program);
		assertEquals(Arrays.asList("By Category", "My Schedule"), AppRun.Labels(seg.segmentHost));
		assertEquals(AgendaCategoriesActivity.class.getName(), AppRun.SpecIntent(AppRun.Specs(seg.segmentHost).get(0)).getComponent().getClassName());
		assertEquals(DayScheduleActivity.class.getName(), AppRun.SpecIntent(AppRun.Specs(seg.segmentHost).get(1)).getComponent().getClassName());

		// "Seg" finds its layout item by name
		Intent info = AppRun.Tap(list, Index(items, "Info") - more);
		assertEquals(NorbeRaSegmentActivity.class.getName(), info.getComponent().getClassName());
		seg = (NorbeRaTabActivity) AppRun.Follow(info);
		assertEquals(Arrays.asList("About", "Tweet"), AppRun.Labels(seg.segmentHost));
		assertEquals(AboutActivity.class.getName(), AppRun.SpecIntent(AppRun.Specs(seg.segmentHost).get(0)).getComponent().getClassName());
	}

	/**
	 * Linear search by the name attribute that returns the first match; an unknown name fails the
	 * test with that name in the message.
	 */
	private static int Index(List<String[]> items, String name)
	{
		for (int i = 0; i < items.size(); i++)
			if (items.get(i)[0].equals(name))
				return i;
		throw new AssertionError("no layout item " + name);
	}
}

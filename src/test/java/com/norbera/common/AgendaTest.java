package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The agenda: categories, sessions of a category by day, a time block, sessions near me,
 * the session page and the filters, from NorbeRaMain's start on the bundled data. The bundled
 * agenda: Oct 25 101 Keynote 9:00 Room A; 102 Workshop 10:30-12:00 Room B with lab 103; 106 Workshop
 * 10:30 Expo Hall; 107 Workshop 11:00 Room A. Oct 26 105 Workshop 9:00 Room B; 104 Keynote 16:00.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest
{
	private static final String THU = "Thursday, Oct 25";
	private static final String FRI = "Friday, Oct 26";
	private static final String MAPS = "Maps and Floor Plans | Oct 25  10:30 AM - 11:30 AM | Expo Hall";
	private static final String TESTING = "Testing Android Apps | Oct 25  10:30 AM - 12:00 PM | Room B";
	private static final String LIGHTNING = "Lightning Talks | Oct 25  11:00 AM - 11:30 AM | Room A";
	private static final String BUILDING = "Building Event Apps | Oct 26  9:00 AM - 10:30 AM | Room B";

	private AppRun app;

	@After
	public void Stop() throws Exception
	{
		if (app != null)
			app.stop();
	}

	/* ---------------------------------------------------------------------------------------
	 * The agenda's screens
	 * --------------------------------------------------------------------------------------- */

	/** The agenda tab and its category counts: top-level sessions only (lab 103 is not counted). */
	@Test
	public void agendaTabCountsSessionsPerCategoryAndOpensOne() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Activity categories = app.OpenTab("Agenda");
		assertEquals(Arrays.asList("All Sessions | 6", "Keynote | 2", "Workshop | 4"), AppRun.Rows(categories));

		Intent intent = AppRun.Tap(AppRun.List(categories), 2);
		assertEquals(AgendaCategoryViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Workshop", intent.getStringExtra("type"));
	}

	/** A category's sessions and their day grouping: a category's sessions, one group a day, by start then title. */
	@Test
	public void categorySessionsAreGroupedByDayAndOpenTheSession() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Activity day = AppRun.Follow(AppRun.Tap(AppRun.List(app.OpenTab("Agenda")), 2));
		assertEquals(Arrays.asList("Workshop", THU, "  " + MAPS, "  " + TESTING, "  " + LIGHTNING, FRI, "  " + BUILDING),
			AppRun.Rows(day));

		Intent session = TapChild(ExpList(day), 0, 1);
		assertEquals(SessionViewActivity.class.getName(), session.getComponent().getClassName());
		assertEquals("102", session.getStringExtra("uid"));
	}

	/** A time block of the schedule (Morning Workshops, Oct 25 10:30-12:00) lists its sessions. */
	@Test
	public void timeBlockListsItsSessions() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Activity schedule = app.OpenTab("Schedule");
		View page = AppRun.Find(AppRun.Root(schedule), android.widget.Gallery.class).get(0).getSelectedView();
		while (AppRun.NextIntent() != null)
			;
		page.findViewWithTag("2").performClick();
		Activity block = AppRun.Follow();
		assertEquals(Arrays.asList("Sessions", THU, "  " + MAPS, "  " + TESTING, "  " + LIGHTNING), AppRun.Rows(block));
	}

	/**
	 * Sessions near me and their order: from 102 in room B, the sessions starting in its time at other
	 * rooms of the hall map, nearest room first (room A before the Expo Hall, though later).
	 */
	@Test
	public void nearMeListsOtherRoomsByDistance() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Intent intent = Click(app.Session("102"), "nearme");
		assertEquals("Room B", intent.getStringExtra("loc"));
		assertEquals("10:30:00", intent.getStringExtra("start"));
		Activity near = AppRun.Follow(intent);
		assertEquals(Arrays.asList(EPLocal.GetString(EPLocal.LOC_SESSIONS_NEAR_ME), THU, "  " + LIGHTNING, "  " + MAPS), AppRun.Rows(near));
		// After a filter change none of the earlier rows stay
		ApplicationData.GetTable(app.main, "agenda").AddSelector("metaid1", "Mobile");
		((AgendaNearMeActivity) near).onResume();
		assertEquals(Arrays.asList(EPLocal.GetString(EPLocal.LOC_SESSIONS_NEAR_ME)), AppRun.Rows(near));
	}

	/** The session page's parts, and what its buttons and rows start. */
	@Test
	public void sessionPageShowsItsPartsAndItsButtonsStartTheirScreens() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		// A session that the agenda does not hold closes its page
		assertTrue(app.Session("999").isFinishing());
		Activity keynote = app.Session("101");
		assertEquals(Arrays.asList(EPLocal.GetString(EPLocal.LOC_SESSION), "Keynote", "", "Opening Keynote: Software at Scale",
			"9:00 AM-10:00 AM | Thursday, Oct 25 | Room A | K1", "", "Ada Lovelace | Chief Scientist | Acme Software",
			"Acme Software | Expo Hall", "How large teams ship software every day without breaking it.", EPLocal.GetString(EPLocal.LOC_MEDIA),
			"Keynote Slides | Slides of the opening keynote.", "Keynote Video | The opening keynote on video."),
			AppRun.Rows(keynote));

		assertEquals("http://127.0.0.1:8765/doc/clients/norbera/swe2012/media/test.xpub", Started(Click(keynote, "slides"), SlidesActivity.class).getStringExtra("url"));
		assertEquals("Room A", Started(Click(keynote, "map"), MapActivity.class).getStringExtra("location"));
		assertEquals("urn:norbera:all:share:session:101", Started(Click(keynote, "share"), ShareActivity.class).getStringExtra("urn"));
		assertEquals("101", Started(Click(keynote, "notes"), NotesViewActivity.class).getStringExtra("uid"));
		assertNull(Click(keynote, "mic"));	// no recording on sale for 101: disabled
		assertEquals("3001", Started(AppRun.Tap(AppRun.List(keynote), 5), SpeakerViewActivity.class).getStringExtra("speakerId"));
		assertEquals("1", Started(AppRun.Tap(AppRun.List(keynote), 6), ExhibitorViewActivity.class).getStringExtra("uid"));
		assertEquals("http://www.youtube.com/watch?v=swe2012k1", AppRun.Tap(AppRun.List(keynote), 10).getDataString());

		// the closing keynote sells its recording (ext/html): the mic opens it outside the app
		Intent buy = Click(app.Session("104"), "mic");
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals("http://127.0.0.1:8765/web/page.html", buy.getDataString());

		// 102 lists its lab, which opens as a session whose page leads back to 102
		Activity workshop = app.Session("102");
		List<String> rows = AppRun.Rows(workshop);
		assertEquals("Labs", rows.get(9));
		assertEquals("LAB | Hands-on: Tests without a Device | Oct 25  10:30 AM - 11:15 AM | Room B", rows.get(10));
		Activity lab = AppRun.Follow(AppRun.Tap(AppRun.List(workshop), 9));
		assertEquals(Arrays.asList(EPLocal.GetString(EPLocal.LOC_MAIN_SESSION), TESTING), AppRun.Rows(lab).subList(9, 11));
	}

	/** The session page's ad: the page asks AD_URL on the server and shows (and opens) the server's ad. */
	@Test
	public void sessionAdIsTheServersAd() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		final File ads = new File(ApplicationData.GetLocalPath(app.main, "ad.xml"));
		assertEquals(2, Count(AppRun.Read(ads), "<Ad>"));	// the bundled list

		final SessionViewActivity keynote = (SessionViewActivity) app.Session("101");
		assertTrue(AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() throws Exception {
			return keynote.adUpdated && Count(AppRun.Read(ads), "<Ad>") == 1;
		} }, 10000));
		// the refreshed ad row asks once more; a tap reads the file, so tap again while a download
		// is rewriting it
		while (AppRun.NextIntent() != null)
			;
		Intent next = null;
		for (int i = 0; i < 20 && next == null; i++) {
			AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() { return false; } }, 500);
			if (Count(AppRun.Read(ads), "<Ad>") != 1)
				continue;
			ListView list = AppRun.List(keynote);
			try {
				list.performItemClick(list.getChildAt(1 - list.getFirstVisiblePosition()), 1, 1);
			} catch (NullPointerException e) {
				continue;
			}
			next = AppRun.NextIntent();
		}
		Intent ad = Started(next, WebActivity.class);
		assertEquals("http://127.0.0.1:8765/web/notes.html", ad.getStringExtra("url"));
	}

	/**
	 * The session page's filter opens the selections of EP_SESSION_FILTER_URN; a group opens
	 * its selector, whose choice becomes the table's selector and the profile item metaid1_filter.
	 */
	@Test
	public void filterScreensStoreTheChosenValues() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Intent intent = Click(app.Session("101"), "results:filter");
		assertEquals("urn:norbera:all:selections:agenda:Topic|metaid1|icon_url|Level|metaid2|icon_paper", Started(intent, SelectionsActivity.class).getStringExtra("url"));
		ActivityController<SelectionsActivity> selections = Robolectric.buildActivity(SelectionsActivity.class, intent).setup();
		assertEquals(Arrays.asList("Topic", "All", "Level", "All"), Tail(AppRun.Rows(selections.get()), 4));

		Intent selectorIntent = AppRun.Tap(AppRun.List(selections.get()), 1);
		assertEquals("urn:norbera:all:selector:agenda:Topic|metaid1|icon_url|Level|metaid2|icon_paper", Started(selectorIntent, SelectorActivity.class).getStringExtra("url"));
		Activity selector = AppRun.Follow(selectorIntent);
		assertEquals(Arrays.asList("All", "Process", "Mobile", "Web"), Tail(AppRun.Rows(selector), 4));
		AppRun.Tap(AppRun.List(selector), 1);
		AppRun.Root(selector).findViewWithTag("Done").performClick();

		assertTrue(selector.isFinishing());
		assertEquals("Process", ApplicationData.GetTable(app.main, "agenda").GetSelectorValue("metaid1"));
		assertEquals("Process", ApplicationData.GetUserProfile().GetItem("agenda", "metaid1_filter", "").GetVal());
		selections.pause().resume();
		assertEquals(Arrays.asList("Topic", "Process", "Level", "All"), Tail(AppRun.Rows(selections.get()), 4));
		// Clear removes the stored choice too, so it does not come back at the next start
		AppRun.Root(selections.get()).findViewWithTag("Clear").performClick();
		assertFalse(ApplicationData.GetUserProfile().ItemExists("agenda", "metaid1_filter", ""));
	}

	/* ---------------------------------------------------------------------------------------
	 * Rules
	 * --------------------------------------------------------------------------------------- */

	/** A topic chosen in a category list's filter popover narrows that list and the category counts. */
	@Test
	public void filterNarrowsTheListAndTheCounts() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Activity categories = app.OpenTab("Agenda");
		ActivityController<AgendaCategoryViewActivity> list = Robolectric.buildActivity(AgendaCategoryViewActivity.class, AppRun.Tap(AppRun.List(categories), 2)).setup();
		View root = AppRun.Root(list.get());
		root.findViewWithTag("results:filter").performClick();
		AppRun.Idle(1000);	// the popover fades in
		root.findViewById(PopoverView.EP_POPOVER_BUTTON_BASE + 3).performClick();	// Topic
		Activity selector = AppRun.Follow();
		AppRun.Tap(AppRun.List(selector), 2);	// Mobile
		AppRun.Root(selector).findViewWithTag("Done").performClick();

		list.pause().resume();
		AppRun.Idle(1000);	// and out
		assertEquals(Arrays.asList("Workshop", THU, "  " + TESTING, FRI, "  " + BUILDING), AppRun.Rows(list.get()));
		assertFalse(AppRun.Rows(list.get()).contains("  " + MAPS));
		assertEquals(Arrays.asList("All Sessions | 2", "Keynote | 0", "Workshop | 2"), AppRun.Rows(categories));
	}

	/* ---------------------------------------------------------------------------------------
	 * Helpers
	 * --------------------------------------------------------------------------------------- */

	private static ExpandableListView ExpList(Activity a)
	{
		return AppRun.Find(AppRun.Root(a), ExpandableListView.class).get(0);
	}

	/** Clicks the view tagged tag and returns the intent it started (null if none). */
	private static Intent Click(Activity a, String tag)
	{
		while (AppRun.NextIntent() != null)
			;
		View v = AppRun.Root(a).findViewWithTag(tag);
		assertNotNull("no view tagged " + tag, v);
		v.performClick();
		AppRun.Idle(100);
		return AppRun.NextIntent();
	}

	/** Taps child c of group g and returns the intent it started. */
	private static Intent TapChild(ExpandableListView list, int g, int c)
	{
		while (AppRun.NextIntent() != null)
			;
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
		list.performItemClick(list.getExpandableListAdapter().getChildView(g, c, false, null, list), flat, c);
		return AppRun.NextIntent();
	}

	private static Intent Started(Intent intent, Class<?> cls)
	{
		assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static List<String> Tail(List<String> rows, int n)
	{
		return rows.subList(rows.size() - n, rows.size());
	}

	private static int Count(String s, String part)
	{
		return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}
}

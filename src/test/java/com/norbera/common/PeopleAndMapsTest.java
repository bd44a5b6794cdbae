/*
 * Robolectric tests that drive the speaker, member, exhibitor and map screens through AppRun,
 * starting each test signed in. A test opens a list by its tab or from the More list and reads the
 * rows by inflating the adapter's views. Tapping a row yields the intent that the tap started, and
 * AppRun.Follow then builds the target activity from that intent. The like buttons write into the
 * shared profile from ApplicationData.GetUserProfile, which the tests query directly. Press
 * empties the intent queue before clicking, so the intent it returns belongs to that click alone.
 */
package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sonyericsson.zoom.BasicZoomControl;
import com.sonyericsson.zoom.ZoomState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Speakers, members, exhibitors and maps, each from the tab bar of a signed-in
 * start on the bundled data; then the index letters, the search overlay, the exhibitor category
 * groups and the map pin.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleAndMapsTest
{
	/**
	 * Set before every test and stopped after it, so no screen outlives its test.
	 */
	private AppRun app;

	@Before
	public void Start() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
	}

	@After
	public void Stop() throws Exception
	{
		// Stays null if AppRun.Start threw, so stop is only called on a run that started.
		if (app != null)
			app.stop();
	}

	@Test
	public void speakersTabOpensSpeakerPage() throws Exception
	{
		SpeakerListViewActivity list = (SpeakerListViewActivity) app.OpenTab("Speakers");
		// The rows come in last-name order (Hopper, Lovelace, Turing), which is also why
		// indexLettersAreLastNameInitials expects H, L, T.
		assertEquals(Arrays.asList("Grace Hopper", "Ada Lovelace", "Alan Turing"), Names(AppRun.List(list)));

		// Tap hands back the intent without launching it. Follow then builds the page, so each hop
		// can be checked on its own.
		Intent intent = AppRun.Tap(AppRun.List(list), 0);
		assertEquals("3002", intent.getStringExtra("speakerId"));
		SpeakerViewActivity page = (SpeakerViewActivity) AppRun.Follow(intent);
		List<String> rows = RowTexts(AppRun.List(page));
		// containsAll lets the page hold other rows too. Passing rows.toString() as the message
		// prints every row when the check fails.
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Grace Hopper", "Made computers speak English.",
			"Testing Android Apps", "Building Event Apps", "Maps and Floor Plans", "Workshop Handout")));

		Button(page, "like").performClick();
		assertTrue(ApplicationData.GetUserProfile().ItemExists("speakers", "like", "3002"));
		// The e-mail button's started intent wraps the send intent in EXTRA_INTENT, so the address
		// is read from the inner intent.
		Intent mail = Press(Button(page, "email")).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("grace@globex.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void membersOpenMemberPageUnderMembersTable() throws Exception
	{
		// The cast and the instanceof check show that members reuse the speaker list screen
		// through its MemberListViewActivity subtype.
		SpeakerListViewActivity list = (SpeakerListViewActivity) AppRun.Follow(app.TapMore("Members"));
		assertTrue(list instanceof MemberListViewActivity);
		assertEquals(Arrays.asList("Bob Builder", "Alice Liddell"), Names(AppRun.List(list)));

		// Row 1 is Alice Liddell, id 4001. The "table" extra makes the shared SpeakerViewActivity
		// read the members table.
		Intent intent = AppRun.Tap(AppRun.List(list), 1);
		assertEquals("members", intent.getStringExtra("table"));
		SpeakerViewActivity page = (SpeakerViewActivity) AppRun.Follow(intent);
		List<String> rows = RowTexts(AppRun.List(page));
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Alice Liddell", "Follows rabbits into holes.", "Maps and Floor Plans")));

		Button(page, "like").performClick();
		assertTrue(ApplicationData.GetUserProfile().ItemExists("members", "like", "4001"));
		// The like is keyed by table, so the same id in the speakers table stays unset.
		assertFalse(ApplicationData.GetUserProfile().ItemExists("speakers", "like", "4001"));
	}

	@Test
	public void exhibitorsTabOpensExhibitorPage() throws Exception
	{
		ExhibitorListViewActivity list = Expo();
		ExpandableListView groups = AppRun.Find(AppRun.Root(list), ExpandableListView.class).get(0);
		// Rows: Gold, Acme Software, Silver, Globex Tools
		Intent intent = AppRun.Tap(groups, 3);
		assertEquals("2", intent.getStringExtra("uid"));
		ExhibitorViewActivity page = (ExhibitorViewActivity) AppRun.Follow(intent);
		List<String> rows = RowTexts(AppRun.List(page));
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Globex Tools", "Expo Hall", "Build servers and more.", "Building Event Apps")));

		Button(page, "like").performClick();
		assertTrue(ApplicationData.GetUserProfile().ItemExists("exhibitors", "like", "2"));
		// The notes intent carries both table and uid, which the notes editor needs to key the
		// note to this exhibitor.
		Intent notes = Press(Button(page, "notes"));
		assertEquals("exhibitors", notes.getStringExtra("table"));
		assertEquals("2", notes.getStringExtra("uid"));
	}

	@Test
	public void mapsTabShowsMapAndOpensLocation() throws Exception
	{
		app.OpenTab("Schedule");	// its hint leaves the Maps hint to show
		MapsActivity maps = (MapsActivity) AppRun.Follow(app.TapMore("Maps"));
		assertFalse(maps.isFinishing());
		// mapName is the activity's field for the first map it shows.
		assertEquals("hall.png", maps.mapName);
		assertTrue(Texts(AppRun.Root(maps)).contains("Conference Hall"));

		// Each Pick(1) reads the showing dialog, then taps item 1. The first choice is
		// "Locations", which opens the room list, and the second is "Room B".
		AppRun.Root(maps).findViewWithTag("maps:select").performClick();
		assertEquals(Arrays.asList("Conference Hall", "Locations"), Pick(1));
		assertEquals(Arrays.asList("Room A", "Room B", "Expo Hall"), Pick(1));
		// Choosing a room starts a new MapActivity rather than moving within this one.
		Intent intent = AppRun.NextIntent();
		assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Room B", intent.getStringExtra("location"));
		MapActivity map = (MapActivity) AppRun.Follow(intent);
		assertFalse(map.isFinishing());
		assertTrue(Texts(AppRun.Root(map)).contains("Conference Hall"));
		assertTrue(ShadowToast.showedToast(EPLocal.GetString(EPLocal.LOC_DID_YOU_KNOW_ZOOM)));
	}

	@Test
	public void indexLettersAreLastNameInitials() throws Exception
	{
		SpeakerListViewActivity speakers = (SpeakerListViewActivity) app.OpenTab("Speakers");
		// RowLetters maps each row through getSectionForPosition: Hopper to H, Lovelace to L,
		// Turing to T.
		assertEquals(Arrays.asList("H", "L", "T"), RowLetters(AppRun.List(speakers)));
		SectionIndexer index = (SectionIndexer) AppRun.List(speakers).getAdapter();
		List<Object> letters = Arrays.asList(index.getSections());
		// Section L starts at row 1 because Lovelace is the second row.
		assertEquals(1, index.getPositionForSection(letters.indexOf("L")));
		// A letter without rows leads to the next row after it
		assertEquals(2, index.getPositionForSection(letters.indexOf("M")));
		// Under the like filter the index leads into the shown rows
		ApplicationData.GetUserProfile().Add("speakers", "like", "3003", "0", "store", "3003");
		// With only 3003 liked, the filter leaves one row, the speaker indexed under T.
		speakers.PopoverButtonPress("like", true);
		assertEquals(Arrays.asList("T"), RowLetters(AppRun.List(speakers)));
		// index was fetched before the filter, so this relies on the same adapter object now
		// answering for the filtered rows.
		assertEquals(0, index.getPositionForSection(letters.indexOf("T")));

		SpeakerListViewActivity members = (SpeakerListViewActivity) AppRun.Follow(app.TapMore("Members"));
		// Members are indexed the same way: Builder gives B, Liddell gives L.
		assertEquals(Arrays.asList("B", "L"), RowLetters(AppRun.List(members)));
	}

	@Test
	public void searchNarrowsTheList() throws Exception
	{
		SearchOverlayActivity overlay = Search(app.OpenTab("Speakers"), "speakers");
		ListView results = AppRun.List(overlay);
		EditText field = AppRun.Find(AppRun.Root(overlay), EditText.class).get(0);
		field.setText("a");
		// "a" matches all three speakers.
		assertEquals(3, results.getAdapter().getCount());
		field.setText("");
		// An empty query shows no rows rather than the whole list.
		assertEquals(0, results.getAdapter().getCount());
		// The lower-case "hop" still finds Hopper, so the match ignores case.
		field.setText("hop");
		assertEquals(Arrays.asList("Grace Hopper"), RowTexts(results));
		assertEquals(View.VISIBLE, results.getVisibility());
		Intent detail = AppRun.Tap(results, 0);
		assertEquals(SpeakerViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3002", detail.getStringExtra("speakerId"));
		// Opening a result also finishes the overlay.
		assertTrue(overlay.isFinishing());

		// The exhibitors' overlay also searches their descriptions
		overlay = Search(Expo(), "exhibitors");
		// "servers" appears only in Globex's description ("Build servers and more."), not in any
		// name.
		AppRun.Find(AppRun.Root(overlay), EditText.class).get(0).setText("servers");
		assertEquals(Arrays.asList("Globex Tools"), RowTexts(AppRun.List(overlay)));
		detail = AppRun.Tap(AppRun.List(overlay), 0);
		assertEquals(ExhibitorViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("uid"));

		// The Search button opens the overlay as a tap on the field does
		assertEquals("speakers", Press(AppRun.Root(app.OpenTab("Speakers")).findViewWithTag("ok")).getStringExtra("table"));
		// Members get their own "table" extra even though they share the speaker list screen.
		assertEquals("members", Press(AppRun.Root(AppRun.Follow(app.TapMore("Members"))).findViewWithTag("ok")).getStringExtra("table"));
		assertEquals("exhibitors", Press(AppRun.Root(Expo()).findViewWithTag("ok")).getStringExtra("table"));
	}

	@Test
	public void exhibitorsAreGroupedByCategory() throws Exception
	{
		ExhibitorListViewActivity list = Expo();
		ExpandableListView view = AppRun.Find(AppRun.Root(list), ExpandableListView.class).get(0);
		ExpandableListAdapter groups = view.getExpandableListAdapter();
		// Each category is one group: Gold holds Acme Software and Silver holds Globex Tools.
		assertEquals(2, groups.getGroupCount());
		assertEquals(Arrays.asList("Gold"), Texts(groups.getGroupView(0, true, null, view)));
		// A child row shows the exhibitor's name and its location.
		assertEquals(Arrays.asList("Acme Software", "Expo Hall"), Texts(groups.getChildView(0, 0, true, null, view)));
		assertEquals(Arrays.asList("Silver"), Texts(groups.getGroupView(1, true, null, view)));
		assertEquals(Arrays.asList("Globex Tools", "Expo Hall"), Texts(groups.getChildView(1, 0, true, null, view)));
		assertEquals(1, groups.getChildrenCount(0));
		assertEquals(1, groups.getChildrenCount(1));
	}

	@Test
	public void pinSitsOnTheSessionLocation() throws Exception
	{
		// Session 102 is in Room B, at (190, 70) on the 256 x 256 hall map
		Activity session = app.Session("102");
		Intent intent = Press(Button(session, "map"));
		assertEquals("Room B", intent.getStringExtra("location"));
		MapActivity map = (MapActivity) AppRun.Follow(intent);
		// Calls the focus handler by hand, then idles 3000 ms so the work it posts can run before
		// the pin is measured.
		map.onWindowFocusChanged(true);
		AppRun.Idle(3000);

		// Zoom 1 fits the map into the view, centred
		float w = map.relLayout.width, h = map.relLayout.height;
		// s fits the whole 256 square map into the view. For example, a 480 x 800 view gives s =
		// 1.875, a 480 x 480 map placed 160 px down, and a tip at (356.25, 291.25).
		float s = Math.min(w / 256, h / 256);
		assertTip(map, (w - 256 * s) / 2 + 190 * s, (h - 256 * s) / 2 + 70 * s);

		// Zooming in moves the pin with the map: it stays on the point drawn for (190, 70)
		ImageButton zoomIn = (ImageButton) AppRun.Get(MapActivity.class, map, "button1");
		zoomIn.performClick();
		ZoomState zoom = ((BasicZoomControl) AppRun.Get(MapActivity.class, map, "mZoomControl")).getZoomState();
		// One zoom-in click raises the zoom from 1 to 1.2.
		assertEquals(1.2f, zoom.getZoom(), 0.001f);
		float q = h / w;	// aspect quotient of the map in the view: (256 / 256) / (w / h)
		// sx and sy are pixels per map unit at the current zoom.
		float sx = zoom.getZoomX(q) * w / 256, sy = zoom.getZoomY(q) * h / 256;
		// Pan is the map fraction at the view centre, so pan * 256 - w / (2 * sx) is the map x at
		// the view's left edge. The pin's screen x is its distance from that edge times sx, and
		// the same holds for y.
		assertTip(map, (190 - (zoom.getPanX() * 256 - w / (2 * sx))) * sx, (70 - (zoom.getPanY() * 256 - h / (2 * sy))) * sy);
	}

	/* Helpers */

	/** The pin's tip (centre of its bottom, less the tip offset) is within 2 px of (x, y). */
	private static void assertTip(MapActivity map, float x, float y) throws Exception
	{
		RelativeLayout.LayoutParams pin = (RelativeLayout.LayoutParams) ((View) AppRun.Get(MapActivity.class, map, "pinLayout")).getLayoutParams();
		// Margins are whole pixels, so 2 px of tolerance absorbs the float rounding.
		assertEquals(x, pin.leftMargin + map.pinWidth / 2, 2);
		assertEquals(y, pin.topMargin + map.pinHeight + map.pinTipOffsetY, 2);
	}

	/** Taps the list screen's search bar and builds the search overlay it opens for table. */
	private static SearchOverlayActivity Search(Activity list, String table) throws Exception
	{
		// Asserts the table first, so the wrong list's overlay fails here rather than later.
		Intent intent = Press(AppRun.Find(AppRun.Root(list), EditText.class).get(0));
		assertEquals(table, intent.getStringExtra("table"));
		return (SearchOverlayActivity) AppRun.Follow(intent);
	}

	private ExhibitorListViewActivity Expo() throws Exception
	{
		final ExhibitorListViewActivity list = (ExhibitorListViewActivity) AppRun.Follow(app.TapMore("Exhibitors"));
		// Waits up to 10 s for the background load flag to clear, then 100 ms more so the list
		// update posted after the load is applied.
		AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() { return !list.runningExpensiveOperation; } }, 10000);
		AppRun.Idle(100);
		return list;
	}

	/** The items of the showing list dialog; then taps item pick. */
	private static List<String> Pick(int pick)
	{
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter adapter = dialog.getListView().getAdapter();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			items.add(adapter.getItem(i).toString());
		// Clicks by position with no row view. The short idle lets the next dialog or started
		// intent appear.
		dialog.getListView().performItemClick(null, pick, pick);
		AppRun.Idle(10);
		return items;
	}

	/** Clicks v and returns the intent the click started. */
	private static Intent Press(View v)
	{
		// Empties intents already queued, so the one returned below is this click's, or null if
		// the click started none.
		while (AppRun.NextIntent() != null)
			;
		v.performClick();
		return AppRun.NextIntent();
	}

	/** The handout button with this action (ImageButton; the list rows' mini icons share tags). */
	private static View Button(Activity a, String action)
	{
		// Returns the first ImageButton whose tag equals the action.
		for (ImageButton b : AppRun.Find(AppRun.Root(a), ImageButton.class))
			if (action.equals(b.getTag()))
				return b;
		throw new AssertionError("no button " + action);
	}

	private static List<String> Texts(View v)
	{
		List<String> out = new ArrayList<String>();
		for (TextView t : AppRun.Find(v, TextView.class))
			if (t.getVisibility() == View.VISIBLE && t.getText().length() > 0)
				out.add(t.getText().toString());
		return out;
	}

	/** The texts of every row the list's adapter makes. */
	private static List<String> RowTexts(ListView list)
	{
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row each time. Null rows are
			// skipped.
			View row = list.getAdapter().getView(i, null, list);
			if (row != null)
				out.addAll(Texts(row));
		}
		return out;
	}

	/** The first text (the name) of every row. */
	private static List<String> Names(ListView list)
	{
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(Texts(list.getAdapter().getView(i, null, list)).get(0));
		return out;
	}

	/** The index letter of every row. */
	private static List<String> RowLetters(ListView list)
	{
		SectionIndexer index = (SectionIndexer) list.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(index.getSections()[index.getSectionForPosition(i)].toString());
		return out;
	}
}

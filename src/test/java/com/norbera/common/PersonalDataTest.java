package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Personal data: notes, likes, my schedule, schedule sync (ICS) and export, the e-mailed
 * report, profile sync, settings and contacts, from NorbeRaMain's start on the bundled data.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest
{
	private static final String ROOT = "http://127.0.0.1:" + AppRun.PORT + "/";

	private AppRun app;

	@Before
	public void Setup() throws Exception
	{
		// IcsManager's statics live for the process: the login prompt shows once, and a merge
		// download is done once until a schedule screen asks again
		AppRun.Set(IcsManager.class, "warningMsgDisplayed", false);
		AppRun.Set(IcsManager.class, "downloadSchedule", true);
	}

	@After
	public void Stop() throws Exception
	{
		if (app != null)
			app.stop();
		// replies of requests still under way (schedule upload, profile sync) land in this test,
		// not in the next one's start
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
	}

	/* ---------------------------------------------------------------------------------------
	 * The screens
	 * --------------------------------------------------------------------------------------- */

	@Test
	public void noteIsKeptAndShownAgain() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Click(app.Session("102"), "notes");
		Intent notes = AppRun.NextIntent();
		Activity editor = AppRun.Follow(notes);
		AppRun.Find(AppRun.Root(editor), EditText.class).get(0).setText("Ask about flaky tests");
		AppRun.Find(AppRun.Root(editor), Button.class).get(0).performClick();

		assertTrue(editor.isFinishing());
		assertEquals("Ask about flaky tests", ApplicationData.GetUserProfile().GetItem("agenda", "note", "102", "0").GetVal());
		Activity again = AppRun.Follow(notes);
		assertEquals("Ask about flaky tests", AppRun.Find(AppRun.Root(again), EditText.class).get(0).getText().toString());
	}

	@Test
	public void starredSessionsAreLikedAndFiltered() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Click(app.Session("101"), "like");
		Click(app.Session("105"), "like");
		Activity unliked = app.Session("102");
		Click(unliked, "like");
		Click(unliked, "like");
		UserProfile profile = ApplicationData.GetUserProfile();
		assertTrue(profile.ItemExists("agenda", "like", "101"));
		assertFalse(profile.ItemExists("agenda", "like", "102"));

		// the Starred filter of the session list shows only the liked ones
		NorbeRaLaunchFactory.LaunchAgendaDayActivity(app.main, app.main);
		Activity list = AppRun.Follow();
		AppRun.Root(list).findViewById(PopoverView.EP_POPOVER_BUTTON_BASE).performClick();
		String rows = AppRun.Rows(list).toString();
		assertTrue(rows, rows.contains("Opening Keynote") && rows.contains("Building Event Apps"));
		assertFalse(rows, rows.contains("Testing Android Apps"));
	}

	@Test
	public void scheduleShowsTheDaysSessions() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Click(app.Session("101"), "schedule");
		// the schedule login prompt: Cancel keeps the schedule on the phone only
		Press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ApplicationData.GetUserProfile().ItemExists("agenda", "schedule", "101"));

		ActivityController<DayScheduleActivity> c = ScheduleTab();
		DayScheduleActivity day = c.get();
		View page = Page(day);
		assertEquals("Opening Keynote: Software at Scale", Label(page.findViewWithTag("101")));
		assertEquals("Morning Workshops", Label(page.findViewWithTag("2")));

		// a session opens its page, a time block of several sessions their list
		page.findViewWithTag("101").performClick();
		assertEquals("101", AppRun.NextIntent().getStringExtra("uid"));
		page.findViewWithTag("2").performClick();
		Intent block = AppRun.NextIntent();
		assertEquals(AgendaDayTimeViewActivity.class.getName(), block.getComponent().getClassName());
		assertEquals("10:30:00", block.getStringExtra("tsi"));
		String sessions = AppRun.Rows(AppRun.Follow(block)).toString();
		assertTrue(sessions, sessions.contains("Testing Android Apps") && sessions.contains("Maps and Floor Plans"));
		// the next day's page
		Click(day, "next");
		assertTrue(AppRun.Rows(Page(day)).contains("Closing Keynote"));
		Click(day, "back");

		// the popover: Add Sessions, then Add Meeting
		PopoverRow(day, 0).performClick();
		assertEquals(AgendaCategoryViewActivity.class.getName(), AppRun.NextIntent().getComponent().getClassName());
		PopoverRow(day, 1).performClick();
		Intent meeting = AppRun.NextIntent();
		Activity editor = AppRun.Follow(meeting);
		AppRun.Find(AppRun.Root(editor), EditText.class).get(0).setText("Lunch with Bob");
		Click(editor, "results:done");
		c.pause();
		shadowOf(day).receiveResult(meeting, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		c.resume();
		AppRun.Idle(100);
		assertTrue(AppRun.Rows(Page(day)).contains("Lunch with Bob"));
	}

	@Test
	public void scheduleSyncMergesAndUploadsTheCalendar() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		// the calendar alice keeps on the server (from the web site) holds session 105
		Post("ics.php?action=writeFile&project=swe2012", "alice", "wonderland", "ics", Calendar("105"));

		Activity session = app.Session("101");
		Click(session, "schedule");
		Press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// LoginDialog asks for the schedule login
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		List<EditText> edits = AppRun.Find(login.getWindow().getDecorView(), EditText.class);
		edits.get(0).setText("alice");
		edits.get(1).setText("wonderland");
		Press(login, AlertDialog.BUTTON_POSITIVE);

		final UserProfile profile = ApplicationData.GetUserProfile();
		assertTrue(AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() throws Exception {
			return profile.ItemExists("agenda", "schedule", "105") && ServerCalendar().contains("_101_alice@");
		} }, 20000));
		assertTrue(ServerCalendar().contains("_105_alice@"));
		assertEquals("alice", ApplicationData.GetUsername(session, "urn:norbera:udent:ics"));

		// taking 101 off the schedule uploads the schedule without it
		Click(session, "schedule");
		assertTrue(AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() throws Exception {
			return !ServerCalendar().contains("_101_");
		} }, 20000));
		assertTrue(ServerCalendar().contains("_105_alice@"));
	}

	@Test
	public void exportWritesTheScheduleAsCalendarFile() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		DayScheduleActivity day = ScheduleTab().get();
		Press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		// nothing scheduled: an alert and no mail
		PopoverRow(day, 2).performClick();
		assertEquals(EPLocal.GetString(EPLocal.LOC_SCHEDULE_EMPTY), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(AppRun.NextIntent());

		SessionViewActivity.ScheduleSessionAdd("101");
		ApplicationData.GetUserProfile().Add("pschedule", "2012-10-25", "12:00:00", "13:00:00", "store", "Lunch with Bob");
		PopoverRow(day, 2).performClick();
		Intent send = AppRun.NextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/calendar", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		String ics = AppRun.Read(new File(uri.getPath()));
		assertTrue(ics, ics.startsWith("BEGIN:VCALENDAR"));
		assertTrue(ics, ics.contains("SUMMARY:Opening Keynote: Software at Scale"));
		assertTrue(ics, ics.contains("SUMMARY:Lunch with Bob"));
	}

	@Test
	public void emailedNotesReportNotesLikesAndContacts() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		NotesViewActivity.SetNote(app.main, "agenda", "note", "102", "0", "Ask about flaky tests");
		SessionViewActivity.LikeAdd("101");
		ExhibitorListViewActivity.LikeAdd("1");
		ContactsXml contacts = ApplicationData.GetContactsXml(app.main);
		contacts.AddContactData("Alice", "Liddell", "", "", "", "", "", "", true);
		contacts.AddContactData("Carol", "Jones", "CTO", "Acme", "555-0101", "carol@acme.example", "www.acme.example", "", false);

		Activity screen = AppRun.Follow(LayoutIntent("EmailNotes"));
		Click(screen, "email:send");
		Intent send = AppRun.NextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("My SWE 2012 Notes", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String html = send.getStringExtra(Intent.EXTRA_HTML_TEXT);
		assertTrue(html, html.contains("Testing Android Apps"));
		assertTrue(html, html.contains("Ask about flaky tests"));
		assertTrue(html, html.contains("Opening Keynote: Software at Scale " + Email.EMAIL_STAR_CHAR));
		assertTrue(html, html.contains("Carol Jones") && html.contains("555-0101"));
		assertFalse(html, html.contains("Liddell"));
		// each section's table is closed before the next one opens
		assertEquals(html, html.split("<table").length, html.split("</table>").length);
	}

	@Test
	public void profileSyncExchangesItemsWithTheServer() throws Exception
	{
		// the app posts without a profile login, as shipped: the server keeps one profile for the project
		app = AppRun.Start("alice", "wonderland");
		// another device stores a like on the server, this one a note
		long now = System.currentTimeMillis() / 1000;
		Post("web/page.php?project=swe2012&page=UserProfile&action=UserProfile&id=", null, null, "userprofile",
			"<UserProfile ts=\"" + now + "\" last=\"" + now + "\" rate=\"30\"><Item table=\"agenda\" type=\"like\" tid=\"104\" idx=\"0\" ts=\""
			+ now + "\" oper=\"store\">104</Item></UserProfile>");
		NotesViewActivity.SetNote(app.main, "agenda", "note", "102", "0", "Ask about flaky tests");

		final UserProfile profile = ApplicationData.GetUserProfile();
		assertTrue(AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() throws Exception {
			return profile.ItemExists("agenda", "like", "104");
		} }, 20000));
		String other = Post("web/page.php?project=swe2012&page=UserProfile&action=UserProfile&id=", null, null,
			"userprofile", "<UserProfile ts=\"0\" last=\"0\" rate=\"30\"/>");
		assertTrue(other, other.contains("tid=\"102\"") && other.contains("Ask about flaky tests"));
		// more changes than one read of the profile holds are all found for the next sync
		for (int i = 0; i < 35; i++)
			profile.Add("agenda", "like", "x" + i, "0", "store", "x" + i);
		profile.ts = 0;
		assertTrue(profile.GetUserProfileItems() >= 35);
	}

	@Test
	public void settingsStoreTheThreeLogins() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Activity settings = AppRun.Follow(LayoutIntent("Settings"));
		Login(settings, "twitter", "alice_tw", "tweets");
		Login(settings, "ics", "alice", "wonderland");
		Login(settings, "schedule", "bob", "builder");

		assertEquals("alice_tw", ApplicationData.GetUsername(settings, "urn:norbera:udent:twitter"));
		assertEquals("tweets", ApplicationData.GetPassword(settings, "urn:norbera:udent:twitter"));
		assertEquals("alice", ApplicationData.GetUsername(settings, "urn:norbera:udent:ics"));
		assertEquals("wonderland", ApplicationData.GetPassword(settings, "urn:norbera:udent:ics"));
		assertEquals("bob", ApplicationData.GetUsername(settings, "urn:norbera:udent:xpub"));
		assertEquals("builder", ApplicationData.GetPassword(settings, "urn:norbera:udent:xpub"));
	}

	@Test
	public void contactsAreListedEditedCalledAndDeleted() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		ContactsXml contacts = ApplicationData.GetContactsXml(app.main);
		contacts.AddContactData("Alice", "Liddell", "", "", "", "", "", "", true);
		contacts.AddContactData("Carol", "Jones", "CTO", "Acme", "555-0101", "carol@acme.example", "www.acme.example", "met at the keynote", false);

		Activity list = AppRun.Follow(LayoutIntent("Contacts"));
		String rows = AppRun.Rows(list).toString();
		assertTrue(rows, rows.contains("Carol Jones") && rows.contains("acme.example"));
		assertFalse(rows, rows.contains("Liddell"));

		Click(list, "phone");
		Intent dial = AppRun.NextIntent();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:555-0101", dial.getDataString());
		Click(list, "email");
		Intent mail = AppRun.NextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("carol@acme.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		Click(list, "url");
		assertEquals("http://www.acme.example", AppRun.NextIntent().getStringExtra("url"));

		Click(list, "edit");
		Intent edit = AppRun.NextIntent();
		assertEquals(1, edit.getIntExtra("index", -1));
		Activity editor = AppRun.Follow(edit);
		((EditText) AppRun.Root(editor).findViewWithTag("org")).setText("Acme Labs");
		Click(editor, "ok");
		assertEquals("Acme Labs", new ContactsXmlFile().Org(1));

		Click(list, "delete");
		Press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, new ContactsXmlFile().Count());
		// a new contact comes from sharing cards
		Click(list, "add");
		assertEquals(ShareContactActivity.class.getName(), AppRun.NextIntent().getComponent().getClassName());
	}

	/* ---------------------------------------------------------------------------------------
	 * The rules under them
	 * --------------------------------------------------------------------------------------- */

	/**
	 * Overlapping sessions share the width of the day (side by side, same top); a session or
	 * meeting that only touches another (ends when it starts) gets the full width.
	 */
	@Test
	public void overlappingSessionsShareTheDaysWidth() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		SessionViewActivity.ScheduleSessionAdd("101");	// 09:00-10:00
		SessionViewActivity.ScheduleSessionAdd("102");	// 10:30-12:00
		SessionViewActivity.ScheduleSessionAdd("106");	// 10:30-11:30
		ApplicationData.GetUserProfile().Add("pschedule", "2012-10-25", "10:00:00", "10:30:00", "store", "Coffee");
		DayScheduleActivity day = ScheduleTab().get();
		View page = Page(day);

		View alone = page.findViewWithTag("101");
		View first = page.findViewWithTag("102");
		View second = page.findViewWithTag("106");
		View coffee = page.findViewWithTag("PSCHED:2012-10-2510:00:0010:30:00");
		int half = first.getLayoutParams().width;
		assertEquals(half, second.getLayoutParams().width);
		assertEquals(alone.getLayoutParams().width, coffee.getLayoutParams().width);
		assertTrue(alone.getLayoutParams().width > 2 * half);
		assertEquals(half + 2, Math.abs(Left(second) - Left(first)));
		assertEquals(Top(first), Top(second));
		assertTrue(Top(alone) < Top(coffee) && Top(coffee) < Top(first));
		// the meeting opens its editor
		coffee.performClick();
		assertEquals("Coffee", AppRun.NextIntent().getStringExtra("title"));
	}

	/**
	 * A downloaded calendar is merged into the schedule: by default (the bundled "Master") the
	 * phone's sessions stay and the server's are added; in Slave mode the server's calendar
	 * replaces the schedule. Either way nothing is added from a text that is no calendar.
	 */
	@Test
	public void downloadedCalendarIsMergedPerIcsMode() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		UserProfile profile = ApplicationData.GetUserProfile();
		IcsManagerHandler none = new IcsManagerHandler() { public void IcsManagerUpdated(boolean val) {} };

		SessionViewActivity.ScheduleSessionAdd("104");
		assertTrue(new IcsManager(app.main, none, false).ReadICS(Calendar("101", "105")));
		assertEquals("[101, 104, 105]", Scheduled(profile));

		Defines().put("EP_ICS_MODE", "Slave");
		SessionViewActivity.ScheduleSessionAdd("102");
		assertTrue(new IcsManager(app.main, none, false).ReadICS(Calendar("101")));
		assertEquals("[101]", Scheduled(profile));

		assertFalse(new IcsManager(app.main, none, false).ReadICS("<html>login</html>"));
		assertEquals("[101]", Scheduled(profile));
	}

	/**
	 * A profile reply stores and removes what changed on the server since the last sync; older
	 * items and the no-op answers (nostore, noremove) change nothing, and only changed items are
	 * reported to the screens.
	 */
	@Test
	public void profileReplyAppliesOnlyNewerChanges() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		UserProfile profile = ApplicationData.GetUserProfile();
		NotesViewActivity.SetNote(app.main, "agenda", "note", "102", "0", "old note");
		SessionViewActivity.LikeAdd("105");
		final List<String> told = new ArrayList<String>();
		profile.Register(new UserProfileHandler() {
			public void UserProfileUpdate(UserProfileItem item) { told.add(item.GetType() + " " + item.GetTid()); }
			public String UserProfileType() { return ""; }
			public String UserProfileTid() { return ""; }
		});
		long last = System.currentTimeMillis() / 1000 - 60;
		profile.ts = last;

		profile.HttpPostFileReceived("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!-- stand-in -->\n"
			+ "<UserProfile ts=\"" + (last + 60) + "\" last=\"" + last + "\" rate=\"30\">"
			+ Item("like", "101", last + 5, "store", "101")
			+ Item("note", "102", last + 5, "remove", "")
			+ Item("schedule", "104", last - 100, "store", "104")
			+ Item("like", "105", last + 5, "noremove", "105")
			+ Item("schedule", "106", last + 5, "nostore", "106")
			+ "</UserProfile>");

		assertTrue(profile.ItemExists("agenda", "like", "101"));
		assertFalse(profile.ItemExists("agenda", "note", "102"));
		assertFalse(profile.ItemExists("agenda", "schedule", "104"));
		assertTrue(profile.ItemExists("agenda", "like", "105"));
		assertFalse(profile.ItemExists("agenda", "schedule", "106"));
		assertEquals("[like 101, note 102]", told.toString());
		assertTrue(profile.ts > last);
	}

	/**
	 * A contact without a name (e.g. a card received half filled in) is still listed, under the
	 * "enter contact info" line, with its details, and it goes into the report.
	 */
	@Test
	public void contactWithoutNameIsListedAndReported() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		ContactsXml contacts = ApplicationData.GetContactsXml(app.main);
		contacts.AddContactData("Alice", "Liddell", "", "", "", "", "", "", true);
		contacts.AddContactData("", "", "", "Initech", "555-0199", "", "", "", false);

		Activity list = AppRun.Follow(LayoutIntent("Contacts"));
		String rows = AppRun.Rows(list).toString();
		assertTrue(rows, rows.contains(EPLocal.GetString(EPLocal.LOC_ENTER_CONTACT_INFO)) && rows.contains("555-0199"));
		Click(list, "edit");
		Activity editor = AppRun.Follow();
		assertEquals("", ((EditText) AppRun.Root(editor).findViewWithTag("first")).getText().toString());
		assertEquals("Initech", ((EditText) AppRun.Root(editor).findViewWithTag("org")).getText().toString());

		EmailNotes report = new EmailNotes(app.main);
		report.email(app.main);
		assertTrue(report.GetEmail().contains("Initech") && report.GetEmail().contains("555-0199"));
	}

	/* ---------------------------------------------------------------------------------------
	 * Helpers
	 * --------------------------------------------------------------------------------------- */

	/** The intent of the layout item named name (a tab, or a row of the More list). */
	private Intent LayoutIntent(String name) throws Exception
	{
		int i = app.LayoutIndex(name);
		Intent intent = NorbeRaActivity.CreateIntent(app.main, i);
		intent.putExtra("url", ApplicationData.GetLayoutXml(app.main).GetLayout().GetLayoutURL(i));
		return intent;
	}

	/** The Schedule tab's screen, with its controller (to pause it while another screen is up). */
	private ActivityController<DayScheduleActivity> ScheduleTab() throws Exception
	{
		Intent intent = app.TabIntent(app.TabLabels().indexOf("Schedule"));
		ActivityController<DayScheduleActivity> c = Robolectric.buildActivity(DayScheduleActivity.class, intent).setup();
		AppRun.Idle(100);
		return c;
	}

	/** The day page the schedule's gallery shows. */
	private static View Page(DayScheduleActivity day)
	{
		Gallery gallery = AppRun.Find(AppRun.Root(day), Gallery.class).get(0);
		return gallery.getSelectedView();
	}

	private static View PopoverRow(DayScheduleActivity day, int row)
	{
		AppRun.Root(day).findViewWithTag("results:add").performClick();
		return AppRun.Root(day).findViewById(PopoverView.EP_POPOVER_BUTTON_BASE + row);
	}

	/** The title a schedule button shows (its text sits beside the tagged background). */
	private static String Label(View button)
	{
		ViewGroup abs = (ViewGroup) button.getParent().getParent();
		return AppRun.Find(abs, TextView.class).get(0).getText().toString();
	}

	/** A schedule button's place on the day page: its frame is padded to it. */
	private static int Left(View button)
	{
		return ((View) button.getParent().getParent().getParent()).getPaddingLeft();
	}

	private static int Top(View button)
	{
		return ((View) button.getParent().getParent().getParent()).getPaddingTop();
	}

	/** Opens the settings dialog of the button tagged tag, types the login and presses OK. */
	private static void Login(Activity settings, String tag, String user, String pass)
	{
		Click(settings, tag);
		AppRun.Login(ShadowAlertDialog.getLatestAlertDialog(), user, pass);
	}

	/** Presses a dialog button; the dialog hands the click on through the main looper. */
	private static void Press(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		AppRun.Idle(100);
	}

	private static void Click(Activity a, String tag)
	{
		View v = AppRun.Root(a).findViewWithTag(tag);
		assertNotNull("no view tagged " + tag, v);
		v.performClick();
		AppRun.Idle(100);
	}

	/** An ICS text as the calendar server keeps it, one event a session. */
	private static String Calendar(String... ids)
	{
		StringBuilder ics = new StringBuilder("BEGIN:VCALENDAR\nVERSION:2.0\n");
		for (String id : ids)
			ics.append("BEGIN:VEVENT\nUID:norbera_swe2012_").append(id).append("_alice@calendar.example\nEND:VEVENT\n");
		return ics.append("END:VCALENDAR").toString();
	}

	private static String Item(String type, String tid, long ts, String oper, String val)
	{
		return "<Item table=\"agenda\" type=\"" + type + "\" tid=\"" + tid + "\" idx=\"0\" ts=\"" + ts + "\" oper=\"" + oper + "\">" + val + "</Item>";
	}

	private static String Scheduled(UserProfile profile)
	{
		ArrayList<String> ids = new ArrayList<String>();
		profile.GetFieldArrayFromType("agenda", "schedule", ids);
		java.util.Collections.sort(ids);
		return ids.toString();
	}

	/** alice's calendar on the server, as any of her devices reads it. */
	private static String ServerCalendar() throws Exception
	{
		return Post("ics.php?action=readFile&project=swe2012", "alice", "wonderland", null, null);
	}

	/** A form POST to the stand-in server, with Basic credentials unless user is null; the reply body. */
	private static String Post(String path, String user, String pass, String field, String value) throws Exception
	{
		HttpURLConnection con = (HttpURLConnection) new URL(ROOT + path).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		if (user != null)
			con.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + pass).getBytes("UTF-8")));
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = con.getOutputStream();
		if (field != null)
			out.write((field + "=" + URLEncoder.encode(value, "UTF-8")).getBytes("UTF-8"));
		out.close();
		byte[] body = con.getInputStream().readAllBytes();
		con.disconnect();
		return new String(body, "UTF-8");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> Defines() throws Exception
	{
		return (Map<String, String>) AppRun.Get(ApplicationData.class, null, "defineMap");
	}

	/** contacts.xml as saved in the event folder. */
	private static class ContactsXmlFile
	{
		private final ContactsXml xml;

		ContactsXmlFile()
		{
			String path = ApplicationData.GetLocalPath(RuntimeEnvironment.getApplication(), "") + "/contacts.xml";
			xml = new ContactsXml(path);
			assertTrue(xml.OpenFile(RuntimeEnvironment.getApplication(), path));
		}

		int Count()
		{
			return xml.GetNumSubItems(0);
		}

		String Org(int i)
		{
			return xml.GetOrg(i);
		}
	}
}

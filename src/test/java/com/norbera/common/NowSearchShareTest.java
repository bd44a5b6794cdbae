package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Now feed, search, sharing an item, tweeting and the Twitter stream, each from
 * NorbeRaMain's start on the bundled data and the stand-in server; then the rules under them.
 */
@RunWith(RobolectricTestRunner.class)
public class NowSearchShareTest
{
	private AppRun app;
	private ProxySelector proxies;
	private HttpServer down;

	/**
	 * No run may reach outside: every address but the loopback and the link shortener (tinyurl.com,
	 * served here through stubs/hosts) goes through a local proxy that answers 503.
	 */
	@Before
	public void NoOutside() throws IOException
	{
		down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		down.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(503, -1);
				ex.close();
			}
		});
		down.start();
		final Proxy proxy = new Proxy(Proxy.Type.HTTP, down.getAddress());
		proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				boolean local = "127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost()) || "tinyurl.com".equals(uri.getHost());
				return Arrays.asList(local ? Proxy.NO_PROXY : proxy);
			}
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
	}

	@After
	public void Stop() throws Exception
	{
		if (app != null)
			app.stop();
		ProxySelector.setDefault(proxies);
		down.stop(0);
	}

	// ----------------------------------------------------------------------------------------
	// The screens
	// ----------------------------------------------------------------------------------------

	/**
	 * Now (tab 0): the strip of the layout's items, my sessions from now on, the alerts whose
	 * window is now (polled from ALERT_URL; the two with past or future windows are left out),
	 * the sessions happening now and the event's tweets, in that order. Tapping an alert opens
	 * its link.
	 */
	@Test
	public void nowShowsFeedsInOrder() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		SessionNow("102");
		SessionViewActivity.ScheduleSessionAdd("102");
		final Activity now = app.TabActivity();
		assertTrue(now instanceof NowActivity);

		AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() {
			List<String> rows = Rows(now);
			return Find(rows, "Room change", 0) >= 0 && Find(rows, "Doors open", 0) >= 0
				&& Find(rows, "Testing Android Apps", Find(rows, "Testing Android Apps", 0) + 1) >= 0;
		} }, AppRun.TIMEOUT);

		List<String> rows = Rows(now);
		assertTrue(rows.get(0), rows.get(0).contains("Agenda") && rows.get(0).contains("Search"));
		int r = InOrder(rows, "Scheduled Sessions", "Testing Android Apps", EPLocal.GetString(EPLocal.LOC_ALERTS),
			"Room change", "Coffee", EPLocal.GetString(EPLocal.LOC_UPCOMING_SESSIONS), "Testing Android Apps",
			EPLocal.GetString(EPLocal.LOC_TWITTER_FEED), "Welcome to #swe2012! Doors open at 8:30.");
		assertEquals(rows.size() - 1, r);
		// Alerts outside their window (yesterday's badge pickup, the next edition) are not shown.
		assertEquals(-1, Find(rows, "Badge pickup", 0));
		assertEquals(-1, Find(rows, "Next edition", 0));

		Click(now, Find(rows, "Room change", 0));
		Intent web = AppRun.NextIntent();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8765/web/notes.html", web.getStringExtra("url"));
	}

	/**
	 * Search key → SearchActivity: the typed text is looked up in sessions, speakers, exhibitors
	 * and media; a tap on a hit opens it.
	 */
	@Test
	public void searchFindsAndOpens() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		final Activity search = OpenSearch();

		// "in" is in session, speaker, exhibitor and media texts alike.
		List<String> rows = Search(search, "in");
		InOrder(rows, EPLocal.GetString(EPLocal.LOC_SESSIONS), "Testing Android Apps", "Turing", "Acme Software",
			"Keynote Slides");

		Click(search, Find(rows, "Testing Android Apps", 0));
		Intent session = AppRun.NextIntent();
		assertEquals(SessionViewActivity.class.getName(), session.getComponent().getClassName());
		assertEquals("102", session.getStringExtra("uid"));
	}

	/**
	 * urn:norbera:all:share:session:102 → ShareActivity. Twitter: the shortener's short link, which
	 * leads to the full one, goes into TweetActivity's text. Facebook: its web dialog with the escaped link and the
	 * title. E-mail: handed to a mail app with the title and the link.
	 */
	@Test
	public void shareSessionToTwitterFacebookAndEmail() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Intent intent = NorbeRaLaunchFactory.CreateIntent(app.main, "urn:norbera:all:share:session:102");
		Activity share = AppRun.Follow(intent);
		assertTrue(share instanceof ShareActivity);
		String link = "http://127.0.0.1:8765/appinfo.php?page=Session&project=swe2012&id=102";

		Tagged(share, "twitter").performClick();
		Intent tweetIntent = WaitIntent();
		Activity tweet = AppRun.Follow(tweetIntent);
		assertTrue(tweet instanceof TweetActivity);
		String text = AppRun.Find(tweet.getWindow().getDecorView(), EditText.class).get(0).getText().toString();
		assertTrue(text, text.matches("#swe2012 http://127\\.0\\.0\\.1:80/s/\\d+"));
		HttpURLConnection shortLink = (HttpURLConnection) new URL(text.substring(9)).openConnection();
		shortLink.setInstanceFollowRedirects(false);
		assertEquals(302, shortLink.getResponseCode());
		assertEquals(link, shortLink.getHeaderField("Location"));

		Tagged(share, "facebook").performClick();
		Intent facebook = AppRun.NextIntent();
		assertEquals(WebActivity.class.getName(), facebook.getComponent().getClassName());
		String url = facebook.getStringExtra("url");
		assertTrue(url, url.startsWith("http://m.facebook.com/dialog/feed?"));
		assertTrue(url, url.contains("&link=http%3A%2F%2F127.0.0.1%3A8765%2Fappinfo.php%3Fpage=Session%26project=swe2012%26id=102&"));
		assertTrue(url, url.contains("&caption=SWE%202012%20%7C%20Testing%20Android%20Apps&"));

		Tagged(share, "email").performClick();
		Intent chooser = AppRun.NextIntent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("SWE 2012 |  Testing Android Apps", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_HTML_TEXT).contains("<a href=\"" + link + "\">session</a>"));
	}

	/**
	 * The Twitter stream ("Twitter" in Now's strip → TwitterWebActivity): the event's tweets under
	 * the header, whose settings button checks a login with the service and stores it (its send
	 * button is followed in tweetIsSentAndShown).
	 */
	@Test
	public void twitterStreamShowsTweets() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		final Activity stream = OpenTwitterStream();
		List<String> rows = Rows(stream);
		assertEquals(2, rows.size());
		assertEquals(EPLocal.GetString(EPLocal.LOC_TWITTER_FEED) + " | ", rows.get(0));
		assertTrue(rows.get(1), rows.get(1).startsWith("swe2012 | ") && rows.get(1).endsWith(" | Welcome to #swe2012! Doors open at 8:30. | "));

		stream.getWindow().getDecorView().findViewWithTag("twitter:settings").performClick();
		AppRun.Login(WaitDialog(null), "bob", "builder");
		AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() {
			return EPLocal.GetString(EPLocal.LOC_TWITTER_USER_VALIDATED).equals(ShadowToast.getTextOfLatestToast());
		} }, AppRun.TIMEOUT);
		assertEquals(EPLocal.GetString(EPLocal.LOC_TWITTER_USER_VALIDATED), ShadowToast.getTextOfLatestToast());
		assertEquals("bob", ApplicationData.GetUsername(stream, ApplicationData.TWITTER_USERNAME_PASSWORD_IDENTIFIER));
	}

	/**
	 * Tweeting from the stream's send button: with no stored login the editor asks for one; the
	 * service takes the tweet, the login is stored and the stream shows the tweet.
	 */
	@Test
	public void tweetIsSentAndShown() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Activity stream = OpenTwitterStream();
		stream.getWindow().getDecorView().findViewWithTag("twitter:send").performClick();
		final TweetActivity tweet = (TweetActivity) AppRun.Follow(AppRun.NextIntent());
		EditText text = AppRun.Find(tweet.getWindow().getDecorView(), EditText.class).get(0);
		assertEquals("#swe2012", text.getText().toString());
		text.setText("#swe2012 Great keynote");
		OkButton(tweet).performClick();

		AppRun.Login(WaitDialog(null), "alice", "wonderland");
		AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() { return tweet.isFinishing(); } }, AppRun.TIMEOUT);
		assertTrue(tweet.isFinishing());
		assertEquals("Tweet Sent!", ShadowToast.getTextOfLatestToast());
		assertEquals("alice", ApplicationData.GetUsername(tweet, ApplicationData.TWITTER_USERNAME_PASSWORD_IDENTIFIER));

		Activity again = OpenTwitterStream();
		List<String> rows = Rows(again);
		assertTrue(rows.get(1), rows.get(1).startsWith("alice | ") && rows.get(1).endsWith(" | #swe2012 Great keynote | "));
		assertTrue(rows.get(2), rows.get(2).contains("Welcome to #swe2012!"));
	}

	// ----------------------------------------------------------------------------------------
	// Rules
	// ----------------------------------------------------------------------------------------

	/**
	 * With the More strip and the tweets hidden by the defines and nothing current (no session
	 * now, the alerts not reachable), Now shows INTRO_MSG as its only row, which opens nothing.
	 */
	@Test
	public void nowWithNothingToShowGivesIntroMessage() throws Exception
	{
		app = new AppRun();
		app.Launch();
		// As EP_HIDE_MORE_FEED_ON_NOW and EP_HIDE_TWEET_FEED_ON_NOW set to true in the defines.
		ApplicationData.Get(app.main).EP_HIDE_MORE_FEED_ON_NOW = true;
		ApplicationData.Get(app.main).EP_HIDE_TWEET_FEED_ON_NOW = true;
		assertTrue(app.SignIn("alice", "wonderland"));
		app.stop();
		Activity now = app.TabActivity();
		AppRun.Idle(40000);

		List<String> rows = Rows(now);
		assertEquals(Arrays.asList(ApplicationData.GetDefine(now, "INTRO_MSG") + " | "), rows);
		Click(now, 0);
		assertNull(AppRun.NextIntent());
	}

	/**
	 * A search with no match leaves the list empty and says so in a dialog.
	 */
	@Test
	public void searchWithNoMatchSaysSo() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Activity search = OpenSearch();
		ShadowAlertDialog.reset();
		assertEquals(0, Search(search, "zebra").size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(EPLocal.GetString(EPLocal.LOC_NO_SEARCH_RESULTS), shadowOf(dialog).getMessage().toString());
	}

	/**
	 * A refused login sends nothing and stores nothing: the login dialog comes back with the user
	 * filled in, and the editor stays open.
	 */
	@Test
	public void refusedTweetAsksForLoginAgain() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		NorbeRaLaunchFactory.LaunchTweetActivity(app.main, null);
		TweetActivity tweet = (TweetActivity) AppRun.Follow(AppRun.NextIntent());
		OkButton(tweet).performClick();

		AlertDialog first = WaitDialog(null);
		AppRun.Login(first, "alice", "queen");
		AlertDialog second = WaitDialog(first);
		List<EditText> edits = AppRun.Find(second.getWindow().getDecorView(), EditText.class);
		assertEquals("alice", edits.get(0).getText().toString());
		assertFalse(tweet.isFinishing());
		assertEquals("", ApplicationData.GetUsername(tweet, ApplicationData.TWITTER_USERNAME_PASSWORD_IDENTIFIER));
		assertFalse(Get("http://127.0.0.1:8765/twitter/search?q=").contains("user=\"alice\""));
	}

	// ----------------------------------------------------------------------------------------
	// Helpers
	// ----------------------------------------------------------------------------------------

	/** Moves a session to today, from 10 minutes ago to an hour from now, in the event's DB. */
	private void SessionNow(String id)
	{
		Calendar c = Calendar.getInstance();
		int min = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		int start = Math.max(0, min - 10);
		int stop = min + 60;
		String date = String.format(Locale.US, "%tY-%<tm-%<td", c);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(ApplicationData.GetLocalPath(app.main, "course_0.jet"), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE agenda SET date = ?, start = ?, stop = ? WHERE sessionid = ?", new Object[] { date,
			String.format(Locale.US, "%02d:%02d:00", start / 60, start % 60),
			String.format(Locale.US, "%02d:%02d:00", stop / 60, stop % 60), id });
		db.close();
	}

	/** The search key on the tab bar, then the SearchActivity it starts. */
	private Activity OpenSearch() throws Exception
	{
		app.main.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		Intent intent = AppRun.NextIntent();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		return AppRun.Follow(intent);
	}

	/** Types text into the search bar, presses its search button and waits for the results. */
	private static List<String> Search(final Activity search, String text) throws Exception
	{
		View root = search.getWindow().getDecorView();
		((EditText) root.findViewWithTag("search")).setText(text);
		root.findViewWithTag("ok").performClick();
		// The progress dialog goes only with the final results.
		AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() throws Exception {
			return !((ProgressDialog) AppRun.Get(SearchActivity.class, search, "progressBar")).isShowing();
		} }, AppRun.TIMEOUT);
		return Rows(search);
	}

	/** Now's strip (its first row) → the "Twitter" item → TwitterWebActivity, with its tweets. */
	private Activity OpenTwitterStream() throws Exception
	{
		Activity now = app.TabActivity();
		ListView list = AppRun.List(now);
		View strip = list.getAdapter().getView(0, null, list);
		int twitter = 14;
		assertEquals("Twitter2", ApplicationData.GetLayoutXml(now).GetElement(twitter).GetAttribute("activity"));
		strip.findViewById(twitter).performClick();
		Intent intent = AppRun.NextIntent();
		assertEquals(TwitterWebActivity.class.getName(), intent.getComponent().getClassName());
		final Activity stream = AppRun.Follow(intent);
		AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() {
			return Find(Rows(stream), "Doors open", 0) >= 0;
		} }, AppRun.TIMEOUT);
		return stream;
	}

	/** The text of each list row of the activity (its TextViews joined by " | "). */
	private static List<String> Rows(Activity a)
	{
		ListView list = AppRun.List(a);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			StringBuilder sb = new StringBuilder();
			for (TextView t : AppRun.Find(adapter.getView(i, null, list), TextView.class))
				sb.append(t.getText()).append(" | ");
			rows.add(sb.toString());
		}
		return rows;
	}

	private static void Click(Activity a, int row)
	{
		ListView list = AppRun.List(a);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** The first row at or after from whose text contains text, or -1. */
	private static int Find(List<String> rows, String text, int from)
	{
		for (int i = Math.max(0, from); i < rows.size(); i++)
			if (rows.get(i).contains(text))
				return i;
		return -1;
	}

	/** Asserts that the texts appear in rows in this order, each in a later row; the last row. */
	private static int InOrder(List<String> rows, String... texts)
	{
		int r = -1;
		for (String t : texts) {
			int next = Find(rows, t, r + 1);
			assertTrue("\"" + t + "\" after row " + r + " in " + rows, next > r);
			r = next;
		}
		return r;
	}

	/** The button of a share row by its tag (twitter, facebook, email). */
	private static View Tagged(Activity a, String tag)
	{
		ListView list = AppRun.List(a);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list).findViewWithTag(tag);
			if (v != null)
				return v;
		}
		throw new AssertionError("no " + tag + " row");
	}

	private static View OkButton(Activity tweet)
	{
		for (TextView t : AppRun.Find(tweet.getWindow().getDecorView(), TextView.class))
			if (t.getText().toString().equals(EPLocal.GetString(EPLocal.LOC_SEND)))
				return t;
		throw new AssertionError("no OK button");
	}

	/** Waits for a showing login dialog other than previous. */
	private static AlertDialog WaitDialog(final AlertDialog previous) throws Exception
	{
		Callable<Boolean> shown = new Callable<Boolean>() { public Boolean call() {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d != previous && d.isShowing() && d.getWindow().getDecorView().findViewWithTag("user:ok") != null;
		} };
		assertTrue(AppRun.IdleUntil(shown, AppRun.TIMEOUT));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits for the next started intent. */
	private static Intent WaitIntent() throws Exception
	{
		final Intent[] got = new Intent[1];
		AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() {
			got[0] = AppRun.NextIntent();
			return got[0] != null;
		} }, AppRun.TIMEOUT);
		assertNotNull(got[0]);
		return got[0];
	}

	private static String Get(String url) throws IOException
	{
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; )
			out.write(buf, 0, n);
		in.close();
		return out.toString("UTF-8");
	}
}

/*
 * Exercises the data classes against hand-built inputs and live HTTP: agenda rows read from
 * cursors, schedule bucketing, OPF parsing, the form POST helpers and the download library.
 * StartServer gives each test a fresh HttpServer on a free loopback port, and StopServer stops it,
 * so base changes from test to test. The handler records each request body in lastBody. It answers
 * 401 to /post/ paths lacking the expected Basic credentials, 404 to names ending missing.xml, and
 * a tiny XML body to other .xml paths. Results that arrive asynchronously are awaited with
 * WaitFor, which drives the main looper between checks. The library test runs against an
 * EventServer instead.
 */
package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.MatrixCursor;
import android.os.Looper;

import com.norbera.stub.EventServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rows, schedule buckets, the OPF reader, the POST helpers and the download library, the network
 * ones against a server this test runs on loopback (user alice, password wonderland).
 */
@RunWith(RobolectricTestRunner.class)
public class DataNetTest {
	/**
	 * Rebuilt in every StartServer, so no state carries from one test to the next.
	 */
	private HttpServer server;
	private String base;
	/**
	 * Written on the server's thread and read by the test after WaitFor; it keeps only the latest
	 * request's body, so each check must follow the request it concerns.
	 */
	private String lastBody = "";

	@Before
	public void StartServer() throws Exception {
		// Port 0 lets the system pick a free port; a backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				// The body is drained for every path before replying, so lastBody also reflects
				// requests that are not POSTs.
				lastBody = new String(ReadAll(ex.getRequestBody()), "UTF-8");
				String auth = ex.getRequestHeaders().getFirst("Authorization");
				String path = ex.getRequestURI().getPath();
				int code = 200;
				String reply = "reply:" + path;
				// Only /post/ paths check credentials. The header must equal "Basic " plus the
				// Base64 of alice:wonderland exactly, so a missing header or a wrong password both
				// give 401, and the reply text is still sent.
				if (path.startsWith("/post/") && !("Basic " + java.util.Base64.getEncoder().encodeToString("alice:wonderland".getBytes())).equals(auth)) {
					code = 401;
				} else if (path.endsWith("missing.xml")) {
					code = 404;
				} else if (path.endsWith(".xml")) {
					reply = "<Data/>";
				}
				byte[] bytes = reply.getBytes("UTF-8");
				// The exact byte count is given as a fixed length, and it must be sent before the
				// body is written.
				ex.sendResponseHeaders(code, bytes.length);
				OutputStream os = ex.getResponseBody();
				os.write(bytes);
				os.close();
			}
		});
		server.start();
		// The trailing slash lets tests append paths such as post/ics directly.
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void StopServer() {
		// A delay of 0 stops at once, without waiting for open exchanges.
		server.stop(0);
	}

	/**
	 * Reads to end of stream in 4096-byte chunks; an empty body gives an empty array.
	 */
	private static byte[] ReadAll(InputStream is) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** Runs the main looper until cond holds, for at most 10 s. */
	private static void WaitFor(Callable<Boolean> cond) throws Exception {
		// 500 rounds with a 20 ms sleep give the roughly 10 s limit. The looper is idled before
		// each check so that callbacks posted to the main thread run first.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	@Test
	public void AgendaRowsReadByNameWithOrWithoutJoinedLists() {
		// Agenda rows read categoryid, personid and children as comma-separated lists.
		MatrixCursor joined = new MatrixCursor(new String[] {"sessionid", "title", "date", "start", "stop", "location", "parent",
				"categoryid", "orgid", "mediaid", "personid", "children"});
		joined.addRow(new Object[] {"102", "Testing", "2012-10-25", "10:30:00", "12:00:00", "Room B", "", "Workshop,Lab", "1", null,
				"3002,3003", "103"});
		joined.moveToFirst();
		AgendaData data = new AgendaData();
		// Times become minutes since midnight: 10:30:00 gives 10*60+30 = 630, and 12:00:00 gives
		// 720. The category is the first entry of Workshop,Lab. Two person ids give two speakers,
		// and index 2 returns "" rather than throwing. A null mediaid counts as no media.
		assertTrue(data.Init(joined));
		assertEquals(630, data.GetStartInt());
		assertEquals(720, data.GetStopInt());
		assertEquals("Workshop", data.GetCategory());
		assertEquals(2, data.GetNumSpeaker());
		assertEquals("3003", data.GetSpeaker(1));
		assertEquals("", data.GetSpeaker(2));
		assertEquals(0, data.GetNumMedia());
		assertEquals(1, data.GetNumSubSession());

		MatrixCursor mainOnly = new MatrixCursor(new String[] {"sessionid", "title", "parent"});
		mainOnly.addRow(new Object[] {"103", "Lab", "102"});
		mainOnly.moveToFirst();
		// The same object is re-initialised from a cursor with three columns. Fields the cursor
		// lacks come back as empty or zero, not as the previous row's values.
		assertTrue(data.Init(mainOnly));
		assertEquals("102", data.GetParentId());
		assertEquals(0, data.GetNumSpeaker());
		assertEquals("", data.GetLocation());
	}

	@Test
	public void BucketsGroupConcurrentItemsAndSeparateTheOthers() {
		ArrayList<DateTimeItem> items = new ArrayList<DateTimeItem>();
		// Each row is id, start and stop. x has a's times but is dated the next day, so the run
		// for 2012-10-25 must leave it out.
		String[][] rows = {{"a", "09:00:00", "10:00:00"}, {"b", "09:30:00", "11:00:00"}, {"c", "10:30:00", "11:30:00"},
				{"d", "11:30:00", "12:00:00"}, {"e", "14:00:00", "15:00:00"}, {"x", "09:00:00", "10:00:00"}};
		for (String[] row : rows) {
			DateTimeItem item = new DateTimeItem();
			item.Init(row[0].equals("x") ? "2012-10-26" : "2012-10-25", row[1], row[2], "T" + row[0], row[0], "Room", "", "");
			items.add(item);
		}
		BucketSchedule schedule = new BucketSchedule(items, null);
		ArrayList<ArrayList<String>> buckets = new ArrayList<ArrayList<String>>();
		// The run fills buckets with lists of item ids, one list per group.
		new BucketAlgorithm().Run(schedule, "2012-10-25", buckets, 7);
		// a-b-c overlap as a chain, d only touches c, e stands alone; x is another day
		assertEquals(Arrays.asList(Arrays.asList("a", "b", "c"), Arrays.asList("d"), Arrays.asList("e")), buckets);
		// Start and end are minutes since midnight: b runs from 09:30 to 11:00, which gives
		// 9*60+30 = 570 and 11*60 = 660.
		assertEquals(570, schedule.GetStart(schedule.GetIndex("b")));
		assertEquals(660, schedule.GetEnd(schedule.GetIndex("b")));

		// Rerun with 2 in place of 7 on the same list. The first bucket now holds only a and b, so
		// Run must replace the list's contents rather than append to them.
		new BucketAlgorithm().Run(schedule, "2012-10-25", buckets, 2);
		assertEquals(Arrays.asList("a", "b"), buckets.get(0));
	}

	@Test
	public void OpfChaptersGiveTheSlideImages() throws Exception {
		// Written into the app's cache directory so the parser gets a real file path.
		File opf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "default.opf");
		FileOutputStream os = new FileOutputStream(opf);
		// Two spine entries make two chapters; only slide1 has jpg and png items in the manifest.
		os.write(("<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\">"
				+ "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>Deck</dc:title></metadata><manifest>"
				+ "<item id=\"p1\" href=\"text/slide1.xhtml\" media-type=\"application/xhtml+xml\"/>"
				+ "<item id=\"p2\" href=\"text/slide2.xhtml\" media-type=\"application/xhtml+xml\"/>"
				+ "<item id=\"j1\" href=\"img/slide1.jpg\" media-type=\"image/jpeg\"/><item id=\"n1\" href=\"img/slide1.png\" media-type=\"image/png\"/>"
				+ "</manifest><spine><itemref idref=\"p1\"/><itemref idref=\"p2\"/></spine></package>").getBytes("UTF-8"));
		os.close();
		ParseOpf parser = new ParseOpf();
		assertTrue(parser.Parse(opf.getPath()));
		assertEquals("Deck", parser.GetTitle());
		assertEquals(2, parser.GetNumChapters());
		assertEquals("img/slide1.jpg", parser.GetJpgFile(0));
		assertEquals("img/slide1.png", parser.GetPngFile(0));
		// Slide 2 has no image items in the manifest, yet it still gets a png name,
		// images/slide2.png.
		assertEquals("images/slide2.png", parser.GetPngFile(1));
		// A path that does not exist makes Parse return false.
		assertFalse(parser.Parse(new File(opf.getParent(), "none.opf").getPath()));
	}

	/** Records what a POST reports. */
	private static class PostHandler implements HttpPostFileHandler {
		/**
		 * calls keeps the order of callbacks so tests can assert the sequence; received holds the
		 * last reply passed back.
		 */
		ArrayList<String> calls = new ArrayList<String>();
		String received = null;

		public void HttpPostFileDisplayLogin(String id) { calls.add("login:" + id); }
		public void HttpPostFileUsernameCancel() { calls.add("cancel"); }
		public void HttpPostFileReceived(String val) { calls.add("received"); received = val; }
		public void HttpPostFileReceivedError() { calls.add("receivedError"); }
		public void HttpPostFileSent() { calls.add("sent"); }
		public void HttpPostFileSentError() { calls.add("sentError"); }
	}

	@Test
	public void PostSendsFormWithStoredCredentialsAndHandsBackTheReply() throws Exception {
		// A started Activity supplies the context and SharedPreferences the helpers read
		// credentials from.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String id = "urn:norbera:udent:ics";
		// Credentials are keyed by the id plus :user and :pass in the NorbeRa preferences. commit
		// writes synchronously, so they are in place before Request runs.
		activity.getSharedPreferences("NorbeRa", 0).edit().putString(id + ":user", "alice").putString(id + ":pass", "wonderland").commit();

		final PostHandler upload = new PostHandler();
		// Request returns true once the request is under way; its outcome arrives later through
		// the handler.
		assertTrue(new HttpPostFileUpload(base + "post/ics", id, "BEGIN:VCALENDAR", "ics", upload).Request(base + "post/ics", activity, id));
		WaitFor(() -> upload.calls.size() == 2);
		// The upload reports sent first and then passes the server's reply to received.
		assertEquals(Arrays.asList("sent", "received"), upload.calls);
		assertEquals("reply:/post/ics", upload.received);
		// The upload is a multipart form: one part named ics carries the calendar text and another
		// carries the username.
		assertTrue(lastBody.contains("name=\"ics\"") && lastBody.contains("BEGIN:VCALENDAR"));
		assertTrue(lastBody.contains("name=\"username\"") && lastBody.contains("alice"));

		final PostHandler download = new PostHandler();
		HttpPostFileDownload post = new HttpPostFileDownload(base + "post/read", id, download);
		// With multipart off, the form is sent URL-encoded, which is why the body then contains
		// username=alice.
		post.SetUseMultipart(false);
		assertTrue(post.Request(base + "post/read", activity, id));
		// The download reports a single callback, received, carrying the reply.
		WaitFor(() -> download.calls.size() == 1);
		assertEquals("reply:/post/read", download.received);
		assertTrue(lastBody.contains("username=alice"));
	}

	@Test
	public void RefusedLoginReachesTheLoginPath() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String id = "urn:norbera:udent:userprofile";
		// A wrong password makes the server answer 401 to both posts.
		activity.getSharedPreferences("NorbeRa", 0).edit().putString(id + ":user", "alice").putString(id + ":pass", "wrong").commit();

		final PostHandler upload = new PostHandler();
		new HttpPostFileUpload(base + "post/profile", id, "<UserProfile/>", "userprofile", upload).Request(base + "post/profile", activity, id);
		final PostHandler download = new PostHandler();
		new HttpPostFileDownload(base + "post/read", id, download).Request(base + "post/read", activity, id);
		// On 401, both helpers call HttpPostFileDisplayLogin with the id, not an error callback.
		WaitFor(() -> upload.calls.size() == 1 && download.calls.size() == 1);
		assertEquals(Arrays.asList("login:" + id), upload.calls);
		assertEquals(Arrays.asList("login:" + id), download.calls);

		// Credentials are stored for the id, so the dialog reports them as neither missing nor
		// cancelled.
		LoginDialog dialog = new LoginDialog(activity, null, id, "Login", "ep_addtoschedule");
		assertFalse(dialog.NoCredentials());
		assertFalse(dialog.CancelledCredentials());
	}

	/** Records what a library reports. */
	private static class LibraryHandler implements DownloadLibraryHandler {
		/**
		 * One list of URLs per outcome; progress percentages are ignored.
		 */
		ArrayList<String> updated = new ArrayList<String>();
		ArrayList<String> failed = new ArrayList<String>();
		ArrayList<String> refused = new ArrayList<String>();

		public void DownloadLibraryUpdate(String url) { updated.add(url); }
		public void DownloadLibraryUpdateFailed(String url) { failed.add(url); }
		public void DownloadLibraryAuthenticationError(String url) { refused.add(url); }
		public void DownloadLibraryUpdatePercent(String url, int percent) { }
	}

	@Test
	public void LibraryDownloadsIntoItsFolderAndKeepsItemState() throws Exception {
		EventServer events = new EventServer();
		events.start(0);
		String host = "http://127.0.0.1:" + events.GetPort() + "/doc/clients/norbera/swe2012/";
		final String found = host + "data/ad.xml";
		final String missing = host + "data/missing.xml";
		final String xpubUrl = host + "media/test.xpub";
		final String secure = "http://127.0.0.1:" + events.GetPort() + "/secure/handout.pdf";
		Context context = RuntimeEnvironment.getApplication();
		// The folder is emptied first, so files left by earlier runs cannot make items look local.
		String folder = ApplicationData.GetExternalPath(context, "h2test") + "/h2lib.lib";
		EPUtility.recursiveDelete(new File(folder));

		final DownloadLibrary library = new DefaultDownloadLibrary(context, "h2lib.lib/", "h2test");
		library.init(context);
		final LibraryHandler handler = new LibraryHandler();
		library.Register(handler);
		// Both additions are accepted, even the one the server will answer with 404; that failure
		// shows up only through the handler.
		assertTrue(library.AddItem(found));
		assertTrue(library.AddItem(missing));
		DownloadLibraryXpub xpub = library.AddXpubLibrary(context, xpubUrl);
		// All three outcomes are awaited together, since they can finish in any order.
		WaitFor(() -> handler.updated.contains(found) && handler.failed.contains(missing) && library.GetItem(xpubUrl).Local());
		// a refused file is fetched again once the library has credentials
		library.AddItem(secure);
		// Without credentials, the file under /secure/ is refused and reported as an
		// authentication error.
		WaitFor(() -> handler.refused.contains(secure));
		library.SetUsernamePassword("alice", "wonderland");
		// a store built only to check URLs leaves the library's stores saving their files
		new UrlFileStore(library.GetItem(found));
		// Once credentials are set, Download fetches the refused item again.
		library.Download();
		WaitFor(() -> library.GetItem(secure).Local());
		events.stop();
		DownloadLibraryItem item = library.GetItem(found);
		// Downloaded files sit under the folder named when the library was built.
		assertTrue(item.GetFilePath().startsWith(folder + "/") && new File(item.GetFilePath()).isFile());
		// the opf, then a jpg and a png per slide, in the xpub's own folder
		assertEquals(3, xpub.GetNumSlides());
		assertEquals(7, xpub.GetNumItems());
		// The last of the xpub's items sits directly in the xpub's own directory.
		assertEquals(xpub.GetFilePath(), new File(xpub.GetItem(6).GetFilePath()).getParent());
		// Of the four top-level items (found, missing, xpub, secure), three are local; missing is
		// not, so AllLocal is false.
		assertEquals(3, library.GetNumItemLocal());
		assertFalse(library.AllLocal());
		// Closed before reopening, so the second instance starts from what the first one stored.
		library.Close();

		DownloadLibrary again = new DefaultDownloadLibrary(context, "h2lib.lib/", "h2test");
		again.init(context);
		// A fresh instance on the same folder gets back all four items, each with the same file
		// path and the same local state, the failed one included.
		assertEquals(4, again.GetNumItems());
		assertEquals(item.GetFilePath(), again.GetItem(found).GetFilePath());
		assertFalse(again.GetItem(missing).Local());
		// The xpub item is itself a DownloadLibrary, hence the cast.
		assertTrue(((DownloadLibrary) again.GetItem(xpubUrl)).AllLocal());
	}
}

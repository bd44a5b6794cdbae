/*
 * Drives the running app through its media screens: the media library's list, search and filter;
 * slides and their notes; the secured PDF with its credential dialogs; web pages; the URN item;
 * About; and opening every media type. Each test starts the app through AppRun signed in as alice,
 * and Stop shuts it down. Screens are reached by following the intent that a tab or More row would
 * start. Views are found by tag, type or visible text, and waits poll through AppRun.IdleUntil
 * with a 30 s limit.
 */
package com.norbera.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MediaTest
{
	/**
	 * The xpub on the stub server; its URL is also the key the download library files the item
	 * under.
	 */
	private static final String XPUB = "http://127.0.0.1:8765/doc/clients/norbera/swe2012/media/test.xpub";
	/**
	 * A file under /secure/, which needs credentials and so brings up the login dialogs.
	 */
	private static final String PDF = "http://127.0.0.1:8765/secure/handout.pdf";

	private AppRun app;

	@After
	public void Stop() throws Exception
	{
		// app stays null if Start failed before the assignment.
		if (app != null)
			app.stop();
	}

	private void Start() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
	}

	/** The intent that the tab or the More row titled title starts, as a tap on it does. */
	private Intent OpenIntent(String title) throws Exception
	{
		List<String> tabs = app.TabLabels();
		// A title that matches the last tab label is not taken from the tab bar but looked up
		// through TapMore.
		int tab = tabs.indexOf(title);
		if (tab >= 0 && tab < tabs.size() - 1)
			return app.TabIntent(tab);
		return app.TapMore(title);
	}

	private Activity Open(String title) throws Exception
	{
		return AppRun.Follow(OpenIntent(title));
	}

	/** The first text of each row. */
	private static List<String> Rows(Activity a)
	{
		ListView list = AppRun.List(a);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<TextView> texts = AppRun.Find(list.getAdapter().getView(i, null, list), TextView.class);
			// A row without any TextView, such as a picture-only cell, is recorded as "".
			rows.add(texts.isEmpty() ? "" : texts.get(0).getText().toString());
		}
		return rows;
	}

	/** Taps row pos and returns the intent that started, or null. */
	private static Intent Tap(Activity a, int pos)
	{
		return AppRun.Tap(AppRun.List(a), pos);
	}

	private static List<String> Texts(View root)
	{
		List<String> out = new ArrayList<String>();
		for (TextView t : AppRun.Find(root, TextView.class))
			out.add(t.getText().toString());
		return out;
	}

	private static void Click(View root, String tag)
	{
		View v = root.findViewWithTag(tag);
		assertNotNull("no view tagged " + tag, v);
		v.performClick();
		// A short idle lets work posted by the click run before the caller checks.
		AppRun.Idle(10);
	}

	private static void WaitFor(Callable<Boolean> cond) throws Exception
	{
		assertTrue(AppRun.IdleUntil(cond, 30000));
	}

	/** The credentials dialog once it shows (not the progress dialog). */
	private static Dialog CredentialsDialog() throws Exception
	{
		WaitFor(new Callable<Boolean>() { public Boolean call() {
			Dialog d = ShadowDialog.getLatestDialog();
			// A progress dialog also shows during the download, so it is excluded to wait for the
			// credentials dialog itself.
			return d != null && d.isShowing() && !(d instanceof ProgressDialog);
		} });
		return ShadowDialog.getLatestDialog();
	}

	private static void TypeCredentials(Dialog d, String user, String pass)
	{
		AppRun.Login(d, user, pass);
		AppRun.Idle(10);
	}

	/** Runs a press on the slide from x0 to x1. */
	private static void Swipe(View v, float x0, float x1)
	{
		long t = SystemClock.uptimeMillis();
		// Only a down and an up event, 100 ms apart. Moving from 300 to 20 goes to the next slide,
		// and 20 to 300 goes back.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, 50, 0));
	}

	/** The image of the slide now shown: the file it was read from, or null. */
	private static String ShownSlide(Activity slides)
	{
		ImageView iv = SlideView(slides);
		if (iv.getDrawable() instanceof BitmapDrawable)
			return shadowOf(((BitmapDrawable) iv.getDrawable()).getBitmap()).getCreatedFromPath();
		return null;
	}

	private static ImageView SlideView(Activity slides)
	{
		for (ImageView iv : AppRun.Find(AppRun.Root(slides), ImageView.class))
			if (!(iv instanceof android.widget.ImageButton))
				return iv;
		throw new AssertionError("no slide view");
	}

	/** The media library lists xpub and pdf items, searches and filters them, and a tap opens the item. */
	@Test
	public void MediaLibraryListsSearchesFiltersAndOpensItems() throws Exception
	{
		Start();
		// Built with a controller, not Follow, so it can later be paused and resumed to pick up
		// the chosen filter.
		ActivityController<SlidesListActivity> screen = Robolectric.buildActivity(SlidesListActivity.class, OpenIntent("Media")).setup();
		Activity media = screen.get();
		assertEquals(Arrays.asList("Keynote Slides", "Workshop Handout"), Rows(media));

		Intent intent = Tap(media, 0);
		assertEquals(SlidesActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(XPUB, intent.getStringExtra("url"));
		// uid carries the media item's id.
		assertEquals("1", intent.getStringExtra("uid"));

		// search: the overlay over the media table, its hit opens the item
		Click(AppRun.Root(media), "ok");
		// The ok view starts an intent naming the table to search, media.
		assertEquals("media", AppRun.NextIntent().getStringExtra("table"));
		Click(AppRun.Root(media), "search");
		Activity search = AppRun.Follow(AppRun.NextIntent());
		((EditText) AppRun.Root(search).findViewWithTag("search")).setText("Handout");
		// Setting the text updates the search rows without any further action.
		assertEquals(Arrays.asList("Workshop Handout"), Rows(search));
		intent = Tap(search, 0);
		assertEquals(PdfActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(PDF, intent.getStringExtra("url"));

		// filter: Topic -> Mobile leaves the handout only
		Click(AppRun.Root(media), "results:filter");
		// The filter panel's button is found by its tag and its Topic label.
		for (View b : AppRun.Find(AppRun.Root(media), View.class))
			if ("button".equals(b.getTag()) && Texts(b).contains("Topic"))
				b.performClick();
		intent = AppRun.NextIntent();
		// The same selector URN form that EPUtility parses into the values Topic, metaid1 and
		// icon_url.
		assertEquals("urn:norbera:all:selector:media:Topic|metaid1|icon_url", intent.getStringExtra("url"));
		Activity selector = AppRun.Follow(intent);
		List<String> values = Rows(selector);
		Tap(selector, values.indexOf("Mobile"));
		Click(AppRun.Root(selector), "Done");
		assertTrue(selector.isFinishing());
		// Pausing and resuming the library screen makes it apply the value chosen in the selector,
		// leaving one row.
		screen.pause().resume();
		assertEquals(Arrays.asList("Workshop Handout"), Rows(media));
	}

	/** Slides: the xpub's slides one by one (buttons and swipes), with a note per slide. */
	@Test
	public void SlidesShowOneByOneWithANotePerSlide() throws Exception
	{
		Start();
		final Activity slides = Open("Keynote Slides");
		// Both the counter and a decoded image are awaited, since the xpub's files are fetched in
		// the background.
		WaitFor(new Callable<Boolean>() { public Boolean call() { return Texts(AppRun.Root(slides)).contains("1 / 3") && ShownSlide(slides) != null; } });
		assertTrue(Texts(AppRun.Root(slides)).contains("Keynote Slides"));

		Click(AppRun.Root(slides), "next");
		assertTrue(Texts(AppRun.Root(slides)).contains("2 / 3"));
		Swipe(SlideView(slides), 300, 20);
		assertTrue(Texts(AppRun.Root(slides)).contains("3 / 3"));
		Swipe(SlideView(slides), 20, 300);
		assertTrue(Texts(AppRun.Root(slides)).contains("2 / 3"));

		// the note of slide 2 is its own
		Click(AppRun.Root(slides), "notes");
		Intent intent = AppRun.NextIntent();
		assertEquals(NotesViewActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<NotesViewActivity> notes = Robolectric.buildActivity(NotesViewActivity.class, intent).setup();
		AppRun.Find(AppRun.Root(notes.get()), EditText.class).get(0).setText("Check the numbers");
		// Pausing the notes screen saves the text. The note typed on slide 2 is read back under
		// "1", and "0" (slide 1) stays empty.
		notes.pause();
		assertEquals("Check the numbers", NotesViewActivity.GetNote(slides, "media", "note", "1", "1"));
		assertEquals("", NotesViewActivity.GetNote(slides, "media", "note", "1", "0"));
	}

	/** PDF: the secured handout asks for credentials, then goes to a PDF viewer. */
	@Test
	public void PdfAsksForCredentialsThenOpensTheViewer() throws Exception
	{
		Start();
		// Row 1 of the media list is the handout.
		final Activity pdf = AppRun.Follow(Tap(Open("Media"), 1));
		Dialog dialog = CredentialsDialog();
		TypeCredentials(dialog, "alice", "wonderland");
		// The PDF screen finishes once the file is downloaded and passed on to a viewer.
		WaitFor(new Callable<Boolean>() { public Boolean call() { return pdf.isFinishing(); } });

		Intent viewer = AppRun.NextIntent();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		byte[] head = new byte[4];
		java.io.FileInputStream in = new java.io.FileInputStream(viewer.getData().getPath());
		in.read(head);
		in.close();
		// The first four bytes must be the PDF signature, so a real document was saved.
		assertEquals("%PDF", new String(head, "US-ASCII"));
		// Credentials that worked are stored under the xpub id.
		assertEquals("alice", ApplicationData.GetUsername(pdf, "urn:norbera:udent:xpub"));
	}

	/** Web pages: "Web" and "Web2" load their page, "Activity" (Videos) launches its URN. */
	@Test
	public void WebPagesAndUrnItemOpenTheirTargets() throws Exception
	{
		Start();
		Activity web = Open("Venue");
		assertTrue(web instanceof WebActivity);
		// The shadow reports the URL the WebView last loaded.
		assertEquals("http://127.0.0.1:8765/web/page.html", shadowOf(AppRun.Find(AppRun.Root(web), WebView.class).get(0)).getLastLoadedUrl());

		Activity web2 = Open("Program Notes");
		assertTrue(web2 instanceof BaseWebViewActivity);
		assertEquals("http://127.0.0.1:8765/web/notes.html", shadowOf(AppRun.Find(AppRun.Root(web2), WebView.class).get(0)).getLastLoadedUrl());

		Activity urn = Open("Videos");
		assertTrue(urn instanceof URNActivity);
		// URNActivity finishes at once and forwards its URN as a new intent.
		assertTrue(urn.isFinishing());
		Intent intent = AppRun.NextIntent();
		assertEquals("urn:norbera:all:media:type:youtube|video", intent.getStringExtra("url"));
		Activity videos = AppRun.Follow(intent);
		// The Videos list has two rows, the first titled Keynote Video.
		assertEquals(2, Rows(videos).size());
		assertEquals("Keynote Video", Rows(videos).get(0));
	}

	/** About and AtivInfo: the about text, title and tagline, with the app's version. */
	@Test
	public void AboutShowsTheAboutTextWithTheVersion() throws Exception
	{
		Start();
		Activity about = Open("About");
		List<String> texts = Texts(AppRun.Root(about));
		assertTrue(texts.contains(EPLocal.GetString(EPLocal.LOC_ABOUT_NORBERA)));
		assertTrue(texts.contains(EPLocal.GetString(EPLocal.LOC_ABOUT_TAGLINE)));
		assertTrue(texts.contains("Version 6.5.0"));
		assertTrue(texts.toString().contains("Native smartphone application"));

		// "AtivInfo", the first segment of "Info"
		android.widget.TabHost segments = AppRun.Find(AppRun.Root(Open("Info")), android.widget.TabHost.class).get(0);
		// The segment TabHost's first spec starts AboutActivity.
		Activity info = AppRun.Follow(AppRun.SpecIntent(AppRun.Specs(segments).get(0)));
		assertTrue(info instanceof AboutActivity);
		assertTrue(Texts(AppRun.Root(info)).contains("Version 6.5.0"));
	}

	/** LaunchMediaItem opens each media type with what the code has for it. */
	@Test
	public void MediaItemsOpenByType() throws Exception
	{
		Start();
		final SlidesListActivity list = (SlidesListActivity) AppRun.Follow(NorbeRaLaunchFactory.CreateIntent(app.main,
				"urn:norbera:all:media:type:xpub|pdf|youtube|html|int/html|cache/html|ext/html|video|amazon|book|message"));
		// One URN naming all eleven types lists one item of each.
		assertEquals(11, list.NumDefinesListViewItems());
		// a cell per type; the video cell is its picture only
		assertEquals(Arrays.asList("Buy the Recording", "Conference Proceedings", "Keynote Slides", "Keynote Video", "Program Overview",
				"Recommended Book", "Room Change", "Session Evaluation", "", "Workshop Handout", "Workshop Notes"), Rows(list));
		String page = "http://127.0.0.1:8765/web/page.html";
		for (int i = 0; i < list.NumDefinesListViewItems(); i++) {
			// mediaList holds the ids in row order, so each tap is checked by id rather than by
			// position.
			String id = list.mediaList.get(i);
			Intent intent = Tap(list, i);
			String cls = (intent == null || intent.getComponent() == null) ? null : intent.getComponent().getClassName();
			String url = (intent == null) ? null : intent.getStringExtra("url");
			String data = (intent == null || intent.getData() == null) ? null : intent.getData().toString();
			if (id.equals("1")) {
				assertEquals(SlidesActivity.class.getName(), cls);
				assertEquals(XPUB, url);
			}
			else if (id.equals("2")) {
				assertEquals(PdfActivity.class.getName(), cls);
				assertEquals(PDF, url);
			}
			else if (id.equals("3"))
				assertEquals("http://www.youtube.com/watch?v=swe2012k1", data);
			else if (id.equals("4"))
				assertEquals("http://127.0.0.1:8765/web/notes.html", url);
			else if (id.equals("10") || id.equals("5")) {
				assertEquals(WebActivity.class.getName(), cls);
				assertEquals(page, url);
			}
			else if (id.equals("6") || id.equals("9"))
				assertEquals(page, data);
			else if (id.equals("7")) {
				assertEquals("http://127.0.0.1:8765/web/recording.mp4", data);
				assertEquals("video/*", intent.getType());
			}
			else if (id.equals("8"))
				assertEquals("http://www.amazon.example/dp/0000000001", data);
			else if (id.equals("11")) {
				assertNull(intent);
				android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
				assertTrue(alert.isShowing());
				assertTrue(Texts(alert.getWindow().getDecorView()).contains("The testing workshop moves to room B."));
				alert.dismiss();
			}
			// Intents without a component must be ACTION_VIEW intents.
			if (cls == null && intent != null)
				assertEquals(Intent.ACTION_VIEW, intent.getAction());
		}

		// the cached page is stored by the download library and shown from there next time
		final int cached = list.mediaList.indexOf("5");
		// Once the cached page is local in the download library, the next tap hands over its HTML
		// in str instead of a url.
		WaitFor(new Callable<Boolean>() { public Boolean call() {
			DownloadLibraryItem item = ApplicationData.Get(list).GetDownloadLibrary(list).GetItem("http://127.0.0.1:8765/web/page.html");
			return item != null && item.Local();
		} });
		Intent intent = Tap(list, cached);
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		assertNull(intent.getStringExtra("url"));
		// The stub server's copy on disk, read from a path relative to the working directory.
		String html = AppRun.Read(new java.io.File("stubs/server/files/web/page.html"));
		assertEquals(html, intent.getStringExtra("str"));
	}

	/** An xpub's slides are the spine of its OEBPS/default.opf, each shown from its own image. */
	@Test
	public void XpubSlidesFollowItsOpf() throws Exception
	{
		Start();
		Activity media = Open("Media");
		final Activity slides = AppRun.Follow(Tap(media, 0));
		final DownloadLibrary library = ApplicationData.Get(slides).GetDownloadLibrary(slides);
		// Waits until every file of the xpub is local and a slide image shows.
		WaitFor(new Callable<Boolean>() { public Boolean call() {
			return library.GetItem(XPUB) != null && ((DownloadLibrary) library.GetItem(XPUB)).AllLocal() && ShownSlide(slides) != null;
		} });
		DownloadLibraryXpub xpub = (DownloadLibraryXpub) library.GetItem(XPUB);
		assertEquals(3, xpub.GetNumSlides());
		assertEquals("Opening Keynote: Software at Scale", xpub.GetTitle());
		for (int k = 1; k <= 3; k++) {
			assertTrue(Texts(AppRun.Root(slides)).contains(k + " / 3"));
			// Each slide shows the jpg under OEBPS/images with its number, found in the library
			// under the xpub URL plus that path.
			assertEquals(xpub.GetItem(XPUB + "/OEBPS/images/slide" + k + ".jpg").GetFilePath(), ShownSlide(slides));
			Click(AppRun.Root(slides), "next");
		}
		assertTrue(Texts(AppRun.Root(slides)).contains("3 / 3"));

		// the library keeps the xpub: opened again, the first slide shows at once
		Activity again = AppRun.Follow(Tap(media, 0));
		// No wait is needed here: the library already holds the files, so the first slide shows at
		// once.
		assertEquals(xpub.GetItem(XPUB + "/OEBPS/images/slide1.jpg").GetFilePath(), ShownSlide(again));
	}

	/** A refused download asks again, Cancel closes, and a new open tries the stored credentials before asking. */
	@Test
	public void DownloadNeedingCredentials() throws Exception
	{
		Start();
		Activity media = Open("Media");
		final Activity pdf = AppRun.Follow(Tap(media, 1));
		Dialog first = CredentialsDialog();
		// A wrong password is refused, and a new dialog appears.
		TypeCredentials(first, "alice", "nope");
		Dialog second = CredentialsDialog();
		assertNotSame(first, second);
		List<EditText> edits = AppRun.Find(second.getWindow().getDecorView(), EditText.class);
		// The new dialog keeps the user name typed before.
		assertEquals("alice", edits.get(0).getText().toString());
		// Cancel finishes the PDF screen, and no viewer starts.
		Click(second.getWindow().getDecorView(), "user:cancel");
		assertTrue(pdf.isFinishing());
		assertNull(AppRun.NextIntent());

		final Activity pdf2 = AppRun.Follow(Tap(media, 1));
		// A new open of the handout still ends in a fresh dialog.
		Dialog third = CredentialsDialog();
		assertNotSame(second, third);
		TypeCredentials(third, "bob", "builder");
		WaitFor(new Callable<Boolean>() { public Boolean call() { return pdf2.isFinishing(); } });
		Intent viewer = AppRun.NextIntent();
		assertEquals("application/pdf", viewer.getType());
		// bob's credentials worked, so they are the ones stored.
		assertEquals("bob", ApplicationData.GetUsername(pdf2, "urn:norbera:udent:xpub"));
	}
}

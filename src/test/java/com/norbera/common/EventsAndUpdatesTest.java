package com.norbera.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.norbera.swe2012.NorbeRaMain;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Finding, selecting, downloading and switching to another event, the
 * background content update and the edition lock, from NorbeRaMain's start.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsAndUpdatesTest
{
	private AppRun app;

	@After
	public void Stop() throws Exception
	{
		if (app != null)
			app.stop();
	}

	private static String Showing()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? AppRun.AllTexts(d.getWindow().getDecorView()) : "";
	}

	private static String Row(ListView list, int row)
	{
		return AppRun.AllTexts(list.getAdapter().getView(row, null, list));
	}

	/** Taps the first row whose text contains text. */
	private static void Tap(ListView list, String text)
	{
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (Row(list, i).contains(text)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		fail("no row " + text);
	}

	/** Presses the button of row row (the details screen's Download, Delete and Activate). */
	private static void Press(ListView list, int row)
	{
		Button b = AppRun.Find(list.getAdapter().getView(row, null, list), Button.class).get(0);
		assertTrue(b.getText() + " is enabled", b.isEnabled());
		b.performClick();
	}

	private static void Confirm()
	{
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.Idle(100);
	}

	/** Opens "Find an Event" from the More list, as a tap on it does. */
	private Activity OpenFind() throws Exception
	{
		Activity find = AppRun.Follow(app.TapMore("Find an Event"));
		assertTrue(find instanceof EventFindActivity);
		AppRun.Idle(100);
		return find;
	}

	/** Types code into the event search dialog and presses OK; returns the intent it started, or null. */
	private static Intent Search(Activity find, String code)
	{
		View dialog = ((EventFindActivity) find).mRunEventDialog.GetAlertDialog().getWindow().getDecorView();
		AppRun.Find(dialog, EditText.class).get(0).setText(code);
		dialog.findViewWithTag("event:ok").performClick();
		return AppRun.NextIntent();
	}

	private static void WaitGone(final Dialog d) throws Exception
	{
		assertTrue(AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() { return !d.isShowing(); } }, AppRun.TIMEOUT));
	}

	/** An event code matching several events lists them by date with their state; a tap opens one's details. */
	@Test
	public void findSeveralEventsAndSelectOne() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Intent selection = Search(OpenFind(), "Software");
		assertEquals("urn:norbera:all:event:nosearch:swe2012|swe2013", selection.getStringExtra("url"));

		ListView list = AppRun.List(AppRun.Follow(selection));
		assertEquals(EPLocal.GetString(EPLocal.LOC_PAST_EVENTS) + "|", Row(list, 1));
		assertTrue(Row(list, 2), Row(list, 2).startsWith("Software Engineering Conference 2012|norbera  2012-10-25 - 2012-10-26|"
			+ EPLocal.GetString(EPLocal.LOC_INSTALLED) + " - " + EPLocal.GetString(EPLocal.LOC_ACTIVE)));
		assertTrue(Row(list, 3), Row(list, 3).contains("Conference 2013|") && Row(list, 3).contains(EPLocal.GetString(EPLocal.LOC_NOT_INSTALLED)));
		assertEquals(4, list.getAdapter().getCount());

		Tap(list, "Conference 2013");
		Intent details = AppRun.NextIntent();
		assertEquals("urn:norbera:all:event:start:swe2013", details.getStringExtra("url"));
		ListView detailList = AppRun.List(AppRun.Follow(details));
		assertTrue(Row(detailList, 1), Row(detailList, 1).contains("Conference 2013|") && Row(detailList, 1).contains(EPLocal.GetString(EPLocal.LOC_NOT_INSTALLED)));
	}

	/** A single match opens its details; download in two steps, delete, download again, then switch to it. */
	@Test
	public void downloadDeleteAndSwitchToEvent() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Activity details = AppRun.Follow(Search(OpenFind(), "swe2013"));
		ListView list = AppRun.List(details);
		File dir = new File(ApplicationData.GetExternalPath(details, "swe2013"));

		Press(list, 2);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(Showing().contains(EPLocal.GetString(EPLocal.LOC_EVENT_DL_1)));
		WaitGone(progress);
		assertTrue(Row(list, 1).contains(EPLocal.GetString(EPLocal.LOC_INSTALLED)));
		assertTrue(AppRun.Read(new File(dir, "manifest.xml")).contains("build=\"1\""));
		assertTrue(AppRun.Read(new File(dir, "defines_1.xml")).contains("value=\"swe2013\""));

		Press(list, 3);
		Confirm();
		assertFalse(dir.exists());
		assertTrue(Row(list, 1).contains(EPLocal.GetString(EPLocal.LOC_NOT_INSTALLED)));

		Press(list, 2);
		WaitGone(ShadowDialog.getLatestDialog());
		Press(list, 4);
		Confirm();
		Intent restart = AppRun.NextIntent();
		assertEquals("com.norbera.swe2012.NorbeRaMain", restart.getComponent().getClassName());
		assertEquals("swe2013", ApplicationData.GetSettingString("confid", details));
		assertTrue(details.isFinishing());
		assertEquals(NorbeRaActivity.EP_RESULT_EXIT, shadowOf(details).getResultCode());

		// The restart ends the process (NorbeRaMain.onDestroy); the new one runs the chosen event.
		AppRun.ResetStatics();
		NorbeRaActivity restarted = Robolectric.buildActivity(NorbeRaMain.class, restart).setup().get();
		AppRun.Idle(5000);
		assertEquals("swe2013", ApplicationData.GetDefine(restarted, "EP_PROJECT_NAME"));
		// the first start's clean-up leaves the event's own files, every item at its build's version
		assertTrue(new File(dir, "speakers_1.xml").exists() && new File(dir, "course_1.jet").exists());
		assertNotNull(restarted.tabHost);
		assertFalse(restarted.isFinishing());
	}

	/** Once the server has a newer build, the background poll fetches and unpacks it and says so. */
	@Test
	public void backgroundUpdateBringsNewData() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		File dir = new File(ApplicationData.GetExternalPath(app.main, "swe2012"));
		assertFalse(new File(dir, "media_1.xml").exists());

		app.server.PublishUpdate("swe2012");
		final String ready = EPLocal.GetString(EPLocal.LOC_ALERT_SCHEDULE_UPDATE);
		assertTrue(AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() { return Showing().contains(ready); } }, AppRun.TIMEOUT));
		String manifest = AppRun.Read(new File(dir, "manifest.xml"));
		assertTrue(manifest.contains("build=\"1\"") && manifest.contains("<Item s=\"media\" vers=\"1\""));
		assertTrue(new File(dir, "media_1.xml").exists());
	}

	/** With EP_EDITION Express, a stored confid other than EP_PROJECT_NAME is cleared and the app closes (10). */
	@Test
	public void editionLockClearsOtherConfid() throws Exception
	{
		ApplicationData.SetSettingString("confid", "swe2013", RuntimeEnvironment.getApplication());
		app = new AppRun();
		app.Launch();
		app.SignIn("alice", "wonderland");
		assertEquals("Express", ApplicationData.GetDefine(app.main, "EP_EDITION"));
		assertEquals("", ApplicationData.GetSettingString("confid", app.main));
		assertTrue(app.main.isFinishing());
		assertEquals(NorbeRaActivity.EP_RESULT_EXIT, shadowOf(app.main).getResultCode());
	}

	/** The search's rules: a code without a match, and an event only in proof state, start nothing and say so. */
	@Test
	public void eventCodeWithoutMatchOrNotPublished() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Activity find = OpenFind();
		assertNull(Search(find, "nosuchevent"));
		assertTrue(Showing().contains(EPLocal.GetString(EPLocal.LOC_SEARCH_RETURNED_NO_RESULTS)));

		Confirm();
		assertNull(Search(find, "swe2014"));
		assertTrue(Showing().contains(EPLocal.GetString(EPLocal.LOC_SEARCH_RETURNED_NO_RESULTS)));
	}

	/** The update's rule: a remote manifest of the same build is not downloaded. */
	@Test
	public void remoteManifestNotNewerDownloadsNothing() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		assertTrue(AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ApplicationDataHelper"))
				if (item.msg.endsWith("no update"))
					return true;
			return false;
		} }, AppRun.TIMEOUT));
		File dir = new File(ApplicationData.GetExternalPath(app.main, "swe2012"));
		assertTrue(AppRun.Read(new File(dir, "manifest.xml")).contains("build=\"0\""));
		assertFalse(new File(dir, "package_0.zip").exists());
		assertFalse(Showing().contains(EPLocal.GetString(EPLocal.LOC_ALERT_SCHEDULE_UPDATE)));
	}
}

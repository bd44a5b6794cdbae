package com.norbera.unittest;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norbera.common.AppRun;
import com.norbera.common.ApplicationData;
import com.norbera.common.DownloadLibrary;
import com.norbera.common.LibraryTestListViewActivity;
import com.norbera.common.UserProfile;
import com.norbera.common.XmlTestListViewActivity;
import com.norbera.swe2012.NorbeRaMain;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-app test screen and the download-library and XML test lists, opened
 * from NorbeRaMain's start through the layout items. The in-app tests' hosts (files.example,
 * www.fileshost.example, www.authhost.example, www.eventhost.example, stage.example) resolve to
 * this machine through the run's hosts file (pom.xml: -Djdk.net.hosts.file=stubs/hosts), where the
 * start (AppRun.Launch) runs a second stand-in EventServer on their port 80.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppTestsTest
{
	private AppRun app;

	@After
	public void Stop() throws Exception
	{
		if (app != null)
			app.stop();
	}

	/** The test screen's rows: each test's button text and the result box beside it. */
	private static Map<String, String> Results(Activity screen)
	{
		Map<String, String> out = new LinkedHashMap<String, String>();
		String name = null;
		for (TextView t : AppRun.Find(screen.getWindow().getDecorView(), TextView.class)) {
			if (t instanceof Button)
				name = t.getText().toString();
			else if (name != null) {
				out.put(name, t.getText().toString());
				name = null;
			}
		}
		return out;
	}

	private static void Press(Activity screen, String button)
	{
		for (Button b : AppRun.Find(screen.getWindow().getDecorView(), Button.class))
			if (b.getText().toString().equals(button))
				b.performClick();
	}

	private static boolean WaitFor(final Activity screen, final String test, final String text) throws Exception
	{
		return AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() {
			return Results(screen).get(test).startsWith(text);
		} }, AppRun.TIMEOUT);
	}

	private static String Rows(Activity a)
	{
		ListView list = AppRun.List(a);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			sb.append(AppRun.AllTexts(list.getAdapter().getView(i, null, list))).append('\n');
		return sb.toString();
	}

	/** "Unit Tests" opens the test screen; Test All runs every test against its server and each reports success. */
	@Test
	public void testScreenRunsEveryTest() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Activity screen = AppRun.Follow(app.TapMore("Unit Tests"));
		assertTrue(screen instanceof UnitTestActivity);
		assertEquals(10, Results(screen).size());

		Press(screen, "Test All");
		// The offline test waits until the phone reports its new radio state (airplane mode)
		assertTrue(WaitFor(screen, "DownloadLibrary Offline", "Disabling internet"));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.SERVICE_STATE"));
		assertTrue(WaitFor(screen, "Extreme Manifest Test", "Extreme Manifest Test: Success"));
		assertTrue(WaitFor(screen, "Manifest Test", "Manifest Test: Success"));

		Map<String, String> results = Results(screen);
		assertEquals("Success", results.get("LocalNetworkFile"));
		assertEquals("Success", results.get("NetworkFile"));
		assertEquals("Success", results.get("NetworkFileAuth"));
		assertEquals("HttpPostFileUpload Test: Success", results.get("HttpPostUploadTest"));
		assertEquals("Success", results.get("DownloadLibrary Offline"));
		assertEquals("Success!", results.get("DownloadLibrary Test"));
		assertEquals("Index Test: Success (3 speakers, 5 media)", results.get("Index Test"));
		assertEquals("Extreme Manifest Test: Success (3 downloads, 13 files)", results.get("Extreme Manifest Test"));
		// iCalUnitTest cannot pass with the first commit's iCal: ReadICS only removes ids from the map
		// it is given (the test expects it filled), and the expected calendar is not what
		// CreateICS_FromSchedule writes (two organisations in one file, a fixed DTSTAMP). It runs and reports.
		assertEquals("ICS Test: Failure", results.get("ICS Parse Test"));
	}

	/** A server that refuses the credentials: the auth test reports its failure, the plain download still succeeds. */
	@Test
	public void refusedCredentialsFailTheAuthTest() throws Exception
	{
		app = new AppRun().Launch();
		app.hosts.RefuseUser("USERNAME");
		assertTrue(app.SignIn("alice", "wonderland"));
		Activity screen = AppRun.Follow(app.TapMore("Unit Tests"));
		Press(screen, "NetworkFileAuth");
		assertEquals("Failure", Results(screen).get("NetworkFileAuth"));
		assertEquals("Success", Results(screen).get("NetworkFile"));
		// let the started downloads finish before the servers stop
		assertTrue(WaitFor(screen, "Manifest Test", "Manifest Test: Success"));
		assertTrue(WaitFor(screen, "Extreme Manifest Test", "Extreme Manifest Test: Success"));
	}

	/**
	 * Test mode (EP_APP_TESTMODE, its test user in the defines): the app shows its test state
	 * VISIBLE; once the server sets it to START, the app runs the URN of test/execute, the in-app
	 * test run, and reports the run's outcome in the state.
	 */
	@Test
	public void testModeRunsTheServersTest() throws Exception
	{
		// the event's defines turn test mode on; the app starts again
		app = AppRun.Start("alice", "wonderland");
		File defines = new File(ApplicationData.GetExternalPath(app.main, "swe2012"), "defines_0.xml");
		String on = AppRun.Read(defines).replace("\"EP_APP_TESTMODE\" value=\"false\"", "\"EP_APP_TESTMODE\" value=\"true\"");
		Files.write(defines.toPath(), on.getBytes(StandardCharsets.UTF_8));
		AppRun.ResetStatics();
		Robolectric.buildActivity(NorbeRaMain.class).setup();
		assertTrue(ApplicationData.Get(app.main).EP_APP_TESTMODE);
		final UserProfile profile = ApplicationData.GetUserProfile();
		assertEquals("VISIBLE", profile.GetItem("", "test", "state").GetVal());

		app.server.StartTest("swe2012", "alice", "urn:norbera:all:test:run:all");
		final Intent[] run = new Intent[1];
		assertTrue(AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() {
			run[0] = AppRun.NextIntent();
			return run[0] != null;
		} }, AppRun.TIMEOUT));
		assertTrue(AppRun.Follow(run[0]) instanceof UnitTestActivity);
		// the ICS test fails (see testScreenRunsEveryTest), so the run reports a failure
		assertEquals("FAILURE", profile.GetItem("", "test", "state").GetVal());
	}

	/** "Library Test" lists the download libraries' items and their state; "XML Test" checks each manifest XML file. */
	@Test
	public void libraryAndXmlTestListsShowState() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		// the keynote slides are fetched into the download library
		AppRun.Follow(app.TapMore("Keynote Slides"));
		final Context context = app.main;
		assertTrue(AppRun.IdleUntil(new Callable<Boolean>() { public Boolean call() {
			DownloadLibrary library = ApplicationData.Get(context).GetDownloadLibrary(context);
			return library.GetNumItems() == 1 && library.AllLocal();
		} }, AppRun.TIMEOUT));

		Activity libraries = AppRun.Follow(app.TapMore("Library Test"));
		assertTrue(libraries instanceof LibraryTestListViewActivity);
		String rows = Rows(libraries);
		assertTrue(rows, rows.contains("Download Library: 1 / 1 local|\n"
			+ "http://127.0.0.1:8765/doc/clients/norbera/swe2012/media/test.xpub|LOCAL  "));

		File members = new File(ApplicationData.GetExternalPath(context, "swe2012"), "members_0.xml");
		FileWriter broken = new FileWriter(members);
		broken.write("<Members><Member");
		broken.close();
		Activity xml = AppRun.Follow(app.TapMore("XML Test"));
		assertTrue(xml instanceof XmlTestListViewActivity);
		rows = Rows(xml);
		assertTrue(rows, rows.startsWith("XML: 11 / 12 valid|\n"));
		assertTrue(rows, rows.contains("media_0.xml|VALID|") && rows.contains("members_0.xml|INVALID|"));
	}
}

package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Course, degree and K12 catalogue: the results lists of the layout items Courses,
 * Degrees and K12, their search and filter, the detail pages and the course list, on the bundled
 * data base (src/main/sql/course.sql).
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest
{
	private AppRun app;

	@After
	public void Stop() throws Exception
	{
		if (app != null)
			app.stop();
	}

	/** Starts the app, signs in, and opens the layout item named name as its More row does. */
	private ActivityController<? extends Activity> OpenItem(String name) throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		return Build(NorbeRaActivity.CreateIntent(app.main, app.LayoutIndex(name)));
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> Build(Intent intent) throws Exception
	{
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		AppRun.Idle(300);
		return c;
	}

	/** The next started intent for screen cls, skipping others (a results screen opens its filter by itself). */
	private static Intent Started(Class<?> cls)
	{
		Intent intent;
		while ((intent = AppRun.NextIntent()) != null)
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName()))
				return intent;
		throw new AssertionError("no " + cls.getSimpleName() + " started");
	}

	/** The next started intent of another app (mail, browser), skipping this app's screens. */
	private static Intent StartedOutside()
	{
		Intent intent;
		while ((intent = AppRun.NextIntent()) != null)
			if (intent.getComponent() == null)
				return intent;
		throw new AssertionError("no outside app started");
	}

	private static List<String> Rows(Activity a)
	{
		return AppRun.Rows(AppRun.List(a));
	}

	private static View Row(Activity a, int pos)
	{
		ListView list = AppRun.List(a);
		return list.getAdapter().getView(pos, null, list);
	}

	private static void Tap(Activity a, int pos)
	{
		ListView list = AppRun.List(a);
		list.performItemClick(Row(a, pos), pos, pos);
	}

	/** Picks value for filter group group through the filter screens the results screen started. */
	private static void Filter(int group, String value) throws Exception
	{
		Activity selections = AppRun.Follow(Started(SelectionsActivity.class));
		Tap(selections, group * 2 + 1);
		Activity selector = AppRun.Follow(Started(SelectorActivity.class));
		Tap(selector, Rows(selector).indexOf(value));
		selector.getWindow().getDecorView().findViewWithTag("Done").performClick();
		selections.getWindow().getDecorView().findViewWithTag("Done").performClick();
		assertTrue(selector.isFinishing() && selections.isFinishing());
	}

	/** Opens the search screen from a results screen's header and searches for term. */
	private static Activity OpenSearch(Activity results, String term) throws Exception
	{
		results.getWindow().getDecorView().findViewWithTag("results:search").performClick();
		Activity search = Build(Started(results.getClass())).get();
		Search(search, term);
		return search;
	}

	/** Types term into the search bar and presses Search. */
	private static void Search(Activity search, String term)
	{
		View root = search.getWindow().getDecorView();
		((EditText) root.findViewWithTag("search")).setText(term);
		root.findViewWithTag("ok").performClick();
		AppRun.Idle(100);
	}

	private static String Extra(Intent chooser, String key)
	{
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Object v = send.getExtras().get(key);
		return v instanceof String[] ? Arrays.toString((String[]) v) : String.valueOf(v);
	}

	@Test
	public void courseResultsFilterToADetailPageWithSections() throws Exception
	{
		ActivityController<? extends Activity> rc = OpenItem("Courses");
		Activity results = rc.get();
		assertTrue(results instanceof CourseResultsActivity);
		// Nothing is listed before a filter is set, so the filter screen opens by itself.
		assertEquals(0, Rows(results).size());
		Filter(0, "Computing");
		rc.pause().resume();
		assertTrue(AppRun.Rows(results).contains("2 Results"));
		assertEquals(Arrays.asList(
			"Data Structures | Course Type: Undergraduate | Course Credits: 3 | Initech Academy",
			"Introduction to Programming | Course Type: Undergraduate | Course Credits: 3 | Acme Software"), Rows(results));

		Tap(results, 1);
		Intent di = Started(CourseDetailActivity.class);
		assertEquals("urn:norbera:all:detail:course:501", di.getStringExtra("URN"));
		Activity detail = Build(di).get();
		List<String> rows = Rows(detail);
		assertEquals("Computing", rows.get(0));
		assertEquals("Introduction to Programming", rows.get(2));
		assertEquals("Type: Undergraduate | Course Credits: 3 | Calendar: Semester", rows.get(3));
		assertEquals("Acme Software", rows.get(4));
		// Two sections of CS101; the weekend one lists its three fees.
		assertEquals(8, rows.size());
		assertTrue(rows.get(7).startsWith("Section Number: 02 |"));
		assertTrue(rows.get(7).contains("In-District Fee: $100"));

		// "Request info" mails the organisation's exhibitor; the web button opens the catalogue page of that section.
		Row(detail, 7).findViewWithTag("email").performClick();
		Intent mail = StartedOutside();
		assertEquals("[info@acme.example]", Extra(mail, Intent.EXTRA_EMAIL));
		assertEquals("Request Info on Course", Extra(mail, Intent.EXTRA_SUBJECT));
		Row(detail, 7).findViewWithTag("url").performClick();
		assertEquals("http://courses.example/catalog/displaycourse.php?cid=501&sid=603", Started(WebActivity.class).getStringExtra("url"));
		// The organisation leads to its exhibitor page.
		Tap(detail, 4);
		Activity exhibitor = AppRun.Follow(Started(ExhibitorViewActivity.class));
		assertTrue(AppRun.Rows(exhibitor).toString().contains("Acme Software"));
		assertTrue(!exhibitor.isFinishing());
	}

	@Test
	public void degreeResultsSearchToADetailPage() throws Exception
	{
		Activity results = OpenItem("Degrees").get();
		Activity search = OpenSearch(results, "Testing");
		assertTrue(AppRun.Rows(search).contains("Degree Search"));
		assertEquals(Arrays.asList("Master of Testing | Graduate, Globex Tools | Engineering | Delivery: World Wide Web,Video"), Rows(search));

		Tap(search, 0);
		Activity detail = Build(Started(DegreeDetailActivity.class)).get();
		List<String> rows = Rows(detail);
		assertEquals("Master of Testing", rows.get(2));
		assertEquals("Globex Tools", rows.get(5));
		Row(detail, 3).findViewWithTag("email").performClick();
		Intent mail = StartedOutside();
		assertEquals("[degrees@globex.example]", Extra(mail, Intent.EXTRA_EMAIL));
		assertEquals("Request Degree Info", Extra(mail, Intent.EXTRA_SUBJECT));
		Row(detail, 3).findViewWithTag("url").performClick();
		assertEquals("http://127.0.0.1:8765/web/page.html", Started(WebActivity.class).getStringExtra("url"));
	}

	@Test
	public void k12ResultsFilterToADetailPage() throws Exception
	{
		ActivityController<? extends Activity> rc = OpenItem("K12");
		Activity results = rc.get();
		Filter(2, "Acme Software");
		assertEquals(Arrays.asList("Algebra I | Credits: 1 | Cost: $250 | Provider: Acme Software"), Rows(results));

		Tap(results, 0);
		Activity detail = Build(Started(K12DetailActivity.class)).get();
		List<String> rows = Rows(detail);
		// the subject banner: dark text on its white background
		assertEquals(Color.BLACK, AppRun.Find(Row(detail, 0), TextView.class).get(0).getCurrentTextColor());
		assertEquals("Algebra I", rows.get(2));
		assertEquals("Credits: 1 | Cost: $250 | Level: Core | Calendar: Fall,Spring", rows.get(3));
		assertEquals("Acme Software", rows.get(4));
		Tap(detail, 5);
		assertEquals("https://secure.courseportal.example/registration_path.php?cid=701", Started(WebActivity.class).getStringExtra("url"));
		Tap(detail, 7);
		assertEquals("http://docs.google.com/gview?embedded=true&url=http://www.courseportal.example/uploads/algebra_syllabus.pdf",
			Started(WebActivity.class).getStringExtra("url"));
	}

	@Test
	public void courseListOpensTheCoursePage() throws Exception
	{
		Activity list = OpenItem("CourseList").get();
		assertTrue(list instanceof CourseListActivity);
		assertEquals(Arrays.asList("Data Structures", "Introduction to Programming", "Software Testing"), Rows(list));
		Tap(list, 1);
		Intent web = Started(WebActivity.class);
		assertEquals("Course", web.getStringExtra("activityName"));
		assertEquals(1, web.getIntExtra("type", -1));
		Activity page = Build(web).get();
		assertEquals("http://127.0.0.1:8765/web/page.html", shadowOf(AppRun.Find(AppRun.Root(page), WebView.class).get(0)).getLastLoadedUrl());
	}

	@Test
	public void aSearchNarrowsTheResults() throws Exception
	{
		Activity results = OpenItem("Courses").get();
		Activity search = OpenSearch(results, "Astronomy");
		assertEquals("No search results!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Rows(search).size());
		Search(search, "t");
		assertEquals(3, Rows(search).size());
		Search(search, "Programming");
		assertEquals(1, Rows(search).size());
		assertTrue(Rows(search).get(0).startsWith("Introduction to Programming"));
		// the list drops the earlier rows when a search finds none
		Search(search, "Astronomy");
		assertEquals(0, AppRun.List(search).getCount());
	}

	@Test
	public void aFilterNarrowsTheResultsAndTheOtherFiltersChoices() throws Exception
	{
		Activity results = OpenItem("Degrees").get();
		Filter(0, "Initech Academy");
		assertEquals(1, Rows(results).size());
		assertTrue(Rows(results).get(0).startsWith("Certificate in Data Science"));
		// The subject filter now offers only the subjects of the chosen institution.
		results.getWindow().getDecorView().findViewWithTag("results:filter").performClick();
		Activity selections = AppRun.Follow(Started(SelectionsActivity.class));
		assertEquals(Arrays.asList("Institution", "Initech Academy", "Subject", "All", "Level", "All"), Rows(selections));
		Tap(selections, 3);
		Activity selector = AppRun.Follow(Started(SelectorActivity.class));
		assertEquals(Arrays.asList("All", "Computing"), Rows(selector));
	}

	@Test
	public void aDetailPageWhoseOrganisationHasNoExhibitor() throws Exception
	{
		app = AppRun.Start("alice", "wonderland");
		Activity detail = Build(NorbeRaLaunchFactory.CreateIntent(app.main, "urn:norbera:all:detail:course:503")).get();
		List<String> rows = Rows(detail);
		assertEquals("Data Structures", rows.get(2));
		assertEquals("Initech Academy", rows.get(4));
		// No exhibitor page: the exhibitor screen gets no id and closes at once.
		Tap(detail, 4);
		Intent exhibitor = Started(ExhibitorViewActivity.class);
		assertEquals("", exhibitor.getStringExtra("uid"));
		assertTrue(AppRun.Follow(exhibitor).isFinishing());
	}
}

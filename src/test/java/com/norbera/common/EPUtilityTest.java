/*
 * Checks the static helpers of EPUtility and EPLocal by the results their callers rely on. Covered
 * are URN parsing and building, date and time conversion between database, display and UTC forms,
 * code look-ups through CourseData, localized strings, and small URL, hash and colour helpers.
 * DateConversions pins the default time zone to America/New_York and restores it in a finally
 * block, so other tests keep theirs. EPLocal's language is static state, which StringsAndLookups
 * sets back to English at its end.
 */
package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * URNs, date conversions, table look-ups and localized strings as their callers use them.
 */
@RunWith(RobolectricTestRunner.class)
public class EPUtilityTest {

	@Test
	public void URNsParseAndCreate() {
		// One-element arrays serve as out parameters for the activity and the type; vals is filled
		// in place.
		String[] activity = new String[1];
		String[] type = new String[1];
		ArrayList<String> vals = new ArrayList<String>();
		// After the urn:norbera:all prefix, the first segment is the activity and the second the
		// type, and the rest is split on | into values.
		assertTrue(EPUtility.ParseURNForTypeAndActivity("urn:norbera:all:selector:agenda:Topic|metaid1|icon_url", activity, type, vals));
		assertEquals("selector", activity[0]);
		assertEquals("agenda", type[0]);
		assertEquals(Arrays.asList("Topic", "metaid1", "icon_url"), vals);

		// A results URN without values still yields the one value "" (ResultsActivity reads it).
		assertTrue(EPUtility.ParseURNForTypeAndActivity("urn:norbera:all:results:course", activity, type, vals));
		assertEquals(Arrays.asList(""), vals);
		// A third segment becomes the single value.
		assertTrue(EPUtility.ParseURNForTypeAndActivity("urn:norbera:all:results:speaker:search", activity, type, vals));
		assertEquals("search", vals.get(0));
		// A string that is not a urn gives false.
		assertFalse(EPUtility.ParseURNForTypeAndActivity("http://example.com/a:b", activity, type, vals));

		ArrayList<String> out = new ArrayList<String>();
		// ParseURN checks the given type and activity segments, then splits what remains on both :
		// and |, as cancel:acme and xpub|pdf show.
		assertTrue(EPUtility.ParseURN("urn:norbera:all:event:find:cancel:acme", "event", "find", out));
		assertEquals(Arrays.asList("cancel", "acme"), out);
		assertTrue(EPUtility.ParseURN("urn:norbera:all:media:type:xpub|pdf", "media", "type", out));
		assertEquals(Arrays.asList("xpub", "pdf"), out);
		// On a mismatch, out comes back empty, so it is cleared rather than keeping the previous
		// call's values.
		assertFalse(EPUtility.ParseURN("urn:norbera:all:media:id:7", "media", "type", out));
		assertTrue(out.isEmpty());

		assertEquals("urn:norbera:all:session:title:42", EPUtility.CreateURN("session", "title", "42"));
		ArrayList<String> link = new ArrayList<String>(Arrays.asList("tinyurl.com/abc", "x"));
		// The list form joins the values with |, and ParseURN gives the same list back.
		String urn = EPUtility.CreateURN("twitter", "msg", link);
		assertEquals("urn:norbera:all:twitter:msg:tinyurl.com/abc|x", urn);
		assertTrue(EPUtility.ParseURN(urn, "twitter", "msg", out));
		assertEquals(link, out);
	}

	@Test
	public void DateConversions() {
		Context c = RuntimeEnvironment.getApplication();
		TimeZone zone = TimeZone.getDefault();
		// A fixed zone makes the UTC results predictable: in June New York is UTC-4, so 09:30
		// local is 13:30Z.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			CheckDateConversions(c);
		}
		finally {
			TimeZone.setDefault(zone);
		}
	}

	private void CheckDateConversions(Context c) {

		// Time block days and the database dates (DayScheduleActivity).
		assertEquals("06/14/2012", EPUtility.GetDateFromDate2("2012-06-14"));
		assertEquals("2012-06-14", EPUtility.GetDate2FromDate("06/14/2012"));
		// The input is minutes since midnight: 570 = 9*60+30 gives 09:30:00. The int variant drops
		// seconds, so 1085 = 18*60+5 gives 18:05.
		assertEquals("09:30:00", EPUtility.TsiTo24HourTime("570"));
		assertEquals("18:05", EPUtility.TsiTo24HourTimeNoSec(1085));

		// Alert windows (AlertFeed).
		assertEquals(540, EPUtility.GetTimeInMinutesFromDateTime("2012-06-14 09:00:00"));
		assertEquals("2012-06-14", EPUtility.GetDateFromDateTime("2012-06-14 09:00:00"));
		assertTrue(EPUtility.CompareDate2("2012-06-13", "2012-06-14") < 0);
		assertEquals(0, EPUtility.CompareDate2("2012-06-14", "2012-06-14"));
		assertTrue(EPUtility.CompareDate2("2012-07-01", "2012-06-30") > 0);
		String today = EPUtility.GetCurrentDate2(c);
		// GetCurrentTime has no seconds, hence the appended :00; the date must survive the round
		// trip.
		assertEquals(today, EPUtility.GetDateFromDateTime(today + " " + EPUtility.GetCurrentTime(c) + ":00"));
		int now = EPUtility.GetCurrentMinutes(c);
		// Minutes since midnight lie in 0..1439.
		assertTrue(now >= 0 && now < 24 * 60);

		// The meeting editor round trip (DateTimeActivity).
		Date d = EPUtility.DBDateToDate("2012-06-14");
		// Date's deprecated fields count years from 1900 (112 is 2012) and months from 0 (5 is
		// June).
		assertEquals(112, d.getYear());
		assertEquals(5, d.getMonth());
		assertEquals(14, d.getDate());
		assertEquals("06/14/2012", EPUtility.DateToHRDate(d));
		assertEquals("06/14/2012", EPUtility.DBDateToHRDate("2012-06-14"));
		assertEquals("2012-06-14", EPUtility.HRDateToDBDate("06/14/2012"));
		Date t = EPUtility.DBTimeToDate("14:30:00");
		assertEquals(14, t.getHours());
		assertEquals(30, t.getMinutes());
		String hr = EPUtility.DateToHRTime(new Date(112, 5, 14, 14, 30));
		assertEquals("02:30 PM", hr);
		assertEquals("14:30:00", EPUtility.HRTimeToDBTime(hr));
		assertTrue(EPUtility.HRTimeToDate("08:00 AM").before(EPUtility.HRTimeToDate("08:30 AM")));

		// iCalendar times in UTC (iCal, ApplicationData).
		assertEquals("20120614T133000Z", EPUtility.GetUTCFromDateTime2(c, "2012-06-14 09:30:00"));
		// The seconds may be left out of the input.
		assertEquals("20120614T133000Z", EPUtility.GetUTCFromDateTime2(c, "2012-06-14 09:30"));

		// Displayed dates and times.
		EPLocal.SetLanguage(0);
		assertEquals("Thursday, Jun 14", EPUtility.GetLocalizedLongDate2(c, "2012-06-14"));
		assertEquals("Jun 14", EPUtility.GetLocalizedShortDate2(c, "2012-06-14"));
		String time = EPUtility.GetLocalizedTime2(c, "14:30:00");
		// Either the 24-hour or the 12-hour form is accepted.
		assertTrue(time.equals("14:30") || time.equals("2:30 PM"));
		// An empty input gives an empty result.
		assertEquals("", EPUtility.ConvertSqlDateTimeToShortDate(c, ""));
		assertFalse(EPUtility.ConvertSqlDateTimeToShortDate(c, "2012-06-14 00:00:00").equals(""));
	}

	@Test
	public void StringsAndLookups() {
		// Course codes become their labels (CourseData.Init through TableLookup).
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "id", "num", "org", "title", "desc", "cmin", "cmax", "active", "cat", "level", "period" });
		// level holds codes separated by commas, with a stray space and an unknown code. The
		// look-up maps grad and cert and drops xx; period Q maps to Quarter.
		cursor.addRow(new Object[] { 1, "c1", "101", "Acme", "T", "D", "1", "3", "1", "5", "grad, cert,xx", "Q" });
		cursor.moveToFirst();
		CourseData course = new CourseData();
		assertTrue(course.Init(cursor));
		assertEquals("Graduate,Certificate", course.GetLevel());
		assertEquals("Quarter", course.GetPeriod());

		// Localized strings by index and language (EPLocal).
		assertEquals("About NorbeRa", EPLocal.GetString(EPLocal.LOC_ABOUT_NORBERA, 0));
		assertEquals("Freitag", EPLocal.GetString(EPLocal.LOC_DAY_FRIDAY, 2));
		assertEquals("Janvier", EPLocal.GetString(EPLocal.LOC_MONTH_JAN, AtivLocal.LANG_FRENCH));
		EPLocal.SetLanguage(AtivLocal.LANG_GERMAN);
		assertEquals("Freitag", EPLocal.GetString(EPLocal.LOC_DAY_FRIDAY));
		EPLocal.SetLanguage(AtivLocal.LANG_ENGLISH);
		// English is set back so later tests start from it.
		assertEquals(AtivLocal.LANG_ENGLISH, EPUtility.GetLocalForAtivLocal(RuntimeEnvironment.getApplication()));

		// The query string is ignored, and a URL with no file extension gives "".
		assertEquals("png", EPUtility.GetURLExt("http://h/a/b.png?v=2"));
		assertEquals("", EPUtility.GetURLExt("http://www.example.com"));
		assertEquals("cat_bg_1.png", EPUtility.GetLastPathItemFromString("event_images/cat_bg_1.png"));
		assertTrue(EPUtility.IsHTTP("HTTP://x"));
		assertFalse(EPUtility.IsHTTP("urn:norbera:all:x"));
		// The digest comes back as lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", EPUtility.MD5("abc"));
		assertTrue(EPUtility.ColorIsLight(0xFFFFFFFF));
		assertFalse(EPUtility.ColorIsLight(0xFF24476B));
	}
}

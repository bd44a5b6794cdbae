/*
 * Parses a fixed two-event calendar string into the agenda table and the user profile, then
 * rebuilds a calendar from that schedule and expects it to match the input text exactly. Run
 * writes the outcome of each stage to tv. It returns the inherited result only when both stages
 * pass, and -1 in every other case.
 */
package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.norbera.common.AgendaTable;
import com.norbera.common.ApplicationData;
import com.norbera.common.iCal;

import java.util.HashMap;
import java.util.Map;

public class iCalUnitTest extends UnitTest {

	public iCalUnitTest(Activity a) {
		super(a);
		name = "ICS Parse Test";
	} // constructor

	public int Run(Context global) {
		iCal ical = new iCal();
		
		// The manifest download is requested before the agenda table is looked up, and its return
		// value is not kept.
		ApplicationData.GetManifestDownload(global, "com.norbera.unittest");
		AgendaTable agendaTable = (AgendaTable)ApplicationData.GetTable(global, "agenda");
		
		String vcalendarStr = "BEGIN:VCALENDAR\n" +
				"VERSION:2.0\n" + 
				"PRODID:-//EventSolutions/NORBERA//EN\n" + 
				"BEGIN:VEVENT\n" + 
				"UID:EventSolutions_SampleConf11_2003_user@events.example\n" + 
				"CATEGORIES:MEETING\n" + 
				"STATUS:CONFIRMED\n" + 
				"DTSTAMP:20110321T184455Z\n" + 
				"DTSTART:20110603T130000Z\n" + 
				"DTEND:20110603T141500Z\n" + 
				"SUMMARY:Implementing a Quality Research Program in a Community Setting\n" + 
				"DESCRIPTION:CME Credits: 1.25 Clinical Trials,Practice Management and Information Technology,Professional Development\n" + 
				"CLASS:PRIVATE\n" + 
				"END:VEVENT\n" + 
				"BEGIN:VEVENT\n" + 
				"UID:Test_Event0_2004_user@events.example\n" + 
				"CATEGORIES:MEETING\n" + 
				"STATUS:CONFIRMED\n" + 
				"DTSTAMP:20110321T184455Z\n" + 
				"DTSTART:20110603T130000Z\n" + 
				"DTEND:20110603T141500Z\n" + 
				"SUMMARY:Implementing a Quality Research Program in a Community Setting\n" + 
				"DESCRIPTION:CME Credits: 1.25 Clinical Trials,Practice Management and Information Technology,Professional Development\n" + 
				"CLASS:PRIVATE\n" + 
				"END:VEVENT\n" + 
				"END:VCALENDAR\n";
		// ReadICS fills this map, and the test takes exactly two entries to mean that both VEVENT
		// blocks, which have different UIDs, were read.
		Map<String, String> recordIDList = new HashMap<String, String>();
		ical.ReadICS(vcalendarStr, ApplicationData.GetUserProfile(), agendaTable, recordIDList);
		if (recordIDList.size() == 2) {
			tv.setText("ICS Test: Success");
			
			String orgName = ApplicationData.GetDefine(global, "EP_ORG_NAME");
			String confName = ApplicationData.GetDefine(global, "EP_PROJECT_NAME");
			
			// The rebuilt string is compared character by character with the input, so any
			// difference in line order, line endings or field text fails the test even when the
			// events themselves match.
			String vcalendarStr2 = ical.CreateICS_FromSchedule(global, ApplicationData.GetUserProfile(), agendaTable, "", orgName, confName, false);
			Log.i("iCalUnitTest", vcalendarStr2);
			if ( vcalendarStr2.equals( vcalendarStr ) ) {
				tv.setText("ICS Test compare: Success");			
				// Returns the inherited result on a match; every other path returns -1.
				return result;
			} else {
				tv.setText("ICS Test compare: Failure");
				return -1;
			} // test comparison
			
			
		} else {
			tv.setText("ICS Test: Failure");
		
		} // ICS test failure

		
		// Reached only when the map does not hold exactly two entries.
		return -1;
	} // Run()
}

/*
 * Converts between iCalendar text and the agenda schedule kept in a UserProfile. The readers take
 * each span from "UID:" up to the next "@", split it on "_" and use part 2 as the session id. This
 * matches the UID that WriteICS_Entry builds, because the span still starts with "UID:" and so
 * part 0 is "UID:orgname". ReadICS adds each id to the profile's schedule, and
 * CreateICS_FromSchedule writes one VEVENT per scheduled id between the header and the footer.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

public class iCal
{
	/**
	 * Linear search that returns the index of the first entry equal to uid, or -1 when there is
	 * none or the list is empty.
	 */
	public int GetSessionIndex(ArrayList<String> session_id_list, String uid)
	{
		int ret = -1;
		int i = 0;
		int num = session_id_list.size();
		for (i = 0; i < num; i++)
		{
			if (session_id_list.get(i).equals(uid))
			{
				ret = i;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Counts only the UID spans that split into exactly four parts, whereas ReadICS accepts four
	 * or more.
	 */
	public int ValidICS(String data)
	{
		int ret = 0;
		int startPos = 0;
		String session_id;
		int pos = data.indexOf("UID:", startPos);
		int prevPos = 0;
		// The loop stops when a search finds the position it found before. When no "UID:" is left,
		// pos becomes -1, one idle pass sets prevPos to -1, and the next -1 ends the loop. When a
		// "UID:" has no later "@", startPos stays put and the same pos is found again.
		while (pos != prevPos)
		{
			if (pos != -1)
			{
				int endPos = data.indexOf("@", pos);
				if (endPos != -1)
				{
					if (pos < endPos)
					{
						String id_data = data.substring(pos, endPos);
						Log.i("iCal", "endPos: " + endPos);
						String [] uid_array = id_data.split("_");
						if (uid_array.length == 4)
						{
							session_id = uid_array[2];
							Log.i("iCal", "ValidICS: " + session_id);
							ret++;
						}
						startPos = endPos;
					}
				}
			}
			prevPos = pos;
			pos = data.indexOf("UID:", startPos);
		}
		return ret;
	}
	
	public boolean ReadICS(String data, UserProfile user_profile, AgendaTable agenda_table, Map<String, String> drop_map)
	{
		boolean ret = false;
		// The return value only reports this prefix check, so it stays true even when sessions
		// fail to be added.
		if (data.startsWith("BEGIN:VCALENDAR"))
		{
			ret = true;
			int startPos = 0;
			int prevPos = 0;
			String [] uid_array;
			String session_id;
			int pos = data.indexOf("UID:", startPos);
			while (pos != prevPos)
			{
				if (pos != -1)
				{
					int endPos = data.indexOf("@", pos);
					if (endPos != -1)
					{
						if (pos < endPos)
						{
							boolean addSession = false;
							String id_data = data.substring(pos, endPos);
							uid_array = id_data.split("_");
							if (uid_array.length >= 4)
							{
								session_id = uid_array[2];
								// A session already in the schedule is not added again, but it is
								// still removed from drop_map below.
								if (!user_profile.ItemExists("agenda", "schedule", session_id))
								{
									if (user_profile.Add("agenda", "schedule", session_id, "0", "store", session_id))
									{
										addSession = true;
									}
									else 
										addSession = false;
								}
								else
									addSession = false;
								if (drop_map != null) // if not null, remove session since it 
													  // should still be on the iCal
									drop_map.remove(session_id);
								if (addSession)
									Log.i("iCal", "Added session: " + session_id);
								else
									Log.i("iCal", "Unable to add session: " + session_id);
							}
							startPos = endPos;
						}
					}
				}
				prevPos = pos;
				pos = data.indexOf("UID:", startPos);
			}
		}
		else
		{
			Log.e("iCal", "Invalid ICS file received: " + data);
		}
		return ret;
	}
	
	String WriteICS_Header(String version, String orgname)
	{
		String ret = new String();
		ret += "BEGIN:VCALENDAR\n";
		ret += "VERSION:2.0\n";
		ret += "PRODID:-//" + orgname + "/NORBERA//EN\n";
		return ret;
	}
	
	String WriteICS_Entry(String orgname, String uid, String confname, String username, String timeStamp, String timeStart, 
			String timeEnd, String speakername, String speakeremail, String summary, String desc)
	{
		String ret = new String();
		ret += "BEGIN:VEVENT\n";
		ret += "UID:" + orgname + "_" + confname + "_" + uid + "_" + username + "@calendar.example\n";
		// Each empty argument leaves out its property lines. With all of them empty, the event
		// holds only BEGIN, UID and END.
		if (!timeStamp.equals(""))
		{
			ret += "CATEGORIES:MEETING\n";
			ret += "STATUS:CONFIRMED\n";
			ret += "DTSTAMP:" + timeStamp + "\n";
		}
		if (!speakername.equals(""))
			ret += "ORGANIZER;CN=" + speakername + ":MAILTO:" + speakeremail + "\n";
		if (!timeStart.equals(""))
			ret += "DTSTART:" + timeStart + "\n";
		if (!timeEnd.equals(""))
			ret += "DTEND:" + timeEnd + "\n";
		if (!summary.equals(""))
			ret += "SUMMARY:" + summary + "\n";
		if (!desc.equals(""))
		{
			// Newlines become a backslash followed by n, which is iCalendar text escaping, so
			// DESCRIPTION stays on one line.
			ret += "DESCRIPTION:" + desc.replace("\n", "\\n") + "\n";
			ret += "CLASS:PRIVATE\n";
		}
		ret += "END:VEVENT\n";
		return ret;
	}
	
	String WriteICS_Footer()
	{
		String ret = new String();
		ret += "END:VCALENDAR";
		return ret;
	}

	public String CreateICS_FromSchedule(Context context, UserProfile user_profile, AgendaTable agenda_table, 
		String username, String orgname, String confname, boolean export_session_info)
	{
		String ret = "";
		ArrayList<String> session_id_list = new ArrayList<String>();
		int i = 0;
		int num = user_profile.GetFieldArrayFromType("agenda", "schedule", session_id_list);
		// No scheduled sessions gives an empty string, not an empty calendar.
		if (num == 0)
		{
			ret = "";
		}
		else
		{
			ret += WriteICS_Header("2", orgname);
			for (i = 0; i < num; i++)
			{
				AgendaData agenda_data = new AgendaData();
				String uid = session_id_list.get(i);
				if (export_session_info)
				{
					// Sessions without a row in agenda_table are skipped, so the calendar can hold
					// fewer than num events.
					if (agenda_table.GetTableData(uid, agenda_data))
					{
						String agendaDate = agenda_data.GetDate();
						// Each time is built as the agenda date, a space and a 24-hour time, then
						// converted to UTC. DTSTAMP is the current date and time, converted the
						// same way.
						String startTime = agendaDate + " " + EPUtility.TsiTo24HourTimeNoSec(agenda_data.GetStartInt());
						String endTime = agendaDate + " " + EPUtility.TsiTo24HourTimeNoSec(agenda_data.GetStopInt());
						String speakerid = agenda_data.GetSpeaker(0);
						String timeStamp = EPUtility.GetUTCFromDateTime2(context, EPUtility.GetCurrentDate2(context) + " " + EPUtility.GetCurrentTime(context));
						String startTimeUTC = EPUtility.GetUTCFromDateTime2(context, startTime);
						String endTimeUTC = EPUtility.GetUTCFromDateTime2(context, endTime);
						ret += WriteICS_Entry(orgname, uid, confname, username, timeStamp, startTimeUTC, endTimeUTC, speakerid, "", 
								agenda_data.GetTitle(), agenda_data.GetDesc());
					}
				}
				else
				{
					ret += WriteICS_Entry(orgname, uid, confname, username, "", "", "", "", "", "", "");
				}
			}
			ret += WriteICS_Footer();
			Log.i("iCal", ret);
		}
		return ret;
	}
}

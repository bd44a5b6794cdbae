package com.norbera.common;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

/**
 * Feed of all of today's sessions that are about to start or are in progress, whether scheduled
 * by the user or not. Uses the same window as ScheduleFeed: from 15 minutes before the start
 * until the stop.
 */
public class SessionTimeFeed extends SessionFeed
{
	/**
	 * Minutes before its start during which a session is already listed.
	 */
	private static final int LEAD_MINUTES = 15;

	public SessionTimeFeed(Context context, NowFeedHandler nowFeedHandler)
	{
		super(context, nowFeedHandler);
	}

	/**
	 * Rebuilds the list on every call. Today's sessions that start before now plus the lead time
	 * are read from the table, and those that have not stopped yet are kept.
	 */
	protected int GetMatchingSessions(Context context)
	{
		String curDate = EPUtility.GetCurrentDate2(context);
		int curMin = EPUtility.GetCurrentMinutes(context);

		String startTime = "00:00";
		// Values past midnight give hours above 23, which still sort after every time of the day.
		String stopTime = EPUtility.TsiTo24HourTimeNoSec(curMin + LEAD_MINUTES + 1);

		// SearchTime reads at most as many rows as the list holds, so it is sized from the count.
		int num = agendaTable.SearchTimeCount(curDate, startTime, stopTime);
		ArrayList<TableData> dayList = new ArrayList<TableData>();
		for (int idx = 0; idx < num; idx++)
			dayList.add(new AgendaData());
		int found = 0;
		if (num > 0)
			found = agendaTable.SearchTime(curDate, startTime, stopTime, dayList, true);

		// SearchTime leaves its date selector set; other users of the shared table expect none.
		agendaTable.ClearSelector("date");

		agendaDataList.clear();
		for (int idx = 0; idx < found; idx++)
		{
			AgendaData agendaData = (AgendaData) dayList.get(idx);
			int start = agendaData.GetStartInt();
			int stop = agendaData.GetStopInt();

			if (curDate.equals(agendaData.GetDate()) && curMin >= (start - LEAD_MINUTES) && curMin < stop)
			{
				Log.d("SessionTimeFeed", "Matching session: " + agendaData.GetDate() + " " + agendaData.GetStart());
				agendaDataList.add(agendaData);
			}
		}
		numSessions = agendaDataList.size();

		// Listeners are told even when nothing matched, so an emptied feed disappears.
		Notify();
		return numSessions;
	}

	@Override
	public View GetBannerView(Context context)
	{
		return NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_clock", EPLocal.GetString(EPLocal.LOC_UPCOMING_SESSIONS));
	}

	public int GetFirstTimerInterval()
	{
		return 5000;
	}

	public int GetTimerInterval()
	{
		return 30000;
	}
}

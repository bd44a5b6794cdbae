package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

/**
 * Base of the feeds whose rows are sessions of the agenda table. Row 0 is the banner from
 * GetBannerView and row n is session n - 1 of agendaDataList. Subclasses say which sessions
 * match in GetMatchingSessions, which fills agendaDataList and numSessions.
 */
public abstract class SessionFeed extends NowFeedClass implements NorbeRaLaunchFactoryHandler, ImageReceivedCallback
{
	/**
	 * Row objects preallocated for searches, which read at most as many rows as the list holds.
	 */
	private static final int NUM_PRELOADED_ROWS = 30;

	protected AgendaTable agendaTable;
	protected ArrayList<TableData> agendaDataList;
	protected int numSessions = 0;

	public SessionFeed(Context context, NowFeedHandler nowFeedHandler)
	{
		super(context, nowFeedHandler);

		agendaTable = (AgendaTable) ApplicationData.GetTable(context, "agenda");
		agendaDataList = new ArrayList<TableData>();
		for (int idx = 0; idx < NUM_PRELOADED_ROWS; idx++)
			agendaDataList.add(new AgendaData());
	}

	/**
	 * Fills agendaDataList with the matching sessions and sets numSessions. Returns the number of
	 * matches.
	 */
	protected abstract int GetMatchingSessions(Context context);

	/**
	 * Delay in milliseconds before the first refresh after Resume.
	 */
	public abstract int GetFirstTimerInterval();

	/**
	 * Delay in milliseconds between later refreshes; 0 means no periodic refresh.
	 */
	public abstract int GetTimerInterval();

	public View GetBannerView(Context context)
	{
		return NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_clock", EPLocal.GetString(EPLocal.LOC_SESSIONS));
	}

	@Override
	public void Resume()
	{
		Log.i("SessionFeed", "Resume");
		TimerStart(GetFirstTimerInterval());
	}

	/**
	 * Date/time feeds refresh their sessions on each tick and schedule the next one. Search feeds
	 * are refreshed only by SetSearchTerm.
	 */
	@Override
	protected void TimerUpdate()
	{
		if (RespondsToQueryType(NowFeedQueryType.NowFeedQueryDateTime))
		{
			if (agendaTable != null)
				GetMatchingSessions(context);
			else
				Log.e("SessionFeed", "TimerUpdate: no agenda table");

			if (GetTimerInterval() > 0)
				TimerStart(GetTimerInterval());
		}
	}

	/**
	 * One extra row for the banner. No sessions means no rows at all.
	 */
	public int GetNumItems()
	{
		return numSessions > 0 ? (numSessions + 1) : 0;
	}

	public View GetView(NowActivity activity, Context context, int position, String idStr)
	{
		View view;

		if (position == 0)
		{
			// A hidden banner still takes its row, so session rows keep their positions.
			if (ApplicationData.Get(context).EP_HIDE_NOW_BANNERS)
				view = new View(context);
			else
				view = GetBannerView(context);
		}
		else
		{
			this.activity = activity;
			AgendaData agendaData = (AgendaData) agendaDataList.get(position - 1);
			view = NorbeRaViewFactory.CreateSessionCellView(activity, agendaData);
		}
		return view;
	}

	/**
	 * The banner opens nothing; a session row opens that session.
	 */
	public void Selected(Activity activity, Context context, int position, String idStr)
	{
		if (position == 0)
			return;

		int index = position - 1;
		if (index < numSessions && index < agendaDataList.size())
		{
			AgendaData agendaData = (AgendaData) agendaDataList.get(index);
			NorbeRaLaunchFactory.LaunchSessionViewActivity(activity, context, agendaData.GetId(), this);
		}
	}

	public void setHandler(NowFeedHandler nowFeedHandler)
	{
		this.nowFeedHandler = nowFeedHandler;
	}

	public void SetSearchTerm(String searchTerm)
	{
	}

	public boolean RespondsToQueryType(NowFeedQueryType queryType)
	{
		return (queryType == NowFeedQueryType.NowFeedQueryDateTime);
	}

	public void onImageReceived(ImageDisplayer imageDisplayer)
	{
		if (activity != null)
			activity.runOnUiThread(imageDisplayer);
	}
}

/*
 * Session feed that answers only search queries: setting a search term runs a table search of the
 * agenda over session number, title and description, and the inherited numSessions and
 * agendaDataList hold the result. The item count adds one item to a non-empty result, and the
 * banner is a clock icon with the localized sessions label.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class SessionSearchFeed extends SessionFeed implements NorbeRaLaunchFactoryHandler
{
	String searchTerm = "";
	int curDay = 0;

	/**
	 * Never changed in this class, so GetTimerInterval returns 0.
	 */
	int timeInterval = 0;
	
	/*============================================================================================
	 * 
	 * 
	 ============================================================================================*/
	SessionSearchFeed(Context context, NowFeedHandler nowFeedHandler)
	{
		super(context, nowFeedHandler);
	}

	 /*============================================================================================
	 * 
	 * 
	 ============================================================================================*/
	public void SetSearchTerm(String val)
	{
		this.searchTerm = val;
 		// The search runs right away, so item counts reflect the new term as soon as this returns.
 		GetMatchingSessions(context);
	}
	
	/*============================================================================================
	 * 
	 * 
	 ============================================================================================*/
	protected int GetMatchingSessions(Context context)
	{
		Log.i("SessionSearchFeed","Searching");
		
		// The same term is matched against all three fields; "title" is passed as the third
		// argument of the search.
		String[] fields = { "sessnum", "title", "description" };
		String[] values = { this.searchTerm, this.searchTerm, this.searchTerm };
		
		numSessions = agendaTable.GetTableSearch(fields, values, "title", agendaDataList);
		
		return numSessions;
	}
	
	/*============================================================================================
	 * 
	 * 
	 ============================================================================================*/
	public int GetNumItems() 
	{
		// One extra item on top of the matches, for example 4 matches give 5; no matches give 0,
		// not 1.
		return numSessions > 0 ? (numSessions + 1) : 0;
	}

	/*============================================================================================
	 * 
	 * 
	 ============================================================================================*/
	public int GetFirstTimerInterval()
	{
		return 0;
	}
	
	/*============================================================================================
	 * 
	 * 
	 ============================================================================================*/
	public int GetTimerInterval()
	{
		return timeInterval;
	}
	
    /*============================================================================================
	 * RespondsToQueryType()
	 * 
	 ============================================================================================*/
	public boolean RespondsToQueryType(NowFeedInterface.NowFeedQueryType nowFeedQueryType)
	{
		boolean respondsTo = false;
		
		// Every query type other than NowFeedQuerySearch gets false.
		if(nowFeedQueryType == NowFeedInterface.NowFeedQueryType.NowFeedQuerySearch)
			respondsTo = true;
		
		return respondsTo;
	}
	
	/*============================================================================================
	* GetBannerView()
	*
	============================================================================================*/
	@Override
	public View GetBannerView(Context context)
	{
		return NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_clock", EPLocal.GetString(EPLocal.LOC_SESSIONS));
	}
}

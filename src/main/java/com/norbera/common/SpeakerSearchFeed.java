/*
 * Fills the search section of the NOW feed with speakers whose last name, first name or
 * description match a term. SetSearchTerm stores the term and at once runs the search over the
 * speakers table into a list of preallocated SpeakerData rows, keeping the match count. Row 0 of
 * the feed is a banner and row n shows list entry n-1. Speaker-view and image updates ask the
 * handler to refresh the feed only while InUse() is false.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

/*
 * SpeakerSearchFeed class extends NowFeedClass to populate the NOW page with speakers matching a search term.
 * 
 */


public class SpeakerSearchFeed extends NowFeedClass implements NowFeedInterface,  NorbeRaLaunchFactoryHandler, ImageReceivedCallback,
																DefinesSpeakerViewHandler {
	private String searchTerm = "";
	private int timeInterval = 0;
	private int numSpeakers = 0;
	
	protected ArrayList<TableData> speakerDataList = new ArrayList<TableData>();

	protected SpeakerTable speakerTable;
	
	SpeakerSearchFeed(Context context, NowFeedHandler handler) {
		super(context, handler);

		speakerTable = (SpeakerTable) ApplicationData.GetTable(context, "speakers");
		
		// Preload speaker data arrayList
		int i;
		// Preloads 30 empty rows for the table search to fill in place.
		for (i=0; i<30; ++i) {
			speakerDataList.add(new SpeakerData());
		}
	}
	
	public void SetSearchTerm(String term) {
		searchTerm = term;
		
		GetMatchingSpeakers(context);
	}

	protected int GetMatchingSpeakers(Context context) {
		Log.i("SpeakerSearchFeed", "Searching");
		
		String[] fields = { "lastname", "firstname", "description" };
		// The same term is matched against each of the three fields, paired by position.
		String[] terms = { searchTerm, searchTerm, searchTerm };

		// Matches come back ordered by last name; the count drives GetNumItems.
		numSpeakers = speakerTable.GetTableSearch(fields, terms, "lastname", speakerDataList);
		
		return numSpeakers;
	}

	public int GetFirstTimerInterval() {
		
		return 0;
	}

	public int GetTimerInterval() {
		return timeInterval;
	}

	public boolean RespondsToQueryType(NowFeedQueryType queryType) {
		if ( queryType == NowFeedQueryType.NowFeedQuerySearch ) {
			return true;
		}
		return false;
	}

	public View GetBannerView(Context context) {
		// Use ToC strings for banner
		String title = ApplicationData.Get(context).GetLayoutTitle(context, "Speakers");
		
		// An empty layout title, or the plain default, falls back to the localized speakers
		// string.
		if ( title.length() == 0 || title.equals("Speakers") ) {
			title = EPLocal.GetString(EPLocal.LOC_SPEAKERS);
		}
		
		return NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_speaker", title);
	}
	
	public void setHandler(NowFeedHandler handler) {
		nowFeedHandler = handler;
	}
	
	public int GetNumItems() {
		// Adds one row for the banner: 3 matches give 4 rows, while no matches give 0, so no
		// banner shows.
		return ( numSpeakers > 0 ) ? numSpeakers + 1 : 0;
	}
	
	public void Selected(Activity activity, Context context, int index, String dataTime) {
		// Index 0 is the banner and launches nothing; index 2 opens list entry 1.
		if ( index != 0 ) {
			SpeakerData speakerData = (SpeakerData) speakerDataList.get(index - 1);
			
			NorbeRaLaunchFactory.LaunchSpeakerViewActivity(activity, context, speakerData.GetId(), this);
		}
	}

	public View GetView(NowActivity activity, Context context, int index, String dataTime) {
		View view;
		
		if ( index == 0 ) {
			view = GetBannerView(context);
		}
		else {
			this.activity = activity;
			SpeakerData speakerData = (SpeakerData)speakerDataList.get(index - 1);
			view = NorbeRaViewFactory.CreateSpeakerCellView(activity, context, speakerData, this);
		}
		return view;
	}

	protected void TimerUpdate() {
		
	}

	//! Handles and image download failures and updates from defines view speaker
	public void OnDefinesSpeakerViewUpdate(String url) {
		// Skips the refresh while the feed is in use.
		if ( ! InUse() ) {
			nowFeedHandler.NowFeedUpdate(this);
		}
	}

	//! Define SpeakerViewHandler Methods
	//! Handles and image download failures and updates from defines view speaker
	public void OnDefinesSpeakerViewUpdateFailed(String url) {
		
	}

	public void onImageReceived(ImageDisplayer imageDisplayer) {
		if ( ! InUse() ) {
			Log.i("SpeakerSearchFeed", "onImageReceived");
			nowFeedHandler.NowFeedUpdate(this);
		}
	}
}

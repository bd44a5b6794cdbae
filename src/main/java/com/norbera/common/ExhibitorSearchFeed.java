/*
 * Supplies exhibitor search results to a feed. SetSearchTerm runs a table search on title and
 * description, and the match count sets GetNumItems. Position 0 is a banner, and later positions
 * shift down by one to index the result list in GetView and Selected. GetView also stores the
 * activity that onImageReceived uses to post images on the UI thread. Download updates are passed
 * on to the feed handler.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class ExhibitorSearchFeed extends NowFeedClass implements
		NowFeedInterface, NorbeRaLaunchFactoryHandler, ImageReceivedCallback, DownloadLibraryHandler {
	
	private String searchTerm = "";
	/**
	 * Never assigned here, so GetTimerInterval returns 0.
	 */
	private int timeInterval = 0;
	

	
	/**
	 * Match count from the last search. It stays 0 until SetSearchTerm runs.
	 */
	int numExhibitors = 0;
	
	protected ArrayList<TableData> exhibitorDataList = new ArrayList<TableData>();
	
	ExhibitorSearchFeed(Context context, NowFeedHandler nowFeedHandler) {
		super(context, nowFeedHandler);
	}

	@Override
	public void SetSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
		// search here based on search term
		GetMatchingExhibitors(context);
	}
	
	protected int GetMatchingExhibitors (Context context)
	{
		Log.i ("ExhibitorSearchFeed", "Searching");
		exhibitorDataList.clear();
		// Thirty empty ExhibitorData entries are placed in the list, which is then passed to the
		// search call, and results are later read from it by position.
		for (int ix=0; ix < 30; ix++)
		{
			exhibitorDataList.add(new ExhibitorData());
		}
		
		// Look into matching Exhibitors
		ExhibitorsTable exhibitorsTable = (ExhibitorsTable)ApplicationData.GetTable(context, "exhibitors");
		
		// The same term is matched against both title and description, with results ordered by
		// "a.title".
		String [] fields = new String [] {"title", "description"};
		String [] values = new String [] {searchTerm, searchTerm};
		numExhibitors = exhibitorsTable.GetTableSearch(fields, values, "a.title", exhibitorDataList);
		Log.i ("SessionSearchFeed", "Matching Exhibitors: " + numExhibitors);
		
		return numExhibitors;
	}	

	public int GetFirstTimerInterval() {
		return 0;
	}

	public int GetTimerInterval() {
		return timeInterval;
	}

	@Override
	public boolean RespondsToQueryType(NowFeedQueryType type) {
		return (type == NowFeedQueryType.NowFeedQuerySearch);
	}
	
	public View GetBannerView(Context context) {
		String title = ApplicationData.Get(context).GetLayoutTitle(context, "Expo");
		// An empty layout title, or the plain "Exhibitors", is replaced by the localized
		// exhibitors string.
		if (title.length() == 0 || title.equals("Exhibitors"))
			title = EPLocal.GetString(EPLocal.LOC_EXHIBITORS);
		return NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_expo", title);
	}	

	@Override
	public void setHandler(NowFeedHandler nowFeedHandler) {
		this.nowFeedHandler = nowFeedHandler;		
	}

	@Override
	public int GetNumItems() {
		int result = 0;
		// Example: 3 matches give 4 items, one banner plus three rows. With 0 matches nothing is
		// listed, not even the banner.
		if (numExhibitors > 0)
			result = 1 + numExhibitors; // header and exhibitors
		return result;
	}

	@Override
	public void Selected(Activity activity, Context context, int itemPos,
			String searchStr) {
		// Position 0 is the banner and does nothing. Position 1 maps to result 0 after the
		// decrement.
		if (itemPos == 0)
			; // header nothing
		
		else // selected exhibitor
		{
			itemPos--;
			ExhibitorData exhibitorData = (ExhibitorData) exhibitorDataList.get(itemPos);

			String uid = exhibitorData.GetId();
			NorbeRaLaunchFactory.LaunchExhibitorViewActivity(activity,context, uid, this);
		}
	}
	
	@Override
	public View GetView(NowActivity activity, Context context, int itemPos, String searchStr) {
		View result;
		
		// first item is the header banner
		if (itemPos == 0) {
			return GetBannerView(context);
		}
		
		itemPos--;
		
		// kept for posting received images on the UI thread
		this.activity = activity;
		ExhibitorData exhibitorData = (ExhibitorData) exhibitorDataList.get(itemPos);
		// The note marker shows only for a non-empty note, read through the static helpers below.
		result = NorbeRaViewFactory.CreateExhibitorPreviewView(this.activity, 
				 exhibitorData.GetImg(), exhibitorData.GetTitle(), exhibitorData.GetLoc(),
				 !NoteGet(exhibitorData.GetId()).equals("") ? true : false, LikeExists(exhibitorData.GetId()));		
				
		return result;
		
	}
	
	/**
	 * These helpers store notes and likes in the user profile under "exhibitors", keyed by the
	 * exhibitor id.
	 */
	public static boolean NoteAdd (String tag)
	{
		return ApplicationData.GetUserProfile().Add("exhibitors", "note", tag, "", "store", tag);
	}
	public static boolean NoteRemove (String tag)
	{
		return ApplicationData.GetUserProfile().Remove("exhibitors", "note", tag);
	}
	public static String NoteGet (String tag)
	{
		String result = "";
		UserProfileItem upi = ApplicationData.GetUserProfile().GetItem("exhibitors", "note", tag);
		if (upi != null)
			result = upi.GetVal();
		return result;
	}	
	public static boolean LikeAdd (String tag)
	{
		return ApplicationData.GetUserProfile().Add("exhibitors", "like", tag, "0", "store", tag);
	}
	public static boolean LikeRemove (String tag)
	{
		return ApplicationData.GetUserProfile().Remove("exhibitors", "like", tag);
	}
	public static boolean LikeExists (String tag)
	{
		return ApplicationData.GetUserProfile().ItemExists("exhibitors", "like", tag);
	}
	@Override
	protected void TimerUpdate() {
	}
	
	@Override
	public void onImageReceived(ImageDisplayer imageDisplayer) {
		activity.runOnUiThread(imageDisplayer);
	}	
	@Override
	public void DownloadLibraryUpdate(String string) {
		// Asks the handler to refresh this feed when a library update arrives.
		nowFeedHandler.NowFeedUpdate (this);
	}

	@Override
	public void DownloadLibraryUpdatePercent(String libraryId, int percent) {}

	@Override
	public void DownloadLibraryUpdateFailed(String libraryId) {}

	@Override
	public void DownloadLibraryAuthenticationError(String libraryId) {}


	
}

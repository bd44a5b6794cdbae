package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

/**
 * Now Feed for Media.
 */
public class MediaSearchFeed extends NowFeedClass implements NowFeedInterface, NorbeRaLaunchFactoryHandler, ImageReceivedCallback {
	private MediaTable mediaTable = null;
	private int numMedia = 0;                                // number of media
	protected ArrayList<TableData> mediaDataList = new ArrayList<TableData>();
	private String searchTerm = "";
	private int timeInterval = 0;
			
	/**
	 * Constructor
	 * @param context - Context object
	 * @param nowFeedHandler - Callback handler for now feed interactions
	 */
	MediaSearchFeed(Context context, NowFeedHandler nowFeedHandler) {
		super(context, nowFeedHandler);

		mediaTable = (MediaTable) ApplicationData.GetTable(context, "media");
		// Starts the result list with 30 entries; Selected and GetView read it at position-1.
		for (int idx = 0; idx < 30; idx++) {
			mediaDataList.add(new MediaData());
		}
	}
		
	@Override
	/**
	 * Set the word to search for
	 */
	public void SetSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
		// Searches immediately, so GetNumItems reflects the new term on the next refresh.
		GetMatchingMedia(context);		
	}

	/**
	 * Get a list of Media items matching the current search term
	 * @param context Context object
	 * @return number of matching media items
	 */
	protected int GetMatchingMedia(Context context) {
		Log.i("MediaSearchFeed", "Searching");
		// The term is matched against both the name and the description fields; results are
		// ordered by name.
		String[] searchField = { "name", "description" };
		String[] searchVal = { searchTerm, searchTerm };
		
		numMedia = mediaTable.GetTableSearch(searchField, searchVal, "name", mediaDataList);

		Log.i("SessionSearchFeed", "Matching Media: " + numMedia);

		return numMedia;
	}

	/**
	 * Get the first timer interval in milliseconds.
	 * Use 0 if no timer is desired.
	 */
	public int GetFirstTimerInterval() {
		return 0;
	}
	
	/**
	 * Get the timer interval in milliseconds.
	 * Use 0 if no timer is desired.
	 */
	public int GetTimerInterval() {
		// timeInterval is never changed from 0 in this class, so this feed has no repeating timer.
		return timeInterval;
	}
	
	@Override
	/**
	 * This function is a handler for when the timer for the now feed goes off.
	 */
	protected void TimerUpdate() {
	}

	@Override
	/**
	 * Return true if Now Feed responds to the query type passed in.
	 */
	public boolean RespondsToQueryType(NowFeedQueryType queryType) {
		if (queryType == NowFeedQueryType.NowFeedQuerySearch) {
			return true;
		}
		return false;
	}

	/**
	 * Get banner view used to display the feed.
	 */
	public View GetBannerView(Context context) {
		return NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_media", EPLocal.GetString(EPLocal.LOC_MEDIA));
	}

	@Override
	/**
	 * Set the callback handler for now feed interactions
	 * @param nowFeedHandler - Callback handler for now feed interactions
	 */
	public void setHandler(NowFeedHandler nowFeedHandler) {
		this.nowFeedHandler = nowFeedHandler;
	}
	
	@Override
	/**
	 * Get the number of items in the now feed. 
	 * Make sure to add one for space for the banner view.
	 */
	public int GetNumItems() {
		// The extra row is the banner at position 0. With no matches the banner is also dropped,
		// so the feed takes no rows.
		if (numMedia > 0) {
			return numMedia+1;
		}
		return 0;
	}
	
	@Override
	/**
	 * Selected is called any time a Now Feed item is selected.
	 */
	public void Selected(Activity activity, Context context, int idx, String idStr) {
		// Launch the selected media item
		if (idx != 0) {
			// Position 0 is the banner, so item positions are shifted down by one.
			MediaData mediaData = (MediaData) mediaDataList.get(idx-1);
			NorbeRaLaunchFactory.LaunchMediaItem(activity, mediaData, this);
		}
	}

	@Override
	/**
	 * Get the view for the given position in the Now Feed.
	 */
	public View GetView(NowActivity nowActivity, Context context, int position, String idStr) {
		// position 0 is the banner view
		if (position == 0) {
			return GetBannerView(context);
		}
		
		// onImageReceived posts to this activity, so it relies on GetView having run first.
		activity = nowActivity;
		
		// Create the Media cell view
		MediaData mediaData = (MediaData) mediaDataList.get(position-1);
		return NorbeRaViewFactory.CreateMediaCell(nowActivity, mediaData, true);
	}

	@Override
	/**
	 * Called when an image has been received; displays it on the UI thread.
	 */
	public void onImageReceived(final ImageDisplayer imageDisplayer) {
		// runOnUiThread runs the displayer on the UI thread, where views may be changed.
		activity.runOnUiThread(imageDisplayer);
	}
}

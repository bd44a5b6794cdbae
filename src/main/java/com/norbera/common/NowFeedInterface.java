package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A source of rows for the Now page (NowActivity) and the search page (SearchActivity). Each feed
 * supplies its own rows, usually a banner at position 0 followed by its items, and refreshes
 * itself; it reports changes through the NowFeedHandler set with setHandler.
 */
public interface NowFeedInterface 
{
	/**
	 * DateTime feeds fill themselves from the current date and time (Now page); Search feeds fill
	 * themselves from the term passed to SetSearchTerm (search page).
	 */
	enum NowFeedQueryType { NowFeedQueryDateTime, NowFeedQuerySearch }

	boolean InUse();
	void SetInUse(boolean val);
	void Exit();
	void Pause();
	void Resume();
	int GetNumItems();
	View GetView(NowActivity activity, Context context, int position, String idStr);
	void Selected(Activity activity, Context context, int position, String idStr);
	void setHandler(NowFeedHandler handler);
	void SetSearchTerm(String term);
	boolean RespondsToQueryType(NowFeedQueryType type);
}

/*
 * Shows one scrolling list that concatenates the items of each registered now-feed, in
 * registration order. Feeds are fetched from ApplicationData in BeforeActivityCreated and
 * registered with this activity as their handler; when a feed reports new data, NowFeedUpdate
 * refreshes the adapter on the UI thread. List positions are mapped to a feed and a feed-local
 * index by summing GetNumItems, and feeds are paused, resumed and exited alongside the activity.
 * With no items, one row shows the INTRO_MSG define instead.
 */
package com.norbera.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NowActivity extends NorbeRaActivity implements DefinesListViewHandler, NowFeedHandler
{
    List<NowFeedInterface> feedList = new ArrayList<NowFeedInterface>();
    protected DefinesListView definesListView = null;
    private BaseAdapter listViewAdapter = null;
    /**
     * Total item count cached by NumDefinesListViewItems; DefinesListViewItemView uses it to
     * choose between feed rows and the intro message.
     */
    int count = 0;
    
    protected String defaultMsg = "";
    
    @Override
    protected DefinesView SetHandler(DefinesView definesView) {
        
        // The cast requires a DefinesListView; the white background and the row handler are set
        // here before rows are requested.
        definesListView = (DefinesListView) definesView;
        definesListView.SetBackgroundColor(Color.WHITE);
        ((DefinesListView) definesView).SetHandler(this);

        return definesView;
    }
    
    @Override
    protected void onDestroy()
    {
        // Gives each feed the chance to stop its own work; for NowFeedClass feeds Exit cancels
        // their timer.
        int num = feedList.size();
        for (int idx = 0; idx < num; ++idx)
            feedList.get(idx).Exit();
        super.onDestroy();
    }

    @Override
    protected boolean BeforeActivityCreated(Bundle savedInstanceState) 
    {
        Context context = getBaseContext();
        defaultMsg = ApplicationData.GetDefine(context, "INTRO_MSG");

        // GetNumNowFeeds receives this activity as both context and handler; each feed is then
        // fetched by index and registered.
        int num = ApplicationData.Get(context).GetNumNowFeeds(this, this);
        for (int idx = 0; idx < num; ++idx) {
            Register(ApplicationData.GetNowFeed(idx));
        }
        
        return true;
    }

    @Override
    protected boolean BuildActivityAfterViewsCreated() 
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return true;
    }

    @Override
    public void CallDidYouKnow(Context context, int idx) {
    }

    @Override
    public View DefinesListViewItemView(View parentView, int position) 
    {
        Context context = getBaseContext();

        // Count zero means the only row is the intro text; this relies on NumDefinesListViewItems
        // having run first to set count.
        if (count != 0)
        {
            int start = 0;
            int stop  = 0;
            int num   = feedList.size();

            // Walks the feeds keeping [start, stop) as each one's range; e.g. with feeds of 3 and
            // 2 items, position 4 falls in the second feed's range [3, 5) and becomes local index
            // 1.
            for (int idx = 0; idx < num; ++idx) 
            {
                stop += feedList.get(idx).GetNumItems();

                if (position >=  start && position < stop) 
                {
                    View view = feedList.get(idx).GetView(this, getBaseContext(), position - start, "");
                    if (view == null)
                    	Log.i("NowActivity", "NULL returned from view");
                    return view;
                }
                start = stop;
            }

            // A position past every feed's range gets an empty placeholder view instead of null.
            return new View(context);
        }
        else
        {
            TextView view = new TextView(getBaseContext());
            view.setTextSize(18);
            view.setPadding(10, 10, 10, 10);
            view.setText(defaultMsg);
            return view;
        }
    }

    @Override
    public void DefinesListViewOnItemClick(View view, int position)
    {
        // Uses the same range walk as the row view, so a click reaches the feed and local index
        // that drew the row; a click on the intro row matches no feed and does nothing.
        int start = 0;
        int stop = 0;
        int num = feedList.size();
        for (int idx = 0; idx < num; ++idx)
        {
            stop += feedList.get(idx).GetNumItems();
            if (position >=  start && position < stop)
            {
                Log.i("NowActivity", "Selected: ListPos=" + position + " FeedPos=" + (position - start));
                feedList.get(idx).Selected(this, view.getContext(), position - start, "");
                break;
            }
            start = stop;
        }
    }

    @Override
    public int NumDefinesListViewItems() 
    {
        int num = 0;

        int numFeeds = feedList.size();
        
        for (int idx = 0; idx < numFeeds; ++idx)
        {
            num += feedList.get(idx).GetNumItems();
        }
        
        count = num;
        
        // Reports one row for the intro message when no feed has items and a message is defined;
        // with neither, the list is empty.
        if (num == 0 && !defaultMsg.equals(""))
            return 1;
        else
            return num;
    }

    @Override
    public BaseAdapter GetListViewAdapter() 
    {
        // Created once so each notifyDataSetChanged call targets the same adapter instance.
        if (listViewAdapter == null)
            listViewAdapter = new CustomViewAdapter(this);
        
        return listViewAdapter;
    }
    
    boolean Register(NowFeedInterface nowFeed)
    {
        // Setting the handler before adding lets the feed report updates as soon as it is in the
        // list.
        nowFeed.setHandler(this);
        feedList.add(nowFeed);
        
        return true;
    }
    
    @Override
    public void onPause()
    {
        int num = feedList.size();
        for (int idx = 0; idx < num; ++idx)
            feedList.get(idx).Pause();
        super.onPause();
        Log.i("NorbeRaActivity", "onPause");
    }
    
    @Override
    public void onResume()
    {
        Log.i("NowActivity", "OnResume");
        int num = feedList.size();
        for (int idx = 0; idx < num; ++idx) {
            feedList.get(idx).Resume();
        }
        // Feeds resume first, then the list is redrawn with their current counts.
        GetListViewAdapter().notifyDataSetChanged();
        super.onResume();
    }

    boolean UnRegister(NowFeedInterface nowFeed)
    {
        boolean retval = false;
        
        int num = feedList.size();
        
        // Matches by identity, removes only the first match and clears its handler so it no longer
        // notifies this activity.
        for (int idx = 0; idx < num; ++idx) {
            if (feedList.get(idx) == nowFeed) {
                feedList.get(idx).setHandler(null);
                feedList.remove(idx);
                retval = true;
                break;
            }
        }
        
        return retval;
    }

    @Override
    protected boolean HasHandler() {
        return true;
    }

    @Override
    public void NowFeedUpdate(NowFeedInterface nowFeed) {
        // Going through runOnUiThread lets feeds call this from any thread while the adapter is
        // only touched on the UI thread.
        this.runOnUiThread(mDataSetChangedRunnable);
    }

    private final Runnable mDataSetChangedRunnable = new Runnable() {
        public void run() {
            GetListViewAdapter().notifyDataSetChanged();
        }
    };
}

/*
 * Runs one search term across every registered search feed and shows the combined results under a
 * search bar. BeforeActivityCreated registers each search feed and prepares a progress dialog
 * whose maximum is the feed count. A search-bar button tap starts a background thread that calls
 * Search, posting progress to the UI thread after each feed. mFinalResults then closes the dialog,
 * refreshes the list and shows an alert when nothing was found. bSearching blocks a second search
 * while one is running.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

public class SearchActivity 
extends 
    NowActivity 
implements 
    DefinesListViewHandler, 
    DefinesSearchBarViewHandler,
    NowFeedHandler
{
    DefinesSearchBarView searchBar = null;
    private ProgressDialog 	 progressBar = null;
    private String			 searchTerm = "";
    /**
     * Set when a search thread starts and cleared only in mFinalResults; while it is true, further
     * button taps start nothing.
     */
    private boolean			 bSearching = false;
    /**
     * Number of feeds finished so far; written by the search thread and read on the UI thread by
     * mUpdateResults.
     */
    private int				 currentFeedSearching = 0;
    /**
     * Sum of the item counts of all feeds for the current term; mFinalResults checks it for zero.
     */
    private int				 numResults = 0;

    protected boolean BeforeActivityCreated( Bundle savedInstanceState )
    {
        getBaseContext();
        // Feeds are registered by index 0 to num−1 from ApplicationData.
        int     num = ApplicationData.Get(this).GetNumSearchFeeds(this);

        for( int ii = 0; ii < num; ii++ )
        {
        	Register( ApplicationData.GetSearchFeed( ii ) );
        }
        
        progressBar = new ProgressDialog( ApplicationData.GetCurrentContext() );

        progressBar.setCancelable( true );
        progressBar.setMessage( EPLocal.GetString(EPLocal.LOC_SEARCHING) + " ..." );
        progressBar.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
        progressBar.setProgress( 0 );
        // The maximum equals the feed count, so progress counts feeds done: with 3 feeds it moves
        // 0, 1, 2, 3.
        progressBar.setMax ( num );

    	return true;
    }


    //
    //-------------------------------------
    /// Builds the view from DefinesView objects: a search bar above the
    /// result list.
    ///
    @Override
    protected DefinesView SetHandler(DefinesView definesView)
    {
        Context context = getBaseContext();

        // Keeps the list in the definesListView field and makes this activity its handler, so the
        // adapter reads rows through this activity.
        definesListView = (DefinesListView) definesView;
        ((DefinesListView) definesView).SetHandler(this);

        searchBar = new DefinesSearchBarView(context, this, true);
        searchBar.SetBackgroundColor(ApplicationData.Get(context).BANNER_COLOR);

        DefinesLinearView linearView = new DefinesLinearView(context, false);

        linearView.AddDefinesView(searchBar, context);
        linearView.AddDefinesView(definesListView, context);

        return linearView;

    }
    
    final Runnable mFinalResults = new Runnable()
    {
        public void run()
        {
        	Log.i( "SearchActivity", "mFinalResults(" + Thread.currentThread().getId() + ")" );

            // Clearing the flag here lets the next button tap start a new search.
            bSearching = false;
			progressBar.setProgress( 0 );
        	progressBar.dismiss();

			GetListViewAdapter().notifyDataSetChanged();

            // The alert appears only when every feed returned zero items; its OK button just
            // closes it.
            if( numResults == 0 )
            {
                AlertDialog alertDialog = new AlertDialog.Builder( SearchActivity.this ).create();
            	
                alertDialog.setTitle(EPLocal.GetString(EPLocal.LOC_NO_RESULTS));
                alertDialog.setMessage(EPLocal.GetString(EPLocal.LOC_NO_SEARCH_RESULTS));
                alertDialog.setButton( EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int which) {
                    	
                    }
                });
                
                alertDialog.show();
            }
        }
    };
  
    final Runnable mUpdateResults = new Runnable()
    {
        public void run()
        {
        	Log.i( "SearchActivity", "mUpdateResults(" + Thread.currentThread().getId() + ")" );

        	progressBar.setProgress( currentFeedSearching );
        }
    };

    public int Search( String searchStr )
    {
    	Log.i( "SearchActivity", "Search(" + searchStr + ")" );

    	// feedList holds the feeds registered in BeforeActivityCreated.
    	int num = feedList.size();

    	for( int ii = 0; ii < num; ii++ )
    	{
        	// Every feed is marked in use before any is searched and is released only after all
        	// have finished.
        	feedList.get(ii).SetInUse(true);
    	}

        numResults = 0;
        currentFeedSearching = 0;
        // Progress is reset to 0 before the first feed is searched.
        runOnUiThread(mUpdateResults);

    	for( int ii = 0; ii < num; ii++ )
    	{
    		feedList.get(ii).SetSearchTerm( searchStr );
    		// The item counts of all feeds are added up after each one gets the term; counts of 2,
    		// 0 and 5 give 7.
    		numResults += feedList.get(ii).GetNumItems();
    		Log.i( "SearchActivity", "Found feed " + ii + " = " + numResults );
    		
    		currentFeedSearching++;
            runOnUiThread(mUpdateResults);
    	}
    	
    	for( int ii = 0; ii < num; ii++ )
    	{
    		feedList.get(ii).SetInUse( false );
    	}
 
    	return numResults;
    }
    
    //
    //-------------------------------------
    /// Called by the search bar on a button event. Runs the search over
    /// all registered feeds on a background thread.
    public int OnSearchBarButtonClick(String buttonName, String searchStr)
    {
    	// Kept in a field because the search thread reads it when it calls Search.
    	searchTerm = searchStr;
    	
    	// start new thread to search feeds
    	if( !bSearching )
    	{
        	bSearching = true;
  			progressBar.setProgress( 0 );
  			progressBar.show();

    		// The search runs off the UI thread, and its dialog and list updates are posted back
    		// with runOnUiThread.
    		Thread t = new Thread()
    		{
                public void run()
                {
                	Log.i( "SearchActivity", "run(" + Thread.currentThread().getId() + ")" );
                	Search( searchTerm );
                	// Posted only after Search has returned, so numResults holds the final total.
                	runOnUiThread( mFinalResults );
                }
            };
    
            t.start();
    	}
        // Returns 0 whether or not a search was started.
        return 0;
    }

    public void OnSearchBarSelect( String searchStr )
    {
    }


    public int OnSearchBarButtonKeyInput( String searchStr )
    {
        return 0;
    }

    //
    //-------------------------------------
    /// Called by a NowFeed object when the data is changed.
    ///
    public void NowFeedUpdate( NowFeedInterface nowFeed )
    {
    	Log.i( "SearchActivity", "NowFeedUpdate(" + Thread.currentThread().getId() + ")" );
        super.NowFeedUpdate( nowFeed );
    }

    public void onResume()
    {
        super.onResume();
        searchBar.onResume(this);
    }

    public void onPause()
    {
    	// Pausing closes the dialog; nothing here stops a search thread that is still running.
    	progressBar.dismiss();
        searchBar.onPause( getBaseContext() );
        super.onPause();
    }
}

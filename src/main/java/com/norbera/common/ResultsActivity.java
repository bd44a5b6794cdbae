/*
 * Displays a table's rows, or the results of a search on that table, as a list built from Defines
 * views. BeforeActivityCreated reads the "url" extra and parses it into an activity, a type and a
 * value list. A first value of "search" switches the activity to search mode. SetHandler then
 * places either a search title and search bar, or a results header with the item count, above the
 * list. NumDefinesListViewItems gives the list its count: the last search count in search mode,
 * otherwise the table's item count. Taps are routed by view tag to OnFilterClick or OnSearchClick,
 * and OnSearchClick opens a new results activity in search mode.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.ArrayList;

//
//-------------------------------------
/// Shows the results of a query on a table as a list.
public class  ResultsActivity 
extends 
    NorbeRaActivity 
implements 
    DefinesListViewHandler, 
    View.OnClickListener,
    DefinesSearchBarViewHandler
{
    
    /**
     * Field name sent to GetTableSearch in OnSearchBarButtonClick, both inside the one-element
     * field array and as a separate argument.
     */
    String search_field;
    String search_term;
    /**
     * Count returned by the last GetTableSearch call; while bSearch is true the list shows this
     * many rows instead of the table count.
     */
    int    numSearchResults;
    /**
     * Picks both the layout in SetHandler and the count source in NumDefinesListViewItems, so it
     * has to be set before SetHandler builds the view.
     */
    boolean bSearch = false;
    ArrayList<TableData> searchDataList = new ArrayList<TableData>();
    
    DefinesResultsHeaderView resultsHeaderView = null;;
    DefinesSearchBarView searchBarView = null;

    String urn = "";
    String tableName = "";
    
    NorbeRaTable table = null;

    DefinesListView definesListView = null;
    private BaseAdapter  listViewAdapter   = null;

    /**
     * One-element arrays serve as out parameters for EPUtility.ParseURNForTypeAndActivity;
     * typeStr[0] is the table type that GetTable loads.
     */
    String [] activityStr = new String[1];
    String [] typeStr     = new String[1];
    ArrayList<String> valueList = new ArrayList<String>();

    /**
     * Loads the table named by typeStr[0] on the first call and returns the cached object after
     * that, so typeStr must already be parsed, and later changes to typeStr are not picked up.
     */
    protected NorbeRaTable GetTable()
    {
        if( table == null )
        {
            table = ApplicationData.GetTable( this, typeStr[0] );
            return table;
        } else {
            return table;
        }
    }

    void SetSearch( boolean val )
    {
        bSearch = val;
    }
    
    String GetSearchTerm()
    {
        return search_term;
    }

    // Return count of number of items to display in ListView
    public int NumDefinesListViewItems()
    {
        if( bSearch ) 
        {
            return numSearchResults;
        } else {
            // When the table's selectors are empty the list shows no rows, even though the header
            // in SetHandler still shows GetNumItems.
            return GetTable().SelectorsEmpty() ? 0 : GetTable().GetNumItems();
        }
    }
  
    public void CallDidYouKnow(Context context, int index)
    {
    }
    
    // Return true if Activity should call SetHandler method.
    protected boolean HasHandler()
    {
        return true;
    }

    public void OnFilterClick()
    {
        Log.i( "ResultsActivity", "OnFilterClick, override to use" );
    }
    
    public void onClick( View v ) 
    {
        // Views are told apart by their string tags; a tag matching neither string does nothing.
        if( v.getTag().equals("results:filter") )
        {
            OnFilterClick();
        } else if( v.getTag().equals("results:search") )
        {
            OnSearchClick();
        }
    }

    // Builds the view from DefinesView objects and returns the root.
    protected DefinesView SetHandler(DefinesView definesView)
    {
        Context context = getBaseContext();

        DefinesLinearView verLayout = new DefinesLinearView(context, false);
        verLayout.SetWidthWrap(false);

        // Search mode shows a title banner and a search bar; otherwise a results header shows the
        // table's item count.
        if( bSearch )
        {
            DefinesIconWithTitle  definesIconTitleView = new DefinesIconWithTitle(context);
            // Upper-cases only the first letter, so "speaker" becomes the title "Speaker Search".
            String nameStr = tableName.substring(0, 1).toUpperCase() + tableName.substring(1);
            definesIconTitleView.SetTitle( nameStr + " Search" );
            definesIconTitleView.SetIcon("button_search");
            definesIconTitleView.SetWidth( 44 );
            definesIconTitleView.SetBackgroundColor( ApplicationData.Get(context).BANNER_COLOR );
            verLayout.AddDefinesView( definesIconTitleView, context );

            DefinesSearchBarView searchBarView = new DefinesSearchBarView(context, this, true );
            searchBarView.SetBackgroundColor( ApplicationData.Get(context).BANNER_COLOR );
            verLayout.AddDefinesView( searchBarView, context );
        } else {
	        resultsHeaderView = new DefinesResultsHeaderView(context, this);
	        resultsHeaderView.SetNumber( GetTable().GetNumItems() );
	        verLayout.AddDefinesView( resultsHeaderView, context );
        }
        
        // The view passed in is cast to a DefinesListView, and this activity becomes its handler
        // for the row count and item views.
        definesListView = (DefinesListView)definesView;
        definesListView.SetHandler(this);
        verLayout.AddDefinesView( definesListView, context );

        return verLayout;
    }
    
    // Parse the URN passed by the previous activity. Returns true if it
    // could be parsed.
    protected boolean BeforeActivityCreated( Bundle savedInstanceState )
    {
        boolean bOK = false;

        Bundle extras = getIntent().getExtras();
        if( extras != null )
        {
           // get URN from previous activity
           urn = extras.getString("url");
        }
        
        // For "urn:norbera:all:results:speaker:search" the parse succeeds and the first value is
        // "search", so bSearch is set. A URN that fails to parse returns false and leaves bSearch
        // unchanged.
        if( EPUtility.ParseURNForTypeAndActivity( urn, activityStr, typeStr, valueList ) ) 
        {
            if( valueList.get(0).equals("search") )
            {
                bSearch = true;
            }  
            bOK = true;
        }
        return bOK;
    }

    protected boolean BuildActivityAfterViewsCreated()
    {
        // When no selectors are chosen and none have been set, a message is posted with a 200
        // delay; filterHandler then runs OnFilterClick on the UI thread after the views exist.
        if( GetTable().SelectorsEmpty() && GetTable().SelectorsNotSet() )
        {
            Message message = new Message();
            message.what = 0;
        
            filterHandler.sendMessageDelayed( message, 200 );
        }

        return true;
    }

    public void DefinesListViewOnItemClick(View view, int pos)
    {
    }
    
    public View DefinesListViewItemView(View v, int index) 
    {
        return null;
    }

    public void onResume() 
    { 
        super.onResume();
        // Refreshes the list and the header count when the activity comes back, so changes made
        // while another screen was on top are shown.
        GetListViewAdapter().notifyDataSetChanged();
        if( resultsHeaderView != null )
        	resultsHeaderView.SetNumber( GetTable().GetNumItems() );
    }

    public BaseAdapter GetListViewAdapter() 
    {
        // Created on first use and reused after that, so every caller notifies the same adapter.
        if( listViewAdapter == null )
        {
            listViewAdapter = new CustomViewAdapter(this);
        }
        
        return listViewAdapter;
    }

    // Called by search bar view when there is a button event
    public int OnSearchBarButtonClick(String buttonName, String searchStr)
    {       
        search_term = searchStr;

        // Clears the previous search's data before the new search fills table.searchTableDataList.
        table.ClearTableSearchData();
        String [] searchField = new String[1];
        searchField[0] = search_field;
        
        String [] searchVal = new String[1];
        searchVal[0] = search_term;

        // The count drives NumDefinesListViewItems while bSearch is set. With no results, a
        // toast is shown and the adapter is notified of the empty list.
        numSearchResults = table.GetTableSearch( searchField, searchVal, search_field, table.searchTableDataList );
        // A positive count posts to searchHandler, which refreshes the adapter on the UI thread.
        if( numSearchResults > 0 )
        {
            Message message = new Message();
            message.what = 0;
        
            searchHandler.sendMessage( message );
        } else {
            GetListViewAdapter().notifyDataSetChanged();
            Toast.makeText( ResultsActivity.this, "No search results!", Toast.LENGTH_SHORT).show();        	
        }
        
        // Returns 0 whatever the search finds.
        return 0;
    }

    public void OnSearchBarSelect( String searchStr )
    {
    }

    public int OnSearchBarButtonKeyInput( String searchStr )
    {
        return 0;
    }

    /**
     * Handler for the delayed message from BuildActivityAfterViewsCreated; message.what is not
     * checked, and any message runs mFinalResults.
     */
    private Handler filterHandler = new Handler() 
    {
        public void handleMessage(Message msg) 
        {
            runOnUiThread(mFinalResults);
        }
    };
  
    final Runnable mFinalResults = new Runnable()
    {
        public void run()
        {
            OnFilterClick();
        }
    };
  
    /**
     * Handler for the message from OnSearchBarButtonClick; it refreshes the adapter through
     * mSearchResults.
     */
    private Handler searchHandler = new Handler() 
    {
        public void handleMessage(Message msg) 
        {
            runOnUiThread(mSearchResults);
        }
    };
  
    final Runnable mSearchResults = new Runnable()
    {
        public void run()
        {
            GetListViewAdapter().notifyDataSetChanged();
        }
    };
  
    /**
     * With tableName "speaker" this gives "urn:norbera:all:results:speaker:search". The new
     * activity parses "search" as its first value and starts in search mode.
     */
    public void OnSearchClick()
    {
        // This table's search data is cleared before the new search activity starts.
        GetTable().ClearTableSearchData();
    	String urn = "urn:norbera:all:results:";
    	    	
    	urn += tableName;
    	urn += ":search";
    	
        NorbeRaLaunchFactory.LaunchURN(this, urn, this);
    }
}

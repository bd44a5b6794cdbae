/*
 * Overlay that filters one table's items by the search text and opens the chosen item's detail
 * view. BeforeActivityCreated reads the "table" extra and loads that table. Each key input and
 * each "ok" tap fills idList with matching ids, refreshes the adapter and shows the list only
 * while the text is non-empty. Rows are built on demand by loading each id's data and showing its
 * title. Choosing a row launches the detail activity and closes the overlay, and "cancel" closes
 * it without launching anything.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import java.util.ArrayList;

//------------------------------------------------------------------------------
public class SearchOverlayActivity
extends
    NorbeRaActivity
implements
    DefinesListViewHandler,
    DefinesSearchBarViewHandler,
    NorbeRaLaunchFactoryHandler
{
    /**
     * Static, so it is shared by every instance of this activity; onResume clears it so results
     * from an earlier run do not show.
     */
    private static ArrayList<String> idList = new ArrayList<String>();

    String 					 uid = "";
    String 					 table = "";
    int    					 numSpeakers = 0;
    DefinesSearchBarView 	 searchBar = null;
    protected DefinesListView definesListView = null;
    private BaseAdapter  	 listViewAdapter = null;
    
    NorbeRaTable          epTable = null;
    
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		getBaseContext();

		// If reading the extras throws, the error is logged and table keeps its empty default,
		// which is still passed to GetTable below.
		try {
			Bundle extras = getIntent().getExtras();
			if( extras.getString("table") != null) {
				table = extras.getString("table");
			}
		} catch( Exception ex ) {
			Log.e( "SessinoViewActivity", "BeforeActivityCreated: " + ex.getLocalizedMessage() );
		}

		epTable = ApplicationData.GetTable( this, table );
		
		return true;
	}

	protected boolean BuildActivityAfterViewsCreated()
	{
		return true;
	}

    public void CallDidYouKnow(Context context, int type)
    {
    }

	protected boolean HasHandler()
    {
        return true;
    }

    //
    //-------------------------------------
    /// Creates and configures the view: a search bar above a result list
    /// that stays hidden until there is search text.
    ///
    protected DefinesView SetHandler(DefinesView definesView)
    {
        Context context = getBaseContext();
        
        definesListView= new DefinesListView(context);
        
        definesListView.SetBackgroundColor( Color.WHITE );
        definesListView.SetSeparator( true );
        // The list stays hidden until the search text is non-empty.
        definesListView.SetVisible(false);
        definesListView.SetHandler( this );
        // The soft keyboard is kept visible while the overlay is shown.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );

        searchBar = new DefinesSearchBarView( context, this, false );
        searchBar.SetClearButton(true);
 
        DefinesLinearView linearView = new DefinesLinearView( context, false );
        linearView.SetBackgroundColor( Color.TRANSPARENT );

        linearView.AddDefinesView( searchBar, context );
        linearView.AddDefinesView( new DefinesSeparatorView( context ), context );
        linearView.AddDefinesView(definesListView, context);

        return linearView;

    }

    //
    //-------------------------------------
    /// Return a View showing the title of the item specified by index.
    ///
    public View DefinesListViewItemView(View view, int index)
    {        
        Context context = getBaseContext();

        // Creates a new data object for every row and fills it by looking up the row's id.
        TableData tableData = epTable.CreateDataObject();

        // The index refers to idList, so the list must not change between the adapter reading the
        // count and asking for this view.
        String idStr = idList.get(index);
        epTable.GetTableData( idStr, tableData, true );
        
        DefinesTextView titleView = new  DefinesTextView( context );
        titleView.SetGravity(Gravity.LEFT);
        titleView.SetBackgroundColor( Color.TRANSPARENT );
        titleView.SetText( epTable.GetTitleFromData(tableData) );

        return titleView.BuildView(context);
    }

    //
    //-------------------------------------
    /// User has selected a ListView item at position "pos". Opens the
    /// detail view for that item and closes this overlay.
    ///
    public void DefinesListViewOnItemClick(View view, int pos)
    {
        String idStr = idList.get(pos);
        NorbeRaLaunchFactory.LaunchDetailViewActivity(this, getBaseContext(), idStr, table, this );
        // The overlay is closed right after the detail activity is launched.
        finish();
    }
    
    public void onResume()
	{
		super.onResume();
		idList.clear();
		GetListViewAdapter().notifyDataSetChanged();
	}

    public BaseAdapter GetListViewAdapter()
    {
        if( listViewAdapter == null )
        {
            listViewAdapter = new CustomViewAdapter(this);
        }
    
        return listViewAdapter;
    }

    //
    //-------------------------------------
    /// Return count of number of items to display in ListView
    ///
    public int NumDefinesListViewItems()
    {
        return idList.size();
    }

    //
    //-------------------------------------
    /// Called by search bar view when there is a button event
    ///
    public int OnSearchBarButtonClick(String buttonName, String searchStr)
    {
        int result = 0;
        // Only "ok" and "cancel" are handled; any other button name returns 0.
        if( buttonName.equals("ok") )
        {
    		// Writes the matching ids into idList, which NumDefinesListViewItems and
    		// DefinesListViewItemView read.
    		epTable.GetItemIdsFromSearch( searchStr, epTable.GetTableSearchFields(), idList );

    		GetListViewAdapter().notifyDataSetChanged();

            // Empty text hides the list even if the search put ids into idList.
            if( searchStr.length() > 0 )
                definesListView.SetVisible(true);
            else
                definesListView.SetVisible(false);

            result = idList.size();
        } else if( buttonName.equals("cancel") )
        {
            finish();
        }
        
        return result;
    }

	public int OnSearchBarButtonKeyInput( String searchStr )
	{
		// Runs the same search on every key input, so the list follows the text as it is typed.
		epTable.GetItemIdsFromSearch( searchStr, epTable.GetTableSearchFields(), idList );

		GetListViewAdapter().notifyDataSetChanged();
		
		if( searchStr.length() > 0 )
			definesListView.SetVisible(true);
		else
			definesListView.SetVisible(false);
		
		return idList.size();
	}


	public void OnSearchBarSelect( String searchStr )
	{
	}

}

//------------------------------------------------------------------------------

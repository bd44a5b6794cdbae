package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;

import java.util.ArrayList;

//! Handles view of a Speakers Data List
public class SpeakerListViewActivity extends NorbeRaActivity implements DefinesIndexedListViewHandler, NorbeRaLaunchFactoryHandler,
																		   DefinesSpeakerViewHandler, DefinesSearchBarViewHandler, PopoverViewHandler  {
	
	/**
	 * Static, so this list is shared by every instance of the activity, and each call to
	 * BeforeActivityCreated appends another 0 to it.
	 */
	private static ArrayList<Integer> indexArray = new ArrayList<Integer>();    //!< Array of starting index for blocks of data items
	
	String uid = "";      //!< Holds the unique id of a speaker
	String title = "";    //!< Holds the title to use for the page
	
    AlphabetIndexer alphaIndexer;        //!< Created in BeforeActivityCreated to generate headings for the scrolling indexed view on the side of the screen

	protected String table = "speakers";   //!< Table to collect data on
	
	private DefinesEPPopoverView popover = null;    //!< Pointer to filter view
	
	private DefinesTitleButtonHeaderView resultsHeaderView = null; //!< Pointer to header view with buttons
	DefinesSearchBarView searchBar = null;    //!< Search bar view. Used for starting full text search.
	
	protected DefinesListView definesListView = null;   //!< Base DefinesView for list view display
	private CustomIndexedViewAdapter listViewAdapter = null;    //!< Adapter to bind list view to data
	DefinesAdView adView = null;    //!< Ad view
	
	DefinesStandardMediaView titleView = null;    //!< Media view for speaker pictures
	DefinesTimeLocCellView locationView = null;   //!< Time and location cell view
	DefinesSpeakerView speakerView = null;        //!< Speaker view
	DefinesHandoutView handoutView = null;        //!< Handout view
	DefinesDescriptionView descriptionView = null;    //!< View to display description content

	protected ArrayList<String> speakerList = new ArrayList<String>();    //!< Used to return an array of speaker IDs for the current filtered set
	
	SpeakerTable speakerTable = null;    //!< Base table for this list. Used to provide data in event pilot list format. Contains get data and get search queries. Interacts wth NorbeRaDatabase.
	
	// Gets the speakers table and stores it
	protected SpeakerTable GetSpeakersTable(Context context) {
		speakerTable = (SpeakerTable) ApplicationData.GetTable(this, table);
		return speakerTable;
	}

	//@brief Called before framework creates view. Used to save passed in title and set up speakerTable
	//
	// Creates image library, speaker table and alphabet indexer for the indexed list view.
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		Context context = getBaseContext();
		
		try {
			// Throws when the intent has no extras. The exception is logged and title keeps its
			// initial empty string.
			title = this.getIntent().getExtras().getString("title");
		}
		catch(Exception e)	{
			Log.e("SessinoViewActivity", "BeforeActivityCreated: " + e.getLocalizedMessage());
		}
		
		// This must run before GetAlphabetIndexer below, because it assigns the speakerTable field
		// that the call uses.
		GetSpeakersTable(context);
		ApplicationData.Get(context).GetImageLibrary(context);
		
		indexArray.add(0);
		// The indexer covers the rows of the shown list; each reload of the list builds it again.
		alphaIndexer = speakerTable.GetAlphabetIndexer();

		return true;
	}
	
	// Refreshes list to account for changes
	public void onResume() {
		super.onResume();
		
        // This relies on SetHandler having already created popover, which is used two lines below.
        speakerTable.GetIdListCollateUnicode("lastname", "firstname", speakerList);
        alphaIndexer = speakerTable.GetAlphabetIndexer();
		GetListViewAdapter().notifyDataSetChanged();

		// The filter state is refreshed first, so that SetFilterButton picks the icon from the
		// current state.
		popover.GetPopover().UpdateFilterState();
		SetFilterButton();
	}

	//! Called post creation. None of the current speakers views need post creation work 
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}
	
	//! Not used by this activity
	public void CallDidYouKnow(Context context, int which) {
	}

	//! Returns true to indicate this system will provide from the sub class
	protected boolean HasHandler() {
		return true;
	}
	
    //! Defines list view handler.
	// @param listView. Base DefinesList for this particular list.
	// @brief SetHandler inserts a DefinesLinearView which holds additional views ahead of list view.
	protected DefinesView SetHandler(DefinesView listView) {
		Context context = getBaseContext();
		
		// Color.parseColor throws IllegalArgumentException if the configured colour string cannot
		// be parsed.
		int bgColor = Color.parseColor(ApplicationData.Get(context).EP_BACKGROUND_COLOR);
		
		DefinesRelativeView layoutView = new DefinesRelativeView(context);
		DefinesLinearView linearLayout = new DefinesLinearView(context, false);
	    
		resultsHeaderView = new DefinesTitleButtonHeaderView(context, this);
		resultsHeaderView.SetText(title);

		linearLayout.AddDefinesView(resultsHeaderView, context);

		searchBar = new DefinesSearchBarView(context, this, true);
		searchBar.SetFocus(false);
		
		linearLayout.AddDefinesView(searchBar, context);
	    
	    DefinesSeparatorView sepView = new DefinesSeparatorView(context);
	    
	    linearLayout.AddDefinesView(sepView, context);
	    
	    // The framework must pass a DefinesListView here, or the cast fails.
	    definesListView = (DefinesListView)listView;
		definesListView.SetBackgroundColor(bgColor);
		definesListView.SetHandler(this);
		
	    definesListView.SetScrollFast(true);
		
		linearLayout.AddDefinesView(definesListView, context);

		layoutView.AddDefinesView(linearLayout, context);
		
		// fieldList, nameList and iconList are parallel: entry i of each describes one filter,
		// here like/Starred/menu_star and note/Notes/menu_note.
		ArrayList<String> fieldList = new ArrayList<String>();
		fieldList.add("like");
		fieldList.add("note");
		
		ArrayList<String> nameList = new ArrayList<String>();
		nameList.add("Starred");
		nameList.add("Notes");
		
		ArrayList<String> iconList = new ArrayList<String>();
		iconList.add("menu_star");
		iconList.add("menu_note");
		
		// This is passed empty to FillFilters together with the other three lists.
		ArrayList<Boolean> filterList = new ArrayList<Boolean>();
		
		EPPopoverView.FillFilters(this, table, fieldList, nameList, iconList, filterList);
		
		// The header must already exist, because its height is passed to the popover.
		popover = new DefinesEPPopoverView(this, fieldList, nameList, iconList, filterList, 2, resultsHeaderView.GetHeight(), table, this);
		
		layoutView.AddDefinesView(popover, context);

		// This needs both popover and resultsHeaderView, so it can only run after both are
		// created.
		SetFilterButton();
		
	    return layoutView;
	}
	
	// Creates views to go in cells
	public View DefinesListViewItemView(View listViewItem, int section) {
		Context context = this.getBaseContext();
		View baseView = null;
		DefinesSpeakerView speakerView = null;
		
		// A null view means a new row must be built. A recycled row is expected to carry its
		// DefinesSpeakerView as its tag.
		if ( listViewItem == null ) {
			speakerView = new DefinesSpeakerView(context, this);
			speakerView.SetStoreImages(this, true);
			baseView = speakerView.BuildView(context);
		}
		else {
			speakerView = (DefinesSpeakerView)listViewItem.getTag();
			baseView = listViewItem;
		}
		
		Log.i("SpeakerListViewActivity", "GetTableData: " + section);

		// Get data
		SpeakerData sData = new SpeakerData();
		// section is used as a row position in speakerList, not as an alphabet section.
		speakerTable.GetTableData(speakerList.get(section), sData, true);
		
		speakerView.SetIconImage(sData.GetImage());		
		speakerView.SetName(sData.GetName());
		speakerView.SetTitle(sData.GetTitle());
		speakerView.SetSubTitle(sData.GetOrg());
		
		// The note icon is lit only when a note item exists and its value is non-empty.
		boolean bNoted = false;
		UserProfileItem userItem = ApplicationData.GetUserProfile().GetItem(table, "note", sData.GetId());        
		if ( userItem != null ) {
			if ( ! userItem.GetVal().equals("") ) {
				bNoted = true;
			} else {
				bNoted = false;
			}
		}
		
		// The like icon is lit whenever any like item exists for this speaker, whatever its value.
		boolean bLiked = ApplicationData.GetUserProfile().ItemExists(table, "like", sData.GetId());

		DefinesSpeakerView.SetMiniIcon(baseView, bNoted, "note");
		DefinesSpeakerView.SetMiniIcon(baseView, bLiked, "like");
		
		return speakerView.BuildViewFromTags(context, baseView);
	}

	public void DefinesListViewOnItemClick(View view, int section) {
		NorbeRaLaunchFactory.LaunchSpeakerViewActivity(this, getBaseContext(), speakerList.get(section), table, this);
	}
	
	// Get's the current list view adapter.
	public BaseAdapter GetListViewAdapter() {
		// The adapter is created lazily, so every caller gets the same instance.
		if ( listViewAdapter == null ) {
			listViewAdapter = new CustomIndexedViewAdapter(this);
		}
		return listViewAdapter;
	}
    
	// Returns the number of items in the list view.
	public int NumDefinesListViewItems() {
		return speakerList.size();
	}
    
	//! Function required for handling (alphabetic) indexed list. Used to determine position for index frame.
	public int DefinesIndexedListViewPositionForSection(int section) {
		return alphaIndexer.getPositionForSection(section);
	}
    
    //! Function required for handling (alphabetic) indexed list. Called by framework to determine the current section.
	public int DefinesIndexedListViewSectionForPosition(int position) {
		return alphaIndexer.getSectionForPosition(position);
	}

    //! Function required for handling (alphabetic) indexed list. Called by framework to determine the header sections.
	public Object[] DefinesIndexedListViewSections() {
		return alphaIndexer.getSections();
	}
	
	//! Handles and image download failures and updates from defines view speaker
	public void OnDefinesSpeakerViewUpdate(String url) {
		GetListViewAdapter().notifyDataSetChanged();
	}

	//! Handles and image download failures and updates from defines view speaker
	public void OnDefinesSpeakerViewUpdateFailed(String url) {
		
	}

	public int OnSearchBarButtonClick(String name, String term) {
		return 0;
	}

	public int OnSearchBarButtonKeyInput(String term) {
		return 0;
	}

	public void OnSearchBarSelect(String term) {
		// Any WhereIn restriction on the speaker table is removed before the search overlay opens.
		speakerTable.ClearWhereIn();
		NorbeRaLaunchFactory.LaunchSearchOverlay(this, table);
	}
	
	//! Shows the filter popover when the filter button is clicked
	public void onClick(View v) {
		Context context = getBaseContext();
		
		if ( v.getTag().equals("results:filter") ) {
			popover.GetPopover().Show();
			NorbeRaActivity.DidYouKnow(context, "FilterClick", "Use the filter to reduce the number of speakers to just those you are interested in.");
		}
	}
	
	// Filter Button Manipulation
	void SetFilterButton() {
		Context context = getBaseContext();
		
		// The inverted icon shows that a filter is active.
		if ( popover.GetPopover().FilterActive() ) {
			resultsHeaderView.SetImg("button_filter_30px_inv_xml", context);
		} else {
			resultsHeaderView.SetImg("button_filter_30px_xml", context);
		}
	}
	
	// Applies a filter button press and refreshes the list for like/note filters
	public boolean PopoverButtonPress(String action, boolean on) {
		boolean result = popover.GetPopover().ButtonPress(this, action, on);
		
		SetFilterButton();
		
		// Only the like and note actions reload the list. This reload uses the same collated
		// lastname/firstname ordering as onResume.
		if ( action.equals("like") || action.equals("note") ) {
			speakerTable.GetIdListCollateUnicode("lastname", "firstname", speakerList);
			alphaIndexer = speakerTable.GetAlphabetIndexer();
			GetListViewAdapter().notifyDataSetChanged();
		}
		
		return result;
	}

	// @brief Called by search overlay
    // Handler for SearchOverlayHandler called from search overlay
	public void SearchOverlayItemSelected(String uid) {
		Context context = getBaseContext();
		NorbeRaLaunchFactory.LaunchSpeakerViewActivity(this, context, uid, table, this);
	}
	
	//@brief Releases selected IDs from the EPDatabase interface
	public void onDestroy() {
		super.onDestroy();
		// Clears the WhereIn restriction on the speaker table when the activity is destroyed.
		speakerTable.ClearWhereIn();
	}
}

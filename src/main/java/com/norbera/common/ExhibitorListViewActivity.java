/*
 * Shows exhibitors grouped by category in an expandable list, under a title header, a search bar
 * and a filter popover. onResume and filter presses empty the shared list and call
 * RunExpensiveOperationInThread. RunExpensiveOperation then builds one id list per category by
 * filtering the exhibitors table on "type". ExpensiveOperationFinsihed dismisses the progress bar,
 * clears the busy flag, refreshes the adapter and expands every group. The adapter callbacks index
 * that list by group and child position, and item views load each exhibitor's data by id.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class ExhibitorListViewActivity extends NorbeRaActivity implements
		DefinesExpListViewHandler, NorbeRaLaunchFactoryHandler,
		DownloadLibraryHandler, View.OnClickListener, PopoverViewHandler, DefinesSearchBarViewHandler {
	
	/**
	 * One inner list per category, in the same order as the category indices, each holding that
	 * category's exhibitor ids sorted by title. It is static, so every instance of this activity
	 * shares it. RunExpensiveOperation replaces the whole list instead of editing it in place.
	 */
	private static volatile ArrayList<ArrayList<String>> expoList = new ArrayList<ArrayList<String>>();
	String uid = "";
	private String title = "Exhibitors";
	
	protected DefinesExpListView definesExpListView = null;
	private ExpListAdapter expListViewAdapter = null;

	DefinesSearchBarView searchBar = null;
	
	private DefinesEPPopoverView popover = null;
	private DefinesTitleButtonHeaderView resultsHeaderView = null;
	
	/**
	 * While true, NumDefinesExpListViewItems reports zero rows, so the adapter never reads a list
	 * that is still being rebuilt.
	 */
	boolean runningExpensiveOperation = false;

	// actual Defines Views required
	DefinesAdView adView = null;
	DefinesStandardMediaView titleView = null;
	DefinesTimeLocCellView locationView = null;
	DefinesSpeakerView speakerView = null;
	DefinesHandoutView handoutView = null;
	DefinesDescriptionView descriptionView = null;

	ExhibitorsTable exhibitorsTable = null;
	ExhCategoriesXml exhCategoriesXml = null;

	@Override
	public void ExpensiveOperationFinsihed(boolean isLongOperation,
			Bundle savedInstancedState) {
		DismissProgressBar();
		// The flag must be cleared before notifying the adapter, or the refresh would still count
		// zero rows in every group.
		runningExpensiveOperation = false;
		Log.i("ExhibitorListViewActivity", "ExpensiveOperationFinished");
		GetExpListViewAdapter().notifyDataSetChanged();
		if (definesExpListView != null)
			definesExpListView.ExpandAll();
	}

	@Override
	protected boolean ExpensiveOperationExists(Bundle savedInstancedState) {
		// Reporting no pending operation here leaves onResume as the only place that starts a
		// rebuild.
		return false;
	}

	@Override
	protected boolean RunExpensiveOperation(Bundle savedInstancedState) {
		runningExpensiveOperation = true;
		Log.i("ExhibitorListViewActivity", "RunExpensiveOperation");

		// The table is fetched again on each run instead of relying on the reference taken in
		// BuildActivityAfterViewsCreated.
		exhibitorsTable = (ExhibitorsTable) ApplicationData
				.GetTable(this, "exhibitors");

		Log.i("ExhibitorListViewActivity", "Clear");
		// The new data goes into a fresh list and is assigned to expoList only at the end, so
		// readers see either the old list or the complete new one.
		ArrayList<ArrayList<String>> newList = new ArrayList<ArrayList<String>>();
		int numCategories = exhCategoriesXml.GetNumCategories();
		for (int categoryInt = 0; categoryInt < numCategories; categoryInt++) { // find
																				// all
																				// exhibitors
																				// for
																				// each
																				// category
																				// and
																				// store
																				// in
																				// list
			String category = exhCategoriesXml.GetTypeName(categoryInt);
			// The selector limits the id query to the current category, and it is removed right
			// after so it does not carry into the next category's query.
			exhibitorsTable.AddSelector("type", category);
			ArrayList<String> expotmp = exhibitorsTable
					.GetUpperIdList("title");
			// expo is a separate list with the same ids, so the stored group does not share the
			// list object the table returned.
			ArrayList<String> expo = new ArrayList<String>(expotmp);
			Collections.copy(expo, expotmp);
			exhibitorsTable.ClearSelector("type");
			
			newList.add(expo);	
		}
		expoList = newList;
		Log.i("ExhibitorListViewActivity", "RunExpensiveOperation Complete");
		return false;
	}

	// Handle extra data passed into the activity
	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {		
		// Takes the header text from the launching intent, falling back to "Exhibitors" when no
		// "title" string was passed.
		title = getIntent().getExtras().getString("title");
		if (title == null)
			title = "Exhibitors";
		
		return true;
	}

	// Load the table and categories required for the Activity
	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		exhibitorsTable = (ExhibitorsTable) ApplicationData
				.GetTable(this, "exhibitors");
		// RunExpensiveOperation and the group callbacks read exhCategoriesXml, so it has to be
		// loaded here before any rebuild runs.
		exhCategoriesXml = ApplicationData.GetExhCategoriesXml(getBaseContext());
		
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int tag) {}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (definesExpListView != null)
			definesExpListView.ExpandAll();

		// Clearing the list makes every group report zero rows until the rebuild finishes, so
		// stale rows from before the pause are not shown.
		expoList.clear();
		GetExpListViewAdapter().notifyDataSetChanged();

		// Filter state may have changed while the activity was away, so the icon and popover are
		// refreshed before the rebuild.
		SetFilterButton ();
		if (popover != null)
			popover.GetPopover().UpdateFilterState();			
		
		RunExpensiveOperationInThread(null);
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView ev) {
		// The layout stacks the header, search bar, separator and the supplied list view in a
		// linear view, then places that and the popover in a relative view.
		Context context = getBaseContext();

		// Build the layout for this Activity
		DefinesRelativeView rv = new DefinesRelativeView(context);
		DefinesLinearView lv = new DefinesLinearView(context, false);

		// Reset the width of the screen so the results are rendered correctly
		lv.SetWidthWrap(false);

		// Results dropdown and button
		resultsHeaderView = new DefinesTitleButtonHeaderView(context, this);
		resultsHeaderView.SetText(title);
		lv.AddDefinesView(resultsHeaderView, context);
		
		// search bar
		searchBar = new DefinesSearchBarView (context, this, true);	
		searchBar.SetFocus(false);  // capture input without showing keyboard
		lv.AddDefinesView(searchBar, context);
		
		DefinesSeparatorView sv = new DefinesSeparatorView(context);
		lv.AddDefinesView(sv, context);

		// Now that the header for the form is built, setup the
		// ListView and associated Adapter
		definesExpListView = (DefinesExpListView)ev; 
		// This activity becomes the list's handler, so the count and view callbacks below feed the
		// list.
		definesExpListView.SetHandler(this);
		lv.AddDefinesView(definesExpListView, context);
		
		rv.AddDefinesView(lv, context);

		// The id, label and icon lists are parallel: index 0 is the "like" button and index 1 the
		// "note" button.
		ArrayList<String> button_id = new ArrayList<String>();
		button_id.add("like");
		button_id.add("note");

		ArrayList<String> button_label = new ArrayList<String>();
		button_label.add("Starred");
		button_label.add("Notes");

		ArrayList<String> button_icon = new ArrayList<String>();
		button_icon.add("menu_star");
		button_icon.add("menu_note");
	
		// filled with the saved filter states
		ArrayList<Boolean> button_enable = new ArrayList<Boolean>();
		// FillFilters adds the saved enabled state of each "exhibitors" filter into button_enable.
		EPPopoverView.FillFilters(this, "exhibitors", button_id, button_label, button_icon, button_enable);
		
		// The popover is created after the header because it is given the header's height.
		popover = new DefinesEPPopoverView(this, button_id, button_label, button_icon, button_enable, 2, resultsHeaderView.GetHeight(), "exhibitors", this);
		rv.AddDefinesView(popover, context);

		// This call needs popover to be set, so it cannot move above the popover's creation.
		SetFilterButton ();
		
		return rv;
	}

	@Override
	public BaseExpandableListAdapter GetExpListViewAdapter() {
		// Created on first use so that every caller shares one adapter instance.
		if (expListViewAdapter == null) { 
			expListViewAdapter = new ExpListAdapter(this);
		}
		return expListViewAdapter;
	}

	@Override
	public void DefinesExpListViewOnItemClick(View view, int group,
			int position) {
	 	// The group and child indices map directly onto expoList, giving the exhibitor id to open.
	 	String uid = expoList.get(group).get(position);
		NorbeRaLaunchFactory.LaunchExhibitorViewActivity(this, getBaseContext(),
				uid, this);
	}

	@Override
	public int NumDefinesExpListViewGroupItems() {
		// Reloads the categories on every count request, so the group count follows the current
		// categories.
		exhCategoriesXml = ApplicationData
				.GetExhCategoriesXml(getBaseContext());
		return exhCategoriesXml.GetNumCategories();
	}

	@Override
	public int NumDefinesExpListViewItems(int index) {
		int result = 0;
		// Yields zero while a rebuild is running or after a clear. For example, after onResume
		// empties the list, every group reports 0 until ExpensiveOperationFinsihed runs.
		if (!runningExpensiveOperation && expoList.size() > 0) {
			result = expoList.get(index).size();
		}
		return result;
	}
	
	@Override
	public View DefinesExpListViewItemView(View cv, int groupPosition,
			int itemPosition, boolean isLastChild) {
		Context context = getBaseContext();
		
		View result = null;
		
		String uid = expoList.get(groupPosition).get(itemPosition);
		// A category whose type is "preview" gets an image preview cell, and any other category
		// gets a text-only cell. In both, the note marker shows only when the stored note is
		// non-empty.
		if (exhCategoriesXml.GetType(groupPosition).equals("preview")) {
			
			ExhibitorData temp_exhibitorData = new ExhibitorData();	
			exhibitorsTable.GetTableData(uid, temp_exhibitorData);
			result = NorbeRaViewFactory.CreateExhibitorPreviewView(this,
					 this, temp_exhibitorData.GetImg(), temp_exhibitorData.GetTitle(), 
					 temp_exhibitorData.GetLoc(), !NoteGet(uid).equals("") ? true : false, LikeExists(uid));
		} else {
			ExhibitorData temp_exhibitorData = new ExhibitorData();	
			exhibitorsTable.GetTableData(uid, temp_exhibitorData);
			result = NorbeRaViewFactory.CreateExhibitorTextView(this,
					temp_exhibitorData.GetTitle(), temp_exhibitorData.GetLoc(), !NoteGet(uid).equals("") ? true : false, LikeExists(uid));
		}
		
		return result;
	}

	@Override
	public View DefinesExpListViewGroupItemView(View cv, int groupPosition,
			boolean isExpanded) {
		// The group header shows the category's type name at the same index used for expoList.
		return NorbeRaViewFactory.CreateOffsetBannerCellView(cv.getContext(),"",exhCategoriesXml.GetTypeName(groupPosition));
	}

	@Override
	public void onClick(View view) {
		Context context = getBaseContext();
		
		// Only the view tagged "results:filter" opens the popover. It also asks DidYouKnow to show
		// the filter tip.
		if (view.getTag().equals("results:filter")) 
		{
			popover.GetPopover().Show();
			DidYouKnow(context, "FilterClick", "Use the filter to reduce the number of exhibitors to just those you are interested in.");
		}
	}	

	/**
	 * The note and like helpers store entries in the user profile under "exhibitors", keyed by the
	 * exhibitor id. NoteGet returns "" when no note item exists.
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
	public void DownloadLibraryUpdate(String libraryId) {
		// Refreshes the rows when a library update arrives, so the cells are rebuilt with the
		// current data.
		GetExpListViewAdapter().notifyDataSetChanged();

		if (ApplicationData.EP_DEBUG)
			Log.i ("ExhibitorListViewActivity", "Library Update");
	}

	@Override
	public void DownloadLibraryUpdatePercent(String libraryId, int percent) {}

	@Override
	public void DownloadLibraryUpdateFailed(String libraryId) {}

	@Override
	public void DownloadLibraryAuthenticationError(String libraryId) {}
	
	void SetFilterButton ()
	{
		Context context = getBaseContext();
		// The inverted icon marks that at least one filter is active in the popover.
		if (popover.GetPopover().FilterActive()) 
			resultsHeaderView.SetImg("button_filter_30px_inv_xml", context);
		else
			resultsHeaderView.SetImg("button_filter_30px_xml", context);
	}
	
	@Override
	public boolean PopoverButtonPress(String id, boolean enabled)
	{
		// Records the press, updates the icon and clears the list. Only the "like" and "note" ids
		// start a rebuild.
		boolean result = popover.GetPopover().ButtonPress(this, id, enabled);
		SetFilterButton ();
		
		expoList.clear();
		GetExpListViewAdapter().notifyDataSetChanged();
		
		if (id.equals("like") || id.equals("note"))
			RunExpensiveOperationInThread(null);
		
		return result;
	}

	@Override
	public int OnSearchBarButtonClick(String tag, String searchStr) {
		return 0;
	}

	@Override
	public int OnSearchBarButtonKeyInput(String searchStr) {
		return 0;
	}

	@Override
	public void OnSearchBarSelect(String searchStr) {
		// Selecting the search bar opens the exhibitor search overlay. An item chosen there comes
		// back through SearchOverlayItemSelected.
		NorbeRaLaunchFactory.LaunchSearchOverlay(this, "exhibitors");
	}
	
	public void SearchOverlayItemSelected (String uid)
	{
		Context context = getBaseContext();
		NorbeRaLaunchFactory.LaunchExhibitorViewActivity(this, context, uid,
				this);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Clears the table's where-in state when the activity is destroyed.
		exhibitorsTable.ClearWhereIn();
		
	}
	

}

/*
 * Lists media items of chosen types, with a search bar and an optional filter popover above the
 * list. The types come from the intent's "url" extra, parsed as a media URN, with xpub and pdf as
 * the default. LoadContent turns the types into a selector, fetches the names of matching items
 * from the media table into mediaList, and removes the selector again. List cells and clicks index
 * into mediaList. onResume and filter presses reload the list and notify the adapter. When media
 * filtering is enabled, the header's filter icon shows whether a filter is active.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class SlidesListActivity extends NorbeRaActivity implements
		DefinesListViewHandler, NorbeRaLaunchFactoryHandler,
		View.OnClickListener, PopoverViewHandler, DefinesSearchBarViewHandler,
		DefinesImageViewHandler {

	DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;
	private String url = "";

	/**
	 * Media types to show; filled once in BeforeActivityCreated and read by every LoadContent.
	 */
	ArrayList<String> typeList = null;
	/**
	 * Item names in list order; NumDefinesListViewItems and the cell and click handlers index into
	 * it.
	 */
	ArrayList<String> mediaList = null;
	private MediaTable mediaTable = null;
	DefinesSearchBarView searchBar = null;

	private DefinesEPPopoverView popover = null;
	private DefinesTitleButtonHeaderView resultsHeaderView = null;

	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		Context context = getBaseContext();

		this.mediaTable = (MediaTable) ApplicationData.GetTable(this, "media");

		typeList = new ArrayList<String>();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.url = extras.getString("url");

			// Falls back to xpub and pdf when the url is missing, empty or ParseURN returns false.
			if ((this.url == null)
					|| (this.url.equals(""))
					|| (!EPUtility.ParseURN(this.url, "media", "type", typeList))) {
				// default media types
				typeList.add("xpub");
				typeList.add("pdf");
			}
		} else {
			// default media types
			typeList.add("xpub");
			typeList.add("pdf");
		}

		this.mediaList = new ArrayList<String>();
		LoadContent();

		return true;
	}

	private void LoadContent() {
		String media_sel = "";
		// Joins the types with semicolons, e.g. ["xpub", "pdf"] gives "xpub;pdf".
		for (int i = 0; i < typeList.size(); i++) {
			if (i != 0)
				media_sel += ";";
			media_sel += typeList.get(i);
		}

		// The selector is added only for a non-empty type string and cleared right after the
		// query, so it does not stay on the table object.
		if (media_sel.length() > 0)
			this.mediaTable.AddSelector("mediatype", media_sel);
		this.mediaTable.GetIdList("name", this.mediaList);
		if (media_sel.length() > 0)
			this.mediaTable.ClearSelector("mediatype");
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {

		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int id) {
	}

	@Override
	public void onResume() {
		Context context = getBaseContext();
		super.onResume();
		LoadContent();
		GetListViewAdapter().notifyDataSetChanged();

		// The popover always exists after SetHandler but is shown only when filtering is enabled;
		// its state is refreshed before the icon is chosen.
		if (ApplicationData.Get(context).EP_ENABLE_MEDIA_FILTERING) {
			popover.GetPopover().UpdateFilterState();
			SetFilterButton();
		}
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		Context context = getBaseContext();

		DefinesRelativeView relLayout = new DefinesRelativeView(context);

		DefinesLinearView linVLayout = new DefinesLinearView(context, false);
		linVLayout.SetWidthWrap(false);

		this.resultsHeaderView = new DefinesTitleButtonHeaderView(context, this);
		resultsHeaderView.SetText(EPLocal.GetString(EPLocal.LOC_MEDIA));
		linVLayout.AddDefinesView(resultsHeaderView, context);

		searchBar = new DefinesSearchBarView(context, this, true);
		searchBar.SetFocus(false);
		linVLayout.AddDefinesView(searchBar, context);
		linVLayout.AddDefinesView(new DefinesSeparatorView(context), context);

		this.definesListView = (DefinesListView) definesView;
		definesListView.SetHandler(this);
		linVLayout.AddDefinesView(definesListView, context);

		relLayout.AddDefinesView(linVLayout, context);

		ArrayList<String> nameList = new ArrayList<String>();
		ArrayList<String> labelList = new ArrayList<String>();
		ArrayList<String> iconList = new ArrayList<String>();
		ArrayList<Boolean> stateList = new ArrayList<Boolean>();

		EPPopoverView.FillFilters(this, "media", nameList, labelList,
				iconList, stateList);
		// Placed just below the header using the header's height.
		this.popover = new DefinesEPPopoverView(this, nameList, labelList,
				iconList, stateList, 0, this.resultsHeaderView.GetHeight(),
				"media", this);
		if (ApplicationData.Get(context).EP_ENABLE_MEDIA_FILTERING)
			relLayout.AddDefinesView(popover, context);

		SetFilterButton();

		return relLayout;
	}

	@Override
	public View DefinesListViewItemView(View v, int index) {
		// Builds a fresh cell for each request and ignores the recycled view v.
		MediaData media = new MediaData();
		this.mediaTable.GetTableData(mediaList.get(index), media, true);

		return NorbeRaViewFactory.CreateMediaCell(this, media, false, this);
	}

	@Override
	public void DefinesListViewOnItemClick(View v, int pos) {
		MediaData media = new MediaData();
		this.mediaTable.GetTableData(mediaList.get(pos), media);
		NorbeRaLaunchFactory.LaunchMediaItem(this, media, this);
	}

	@Override
	public BaseAdapter GetListViewAdapter() {
		if (this.listViewAdapter == null) {
			this.listViewAdapter = new CustomViewAdapter(this);
		}
		return this.listViewAdapter;
	}

	@Override
	public int NumDefinesListViewItems() {
		return mediaList.size();
	}

	void SetFilterButton() {
		Context context = getBaseContext();

		if (ApplicationData.Get(context).EP_ENABLE_MEDIA_FILTERING) {
			// Shows the inverted filter icon while a filter is active.
			if (popover.GetPopover().FilterActive())
				resultsHeaderView.SetImg("button_filter_30px_inv_xml", context);
			else
				resultsHeaderView.SetImg("button_filter_30px_xml", context);
		}
	}

	@Override
	public boolean PopoverButtonPress(String tag, boolean active) {
		// Applies the press, updates the icon, then reloads and redraws the list. Presses on like
		// or note also start a background operation.
		boolean refresh = this.popover.GetPopover().ButtonPress(this, tag,
				active);

		SetFilterButton();

		this.mediaList.clear();
		LoadContent();
		GetListViewAdapter().notifyDataSetChanged();

		if (tag.equals("like") || tag.equals("note")) {
			RunExpensiveOperationInThread(null);
		}

		return refresh;
	}

	@Override
	public void onClick(View v) {
		Context context = getBaseContext();
		if (v.getTag().equals("results:filter")) {
			this.popover.GetPopover().Show();
			DidYouKnow(
					context,
					"FilterClick",
					"Use the filter to reduce the number of media items to just those you are interested in.");
		}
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
	public void OnSearchBarSelect(String tag) {
		NorbeRaLaunchFactory.LaunchSearchOverlay(this, "media");
	}

	/**
	 * Looks up the uid picked in the search overlay and opens that media item.
	 */
	public void SearchOverlayItemSelected(String uid) {
		Context context = getBaseContext();
		MediaTable mediaTable = (MediaTable) ApplicationData.GetTable(this,
				"media");
		MediaData mediaData = new MediaData();
		mediaTable.GetTableData(uid, mediaData);
		NorbeRaLaunchFactory.LaunchMediaItem(this, mediaData, this);
	}

	@Override
	public void OnDefinesImageViewUpdate(String tag) {
		// Redraws the list when an image finishes loading, so cells show it.
		GetListViewAdapter().notifyDataSetChanged();
	}

	@Override
	public void OnDefinesImageViewUpdateFailed(String tag) {

	}

}

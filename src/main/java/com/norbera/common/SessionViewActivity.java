/*
 * Shows one agenda session as a scrolling list of cells: category banners, an ad, title, time and
 * location, a row of handout buttons, speakers, exhibitors, description, sub-sessions and media.
 * BeforeActivityCreated loads the session named by the "uid" intent extra and fills the speaker,
 * org, sub-session and media lists and their counts. The Get*Pos methods chain those counts into
 * cell positions, and the *Pos predicates map a list position back to its region.
 * DefinesListViewItemView builds each cell, while the click handlers launch other screens or
 * toggle user-profile entries. Loader and view callbacks refresh the list through one shared
 * adapter.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Random;

/**
 * The activity passes itself as the handler to the views, loaders and launchers it creates, so
 * their callbacks arrive in the overrides further down.
 */
public class SessionViewActivity extends NorbeRaActivity implements DefinesListViewHandler, NorbeRaLaunchFactoryHandler, DefinesHandoutViewHandler, AdDataHandler, DefinesSpeakerViewHandler, DefinesImageViewHandler, DownloadLibraryHandler, IcsManagerHandler
{
	private static boolean scheduleCheck = true;

	/**
	 * The session being shown; it is filled from agendaTable using uid in BeforeActivityCreated.
	 */
	AgendaData agendaData = new AgendaData();
	/**
	 * Set in BeforeActivityCreated; its selectors are cleared and re-added in several methods, so
	 * they act as shared query state between them.
	 */
	AgendaTable agendaTable = null;
	/**
	 * Each list is first padded with placeholder objects and then filled by a table lookup; the
	 * returned count replaces the matching num* field.
	 */
	ArrayList<TableData> mediaDataList = new ArrayList<TableData>();
	ArrayList<TableData> speakerDataList = new ArrayList<TableData>();
	ArrayList<TableData> orgDataList = new ArrayList<TableData>();
	ArrayList<TableData> subSessionDataList = new ArrayList<TableData>();
	/**
	 * Per-region cell counts that drive the position chain; numSubSession and numMedia include one
	 * header banner cell whenever they are nonzero.
	 */
	int numCategoryBanners = 0;
	int numSpeakers = 0;
	int numOrg = 0;
	int numMedia = 0;
	int numSubSession = 0;
	/**
	 * Once true, AdDataUpdate no longer refreshes the list, so the ad triggers at most one extra
	 * redraw.
	 */
	boolean adUpdated = false;
	AdData adData = null;
	MediaData xpubMediaData = null;
	MediaData buyMediaData = null;
	/**
	 * Filled when the location cell is built; the handout cell and the map and near-me buttons
	 * read it, and it is empty until then.
	 */
	String loc ="";
	String locId = "";
	String mapName = "";
	String uid = "";
	/**
	 * Index of the ad picked in CreateAdView, reused by the click handler so the opened URL
	 * belongs to the ad being shown.
	 */
	int adIndex = 0;
	IcsManager icsManager = null;

	/**
	 * Set in BeforeActivityCreated; they decide whether the slides and buy buttons are enabled.
	 */
	boolean foundXpub = false;
	boolean foundBuyMedia = false;

    protected DefinesTitleButtonHeaderView resultsHeaderView = null;
    protected DefinesListView definesListView = null;
    private BaseAdapter listViewAdapter = null;

	View adView = null;
	DefinesCategoryBannerView bannerView = null;
	DefinesTitleView titleView = null;
	DefinesTimeLocCellView locationView = null;
	DefinesHandoutView handoutView = null;
	DefinesDescriptionView descriptionView = null;


	/**
	 * The media region is last, so its start plus its size is the total. For example, one banner,
	 * two speakers, one org, three sub-session cells and no media give 1+1+1+1+1+2+1+1+3 = 12
	 * cells.
	 */
	public int GetNumSessionCells()
	{
		return GetMediaPos(0) + numMedia;
	}

	private enum Region
	{
		AdRegion,
		BannerRegion,
		TitleRegion,
		LocationRegion,
		HandoutsRegion,
		SpeakerRegion,
		ExhibitorRegion,
		DescriptionRegion,
		SubSessionRegion,
		MediaRegion,

		UnknownRegion,

		NumRegions
	}

	/**
	 * Positions are chained in list order: banners, ad, title, location, handouts, speakers,
	 * exhibitors, description, sub-sessions, media. Each getter adds the size of the region before
	 * it, so changing any num* field shifts every later region.
	 */
	public int GetCategoryPos(int idx)
	{
		return idx;
	}
	public int GetAdPos()
	{
		return GetCategoryPos(0) + numCategoryBanners;
	}
	public int GetTitlePos()
	{
		return GetAdPos() + 1;
	}
	public int GetLocationPos()
	{
		return GetTitlePos() + 1;
	}
	public int GetHandoutsPos()
	{
		return GetLocationPos() + 1;
	}
	/**
	 * With one banner, speaker idx 0 lands at 1 (ad) + 1 (title) + 1 (location) + 1 (handouts) =
	 * position 4 + 1 = 5.
	 */
	public int GetSpeakerPos(int idx)
	{
		return GetHandoutsPos() + 1 + idx;
	}
	public int GetExhibitorPos(int idx)
	{
		return GetSpeakerPos(0) + numSpeakers + idx;
	}
	public int GetDescriptionPos()
	{
		return GetExhibitorPos(0) + numOrg;
	}
	public int GetSubSessionPos(int idx)
	{
		return GetDescriptionPos() + 1 + idx;
	}
	public int GetMediaPos(int idx)
	{
		return GetSubSessionPos(0) + numSubSession + idx;
	}

	/**
	 * Inverse of the position getters: they turn a list position into an index within its region,
	 * for example position 6 with speakers starting at 5 gives speaker index 1.
	 */
	public int GetSpeakerIndex(int idx)
	{
		return idx - GetSpeakerPos(0);
	}
	public int GetSubSessionIndex(int idx)
	{
		return idx - GetSubSessionPos(0);
	}
	public int GetExhibitorIndex(int idx)
	{
		return idx - GetExhibitorPos(0);
	}
	public int GetMediaIndex(int idx)
	{
		return idx - GetMediaPos(0);
	}

	/**
	 * True for positions in [0, numCategoryBanners); there are no banner positions when
	 * numCategoryBanners is 0.
	 */
	public boolean CategoryPos(int idx)
	{
		boolean bResult = false;
		if (idx >= GetCategoryPos(0) && idx < GetAdPos())
		{
			bResult = true;
		}
		return bResult;
	}
	public boolean AdPos(int idx)
	{
		boolean bResult = false;
		if (idx == GetAdPos())
		{
			bResult = true;
		}
		return bResult;
	}
	public boolean TitlePos(int idx)
	{
		boolean bResult = false;
		if (idx == GetTitlePos())
		{
			bResult = true;
		}
		return bResult;
	}
	public boolean LocationPos(int idx)
	{
		boolean bResult = false;
		if (idx == GetLocationPos())
		{
			bResult = true;
		}
		return bResult;
	}
	public boolean HandoutsPos(int idx)
	{
		boolean bResult = false;
		if (idx == GetHandoutsPos())
		{
			bResult = true;
		}
		return bResult;
	}
	public boolean SpeakerPos(int idx)
	{
		boolean bResult = false;
		// The range is empty when numSpeakers is 0, because the exhibitor start then equals the
		// speaker start.
		if (idx >= GetSpeakerPos(0) && idx < GetExhibitorPos(0))
		{
			bResult = true;
		}
		return bResult;
	}
	public boolean ExhibitorPos(int idx)
	{
		boolean bResult = false;
		if (idx >= GetExhibitorPos(0) && idx < GetDescriptionPos())
		{
			bResult = true;
		}
		return bResult;
	}
	public boolean DescriptionPos(int idx)
	{
		boolean bResult = false;
		if (idx == GetDescriptionPos())
		{
			bResult = true;
		}
		return bResult;
	}
	public boolean SubSessionPos(int idx)
	{
		boolean bResult = false;
		if (idx >= GetSubSessionPos(0) && idx < GetMediaPos(0))
		{
			bResult = true;
		}
		return bResult;
	}
	/**
	 * This range has no upper bound, so callers must keep idx below GetNumSessionCells.
	 */
	public boolean MediaPos(int idx)
	{
		boolean bResult = false;
		if (idx >= GetMediaPos(0))
		{
			bResult = true;
		}
		return bResult;
	}

	/**
	 * The checks test disjoint ranges, so their order does not change the result; because MediaPos
	 * has no upper bound, UnknownRegion comes back only for a negative idx.
	 */
	public Region GetRegion(int idx)
	{
		if (AdPos(idx))
			return Region.AdRegion;
		if (CategoryPos(idx))
			return Region.BannerRegion;
		if (TitlePos(idx))
			return Region.TitleRegion;
		if (LocationPos(idx))
			return Region.LocationRegion;
		if (SpeakerPos(idx))
			return Region.SpeakerRegion;
		if (SubSessionPos(idx))
			return Region.SubSessionRegion;
		if (ExhibitorPos(idx))
			return Region.ExhibitorRegion;
		if (HandoutsPos(idx))
			return Region.HandoutsRegion;
		if (DescriptionPos(idx))
			return Region.DescriptionRegion;
		if (MediaPos(idx))
			return Region.MediaRegion;
		return Region.UnknownRegion;
	}

	/**
	 * Fills mediaData with the first media item of this session whose type matches, using a
	 * one-element list as the output buffer. The lookup is skipped, and false returned, when
	 * EP_LARGE_DATA_MODE is "true".
	 */
	boolean MediaIdForSession(String type, MediaData mediaData)
	{
		boolean bResult = false;

		if (!ApplicationData.GetDefine(getBaseContext(), "EP_LARGE_DATA_MODE").equals("true"))
		{
			ArrayList<TableData> tmpMediaDataList = new ArrayList<TableData>();
			tmpMediaDataList.add(mediaData);
			MediaTable mediaTable = (MediaTable) ApplicationData.GetTable(this, "media");
			// The mediatype selector filters the shared media table, so it is removed again right
			// after the lookup to leave later queries unfiltered.
			mediaTable.AddSelector("mediatype", type);
			if (mediaTable.GetListFromIds(agendaData.GetMedia(), tmpMediaDataList, true) > 0)
			{
				bResult = true;
			}
			mediaTable.ClearSelector("mediatype");
		}

		return bResult;
	}

    /**
     * A top-level session (empty parent id) lists its children under one category banner. A child
     * session instead gets two banners and a single "main session" entry that points to its
     * parent. The method is called again from onResume, so it clears the list before it refills
     * it.
     */
    protected void LoadSubSessionData()
    {
    	Context cntx = getBaseContext();

		if (agendaData.GetParentId().equals(""))
		{
			subSessionDataList.clear();
			numCategoryBanners = 1;
			numSubSession = agendaData.GetNumSubSession();
			// The extra slot is the header banner cell at sub-session index 0, so the data entries
			// start at list index 0 but at cell index 1.
			if (numSubSession > 0)
				numSubSession += 1;
			for (int idx = 0; idx < numSubSession; idx++)
			{
				subSessionDataList.add(new AgendaData());
			}
			// The parent and date selectors would restrict the child query, so they are cleared
			// first; "parent" is re-added with an empty value afterwards, leaving the table in
			// that state.
			agendaTable.ClearSelector("parent");
			agendaTable.ClearSelector("date");
			String secondaryOrdering = "sessnum";
			if (ApplicationData.GetDefine(cntx, "EP_SUBSESSION_ORDERING").equals("Title"))
				secondaryOrdering = "title";
			// The count returned by the lookup replaces the estimate, and the header cell is added
			// back on the next line only when children were found.
			numSubSession = agendaTable.GetSubSessionList(agendaData.GetId(), secondaryOrdering, subSessionDataList);
			if (numSubSession > 0)
				numSubSession += 1;
			agendaTable.AddSelector("parent", "");
		}
		else
		{
			subSessionDataList.clear();
			// Two banners here: position 0 shows the sub-session title banner and position 1 shows
			// the category.
			numCategoryBanners = 2;
			numSubSession = 2;
			subSessionDataList.add(new AgendaData());
			subSessionDataList.add(new AgendaData());
			// Slot 0 receives the parent session, which cell index 1 shows; slot 1 stays a
			// placeholder that no cell reads.
			agendaTable.GetTableData(agendaData.GetParentId(), (AgendaData)subSessionDataList.get(0));
		}
    }

	/**
	 * Returning false stops the activity build when the session cannot be loaded. Each list is
	 * padded to the expected size before GetListFromIds, and the count that comes back replaces
	 * the expected one.
	 */
	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		Context cntx = getBaseContext();

		agendaTable = (AgendaTable)ApplicationData.GetTable(this, "agenda");
		SpeakerTable speakerTable = (SpeakerTable)ApplicationData.GetTable(this, "speakers");
		MediaTable mediaTable = (MediaTable)ApplicationData.GetTable(this, "media");
		OrgTable orgTable = (OrgTable)ApplicationData.GetTable(this, "org");

		try
		{
			// If the extras or the key are missing, the exception is only logged and uid keeps its
			// previous value, empty by default.
			uid = getIntent().getExtras().getString("uid");
		}
		catch (Exception e)
		{
			Log.e("SessinoViewActivity", "BeforeActivityCreated: " + e.getLocalizedMessage());
		}

		if (agendaTable.GetTableData(uid, agendaData) == false)
		{
			Log.e("SessionViewActivity", "Unable to get agenda data");
			return false;
		}

		// Get all the speakers, org, and media
		numSpeakers = agendaData.GetNumSpeaker();
		for (int idx = 0; idx < numSpeakers; idx++)
			speakerDataList.add(new SpeakerData());
		numSpeakers = speakerTable.GetListFromIds(agendaData.GetSpeaker(), speakerDataList, false);

		numOrg = agendaData.GetNumOrg();
		for (int idx = 0; idx < numOrg; idx++)
			orgDataList.add(new OrgData());
		numOrg = orgTable.GetListFromIds(agendaData.GetOrg(), orgDataList, false);

		// Get all the subsession stuff
		LoadSubSessionData();

		// Get all the media info
		numMedia = agendaData.GetNumMedia();
		// One slot beyond the media count is padded, and after the lookup the count gets one more
		// for the media header banner; for example 3 media ids give 3 data cells plus 1 header, so
		// numMedia is 4.
		if (numMedia > 0)
			numMedia += 1;
		for (int idx = 0; idx < numMedia; idx++)
			mediaDataList.add(new MediaData());
		numMedia = mediaTable.GetListFromIds(agendaData.GetMedia(), mediaDataList, false);
		if (numMedia > 0)
			numMedia += 1;

		// Look to see if there's xpubs for this session, which will allow the slides button to be present
		xpubMediaData = new MediaData();
		// These lookups only decide whether the slides and buy buttons are active; the media found
		// are what those buttons later launch.
		if (MediaIdForSession("xpub", xpubMediaData) == true)
		{
			foundXpub = true;
		}
		buyMediaData = new MediaData();
		if (MediaIdForSession("ext/html", buyMediaData) == true)
		{
			foundBuyMedia = true;
		}

		// This is the only place icsManager is created; the schedule toggle runs it and
		// IcsManagerUpdated receives its result.
		icsManager = new IcsManager(this, this, true);

		return true;
	}

	@Override
	protected boolean HasHandler()
	{
		return true;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{
		return true;
	}

	/**
	 * When session filtering is enabled, the list is wrapped in a vertical layout under a header
	 * with a filter button. Otherwise the list view itself is returned.
	 */
	@Override
	protected DefinesView SetHandler(DefinesView definesView)
	{
		Context cntx = getBaseContext();
        definesListView = (DefinesListView)definesView;
        ((DefinesListView)definesView).SetHandler(this);

		DefinesView resultView = definesView;

        if (ApplicationData.Get(cntx).EP_ENABLE_SESSION_FILTERING)
        {
        	DefinesLinearView resultLinearView = new DefinesLinearView(cntx, false);
        	resultView = (DefinesView)resultLinearView;
        	resultLinearView.SetWidthWrap(false);

        	resultsHeaderView = new DefinesTitleButtonHeaderView(cntx, this);
    		resultsHeaderView.SetText(EPLocal.GetString(EPLocal.LOC_SESSION));
    		resultsHeaderView.SetImg("button_filter_30px_xml", cntx);
        	resultLinearView.AddDefinesView(resultsHeaderView, cntx);

        	resultLinearView.AddDefinesView(definesListView, cntx);
        }

        return resultView;
	}

    @Override
    public void onClick(View v)
    {
    	Context cntx = getBaseContext();
    	// Only the filter button's tag is handled; any other tag is ignored.
    	if (v.getTag().equals("results:filter"))
    	{
   			NorbeRaActivity.DidYouKnow(cntx, "FilterClick", EPLocal.GetString(EPLocal.LOC_USE_FILTER_TO_REDUCE_SESSIONS));
    		OnFilterClick();
    	}
    }

    /**
     * The date selector is cleared before the filter screen opens, and the agenda table's cached
     * data is cleared after the launch call.
     */
    public void OnFilterClick()
    {
    	Context cntx = getBaseContext();
		agendaTable.ClearSelector("date");
		String urn = ApplicationData.Get(cntx).EP_SESSION_FILTER_URN;
		NorbeRaLaunchFactory.LaunchURN(this, urn, this);
		agendaTable.ClearTableData();
    }

    /**
     * Returns an empty View when there is no ad XML or it has no ads. Otherwise it picks one ad at
     * random and builds its cell with the image, an optional link URL, an optional colour and a
     * size.
     */
    public View CreateAdView(Context cntx, AdXml adXml)
    {
		if (adXml != null)
		{
			int numAds = adXml.GetNumSubItems(0);
			Random r = new Random();
			if (numAds > 0)
			{
				// Random.nextInt(numAds) yields 0..numAds-1; for example, 3 ads give an index of
				// 0, 1 or 2.
				if (numAds > 1)
					adIndex = r.nextInt(numAds);
				else
					adIndex = 0;

				NorbeRaElement adElem = adXml.GetElement(0, adIndex);
				if (adElem != null)
				{
					String url = "";
					if (adElem.GetSubElement("URL") != null)
					{
						url = adElem.GetSubElement("URL").GetAttribute("s");
					}
					String img = adElem.GetSubElement("Img").GetAttribute("s");
					String color = adElem.GetSubElement("Img").GetAttribute("c");

					String width = adElem.GetSubElement("Img").GetAttribute("w");
					String height = adElem.GetSubElement("Img").GetAttribute("h");

					// -1 is kept unless the "c" attribute starts with '#' and Color.parseColor
					// accepts it.
					int colorVal = -1;
					Log.i("SessionViewActivity", "Color: " + color + "    Ad: " + adElem.GetSubElement("Img").GetAttribute("s"));
					if (color != null && !color.equals("") && color.startsWith("#"))
					{
						try
						{
							colorVal = Color.parseColor(color);
						}
						catch (IllegalArgumentException e)
						{
							Log.i("ApplicationData", "IllegalArgumentException: " + e.getLocalizedMessage());
							colorVal = -1;
						}
					}

					// The 320x80 default holds unless both width and height are present and
					// non-empty.
					int w = 320;
					int h = 80;
					if (width != null && !width.equals("") && height != null && !height.equals(""))
					{
						w = Integer.parseInt(width);
						h = Integer.parseInt(height);
					}
					// the ad view
					DownloadLibrary adDownloadLibrary = ApplicationData.Get(cntx).GetImageLibrary(cntx);
					DownloadLibraryItem di = adDownloadLibrary.GetItem(img);
					// An image that is already stored locally needs no later redraw, so the one
					// refresh in AdDataUpdate is used up now.
					if (di != null && di.GetLocal())
					{
						// Image is already local, so no later update is needed
						adUpdated = true;
					}
					return NorbeRaViewFactory.CreateAdCell(this, img, url, colorVal, w, h, true);
				}
			}
		}
		return new View(cntx);
    }

	/**
	 * Picks the region for pos and builds a new cell for it each time, ignoring the view passed
	 * in; some views are kept in fields for later use.
	 */
	@Override
	public View DefinesListViewItemView(View view, int pos)
	{
    	Context cntx = getBaseContext();

		if (CategoryPos(pos))
		{
			// GetCategoryPos returns its argument, so this tests pos == 0, which is the
			// sub-session title banner in the two-banner layout.
			if (numCategoryBanners > 1 && GetCategoryPos(pos) == 0)
			{
				String sessionTitle = ApplicationData.Get(cntx).EP_SUBSESSION_TITLE;
				DefinesCategoryBannerView defaultBannerView = new DefinesCategoryBannerView(this, sessionTitle, "#1D2321", "#FFFFFF");
				view = defaultBannerView.BuildView(cntx);
			}
			else
			{
				Log.i("SessionViewActivity", "Category Cell: " + pos);
				String category = agendaData.GetCategory();
				// A session with no category gets an empty placeholder View, so the position count
				// stays the same.
				if(category == null || category.equals(""))
				{
					view = new View(cntx);
				}
				else
				{
					String color = ApplicationData.GetCategoriesXml(cntx).GetCategoryColor(category);
					bannerView = new DefinesCategoryBannerView(cntx, category, color, "#FFFFFF");
					Log.i("SessionViewActivity", "    Banner     : " + category);
					view = bannerView.BuildView(cntx);
				}
			}
		}
		else if (AdPos(pos))
		{
			Log.i("SessionViewActivity", "Ad Cell: " + pos);

			// Each bind creates a new AdData with this activity as the handler, so AdDataUpdate is
			// the callback for this request; the ad XML read next is whatever the loader has at
			// that moment.
			AdData adData = new AdData(cntx, this);

			String AD_URL = ApplicationData.Get(cntx).GetDomain(cntx);
			AD_URL += ApplicationData.GetDefine(cntx, "AD_URL");
			adData.Request(AD_URL);

			AdXml adXml = AdData.GetAdXml(cntx, adData);
			view = CreateAdView(this, adXml);
		}
		else if (TitlePos(pos))
		{
			Log.i("SessionViewActivity", "Title Cell: " + pos);
			titleView = new DefinesTitleView(cntx);
			Log.i("SessionViewActivity", "    Title     : " + agendaData.GetTitle());
			titleView.SetTitle(agendaData.GetTitle());

			titleView.SetGravity(Gravity.LEFT);

			view = titleView.BuildView(cntx);
		}
		else if (LocationPos(pos))
		{
			Log.i("SessionViewActivity", "Location Cell: " + pos);
			locationView = new DefinesTimeLocCellView(cntx);
			String startTime = EPUtility.GetLocalizedTime2(cntx, agendaData.GetStart());
			String endTime = EPUtility.GetLocalizedTime2(cntx, agendaData.GetStop());
			String date = EPUtility.GetLocalizedLongDate2(cntx, agendaData.GetDate());
			// loc is kept in a field because the handout cell and the map and near-me buttons read
			// it later.
			loc = agendaData.GetLocation();
			String ses = agendaData.GetSessionNum();
			Log.i("SessionViewActivity", "    Time Start: " + startTime);
			Log.i("SessionViewActivity", "    Time End  : " + endTime);
			Log.i("SessionViewActivity", "    Date      : " + date);
			Log.i("SessionViewActivity", "    Location  : " + loc);
			Log.i("SessionViewActivity", "    Session   : " + ses);

			locationView.SetParameters(startTime, endTime, date, loc, ses);

			view = locationView.BuildView(cntx);
		}
		else if (SpeakerPos(pos))
		{
			Log.i("SessionViewActivity", "Speaker Cell: " + pos);
			int speakerIndex = GetSpeakerIndex(pos);
			// The speaker index is a direct index into speakerDataList, which has no header cell.
			SpeakerData speakerData = (SpeakerData)speakerDataList.get(speakerIndex);

			DefinesSpeakerView definesSpeakerView = new DefinesSpeakerView(cntx, this);

			String first = speakerData.GetFirstName();
			String last = speakerData.GetLastName();
			String title = speakerData.GetTitle();
			String org = speakerData.GetOrg();
			String img = speakerData.GetImage();

			// The note icon is shown only when a note entry exists and its value is non-empty; the
			// like icon only checks that the entry exists.
			boolean bNote = false;
			UserProfileItem item = ApplicationData.GetUserProfile().GetItem("speakers", "note", speakerData.GetId());
			if (item != null)
			{
				if (!item.GetVal().equals(""))
					bNote = true;
				else
					bNote = false;
			}
			boolean bLike = ApplicationData.GetUserProfile().ItemExists("speakers", "like", speakerData.GetId());

			definesSpeakerView.SetIconImage(img);
			definesSpeakerView.SetParameters(first, last, title, org, bNote, bLike);

			view = definesSpeakerView.BuildViewFromTags(cntx, definesSpeakerView.BuildView(cntx));
		}
		else if (SubSessionPos(pos))
		{
			Log.i("SessionViewActivity", "SubSession Cell: " + pos);
			// Index 0 is the header banner: "s" is appended to the sub-session title for a parent,
			// while a child shows the main-session label.
			if (GetSubSessionIndex(pos) == 0)
			{
				String bannerMsg;
				if (agendaData.GetParentId().equals(""))
				{
					bannerMsg = ApplicationData.Get(cntx).EP_SUBSESSION_TITLE + "s";
				}
				else
				{
					bannerMsg = EPLocal.GetString(EPLocal.LOC_MAIN_SESSION);
				}
				view = NorbeRaViewFactory.CreateIconBannerCellView(cntx, "nav_clock", bannerMsg);
			}
			else
			{
				// Data entries sit one below their cell index because of the header; cell 1 reads
				// entry 0.
				AgendaData subSessionData = (AgendaData)subSessionDataList.get(GetSubSessionIndex(pos)-1);
				view = NorbeRaViewFactory.CreateSessionCellView(this, subSessionData);
			}
		}
		else if (ExhibitorPos(pos))
		{
			Log.i("SessionViewActivity", "Exhibitor Cell: " + pos);
			int exbhitorIndex = GetExhibitorIndex(pos);
			OrgData orgData = (OrgData)orgDataList.get(exbhitorIndex);

			boolean bNote = false;
			UserProfileItem item = ApplicationData.GetUserProfile().GetItem("exhibitors", "note", orgData.GetId());
			if (item != null)
			{
				if (!item.GetVal().equals(""))
					bNote = true;
				else
					bNote = false;
			}
			boolean bLike = ApplicationData.GetUserProfile().ItemExists("exhibitors", "like", orgData.GetId());
			view = NorbeRaViewFactory.CreateExhibitorPreviewView(this, this, orgData.GetImage(), orgData.GetTitle(), orgData.GetLocation(), bNote, bLike);
		}
		else if (HandoutsPos(pos))
		{
			Log.i("SessionViewActivity", "Handout Cell: " + pos);
			handoutView = new DefinesHandoutView(cntx, this);

			// Schedule
			if (!ApplicationData.Get(cntx).EP_HIDE_SCHEDULE_BUTTON)
			{
				// The last argument gives the toggle's current state, 1 when set and 0 when not; a
				// click later reports it as positive, which the toggle handlers read.
				if (ScheduleSessionExists(uid) == true)
				{
					handoutView.AddSchedule(cntx, true, 1);
				}
				else
				{
					handoutView.AddSchedule(cntx, true, 0);
				}
			}
			// Like
			if (!ApplicationData.Get(cntx).EP_HIDE_ALL_LIKE_HANDOUTS)
			{
				if (LikeExists(uid) == true)
				{
					handoutView.AddLike(cntx, true, 1);
				}
				else
				{
					handoutView.AddLike(cntx, true, 0);
				}
			}
			// Note
			String val = NoteGet(uid);
			if (val.equals(""))
				handoutView.AddNotes(cntx, true, 0);
			else
				handoutView.AddNotes(cntx, true, 1);

			// Slides
			if (foundXpub)
				handoutView.AddSlides(cntx, true);
			else if (!ApplicationData.Get(cntx).EP_ALL_HANDOUTS_HIDE_WHEN_NOT_AVAILABLE)
				handoutView.AddSlides(cntx, false);

			// Map
			boolean foundMapLocation = false;
			// The map and near-me buttons are enabled only when loc is non-empty and the maps
			// table has an entry for it; otherwise they are shown disabled or hidden, depending on
			// EP_ALL_HANDOUTS_HIDE_WHEN_NOT_AVAILABLE.
			MapsData mapsData = new MapsData();
			MapsTable mapsTable = (MapsTable)ApplicationData.GetTable(this, "maps");
			foundMapLocation = mapsTable.GetTableData(loc, mapsData);

			if (loc.equals("") || !foundMapLocation)
			{
				if (!ApplicationData.Get(cntx).EP_ALL_HANDOUTS_HIDE_WHEN_NOT_AVAILABLE)
					handoutView.AddMap(cntx, false);
			}
			else
			{
				handoutView.AddMap(cntx, true);
			}

			// Near Me
			if (!ApplicationData.Get(cntx).EP_HIDE_NEAR_ME)
			{
				if (loc.equals("") || !foundMapLocation)
				{
					if (!ApplicationData.Get(cntx).EP_ALL_HANDOUTS_HIDE_WHEN_NOT_AVAILABLE)
						handoutView.AddNearMe(cntx, false);
				}
				else
				{
					handoutView.AddNearMe(cntx, true);
				}
			}

			// Buy Media
			String buyHandoutShow = ApplicationData.GetDefine(cntx, "BUY_HANDOUT_OPTION_ENABLED");
			if (buyHandoutShow.equals("true"))
			{
				if (foundBuyMedia)
					handoutView.AddMic(cntx, true);
				else
					handoutView.AddMic(cntx, false);
			}

			// Share
			String shareHandoutShow = ApplicationData.GetDefine(cntx, "SHARE_HANDOUT_OPTION_ENABLED");
			if (shareHandoutShow.equals("true"))
				handoutView.AddShare(cntx, true, 0);

			view = handoutView.BuildView(cntx);

		}
		else if (DescriptionPos(pos))
		{
			Log.i("SessionViewActivity", "Description Cell: " + pos);
			descriptionView = new DefinesDescriptionView(cntx);


			Log.i("SessionViewActivity", "    Description : " + agendaData.GetDesc());
			descriptionView.SetDescription(agendaData.GetDesc());

			view = descriptionView.BuildView(cntx);
		}
		else if (MediaPos(pos))
		{
			// Media index 0 is the header banner; entry n-1 of mediaDataList belongs to cell n.
			if (GetMediaIndex(pos) == 0)
			{
				view = NorbeRaViewFactory.CreateIconBannerCellView(cntx, "nav_media", EPLocal.GetString(EPLocal.LOC_MEDIA));
			}
			else
			{
				MediaData md = (MediaData)mediaDataList.get(GetMediaIndex(pos)-1);
				Log.i("SessionViewActivity", "Media Cell: " + pos + " " + md.GetName());

				view = NorbeRaViewFactory.CreateMediaCell(this, md, true, null);
			}
		}
		else
			view = new View(cntx);

		return view;
	}

	/**
	 * The ad, speaker, exhibitor, media and sub-session cells are the only ones that react here;
	 * clicks on header banners (index 0) are ignored.
	 */
	@Override
	public void DefinesListViewOnItemClick(View arg1, int pos)
	{
    	Context cntx = getBaseContext();

        if (AdPos(pos))
        {
			// The field adData is created on the first ad click and then reused; adIndex picks the
			// same ad that CreateAdView showed.
			if (adData == null)
				adData = new AdData(cntx, this);
			AdXml adXml = AdData.GetAdXml(cntx, adData);
			if (adXml != null)
			{
				NorbeRaElement adElem = adXml.GetElement(0, adIndex);
				NorbeRaElement urlElem = adElem.GetSubElement("URL");
				if (urlElem != null)
				{
					String url = adElem.GetSubElement("URL").GetAttribute("s");
					NorbeRaLaunchFactory.LaunchWebViewActivity(this, cntx, url, this);
				}
			}
        }
        else if (SpeakerPos(pos))
        {
        	NorbeRaLaunchFactory.LaunchSpeakerViewActivity(this, cntx, ((SpeakerData)speakerDataList.get(GetSpeakerIndex(pos))).GetId(), this);
        }
        else if (ExhibitorPos(pos))
        {
        	NorbeRaLaunchFactory.LaunchExhibitorViewActivity(this, cntx, ((OrgData)orgDataList.get(GetExhibitorIndex(pos))).GetId(), this);
        }
        else if (MediaPos(pos))
        {
        	int mediaIndex = GetMediaIndex(pos);
        	if (mediaIndex != 0)
        		NorbeRaLaunchFactory.LaunchMediaItem(this, (MediaData) mediaDataList.get(mediaIndex-1), this);
        }
        else if (SubSessionPos(pos))
        {
        	int subSessionIndex = GetSubSessionIndex(pos);
        	if (subSessionIndex != 0)
        	{
        		AgendaData subSessionData = ((AgendaData)subSessionDataList.get(subSessionIndex-1));
				NorbeRaLaunchFactory.LaunchSessionViewActivity(this, cntx, subSessionData.GetId(), this);
        	}
        }
	}

    /**
     * Created lazily and then shared, so every refresh callback notifies the same adapter that the
     * list uses.
     */
    @Override
    public BaseAdapter GetListViewAdapter()
    {
    	if (listViewAdapter == null)
    	{
    		listViewAdapter = new CustomViewAdapter(this);
    	}
    	return listViewAdapter;
    }

	@Override
    public int NumDefinesListViewItems() {
    	return GetNumSessionCells();
    }


	/**
	 * positive 0 means the session was not liked, so the like is added; otherwise it is removed.
	 * The like or unlike operation is launched only when the profile change succeeds, and the
	 * return value is the new toggle state, whether or not the change succeeded.
	 */
	public int OnHandoutButtonClickLike(int positive, int itemIndex)
	{
		int result = 0;

		if (positive == 0)
		{
			if (LikeAdd(uid) == true)
			{
				NorbeRaLaunchFactory.LaunchLikeOperation(this, getBaseContext(), uid, this);
			}
			result = 1;
		}
		else
		{
			if (LikeRemove(uid) == true)
			{
				NorbeRaLaunchFactory.LaunchUnLikeOperation(this,  getBaseContext(), uid, this);
			}
			result = 0;
		}

		return result;
	}

	/**
	 * Returns the state after the attempt: an add gives 1 on success and 0 on failure; a remove
	 * gives 0 on success and 1 on failure, keeping the button shown as scheduled.
	 */
	private int OnHandoutButtonClickSchedule(int positive, int itemIndex)
	{
		Context cntx = getBaseContext();

		int result = 0;

		if (positive == 0)
		{
			if (ScheduleSessionAdd(uid) == true)
			{
				result = 1;
			}
			else
			{
				Log.i("SessionViewActivity", "Unable to schedule session: " + uid);
			}
		}
		else
		{
			if (ScheduleSessionRemove(uid) == true)
			{
			}
			else
			{
				Log.i("SessionViewActivity", "Unable to un-schedule session: " + uid);
				result = 1;
			}
		}
		// Runs the calendar manager after every schedule toggle, successful or not; its result
		// comes back through IcsManagerUpdated.
		icsManager.Run();
		return result;
	}

	/**
	 * Only the schedule and like buttons return a toggle state; every other tag launches a screen
	 * or does nothing and returns 0.
	 */
	@Override
  public int OnHandoutButtonClick(String viewTag, int positive, int itemIndex)
  {
		Context cntx = getBaseContext();

  	if (viewTag.equals("notes"))
    {
   			NorbeRaActivity.DidYouKnow(cntx, "LaunchNote", EPLocal.GetString(EPLocal.LOC_DYK_EMAIL_NOTES_STR));
    	NorbeRaLaunchFactory.LaunchNotesActivity(this, getBaseContext(), "agenda", "note", uid, this);
    }
  	else if (viewTag.equals("slides"))
    {
  		NorbeRaLaunchFactory.LaunchMediaItem(this, xpubMediaData, this);
    }
  	else if (viewTag.equals("mic"))
    {
  		NorbeRaLaunchFactory.LaunchMediaItem(this, buyMediaData, this);
    }
  	else if (viewTag.equals("share"))
  	{
  		String urn = "urn:norbera:all:";
  		urn += "share:session:";
  		// Sets uid again from the loaded session before building the share URN, so later profile
  		// calls use the same id.
  		uid = agendaData.GetId();
  		urn += uid;
			NorbeRaLaunchFactory.LaunchURN(this, urn);
  	}
  	else if (viewTag.equals("schedule"))
  	{
  		return OnHandoutButtonClickSchedule(positive, itemIndex);
    }
	else if (viewTag.equals("like"))
	{
  		return OnHandoutButtonClickLike(positive, itemIndex);
  	}
	else if (viewTag.equals("map"))
	{
		NorbeRaLaunchFactory.LaunchMapActivity(this, getBaseContext(), loc, this);
  	}
	else if (viewTag.equals("nearme"))
  	{
    	NorbeRaLaunchFactory.LaunchSessionsNearMeActivity(this, getBaseContext(), agendaData.GetDate(), agendaData.GetStart(), agendaData.GetStop(), loc);
    }
	else
	{
  		Log.i("SessionViewActivity", "No handout button found");
	}
    return 0;
  }

  @Override
  public void CallDidYouKnow(Context cntx, int duration)
  {

  }

  /**
   * These static helpers store per-session flags in the user profile under the "agenda" group,
   * keyed by the kind ("note", "like", "schedule") and the session uid.
   */
  public static boolean NoteAdd(String uid)
  {
  	return ApplicationData.GetUserProfile().Add("agenda", "note", uid, "0", "store", uid);
  }

  public static boolean NoteRemove(String uid)
  {
  	return ApplicationData.GetUserProfile().Remove("agenda", "note", uid);
  }

  /**
   * Returns "" when no note entry exists, so callers can test with equals("").
   */
  public static String NoteGet(String uid)
  {
  	String result = "";
		UserProfileItem item = ApplicationData.GetUserProfile().GetItem("agenda", "note", uid);
		if (item != null)
			result = item.GetVal();
  	return result;
  }

  public static boolean LikeAdd(String uid)
  {
  	return ApplicationData.GetUserProfile().Add("agenda", "like", uid, "0", "store", uid);
  }

  public static boolean LikeRemove(String uid)
  {
  	return ApplicationData.GetUserProfile().Remove("agenda", "like", uid);
  }

  public static boolean LikeExists(String uid)
  {
  	return ApplicationData.GetUserProfile().ItemExists("agenda", "like", uid);
  }

  public static boolean ScheduleSessionAdd(String uid)
  {
  	return ApplicationData.GetUserProfile().Add("agenda", "schedule", uid, "0", "store", uid);
  }

  public static boolean ScheduleSessionRemove(String uid)
  {
  	return ApplicationData.GetUserProfile().Remove("agenda", "schedule", uid);
  }

  public static boolean ScheduleSessionExists(String uid)
  {
  	return ApplicationData.GetUserProfile().ItemExists("agenda", "schedule", uid);
  }

  /**
   * A loaded ad redraws the list at most once, which stops each rebuild of the ad cell from
   * starting another refresh.
   */
  @Override
  public void AdDataUpdate(Context cntx)
  {
	  if (!adUpdated)
	  {
		  GetListViewAdapter().notifyDataSetChanged();
		  adUpdated = true;
	  }
  }

  @Override
  public void AdDataUpdateFailed()
  {
  }

  @Override
  public void OnDefinesSpeakerViewUpdate(String uid)
  {
		GetListViewAdapter().notifyDataSetChanged();
  }

  @Override
  public void OnDefinesSpeakerViewUpdateFailed(String uid)
  {
  }

  @Override
  public void OnDefinesImageViewUpdate(String uid)
  {
		GetListViewAdapter().notifyDataSetChanged();
  }

  @Override
  public void OnDefinesImageViewUpdateFailed(String uid)
  {
  }

  /**
   * icsManager is set only by BeforeActivityCreated, so the check skips its onCreate when that
   * step did not create it.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
  	super.onCreate(savedInstanceState);
  	if (icsManager != null)
  		icsManager.onCreate();
  }

  @Override
  public void onResume()
  {
  	super.onResume();
  	Context cntx = getBaseContext();

  	// Sub-sessions are reloaded on every resume, so children changed on other screens show up;
  	// notifyDataSetChanged then rebuilds the cells with the new counts.
  	LoadSubSessionData();
  	GetListViewAdapter().notifyDataSetChanged();

  	if (ApplicationData.Get(cntx).EP_ENABLE_SESSION_FILTERING)
  	{
  		// The inverted filter icon means a filter is active: at least one of the metaid1 and
  		// metaid2 selectors is non-empty.
  		if (agendaTable.GetSelectorValue("metaid1").equals("") && agendaTable.GetSelectorValue("metaid2").equals(""))
  		{
            if (resultsHeaderView != null)
                resultsHeaderView.SetImg("button_filter_30px_xml", cntx);
  		}
    	else
    	{
            if (resultsHeaderView != null)
                resultsHeaderView.SetImg("button_filter_30px_inv_xml", cntx);
    	}
  	}
  }

  /**
   * Repeats the filter-icon update from onResume so the header matches the selector state when the
   * activity stops.
   */
  @Override
  public void onStop()
  {
    super.onStop();
  	Context cntx = getBaseContext();

  	if (ApplicationData.Get(cntx).EP_ENABLE_SESSION_FILTERING)
  	{
  		if (agendaTable.GetSelectorValue("metaid1").equals("") && agendaTable.GetSelectorValue("metaid2").equals(""))
  		{
            if (resultsHeaderView != null)
                resultsHeaderView.SetImg("button_filter_30px_xml", cntx);
  		}
    	else
    	{
            if (resultsHeaderView != null)
                resultsHeaderView.SetImg("button_filter_30px_inv_xml", cntx);
    	}
  	}
  }

	@Override
	public void DownloadLibraryUpdate(String url)
	{
		GetListViewAdapter().notifyDataSetChanged();
	}

	@Override
	public void DownloadLibraryUpdatePercent(String url, int percent)
	{
	}

	@Override
	public void DownloadLibraryUpdateFailed(String url)
	{
	}

	@Override
	public void DownloadLibraryAuthenticationError(String url)
	{
	}

	/**
	 * A failed calendar update leaves the list as it is; only a success redraws it, so the
	 * schedule state can be shown again.
	 */
	@Override
	  public void IcsManagerUpdated(boolean success) {
	    if (success)
	      GetListViewAdapter().notifyDataSetChanged();
	  }
}

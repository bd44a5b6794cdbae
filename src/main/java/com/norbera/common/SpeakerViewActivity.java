/*
 * Shows one speaker or member record as a list screen: a profile header row, a row of handout
 * buttons (notes, like, web link, email), a description row, then a banner and rows for the
 * person's sessions and another banner and rows for their media. BeforeActivityCreated loads the
 * record and fills sessionDataList and mediaDataList before any row is built.
 * NumDefinesListViewItems, DefinesListViewItemView and DefinesListViewOnItemClick share one
 * position layout: 0 header, 1 handouts, 2 description, then sessions from 3, then media.
 * SetHandler can wrap the list under a filter header button, and onResume updates that button's
 * image from the table selectors. Notes and likes live in the user profile, keyed by the table
 * name and the speaker id.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class SpeakerViewActivity extends NorbeRaActivity implements DefinesListViewHandler, DefinesHandoutViewHandler, NorbeRaLaunchFactoryHandler, DefinesSpeakerViewHandler	
{
	/**
	 * Upper bounds for the session and media lookups; each list is pre-filled with this many
	 * placeholder objects before it is handed to the table query.
	 */
	static final int MAX_NUM_SPEAKER_SESSIONS = 30;
	static final int MAX_NUM_SPEAKER_MEDIA = 30;
	// Button that provides a filtering capability for members and speakers
	protected DefinesTitleButtonHeaderView resultsHeaderView = null;
	AgendaTable agendaTable = null;
	SpeakerTable speakerTable = null;
	MediaTable mediaTable = null;
	
	SpeakerData speakerData = new SpeakerData();
	/**
	 * Sessions found plus one for the banner row, or 0 when none were found, so an empty section
	 * shows no banner either.
	 */
	int numSessions = 0;
	boolean foundXpub = false;
	boolean foundBuyMedia = false;
	ArrayList<TableData> sessionDataList = new ArrayList<TableData>();
	ArrayList<TableData> mediaDataList = new ArrayList<TableData>();
	int numMedia = 0;
	String speakerId = "";
	int speakerIndex = 0;
	String url = "";
	String email = "";
	/**
	 * Source table of the record, "speakers" unless the "table" extra overrides it; it also keys
	 * notes and likes and picks which filtering flag applies.
	 */
	String table = "speakers";
	protected DefinesListView definesListView = null;
	
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		Context context = getBaseContext();
		sessionDataList = new ArrayList<TableData>();
		Bundle extras = null;
		try
		{
			// If there are no extras the exception is only logged, leaving speakerId as "" and
			// table as "speakers".
			extras = getIntent().getExtras();
			speakerId = extras.getString("speakerId");
			if(extras.getString("table") != null)
				table = extras.getString("table");
		}
		catch(Exception ex)
		{
			Log.e("SessionViewActivity", "BeforeActivityCreated: " + ex.getLocalizedMessage());
		}
		for(int i=0; i<MAX_NUM_SPEAKER_MEDIA; i++)
			mediaDataList.add(new MediaData());
		mediaTable = (MediaTable) ApplicationData.GetTable(this, "media");	
		agendaTable = (AgendaTable) ApplicationData.GetTable(this, "agenda");	
		speakerTable = (SpeakerTable) ApplicationData.GetTable(this, table);	
		// Fills speakerData; the url and email read next decide later whether the link and email
		// buttons are active.
		speakerTable.GetTableData(speakerId, speakerData);
		url = speakerData.GetURL();
		email = speakerData.GetEmail();
		String title = speakerData.GetTitle();
		String org = speakerData.GetOrg();
		String img = speakerData.GetImage();
		String first = speakerData.GetFirstName();
		String last = speakerData.GetLastName();
		// Built once here and reused each time row 0 is drawn.
		speakerView = new DefinesSpeakerView(context, this);;
		speakerView.SetStoreImages(this, true);
		speakerView.SetIconImage(img);
		speakerView.SetParameters(first, last, title, org, false, false);
		
		descriptionView = new DefinesDescriptionView(context);
		descriptionView.SetDescription(speakerData.GetDescription());
		AgendaTable at = (AgendaTable) ApplicationData.GetTable(this, "agenda");	
		for(int i=0; i<MAX_NUM_SPEAKER_SESSIONS; i++)
			sessionDataList.add(new AgendaData());
		// The count includes only real sessions; for example 4 sessions give numSessions 5 after
		// the increment, so rows 3 to 7 hold the banner at 3 and the sessions at 4 to 7.
		numSessions = at.GetItemFromId(0, MAX_NUM_SPEAKER_SESSIONS, "personid", speakerData.GetId(), sessionDataList);
		if(numSessions > 0)
			numSessions++;
		
		// Get media items
		String mediaIds = speakerData.GetMedia();
		MediaTable mt = (MediaTable) ApplicationData.GetTable(this, "media");
		// With 5 in numSessions and 2 media found, numMedia becomes 3 and the media section takes
		// rows 8 to 10, banner first.
		numMedia = mt.GetListFromIds(mediaIds, mediaDataList, false);
		if(numMedia > 0)
			numMedia++;
		
		at.GetItemFromId(0, MAX_NUM_SPEAKER_SESSIONS, "personid", speakerData.GetId(), sessionDataList);
		
		return(true);
	}
	protected boolean BuildActivityAfterViewsCreated()
	{
		return(true);
	}	
	protected boolean HasHandler() { return(true); }
	/**
	 * Always attaches this activity as the list handler; when filtering is on for the current
	 * table it returns a vertical container with the header button above the list instead of the
	 * bare list.
	 */
	protected DefinesView SetHandler(DefinesView v)
	{
		Context context = getBaseContext();
		definesListView = (DefinesListView)v;
		((DefinesListView)v).SetHandler(this);

		// Check if filter button needs to be added
		if ((table.equals("speakers") && ApplicationData.Get(context).EP_ENABLE_SPEAKERS_FILTERING)
			||(table.equals("members") && ApplicationData.Get(context).EP_ENABLE_MEMBERS_FILTERING))
		{
			// The roll view contains the button at the top of the list screen
			// and the listview itself. We want the button to be the full width of the screen
			// so remove any width padding from the roll view.
			DefinesLinearView verlv = new DefinesLinearView(context, false);
			verlv.SetWidthWrap(false);
			// button to give the user a central place to control the filter mechanism
			resultsHeaderView = new DefinesTitleButtonHeaderView(context, this);
			// With captions enabled the header text comes from configured caption defines,
			// otherwise from localized strings; a table other than speakers or members gets empty
			// text.
			if(ApplicationData.GetDefine(context, "EP_ENABLE_CAPTIONS").equals("true"))
			{
				if(table.equals("speakers"))
					resultsHeaderView.SetText(ApplicationData.GetDefine(context, "EP_CAPTION_SPEAKER"));
				else if(table.equals("members"))
					resultsHeaderView.SetText(ApplicationData.GetDefine(context, "EP_CAPTION_MEMBER"));
				else
					resultsHeaderView.SetText("");
			}
			else
			{
				if(table.equals("speakers"))
					resultsHeaderView.SetText(EPLocal.GetString(EPLocal.LOC_SPEAKER));
				else if(table.equals("members"))
					resultsHeaderView.SetText(EPLocal.GetString(EPLocal.LOC_MEMBERS));
				else
					resultsHeaderView.SetText("");
			}
			verlv.AddDefinesView(resultsHeaderView, context);
			verlv.AddDefinesView(definesListView, context);
			v = verlv;
		}
		return(v);
	}
	
	private BaseAdapter listViewAdapter = null;
	DefinesAdView adView = null;
	DefinesTitleView titleView = null;
	DefinesTimeLocCellView locationView = null;
	DefinesSpeakerView speakerView = null;
	DefinesHandoutView handoutView = null;
	DefinesDescriptionView descriptionView = null;
	/**
	 * Any position past the media section returns null.
	 */
	public View DefinesListViewItemView(View v, int position)
	{
		Context context = getBaseContext();
		if(position == 0)
		{
			v = speakerView.BuildView(context);	
			v = speakerView.BuildViewFromTags(context, v);
		}
		else if(position == 1)
		{
			handoutView = new DefinesHandoutView(context, this);
			// Each handout button gets a state: notes 1 when a non-empty note exists, like 1 when
			// a like exists; a missing url or email still shows a disabled button unless
			// hide-when-not-available is set.
			if(NoteGet(speakerId).equals(""))
				handoutView.AddNotes(context, true, 0);
			else
				handoutView.AddNotes(context, true, 1);
			if(ApplicationData.Get(context).EP_HIDE_ALL_LIKE_HANDOUTS == false)
			{
				if(LikeExists(speakerId))
					handoutView.AddLike(context, true, 1);
				else
					handoutView.AddLike(context, true, 0);
			}
			if(!this.url.equals(""))
				handoutView.AddUrl(context, true, 0);
			else if(ApplicationData.Get(context).EP_ALL_HANDOUTS_HIDE_WHEN_NOT_AVAILABLE == false)
				handoutView.AddUrl(context, false, 0);
			if(!email.equals(""))
				handoutView.AddEmail(context, true);
			else if(ApplicationData.Get(context).EP_ALL_HANDOUTS_HIDE_WHEN_NOT_AVAILABLE == false)
				handoutView.AddEmail(context, false);
			v = handoutView.BuildView(context);
		}
		else if(position == 2)
		{
			v = descriptionView.BuildView(context);
		}
		else if(position >= 3 && position < (numSessions + 3))
		{
			int index = position - 3;
			if(index == 0)
				v = NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_clock", EPLocal.GetString(EPLocal.LOC_SESSIONS));
			else
			{
				// index-1 skips the banner row; position 4 gives index 1 and reads sessionDataList
				// entry 0.
				AgendaData ad = (AgendaData)sessionDataList.get(index-1);
				v = NorbeRaViewFactory.CreateSessionCellView(this, ad);
			}
		}	
		else if(position >= (numSessions + 3) && position < (numSessions + 3 + numMedia))
		{
			int index = position - (numSessions + 3);
			if(index == 0)
				v = NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_media", EPLocal.GetString(EPLocal.LOC_MEDIA));
			else
			{
				MediaData md = (MediaData)mediaDataList.get(index-1);
				v = NorbeRaViewFactory.CreateMediaCell(this, md, true);
			}
		}
		else
			v = null;
		return(v);
	}
	public void CallDidYouKnow(Context context, int position)
	{
		
	}
	
	/**
	 * Only session and media rows react, and their banner rows (index 0) are ignored; the first
	 * three rows act through their own views.
	 */
	public void DefinesListViewOnItemClick(View v, int position)
	{
		if(position >= 3 && position < (numSessions+3))
		{
			int index = position - 3;
			if(index != 0)
			{
				AgendaData ad = (AgendaData)sessionDataList.get(index-1);
				NorbeRaLaunchFactory.LaunchSessionViewActivity(this, this, ad.GetId(), this);
			}
		}
		else if(position >= (numSessions+3) && position < (numSessions + 3 + numMedia))
		{
			int index = position - (numSessions+3);
			if(index != 0)
			{
				MediaData md = (MediaData)mediaDataList.get(index-1);
				NorbeRaLaunchFactory.LaunchMediaItem(this, md, this);
			}
		}
	}
	public BaseAdapter GetListViewAdapter()
	{
		if(listViewAdapter == null)
			listViewAdapter = new CustomViewAdapter(this);
		return(listViewAdapter);
	}
	public int NumDefinesListViewItems()
	{
		// Three fixed rows plus both sections, whose counts already include their banner rows.
		return(3+numSessions+numMedia);
	}
	/**
	 * Dispatches on the handout button id; only the like button returns a new state, every other
	 * id returns 0.
	 */
	public int OnHandoutButtonClick(String id, int on, int loc)
	{
		Context context = getBaseContext();
		if(id.equals("notes"))
			NorbeRaLaunchFactory.LaunchNotesActivity(this, context, table, "note", speakerId, this);
		else if(id.equals("url"))
			NorbeRaLaunchFactory.LaunchWebViewActivity(this, context, this.url, this);
		else if(id.equals("email"))
		{
			// With rerouting on, mail goes to the configured global address, and "first last" is
			// passed only when both names are non-empty.
			if(ApplicationData.GetDefine(context, "REROUTE_GLOBAL_EMAILS_ENABLED").equals("true"))
			{
				String first = speakerData.GetFirstName();
				String last = speakerData.GetLastName();
				if(first.equals("") || last.equals(""))
				{
					Log.i("SpeakerViewActivity", "Either the speaker first or the last name is not defined");
					NorbeRaLaunchFactory.LaunchEmailActivity(this, context, ApplicationData.GetDefine(context, "GLOBAL_EMAIL_ADDRESS"), "", "");
					
				}
				else
					NorbeRaLaunchFactory.LaunchEmailActivity(this, context, ApplicationData.GetDefine(context, "GLOBAL_EMAIL_ADDRESS"), first + " " + last, "");
			}
			else
				NorbeRaLaunchFactory.LaunchEmailActivity(this, context, this.email, "", "");
		}
		else if(id.equals("like"))
			return(OnHandoutButtonClickLike(on, loc));
		return(0);
	}
	/**
	 * on 0 means not yet liked: the like is stored and the remote like operation launched only if
	 * the store succeeded; the returned new state is 1 or 0 whether or not the store succeeded.
	 */
	public int OnHandoutButtonClickLike(int on, int loc)
	{
		int ret = 0;
		if(on == 0)
		{
			if(LikeAdd(speakerId) == true)
				NorbeRaLaunchFactory.LaunchLikeOperation(this, getBaseContext(), speakerId, this);
			ret = 1;
		}
		else
		{
    		if(LikeRemove(speakerId) ==  true)
    			NorbeRaLaunchFactory.LaunchUnLikeOperation(this, getBaseContext(), speakerId, this);
    		ret = 0;
		}
		return(ret);
	}
	/**
	 * Refreshing the adapter rebuilds rows such as the note and like states after returning from
	 * another screen.
	 */
	public void onResume()
	{
		super.onResume();
		Context context = getBaseContext();
		GetListViewAdapter().notifyDataSetChanged();
		// If there is a filter applied (on results)
		// update the image in the filter button between
		// the filter icon
		if ((table.equals("speakers") && ApplicationData.Get(context).EP_ENABLE_SPEAKERS_FILTERING)
			||(table.equals("members") && ApplicationData.Get(context).EP_ENABLE_MEMBERS_FILTERING))
		{
			// Either selector being non-empty counts as an active filter and switches to the
			// inverted icon.
			String metaId1 = speakerTable.GetSelectorValue("metaid1");
			String sess = agendaTable.GetSelectorValue("metaid2");
			if(metaId1.equals("") && sess.equals("")) {
				// no filter, change image back to normal filter icon
				if (resultsHeaderView != null)
					resultsHeaderView.SetImg("button_filter_30px_xml", context);
			} else {
				// a filter is applied, change button image to a non-default image
				if (resultsHeaderView != null)
					resultsHeaderView.SetImg("button_filter_30px_inv_xml", context);
			}
		}
	}
	public boolean NoteAdd(String id)
	{
		// Entries are keyed by table, kind and id, so the same id under speakers and members keeps
		// separate notes and likes.
		return(ApplicationData.GetUserProfile().Add(table, "note", id, "0", "store", id));
	}
	public boolean NoteRemove(String id)
	{
		return(ApplicationData.GetUserProfile().Remove(table, "note", id));
	}
	public String NoteGet(String id)
	{
		// Returns "" when nothing is stored, which the handout row treats as no note.
		UserProfileItem item = ApplicationData.GetUserProfile().GetItem(table, "note", id);
		if (item != null)
			return (item.GetVal());
		else
			return ("");
    }
	public boolean LikeAdd(String id)
	{
		return(ApplicationData.GetUserProfile().Add(table, "like", id, "0", "store", id));
	}
	public boolean LikeRemove(String id)
	{
		return(ApplicationData.GetUserProfile().Remove(table , "like", id));
	}
	public boolean LikeExists(String id)
	{
		return(ApplicationData.GetUserProfile().ItemExists(table, "like", id));
	}
	/**
	 * Redraws the list when the speaker view reports an update; a failed update changes nothing.
	 */
	public void OnDefinesSpeakerViewUpdate(String url)
	{
		GetListViewAdapter().notifyDataSetChanged();
	}
	public void OnDefinesSpeakerViewUpdateFailed(String url)
	{
		
	}
}

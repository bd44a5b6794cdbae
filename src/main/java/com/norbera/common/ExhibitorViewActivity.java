package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Shows one exhibitor (organisation) of the "exhibitors" table, named by the "uid" extra. Rows 0
 * to 2 are fixed (image with name and location, handout buttons, description), then a sessions
 * section whose first row is a banner. Notes and likes are kept under table "exhibitors".
 */
public class ExhibitorViewActivity extends NorbeRaActivity implements DefinesListViewHandler, DefinesHandoutViewHandler, NorbeRaLaunchFactoryHandler, DownloadLibraryHandler
{
	static final int MAX_NUM_EXHIBITOR_SESSIONS = 30;

	ExhibitorData exhibitorData = new ExhibitorData();
	ArrayList<TableData> sessionDataList = new ArrayList<TableData>();
	int numSessions = 0;
	String exhibitorId = "";
	String url = "";
	String email = "";

	protected DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;
	DefinesHandoutView handoutView = null;

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		try
		{
			exhibitorId = getIntent().getExtras().getString("uid");
		}
		catch(Exception ex)
		{
			Log.e("ExhibitorViewActivity", "BeforeActivityCreated: " + ex.getLocalizedMessage());
		}

		ExhibitorsTable exhibitorsTable = (ExhibitorsTable) ApplicationData.GetTable(this, "exhibitors");
		if(exhibitorsTable.GetTableData(exhibitorId, exhibitorData) == false)
		{
			Log.e("ExhibitorViewActivity", "Unable to get exhibitor data: " + exhibitorId);
			return(false);
		}
		url = exhibitorData.GetURL();
		email = exhibitorData.GetEmail();

		// The list is given MAX_NUM_EXHIBITOR_SESSIONS entries for the lookup to fill.
		AgendaTable agendaTable = (AgendaTable) ApplicationData.GetTable(this, "agenda");
		for(int i=0; i<MAX_NUM_EXHIBITOR_SESSIONS; i++)
			sessionDataList.add(new AgendaData());
		numSessions = agendaTable.GetItemFromId(0, MAX_NUM_EXHIBITOR_SESSIONS, "orgid", exhibitorData.GetId(), sessionDataList);
		// The extra count is the section's banner row. With no sessions there is no banner either.
		if(numSessions > 0)
			numSessions++;

		return(true);
	}

	protected boolean BuildActivityAfterViewsCreated()
	{
		return(true);
	}

	protected boolean HasHandler() { return(true); }

	protected DefinesView SetHandler(DefinesView v)
	{
		definesListView = (DefinesListView)v;
		definesListView.SetHandler(this);
		return(v);
	}

	public void CallDidYouKnow(Context context, int position)
	{
	}

	/**
	 * Row layout with numSessions 3: row 0 is the header, 1 the handouts, 2 the description, 3 the
	 * session banner, 4 and 5 are sessions 0 and 1.
	 */
	public View DefinesListViewItemView(View v, int position)
	{
		Context context = getBaseContext();
		if(position == 0)
		{
			DefinesStandardMediaView headerView = new DefinesStandardMediaView(context, this);
			headerView.SetBackgroundColor(Color.parseColor(ApplicationData.Get(context).EP_BACKGROUND_COLOR));
			headerView.SetStoreImages(this, true);
			headerView.SetDefaultIconImage(context, "default_expo");
			headerView.SetIconImage(exhibitorData.GetImg());
			headerView.SetTitle(exhibitorData.GetTitle());
			headerView.SetSubTitle(exhibitorData.GetLoc());
			v = headerView.BuildView(this);
		}
		else if(position == 1)
		{
			handoutView = new DefinesHandoutView(context, this);
			// A stored note or like shows its button in the "1" state.
			if(ExhibitorListViewActivity.NoteGet(exhibitorId).equals(""))
				handoutView.AddNotes(context, true, 0);
			else
				handoutView.AddNotes(context, true, 1);
			if(ApplicationData.Get(context).EP_HIDE_ALL_LIKE_HANDOUTS == false)
			{
				if(ExhibitorListViewActivity.LikeExists(exhibitorId))
					handoutView.AddLike(context, true, 1);
				else
					handoutView.AddLike(context, true, 0);
			}
			if(!url.equals(""))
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
			DefinesDescriptionView descriptionView = new DefinesDescriptionView(context);
			descriptionView.SetDescription(exhibitorData.GetDescription());
			v = descriptionView.BuildView(context);
		}
		else if(position >= 3 && position < (numSessions + 3))
		{
			int index = position - 3;
			if(index == 0)
				v = NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_clock", EPLocal.GetString(EPLocal.LOC_SESSIONS));
			else
			{
				AgendaData ad = (AgendaData)sessionDataList.get(index-1);
				v = NorbeRaViewFactory.CreateSessionCellView(this, ad);
			}
		}
		else
			v = null;
		return(v);
	}

	public void DefinesListViewOnItemClick(View v, int position)
	{
		if(position >= 3 && position < (numSessions + 3))
		{
			int index = position - 3;
			if(index != 0)
			{
				AgendaData ad = (AgendaData)sessionDataList.get(index-1);
				NorbeRaLaunchFactory.LaunchSessionViewActivity(this, this, ad.GetId(), this);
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
		return(3 + numSessions);
	}

	public int OnHandoutButtonClick(String id, int on, int loc)
	{
		Context context = getBaseContext();
		if(id.equals("notes"))
			NorbeRaLaunchFactory.LaunchNotesActivity(this, context, "exhibitors", "note", exhibitorId, this);
		else if(id.equals("url"))
			NorbeRaLaunchFactory.LaunchWebViewActivity(this, context, url, this);
		else if(id.equals("email"))
		{
			// As for speakers, rerouting sends the mail to GLOBAL_EMAIL_ADDRESS, with the
			// exhibitor's name as the subject.
			if(ApplicationData.GetDefine(context, "REROUTE_GLOBAL_EMAILS_ENABLED").equals("true"))
				NorbeRaLaunchFactory.LaunchEmailActivity(this, context, ApplicationData.GetDefine(context, "GLOBAL_EMAIL_ADDRESS"), exhibitorData.GetTitle(), "");
			else
				NorbeRaLaunchFactory.LaunchEmailActivity(this, context, email, "", "");
		}
		else if(id.equals("like"))
		{
			// on is the current state; the return value is the button's new state.
			if(on == 0)
			{
				if(ExhibitorListViewActivity.LikeAdd(exhibitorId))
					NorbeRaLaunchFactory.LaunchLikeOperation(this, context, exhibitorId, this);
				return(1);
			}
			else
			{
				if(ExhibitorListViewActivity.LikeRemove(exhibitorId))
					NorbeRaLaunchFactory.LaunchUnLikeOperation(this, context, exhibitorId, this);
				return(0);
			}
		}
		return(0);
	}

	/**
	 * Rebuilds the rows on return, so the handout states show notes and likes changed meanwhile.
	 */
	public void onResume()
	{
		super.onResume();
		GetListViewAdapter().notifyDataSetChanged();
	}

	/**
	 * The exhibitor image has been fetched.
	 */
	public void DownloadLibraryUpdate(String key)
	{
		GetListViewAdapter().notifyDataSetChanged();
	}

	public void DownloadLibraryUpdateFailed(String key)
	{
	}

	public void DownloadLibraryAuthenticationError(String key)
	{
	}

	public void DownloadLibraryUpdatePercent(String key, int percent)
	{
	}
}

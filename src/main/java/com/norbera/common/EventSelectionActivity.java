package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the events named by the URN urn:norbera:all:event:nosearch:<c1|c2|...>, taken from the
 * projects list, grouped as upcoming, ongoing and past events, each with its installed/active
 * state. A tap opens the event's details through urn:norbera:all:event:start:<confid>.
 */
public class EventSelectionActivity extends NorbeRaActivity implements DefinesListViewHandler, ProjectsDataHandler
{
	protected DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;

	private ProjectsData projectsData = null;

	/**
	 * The confids from the URN, in URN order.
	 */
	private ArrayList<String> confidList = new ArrayList<String>();

	/**
	 * One entry per list row. A row is a message when rowTitle is set and rowIndex is -1, a group
	 * banner when rowBanner is true, and otherwise the project at rowIndex in the projects list.
	 */
	private ArrayList<String> rowTitle = new ArrayList<String>();
	private ArrayList<Boolean> rowBanner = new ArrayList<Boolean>();
	private ArrayList<Integer> rowIndex = new ArrayList<Integer>();

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		String url = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("url") != null)
			url = extras.getString("url");
		else if (urn != null)
			url = urn;

		// "c1|c2" gives c1 and c2.
		EPUtility.ParseURN(url, "event", "nosearch", confidList);
		Log.i("EventSelectionActivity", "Events: " + confidList);

		// onResume lays out the rows; without a saved list, they are rebuilt when the requested
		// one arrives.
		projectsData = EventDetailActivity.OpenProjectsData(this, this);
		return true;
	}

	@Override
	protected boolean HasHandler()
	{
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView)
	{
		if (definesView == null)
			definesView = new DefinesListView(this);
		definesListView = (DefinesListView) definesView;
		definesListView.SetBackgroundColor(Color.WHITE);
		definesListView.SetHandler(this);
		return definesListView;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int tabIndex)
	{
	}

	@Override
	public void onResume()
	{
		// An event may have been downloaded, deleted or activated in its details screen.
		BuildRows();
		GetListViewAdapter().notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * Sorts the URN's events into upcoming, ongoing and past by their start and end dates and
	 * lays out the rows: the instruction, then each non-empty group under its banner.
	 */
	private void BuildRows()
	{
		rowTitle.clear();
		rowBanner.clear();
		rowIndex.clear();

		ProjectsXml projectsXml = projectsData.GetProjectsXml();
		String today = EPUtility.GetCurrentDate2(this);

		ArrayList<Integer> upcoming = new ArrayList<Integer>();
		ArrayList<Integer> ongoing = new ArrayList<Integer>();
		ArrayList<Integer> past = new ArrayList<Integer>();

		for (int i = 0; i < confidList.size(); i++)
		{
			int idx = EventDetailActivity.FindProject(projectsXml, confidList.get(i));
			if (idx < 0)
			{
				Log.e("EventSelectionActivity", "Event not in projects list: " + confidList.get(i));
				continue;
			}
			NorbeRaElement project = projectsXml.GetElement(idx);
			String start = project.GetAttribute("start");
			String end = project.GetAttribute("end");

			// Dates are "yyyy-MM-dd", so they compare as text. A missing date counts as open.
			if (end != null && !end.equals("") && end.compareTo(today) < 0)
				past.add(idx);
			else if (start != null && !start.equals("") && start.compareTo(today) > 0)
				upcoming.add(idx);
			else
				ongoing.add(idx);
		}

		AddRow(EPLocal.GetString(EPLocal.LOC_SELECT_EVENT_BELOW), false, -1);
		if (upcoming.size() + ongoing.size() + past.size() == 0)
			AddRow(EPLocal.GetString(EPLocal.LOC_NO_VALID_EVENT), false, -1);
		AddGroup(EPLocal.GetString(EPLocal.LOC_UPCOMING_EVENTS), upcoming);
		AddGroup(EPLocal.GetString(EPLocal.LOC_ONGOING_EVENTS), ongoing);
		AddGroup(EPLocal.GetString(EPLocal.LOC_PAST_EVENTS), past);
	}

	private void AddGroup(String title, ArrayList<Integer> projects)
	{
		if (projects.size() == 0)
			return;
		AddRow(title, true, -1);
		for (int i = 0; i < projects.size(); i++)
			AddRow("", false, projects.get(i));
	}

	private void AddRow(String title, boolean banner, int index)
	{
		rowTitle.add(title);
		rowBanner.add(banner);
		rowIndex.add(index);
	}

	/*********************************************************
	 * DefinesListViewHandler
	 *********************************************************/
	public View DefinesListViewItemView(View convertView, int position)
	{
		Context context = getBaseContext();

		if (rowBanner.get(position))
			return NorbeRaViewFactory.CreateOffsetBannerCellView(context, "", rowTitle.get(position));

		int idx = rowIndex.get(position);
		if (idx < 0)
		{
			TextView textView = new TextView(context);
			textView.setText(rowTitle.get(position));
			textView.setTextSize(14);
			textView.setTextColor(Color.BLACK);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(20, 15, 20, 15);
			return textView;
		}
		return CreateEventView(context, projectsData.GetProjectsXml(), idx);
	}

	/**
	 * An event row: its name, its organisation and dates, and its state in the app.
	 */
	static View CreateEventView(Context context, ProjectsXml projectsXml, int idx)
	{
		NorbeRaElement project = projectsXml.GetElement(idx);
		String confid = projectsXml.GetProjectConfid(idx);

		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.VERTICAL);
		linLayout.setPadding(15, 10, 15, 10);

		TextView nameView = new TextView(context);
		nameView.setText(EventDetailActivity.GetProjectName(projectsXml, idx));
		nameView.setTextSize(18);
		nameView.setTypeface(Typeface.DEFAULT_BOLD);
		nameView.setTextColor(Color.BLACK);
		linLayout.addView(nameView);

		TextView infoView = new TextView(context);
		String info = projectsXml.GetProjectOrg(idx);
		String dates = EventDetailActivity.GetProjectDates(project);
		if (!dates.equals(""))
			info = info.equals("") ? dates : (info + "  " + dates);
		infoView.setText(info);
		infoView.setTextSize(12);
		infoView.setTextColor(Color.DKGRAY);
		linLayout.addView(infoView);

		TextView stateView = new TextView(context);
		stateView.setTextSize(12);
		stateView.setTypeface(Typeface.DEFAULT_BOLD);
		if (EventDetailActivity.IsActive(context, confid))
		{
			stateView.setText(EPLocal.GetString(EPLocal.LOC_INSTALLED) + " - " + EPLocal.GetString(EPLocal.LOC_ACTIVE));
			stateView.setTextColor(Color.rgb(0, 128, 0));
		}
		else if (EventDetailActivity.IsInstalled(context, confid))
		{
			stateView.setText(EPLocal.GetString(EPLocal.LOC_INSTALLED));
			stateView.setTextColor(Color.BLUE);
		}
		else
		{
			stateView.setText(EPLocal.GetString(EPLocal.LOC_NOT_INSTALLED));
			stateView.setTextColor(Color.GRAY);
		}
		linLayout.addView(stateView);

		return linLayout;
	}

	public void DefinesListViewOnItemClick(View view, int position)
	{
		if (position >= rowIndex.size())
			return;
		int idx = rowIndex.get(position);
		if (idx >= 0)
		{
			String confid = projectsData.GetProjectsXml().GetProjectConfid(idx);
			NorbeRaLaunchFactory.LaunchURN(this, "urn:norbera:all:event:start:" + confid, this);
		}
	}

	public int NumDefinesListViewItems()
	{
		return rowTitle.size();
	}

	public BaseAdapter GetListViewAdapter()
	{
		if (listViewAdapter == null)
			listViewAdapter = new CustomViewAdapter(this);
		return listViewAdapter;
	}

	/*********************************************************
	 * ProjectsDataHandler
	 *********************************************************/
	public void ProjectsDataUpdate(Context context)
	{
		Log.i("EventSelectionActivity", "ProjectsDataUpdate");
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				BuildRows();
				GetListViewAdapter().notifyDataSetChanged();
			}
		});
	}

	public void ProjectsDataUpdateFailed()
	{
		Log.e("EventSelectionActivity", "ProjectsDataUpdateFailed");
	}
}

/*
 * Lists sessions held at locations near a given location during a time window on one day.
 * SetHandler replaces the base header and filter popover with a plain banner title over the list,
 * so popover stays null here and the filter code paths in the base class do nothing.
 * BuildAgendaIdList fetches every session in the window and keeps those whose location appears in
 * the map data's nearby list, placing them all in group 0.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;

import java.util.ArrayList;

public class AgendaNearMeActivity extends AgendaViewActivity  {
	private String day = "";
	private String loc = "";
	private String start = "";
	private String stop = "";
	/**
	 * Holds full session rows, because filtering is done by location and needs more than ids.
	 */
	private ArrayList<TableData> agendaDataList = new ArrayList<TableData>();

    /**
     * No DefinesEPPopoverView is created here, so the inherited popover and rheader stay null.
     */
    protected DefinesView SetHandler(DefinesView view)
    {
          Context context = this.getBaseContext();
          DefinesLinearView vmainLayout = new DefinesLinearView(context, false);
          vmainLayout.SetBackgroundColor(ApplicationData.Get(context).BANNER_COLOR);
		  DefinesLinearView hmainLayout = new DefinesLinearView(context, true);
		  hmainLayout.SetBackgroundColor(ApplicationData.Get(context).BANNER_COLOR);
		  hmainLayout.SetGravity(Gravity.CENTER);

          DefinesTextView rtextView = new DefinesTextView(context);
		  rtextView.SetBackgroundColor(Color.TRANSPARENT);
          rtextView.SetTextColor(Color.WHITE);
          rtextView.SetText(EPLocal.GetString(EPLocal.LOC_SESSIONS_NEAR_ME));
		  hmainLayout.AddDefinesView(rtextView, context);
          

          expListView = (DefinesExpListView)view;
          ((DefinesExpListView)view).SetHandler(this);

          vmainLayout.AddDefinesView(hmainLayout, context);
          vmainLayout.AddDefinesView(expListView, context);

          return vmainLayout;
    }
	  
	  
	protected boolean BuildAgendaIdList() {
		Context context = getBaseContext();
		AgendaTable table = (AgendaTable)ApplicationData.GetTable(this, "agenda");
		if(popover != null && popover.GetPopover() != null && popover.GetPopover().PrimaryFilterActive())
			table.ClearSelector("parent");
		else
			table.AddSelector("parent", "");
		// The count is taken first because SearchTime fills at most agendaDataList.size() rows, so
		// the list has to be sized to the count in advance.
		int num = table.SearchTimeCount(day, start, stop);
		agendaDataList.clear();
		for(int idx = 0; idx < num; idx++)
		{
			agendaDataList.add(new AgendaData());
		}
		table.SearchTime(day, start, stop, agendaDataList, true);
		// Passed as a one-element array so GetLocationsNearby can hand back an index through it.
		Integer mapIndex[] = new Integer[1];
		ArrayList<String> locList = new ArrayList<String>();
		MapsXml mapsXml = ApplicationData.GetMapsXml(context);
		if(mapsXml != null)
		{
			Log.i("AgendaNearMeActivity", "loc=" + loc + " mapIndex=" + mapIndex[0] + "locList=" + locList);
			// Nothing is added unless the map data exists and reports at least one nearby
			// location.
			int numNear = mapsXml.GetLocationsNearby(loc, mapIndex, locList);
			if(numNear > 0)
			{
				// Results follow the order of locList, with search order inside each location. For
				// example, if loc is "A", locList is [A, B] and session s1 is in B and s2 in A,
				// only s1 is added, because the starting location itself is skipped.
				for(int idx = 0; idx < locList.size(); idx++)
				{
					for(int idx2 = 0; idx2 < agendaDataList.size(); idx2++)
					{
						AgendaData data = (AgendaData)agendaDataList.get(idx2);
						if(!loc.equals(locList.get(idx)) && data.GetLocation().equals(locList.get(idx)))
						{
							// The single group is created lazily, so when no session matches,
							// agendaList stays empty and the base class shows its empty-list
							// toast.
							if(agendaList.size() == 0)
							{
								agendaList.add(new ArrayList<String>());
							}
							agendaList.get(0).add(data.GetId());
						}
					}
				}
			}
		}
		return true;
	}
	 
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		 super.BeforeActivityCreated(savedInstanceState);
		 this.getBaseContext();
		 Bundle extras = getIntent().getExtras();
		 if(extras != null)
	     {
			 day = extras.getString("day");
			 loc = extras.getString("loc");
			 start = extras.getString("start");
			 stop = extras.getString("stop");
			 Log.i("AgendaNearMeActivity", "BeforeActivityCreated: day=" + day + " location=" + loc + " start=" + start + " end=" + stop);
	     }
         // The result is ignored, because BuildAgendaIdList here always returns true.
         BuildAgendaIdList();
         return true;
	    }
	  
}

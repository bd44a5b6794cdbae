/*
 * Lists the sessions that fall inside one time window on one day, optionally limited to one
 * category. The day, category ("type"), and start and stop times ("tsi", "tei") come from the
 * intent extras. The matching ids go into a single group of the base class's agendaList.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class AgendaDayTimeViewActivity extends AgendaViewActivity {
	private String day = "";
	private String type = "";
	private String start = "";
	private String stop = "";
	
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		 super.BeforeActivityCreated(savedInstanceState);
		 Bundle extras = getIntent().getExtras();
		 if(extras != null)
	     {
			 day = extras.getString("day");
			 type = extras.getString("type");
			 start = extras.getString("tsi");
			 stop = extras.getString("tei");
			 Log.i("AgendaDayTimeViewActivity", "BeforeActivityCreated: Day=" + day + " type=" + type + " start=" + start + " stop=" + stop);
	     }
		 return BuildAgendaIdList();
	    }
	
	public boolean BuildAgendaIdList() {
		boolean retVal = true;
		Context context = getBaseContext();
		AgendaTable table = (AgendaTable) ApplicationData.GetTable(this, "agenda");
		if(popover != null && popover.GetPopover() != null && popover.GetPopover().PrimaryFilterActive())
			table.ClearSelector("parent");
		else
			table.AddSelector("parent", "");
		// A missing or empty type removes any category selector left on the shared table, so every
		// category is searched.
		if(type != null && type.length() > 0)
			table.AddSelector("categoryid", type);
		else
			table.ClearSelector("categoryid");
		agendaList.clear();
		ArrayList<String> agendaIdList = new ArrayList<String>();
		String secondary = "sessnum";
			String tertiary = "title";
			// Same rule as the category view: with "Title", ordering within a start time is by
			// title first and then session number.
			if (ApplicationData.GetDefine(context, "EP_SUBSESSION_ORDERING").equals("Title"))
			{
				secondary = "title";
				tertiary = "sessnum";
			}
			// The day is converted with GetDate2FromDate before it is passed in, and SearchTimeIds
			// also sets that converted value as the table's date selector.
			table.SearchTimeIds(EPUtility.GetDate2FromDate(day), start, stop, "start", secondary, tertiary, agendaIdList, true);
			// The category selector is cleared right after the search so it does not affect later
			// queries on the shared table.
			table.ClearSelector("categoryid");
		Log.i("AgendaDayTimeViewActivity", "SearchTime: " + agendaIdList.size());
		// When nothing matches, agendaList stays empty and false is returned, so the base class
		// shows its "No Sessions Available" toast.
		if(agendaIdList.size() > 0)
			agendaList.add(agendaIdList);
		else
			retVal = false;
		return retVal;
	}
	
}

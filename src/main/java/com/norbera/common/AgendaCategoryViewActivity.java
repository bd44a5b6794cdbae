/*
 * Shows the agenda split into one group per distinct date, limited to the category passed in the
 * launch intent's "type" extra. BuildAgendaIdList queries the shared agenda table once per date,
 * and onResume adds the category selector before the base onResume rebuilds the list. onPause
 * removes that selector again so it does not stay on the table for other screens.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class AgendaCategoryViewActivity extends AgendaViewActivity  {
	
	/**
	 * Stays empty when the intent has no extras, and then onResume adds no category selector.
	 */
	private String category ="";
	  
	@Override
	protected boolean BuildAgendaIdList() {
		Context context = getBaseContext();
		agendaTable = (AgendaTable) ApplicationData.GetTable(this, "agenda");
		// The date selector is cleared first so GetDistinctValueList returns every date rather
		// than only the one left over from an earlier query.
		agendaTable.ClearSelector("date");
		if(popover != null && popover.GetPopover() != null && popover.GetPopover().PrimaryFilterActive())
			agendaTable.ClearSelector("parent");
		else
			agendaTable.AddSelector("parent", "");
		agendaList.clear();
		int cnt = 0;
		
		// Kept in dateArray so the base class can title group N with the Nth date instead of
		// reading it from a session.
		dateArray = agendaTable.GetDistinctValueList("date");
		
		for(int idx = 0; idx < dateArray.size(); idx++)
		{
			// Each pass narrows the table to one date, so group index cnt lines up with index idx
			// in dateArray.
			agendaTable.ClearTableData();
			agendaTable.AddSelector("date", dateArray.get(idx));
			String secondary = "sessnum";
				String tertiary = "title";
				// With the define set to "Title", sessions sharing a start time are ordered by
				// title and then session number; otherwise it is the other way round.
				if (ApplicationData.GetDefine(context, "EP_SUBSESSION_ORDERING").equals("Title"))
				{
					secondary = "title";
					tertiary = "sessnum";
				}
				ArrayList<String> idList = agendaTable.GetIdList("start", secondary, tertiary);	
				agendaList.add(new ArrayList<String>());
				for(int idx2 = 0; idx2 < idList.size(); idx2++)
				{
					agendaList.get(cnt).add(idList.get(idx2));
				}	
				cnt++;
		}
		// cnt counts dates, not sessions, so this toast appears only when no dates are found at
		// all.
		if(cnt == 0 )
		{
			Toast.makeText(this, "No Sessions Available, Check your filter!", Toast.LENGTH_LONG).show();
		}
			return true;
	}
	
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		 super.BeforeActivityCreated(savedInstanceState);
		 this.getBaseContext();
		 
		 Bundle extras = getIntent().getExtras();
		 if(extras != null)
	     {
			 category = extras.getString("type");
			 Log.i("AgendaCategoryViewActivity", "BeforeActivityCreated: " + category);
	     }
		 return BuildAgendaIdList();
	    }
	@Override
    public void onPause()
    {
    	super.onPause();
        // Removed on pause so that other users of the same table are not left filtered by this
        // category.
        agendaTable.ClearSelector("categoryid");
    }
	@Override
    public void onResume()
    {
		// The selector has to be in place before super.onResume, because that call rebuilds the
		// list through UpdateList.
		if(category.length() > 0)
			agendaTable.AddSelector("categoryid", category);
		super.onResume();
    }
}

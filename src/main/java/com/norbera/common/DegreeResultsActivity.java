/*
 * Lists degree rows ordered by title, either the whole table or, while a search is on, the rows
 * found by the search term in the title field, and shows each row as a three-line title cell.
 * Building a cell and handling a click both fetch the row for a position through the same
 * search-or-full branch, so the row shown is the row opened. A click opens the degree detail
 * through a URN carrying the row's id, and the filter button launches a selection screen for
 * organization, subject and level, then clears the table's cached data.
 */
package com.norbera.common;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class DegreeResultsActivity extends ResultsActivity
{
	/**
	 * Overwritten by each cell build; the click handler uses its own local instead.
	 */
	DegreeData degreeData = null;
	// Data location...
	static final String DEGREE_ORDER_BY_FIELD = "title";
	int		degreeDataLen;							// Number of rows in List
	ArrayList<TableData> degreeDataList = new ArrayList<TableData>();

	public DegreeResultsActivity()
	{
		tableName = "degree";
		search_field = DEGREE_ORDER_BY_FIELD;
	}
	
	@Override
	public View DefinesListViewItemView(View view, int position)
	{
		Context con = getBaseContext();
		DefinesTitle3Lines titles3Lines = new DefinesTitle3Lines(con);

		// Get degree data...
		if(bSearch)
		{
			String[] search_fields = { DEGREE_ORDER_BY_FIELD };
			String[] search_data = { GetSearchTerm() };
			degreeData = (DegreeData)((DegreeTable)GetTable()).GetSearchTableData(position, search_fields, search_data, DEGREE_ORDER_BY_FIELD);
		}
		else
		{
			degreeData = (DegreeData)((DegreeTable)GetTable()).GetTableData(position, DEGREE_ORDER_BY_FIELD);
		}
		
		// For example, level "Master" and organization "State University" give the first line
		// "Master, State University".
		String topRight = degreeData.GetLevel();
		topRight += ", ";
		topRight += degreeData.GetOrg();
		String bottomRight = "Delivery: ";
		bottomRight += degreeData.GetMetadata1();
		titles3Lines.SetTitle(degreeData.GetTitle());
		titles3Lines.SetLine(0, topRight);
		titles3Lines.SetLine(1, degreeData.GetSubject());
		titles3Lines.SetLine(2, bottomRight);

		// Display title information...
        view = titles3Lines.BuildView(con);
		return view;
	}
	
	@Override
	public void OnFilterClick()
    {
		// After "degree:" the URN lists label, field and icon triples separated by "|".
		String urn = "urn:norbera:all:selections:degree:Institution|org|icon_org|Subject|subject|icon_paper|Level|level|icon_paper";
        	NorbeRaLaunchFactory.LaunchURN(this, urn, this);
        ((DegreeTable)GetTable()).ClearTableData();
    }

	
	@Override
	public void DefinesListViewOnItemClick(View view, int position)
	{
		DegreeData degreeData;
		
		if(bSearch){
			String[] search_fields = { DEGREE_ORDER_BY_FIELD };
			String[] search_data = { GetSearchTerm() };
			degreeData = (DegreeData)((DegreeTable)GetTable()).GetSearchTableData(position, search_fields, search_data, DEGREE_ORDER_BY_FIELD);
		}
		else
		{
			degreeData = (DegreeData)((DegreeTable)GetTable()).GetTableData(position, DEGREE_ORDER_BY_FIELD);
		}
		// For example, id 42 gives "urn:norbera:all:detail:degree:42", which
		// DegreeDetailActivity parses for the id.
		String degree_id = degreeData.GetId();
		String nextUrn = "urn:norbera:all:";
		nextUrn += "detail:";
		nextUrn += tableName;
		nextUrn += ":";
		nextUrn += degree_id;
		NorbeRaLaunchFactory.LaunchURN(this, nextUrn, this);
	}
	
}

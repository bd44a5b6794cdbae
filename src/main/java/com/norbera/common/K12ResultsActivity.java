/*
 * Lists courses from the k12 table ordered by course title, narrowed by a search term when
 * searching, and opens the detail screen or a filter screen from it. The item view and the click
 * handler fetch the row at a position with the same call, so a tapped cell resolves to the course
 * it shows.
 */
package com.norbera.common;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class K12ResultsActivity extends ResultsActivity {
	
	static final String K12_ORDER_BY_FIELD = "course_title";
	K12Data k12Data = null;
	ArrayList<TableData> k12DataList = new ArrayList<TableData>();
	int k12DataLen;
	
	/**
	 * tableName and search_field are set here, before the inherited code uses them to choose the
	 * table and the search column.
	 */
	public K12ResultsActivity() {
		
    	tableName = "k12";
    	search_field =  K12_ORDER_BY_FIELD; 
	}
	
    public View DefinesListViewItemView(View convertView, int position) {

    	Context context = getBaseContext();
        	
        DefinesTitle3Lines v = new DefinesTitle3Lines(context);
        
        K12Data fd;
        if (bSearch) {
        	String[] search_field_array = {K12_ORDER_BY_FIELD};
        	String[] search_term_array = {GetSearchTerm()};
        	// In search mode the course_title field is matched against the search term with the
        	// same ordering, so positions index the filtered rows.
        	fd = (K12Data)((K12Table)GetTable()).GetSearchTableData(position, search_field_array, search_term_array, K12_ORDER_BY_FIELD);
        } else {
        	fd = (K12Data)((K12Table)GetTable()).GetTableData(position, K12_ORDER_BY_FIELD);
        }
    	
		String credits = "Credits: ";
		credits += fd.GetCredits();
    		
		String cost = "Cost: $";
		cost += fd.GetCost();
		
		String org = "Provider: ";  
		org += fd.GetOrg();
        
	    v.SetTitle(fd.GetTitle());
	    v.SetLine(0,  credits);
	    v.SetLine(1,  cost);
	    v.SetLine(2,  org);
    	
    	return v.BuildView(context);
    	
    }
    
    public void OnFilterClick() {
 	    
    	// Each filter is a label|column|icon triple; for example, the Subject filter uses the
    	// emis_id column.
    	String u = "urn:norbera:all:selections:";
    	u += "k12";
    	u += ":";
    	u += "Subject|emis_id|icon_paper|";
    	u += "K12 Level|course_type|icon_org|";
    	u += "Provider|cp_name|icon_paper|";
    	u += "Platform|hs_platform|icon_paper";
    	
    	NorbeRaLaunchFactory.LaunchURN(this, u, this);
    	
    	// reset cached table data
    	((K12Table)GetTable()).ClearTableData();
    	return;
    }
	
      public void DefinesListViewOnItemClick(View convertView, int position){
    	
    	K12Data fd;
        if (bSearch) {
        	String[] search_field_array = {K12_ORDER_BY_FIELD};
        	String[] search_term_array = {GetSearchTerm()};
        	fd = (K12Data)((K12Table)GetTable()).GetSearchTableData(position, search_field_array, search_term_array, K12_ORDER_BY_FIELD);
        } else {
        	fd = (K12Data)((K12Table)GetTable()).GetTableData(position, K12_ORDER_BY_FIELD);
        }
        
    	// Go to detail table
    	String u = "urn:norbera:all:";
    	u += "detail:";
    	u += tableName;
    	u += ":";
    	u += fd.GetId();
    	
    	NorbeRaLaunchFactory.LaunchURN(this, u, this);
    }	
}

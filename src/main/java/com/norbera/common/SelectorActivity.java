/*
 * Lists the values of one table field and writes the chosen value back as that field's selector.
 * initWithURN takes the field from the first header, field and icon triple of the URN and keeps
 * every field as the exclusion list for the table's value lookups. The value list is fetched again
 * for each count, row and click. In single mode a tap sets the selector and closes; in multi mode
 * taps toggle entries in selectedList, and the Done button joins them, stores them as the selector
 * and in the user profile, then closes.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SelectorActivity extends NorbeRaActivity  implements DefinesListViewHandler
{
	/*============================================================================================
	=
	= Global instance variables
	=
	============================================================================================*/
	DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;

	/*============================================================================================
	=
	= Local instance variables
	=
	============================================================================================*/
	NorbeRaTable table;
	/**
	 * header, field and icon hold the first triple of the URN; field is the selector this screen
	 * edits.
	 */
	String header;
	String field;
	String icon;

	// Header, field and icon values extracted from the URN
	ArrayList<String> headerList = new ArrayList<String>();
	/**
	 * Holds every field in the URN, including the edited one, and is passed whenever it is
	 * non-empty.
	 */
	ArrayList<String> fieldList = new ArrayList<String>();
	ArrayList<String> iconList = new ArrayList<String>();
	
	boolean multiSelectEnabled = false;
	/**
	 * Holds "true" or "false" per value, paired by position with the value list, so the table has
	 * to return the values in the same order on each call.
	 */
	ArrayList<String> selectedList = new ArrayList<String>();
	
	/*============================================================================================
	= 
	= initWithURN
	= 
	============================================================================================*/
	boolean initWithURN(String urn)
	{
		Log.i("SelectorActivity","initWithURN(" + urn + ")");
		
		Context context = getBaseContext();
		String[] type = new String[1];
		String[] activity = new String[1];
		
		ArrayList<String>valueList = new ArrayList<String>();

		if(EPUtility.ParseURNForTypeAndActivity(urn, activity, type, valueList))
		{			
		    table = ApplicationData.GetTable(this,type[0]);
		
		    if(table != null)
		    {
		    	if(valueList.size() % 3 == 0)
				{
					// The first triple is read before the loop, so the URN must carry at least one
					// triple for these reads to succeed.
					header = valueList.get(0);
					field = valueList.get(1);
					icon = valueList.get(2);
			    	for(int i=0; i<valueList.size(); i+=3)
			    	{
					    headerList.add(valueList.get(i));
					    fieldList.add(valueList.get(i+1));
					    iconList.add(valueList.get(i+2));
					}
				}
		    }
		}
		
		String multiSelector = ApplicationData.GetDefine(context, "EP_ENABLE_MULTI_SELECTOR");
		
		// Multi-select turns on only when this define is exactly "true".
		if(multiSelector.equals("true"))
		{
			multiSelectEnabled = true;
			
			// The current selector can hold several values joined by ";", as written by onClick;
			// the field's selector is cleared right after these are read.
			String[] list = table.GetSelectorValue(field).split(";");
			
			table.ClearSelector(field);
			
			// Retrieve the field selector values that should be used when populating
			// the multi-selector list. Pass in field exclusions if they exist.
			//
			ArrayList<String>fieldValueList = null;
			if(this.fieldList.size() > 0)
			    fieldValueList = table.GetValueListFromCurrentSelectors(field, this.fieldList);
			else
				fieldValueList = table.GetValueListFromCurrentSelectors(field);
			
			// Every value starts unselected; any value that also appears in the saved list is then
			// marked "true", for example saved "A;C" over values A, B, C gives true, false, true.
			for(int j=0; j<fieldValueList.size(); j++)
    		    selectedList.add("false");
			
			if(list.length > 0)
			{
				for(int i=0; i<fieldValueList.size(); i++)
				{
					for(int j=0; j<list.length; j++)
					{
						if(list[j].equals(fieldValueList.get(i)))
							selectedList.set(i, "true");
					}
				}
			}
		}
		else
		{
			multiSelectEnabled = false;
		}

		// Always returns false; BeforeActivityCreated does not act on the result.
		return false;
	}

   /*============================================================================================
	=
	= Activity methods
	=
	============================================================================================*/
	@Override
	public void CallDidYouKnow(Context context, int actionPtr) 
	{
	}
	
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		Bundle extras = getIntent().getExtras();
		
		String urn = "";
		
		if (extras != null) 
		{
			urn = extras.getString("url");
		}
		
		if(!initWithURN(urn))
		{
		}
		
		return true;
	}

	protected boolean BuildActivityAfterViewsCreated()
	{
		return true;
	}
	
	protected boolean HasHandler() {
		return true;
	}
	
	protected DefinesView SetHandler(DefinesView definesHandler)
	{
		Context context = getBaseContext();
		
		DefinesLinearView linLayout = new DefinesLinearView(context, false);
		
		DefinesButtonHeaderView definesButtonHeaderView = new DefinesButtonHeaderView(context, this);
		definesButtonHeaderView.SetText(header);

		ArrayList<String>imgArray = new ArrayList<String>();
		ArrayList<String>tagArray = new ArrayList<String>();
		
		imgArray.add("button_gray");
		tagArray.add("Done");

		definesButtonHeaderView.SetImageArray(imgArray, tagArray);
		linLayout.AddDefinesView(definesButtonHeaderView, context);
		
		((DefinesListView) definesHandler).SetHandler(this);
		linLayout.AddDefinesView(definesHandler, context);
		
		return linLayout;
	}
	
	/*============================================================================================
	 *
	 *
	 ============================================================================================*/
	public void onPause()
	{
		super.onPause();
	}
	
	/*============================================================================================
	 *
	 *
	 ============================================================================================*/
	public void onResume()
	{
		super.onResume();
	}

   /*============================================================================================
	=
	= Methods related to DefinesListViewHandler interface
	=
	============================================================================================*/
	@Override
    public int NumDefinesListViewItems()
    {
		int num = 0;
		
		// Retrieve the field selector values that should be used when populating
		// the list. Pass in field exclusions if they exist.
		//
		ArrayList<String>fieldValueList = null;
		// One row more than the number of values because row 0 is "All"; a null list gives zero
		// rows.
		if(this.fieldList.size() > 0)
		    fieldValueList = table.GetValueListFromCurrentSelectors(field, this.fieldList);
		else
			fieldValueList = table.GetValueListFromCurrentSelectors(field);

		if(fieldValueList != null)
			num = fieldValueList.size()+1;
			
    	return num;
    }
	
	@Override
	public View DefinesListViewItemView(View referenceView, int position)
	{
		Context context = getBaseContext();
		
		LinearLayout linLayout = new LinearLayout(context);
		
		linLayout.setOrientation(LinearLayout.HORIZONTAL);
        linLayout.setGravity(Gravity.LEFT);
        
        TextView tv = new TextView(context);
		tv.setTextSize(18);
		tv.setPadding(10, 10, 10, 10);
		tv.setTextColor(Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR));
		
		if(position == 0)
		{
			tv.setText("All");
			
			// In multi mode the "All" row is white when any value is selected and gray when none
			// is, the reverse of the value rows.
			if(multiSelectEnabled)
			{
				boolean found = false;
				for(int i=0;i<selectedList.size(); i++)
				{
					if(selectedList.get(i).equals("true"))
						found = true;
				}
				
				if(found)
				    linLayout.setBackgroundColor(Color.WHITE);
				else
					linLayout.setBackgroundColor(Color.GRAY);
			}
		}
		else
		{
			// Value rows are shifted by one for the "All" row; row 2 shows value index 1.
			int index = position-1;
			
       	    tv.setText("");
   	    
       	    // Retrieve the field selector values that should be used when populating
       	    // the list. Pass in field exclusions if they exist.
       	    //
       	    ArrayList<String>fieldValueList = null;
       	    if(this.fieldList.size() > 0)
       	        fieldValueList = table.GetValueListFromCurrentSelectors(field, this.fieldList);
       	    else
       		    fieldValueList = table.GetValueListFromCurrentSelectors(field);

       	    if(fieldValueList != null)
       	    {
   	            if(fieldValueList.get(index) != null)
   	            {
                    String tmp = table.GetFullNameFromFieldItem(field,fieldValueList.get(index));
     		        tv.setText(tmp);
   	            }
   	            else
   	    	        tv.setText("");
       	    }
       	    
		    if(multiSelectEnabled == true)
		    {
		        // Selected values are drawn gray.
		        if(selectedList.get(index).equals("true"))
		            linLayout.setBackgroundColor(Color.GRAY);
		        else
		        	linLayout.setBackgroundColor(Color.WHITE);
		    }
		}

		linLayout.addView(tv);

		return linLayout;
	}

	@Override
	public void DefinesListViewOnItemClick(View view, int position) 
	{
		// "All" clears the field's selector and every selection flag.
		if(position == 0)
		{
		    table.ClearSelector(field);
		    for(int i=0;i<selectedList.size(); i++)
			    selectedList.set(i, "false");
		    GetListViewAdapter().notifyDataSetChanged();
		}
		else		
		{
			int index = position-1;

			// Multi mode only toggles the flag and redraws; the selector itself is written later
			// by onClick on "Done".
			if(multiSelectEnabled)
			{
				if(selectedList.get(index).equals("true"))
					selectedList.set(index, "false");
				else
					selectedList.set(index, "true");
				GetListViewAdapter().notifyDataSetChanged();
			}
			else
			{
				// Retrieve the field selector values that should be used when populating
				// the list. Pass in field exclusions if they exist.
				//
				ArrayList<String>valueList = null;
				
				if(this.fieldList.size() > 0)
					valueList = table.GetValueListFromCurrentSelectors(field, this.fieldList);
				else
				    valueList = table.GetValueListFromCurrentSelectors(field);
				
				// Single mode writes the tapped value straight into the field's selector.
				if(valueList != null)
					table.AddSelector(field,valueList.get(index));
			}
		}
		
		// Single mode closes after any tap, including "All"; multi mode stays open until "Done".
		if(multiSelectEnabled == false)
		    finish();
	}
	
	/*============================================================================================
	 *
	 *
	 ============================================================================================*/
	public BaseAdapter GetListViewAdapter()
	{
		if(listViewAdapter == null)
			listViewAdapter = new CustomViewAdapter(this);
		
		return listViewAdapter;
	}
	
	/*============================================================================================
	 *
	 *
	 ============================================================================================*/
	@Override
	public void onClick(View view) 
	{
		Context context = getBaseContext();
		
    	if(view.getTag().equals("Done"))
    	{
    		int cnt = 0;
    		String val = "";
    		
			// Retrieve the field selector values that should be used when populating
			// the multi-selector list. Pass in field exclusions if they exist.
			//
			ArrayList<String>valueList = null;
			
			if(this.fieldList.size() > 0)
				valueList = table.GetValueListFromCurrentSelectors(field, this.fieldList);
			else
			    valueList = table.GetValueListFromCurrentSelectors(field);
    		
    		// Selected values are joined with ";" in list order; flags true, false, true over A,
    		// B, C give "A;C". In single mode selectedList is empty, so val stays empty.
    		for(int i=0; i<selectedList.size(); i++)
    		{
    			if(selectedList.get(i).equals("true"))
    			{
    				if(cnt != 0)
    					val += ";";
    				val += valueList.get(i);
    				cnt++;
    			}
    		}
    		
    		// The profile entry name is the field name followed by "_filter", the same name
    		// SelectionsActivity removes on "Clear".
    		String typeStr = field;
    		
    		typeStr += "_filter";
    		
    		// With nothing selected the selector and the stored profile entry are both removed;
    		// otherwise the joined values become the selector and are saved in the profile.
    		if(val.length() == 0)
    		{
    			table.ClearSelector(field);
    			ApplicationData.GetUserProfile(context).Remove(table.GetTableName(), typeStr, "");
    		}
    		else
    		{
    		    table.AddSelector(field, val);
    		    ApplicationData.GetUserProfile(context).Add(table.GetTableName(), typeStr, "", "0", "store", val);
    		}
    		
    		finish();
    	}
	}
}

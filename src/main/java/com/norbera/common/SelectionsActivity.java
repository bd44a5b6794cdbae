/*
 * Shows one filter button per field of a table, grouped under headers, and opens a selector screen
 * for whichever field is tapped. initWithURN splits the launch URN into header, field and icon
 * triples and gives each group a single "All" entry. GetNumRows, IsHeaderCell and GetHeaderIndex
 * map flat list positions onto these groups, and DefinesListViewItemView uses them to draw each
 * row. A tapped button is sent through DefinesListViewOnItemClick, which builds a selector URN for
 * that field, and onResume refreshes the list so the buttons show the selector values set there.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SelectionsActivity extends NorbeRaActivity  implements DefinesListViewHandler,View.OnClickListener 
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
	NorbeRaTable table = null;
	
	/**
	 * Single-element arrays used as out-parameters: EPUtility.ParseURNForTypeAndActivity writes
	 * the parsed activity and type into index 0.
	 */
	String[] type = new String[1];
	String[] activity = new String[1];
	
	// These lists are used to build the activities custom view and contents.
	//
	ArrayList<String> headerList = new ArrayList<String>();
	/**
	 * fieldList, headerList and iconList run in parallel, so index i in each one describes the
	 * same filter group.
	 */
	ArrayList<String> fieldList = new ArrayList<String>();
	ArrayList<String> iconList = new ArrayList<String>();
	/**
	 * One inner list per header, built in initWithURN with exactly one "All" entry, so each group
	 * takes one header row plus one button row.
	 */
	ArrayList<ArrayList<String>> resultList = new ArrayList<ArrayList<String>>();
	
	/*============================================================================================
	= initWithURN
	============================================================================================*/
	boolean initWithURN(String urn)
	{
		// Returns true once the table for the parsed type is found, even when the value list is
		// not a whole number of triples and no groups are built.
		boolean success = false;
		getBaseContext();
		ArrayList<String>valueList = new ArrayList<String>();

		if(EPUtility.ParseURNForTypeAndActivity(urn, activity, type, valueList))
		{
		    table = ApplicationData.GetTable(this,type[0]);
		    
		    if(table != null)
		    {
				// Move the value list into properly constructed packets consisting of header, field, icon.
				//
			    if(valueList.size() % 3 == 0)
			    {
			    	// Values arrive as header, field, icon repeated; for example six values give
			    	// two groups, with i = 0 and 3 starting a new header and result list.
			    	for(int i=0; i<valueList.size(); i++)
			    	{
			    		if(i%3 == 0)
			    		{
			    			headerList.add(valueList.get(i));
			    			ArrayList<String> tmp = new ArrayList<String>();
			    			resultList.add(tmp);
			    			// i/3 is the index of the list just added, because a new group starts
			    			// only when i is a multiple of 3.
			    			resultList.get(i/3).add("All");
			    		}
			    		else if(i%3 == 1)
			    		    fieldList.add(valueList.get(i));
			    		else if(i%3 == 2)
			    			iconList.add(valueList.get(i));
			    	}
			    }
		    	
		        success = true;
		    }
		}
		return success;
	}

	/**
	 * Walks the groups, counting one row for each header and then its entries; returns "" for a
	 * header row, the entry text for an entry row and null past the end.
	 */
	String GetResultVal(int row)
	{
		int sum = 0;
		
		int num = resultList.size();
		for(int i=0; i<num; i++)
		{
			if(row == sum)
			{
				return "";
			}
			sum++;
				
			int val = resultList.get(i).size();
	
			if(row >= sum && row < sum+val)
				return resultList.get(i).get(row-sum);

			sum += val;
		}
		
		return null;
	}
		
	/**
	 * Uses the same walk as GetResultVal; for two groups of one entry each, rows 0 and 1 give 0
	 * and rows 2 and 3 give 1, while a row past the end is returned unchanged.
	 */
	int GetHeaderIndex(int row)
	{
		int sum = 0;
		
		int num = resultList.size();
		for(int i=0; i<num; i++)
		{
			if(row == sum)
				return i;
			
			sum++;
			int val = resultList.get(i).size();

			if(row >= sum && row < sum+val)
				return i;

			sum += val;
		}
		
		return row;
	}
	
	/**
	 * Position 0 of each group is its header; with one entry per group, even rows are headers and
	 * odd rows are buttons, and any row past the end also counts as a header.
	 */
	boolean IsHeaderCell(int row)
	{
		int sum = 0;
		
		int num = resultList.size();
		for(int i=0; i<num; i++)
		{
			if(row == sum)
				return true;
			
			sum++;
			int val = resultList.get(i).size();

			if(row >= sum && row < sum+val)
				return false;

			sum += val;
		}
		
		return true;
	}
	
	/**
	 * Total rows is one per header plus every entry; with three groups of one "All" each this
	 * gives 3 + 3 = 6.
	 */
	int GetNumRows()
	{
		int sum = 0;
		
		int num = resultList.size();
		for(int i=0; i<num; i++)
			sum += resultList.get(i).size();
		
		return headerList.size() + sum;
	}
	
   /*============================================================================================
	=
	= Methods related to handler callbacks
	=
	============================================================================================*/
	@Override
	public void CallDidYouKnow(Context context, int actionPtr) 
	{
	}

   /*============================================================================================
	=
	= Methods related to DefinesListViewHandler interface
	=
	============================================================================================*/
	@Override
    public int NumDefinesListViewItems()
    {
    	return GetNumRows();
    }
	
	@Override
	public View DefinesListViewItemView(View referenceView, int position)
	{
		View view = null;
		Context context = getBaseContext();
		
		if(IsHeaderCell(position) == true)
		{
			int index = GetHeaderIndex(position);
			
			DefinesTitleView defines = new DefinesTitleView(context);
			defines.SetPadding(5, 8, 5, 5);
			defines.SetTextColor(Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR));
			defines.SetTitle(headerList.get(index));
			defines.SetSize(16);
			defines.SetGravity(Gravity.LEFT);
			view = defines.BuildView(context);
		}
		else
		{
			LinearLayout layout = new LinearLayout(context);
			layout.setPadding(10,10,10,10);
			
			Button b = new Button(context);
			
			// Button rows fill the width, and taps reach onClick through this activity as
			// listener.
			b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			b.setGravity(Gravity.CENTER);
			
			b.setOnClickListener(this);
			
			DefinesTitleView defines = new DefinesTitleView(context);
			defines.SetSize(16);
			defines.SetGravity(Gravity.LEFT);
			
			int index = GetHeaderIndex(position);
			
			// A null or empty selector value both show "All"; anything else is shown by its full
			// name from the table.
			String selectorVal = table.GetSelectorValue(fieldList.get(index));
			
			if(selectorVal == null)
			{
				b.setText("All");
			}
			else
			{
				if(selectorVal.equals(""))
				{
					b.setText("All");
				}
			    else
				{
					String tmp = table.GetFullNameFromFieldItem(fieldList.get(index), selectorVal);
				    b.setText(tmp);
				}
			}
			
			// The field name is stored as the tag so onClick can match the button back to its
			// group in fieldList.
			b.setTag(fieldList.get(index));
			
			layout.addView(b);
			view = layout;
		}
		return view;
	}

	/*============================================================================================
	= OnItemClick
	============================================================================================*/
	@Override
	public void DefinesListViewOnItemClick(View view, int position) 
	{
		Context context = getBaseContext();
		
		int index = GetHeaderIndex(position);
		
		// Only when this define is present and not "true" is the field's selector cleared before
		// the selector screen opens; a missing define leaves it untouched.
		String multiSelector = ApplicationData.GetDefine(context, "EP_ENABLE_MULTI_SELECTOR");
		
		if(multiSelector != null)
		{
			if(!multiSelector.equals("true"))
				table.ClearSelector(fieldList.get(index));
		}
		
		// The tapped group's header, field and icon come first, followed by every other group;
		// SelectorActivity reads the first triple as the field to edit and passes the whole field
		// list to the table.
		String urn = "urn:norbera:all:selector:";
		urn += type[0];
		urn += ":";
		urn += headerList.get(index);
		urn += "|";
		urn += fieldList.get(index);
		urn += "|";
		urn += iconList.get(index);
		
		for(int i=0; i<fieldList.size(); i++)
		{
			if(i != index)
			{
				urn += "|";
				urn += headerList.get(i);
				urn += "|";
				urn += fieldList.get(i);
				urn += "|";
				urn += iconList.get(i);
			}
		}
		
		Log.i("SelectionsActivity", "Launching on " + urn);
		
		// This activity is passed both as the launching context and as the handler for the launch.
		NorbeRaLaunchFactory.LaunchURN(this, urn, this);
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
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		Bundle extras = getIntent().getExtras();
		
		String urn = "";
		
		if (extras != null) 
		{
			urn = extras.getString("url");
		}
		
		// The init result is not used; the activity is created either way.
		if(!initWithURN(urn))
		{
		}
		
		return true;
	}

	/*============================================================================================
	 *
	 *
	 ============================================================================================*/
	protected boolean BuildActivityAfterViewsCreated()
	{
		return true;
	}
	
	/*============================================================================================
	 *
	 *
	 ============================================================================================*/
	protected boolean HasHandler() {
		return true;
	}
	
	/*============================================================================================
	 *
	 *
	 ============================================================================================*/
	protected DefinesView SetHandler(DefinesView definesHandler)
	{
		Context context = getBaseContext();
		
		DefinesLinearView verLayout = new DefinesLinearView(context, false);
		
		DefinesButtonHeaderView definesButtonHeaderView = new DefinesButtonHeaderView(context, this);
		
		// The first character of the type is upper-cased for the title, so type[0] needs at least
		// one character here.
		String typeStr = type[0].substring(0,1).toUpperCase() + type[0].substring(1);
		definesButtonHeaderView.SetText(typeStr + " Filter");

		ArrayList<String>imgArray = new ArrayList<String>();
		ArrayList<String>tagArray = new ArrayList<String>();

		// The "Clear" and "Done" tags set here are the strings onClick compares against.
		imgArray.add("button_gray");
		tagArray.add("Clear");
		
		imgArray.add("button_gray");
		tagArray.add("Done");

		definesButtonHeaderView.SetImageArray(imgArray, tagArray);
		
		verLayout.AddDefinesView(definesButtonHeaderView, context);
		
		DefinesIconWithTitleAndSub definesIconWithTitleAndSub = new DefinesIconWithTitleAndSub(this);
		definesIconWithTitleAndSub.SetIcon("images/button_filter@2x.png");
		definesIconWithTitleAndSub.SetTitle("Filter");
		definesIconWithTitleAndSub.SetSubTitle("Select your search criteria to filter the results");
		definesIconWithTitleAndSub.SetBackgroundColor(ApplicationData.Get(context).BANNER_COLOR);
		verLayout.AddDefinesView(definesIconWithTitleAndSub, this);
		
		// The incoming view is cast to DefinesListView and bound to this activity, which supplies
		// its row count, rows and clicks.
		definesListView = (DefinesListView) definesHandler;
		definesListView.SetHandler(this);
		definesListView.SetSeparator(false);
		
	    verLayout.AddDefinesView(definesListView, this);
		
	    return verLayout;
	}
	
	/*============================================================================================
	 *
	 *
	 ============================================================================================*/
	public void onResume()
	{
		super.onResume();
		
		// Redraws the rows on every resume so button texts reflect selector changes made on the
		// selector screen.
		runOnUiThread(mRun);
	}

	/*============================================================================================
	 * 
	 *
	 * Local instance variables
	 *
	 *
	 ============================================================================================*/
	final Runnable mRun = new Runnable()
	{
		public void run()
		{
			GetListViewAdapter().notifyDataSetChanged();
		}
	};
	
	/*============================================================================================
	 *
	 *
	 ============================================================================================*/
	@Override
	public void onClick(View view) 
	{
		Context context = getBaseContext();
		
		int index = 0;
		boolean found = false;
		
		// Find the index associated with this button view.
		//
		for(int i=0; i<fieldList.size(); i++)
		{
			// Tags of the header buttons are "Clear" and "Done", so they only match a field if a
			// field has that name.
			if(fieldList.get(i).equals(view.getTag()))
			{
				index = i;
				found = true;
				break;
			}
		}
		
		if(found == true)
		{
	        // index*2 is the header row of group index, since each group takes two rows; for index
	        // 2 this is position 4, and GetHeaderIndex(4) gives back 2.
	        DefinesListViewOnItemClick(null, index*2);
		}
		else if(view.getTag().equals("Done"))
		{
	 	   finish();
		}
		else if(view.getTag().equals("Clear"))
    	{
    		// Clear only acts when some selector is set. It removes the stored "<field>_filter"
    		// profile item for every selector of the table, then clears each field shown here.
    		if(!table.SelectorsEmpty())
    		{
    		    int num = table.GetNumSelectors();
    		
    		    for(int i=0;i<num; i++)
    			    ApplicationData.GetUserProfile(context).Remove(table.GetTableName(), table.GetSelectorFieldName(i) + "_filter", "");
    		
    	    	for(int i=0; i<fieldList.size(); i++)
				{
			        table.ClearSelector(fieldList.get(i));
				}
    		
    		    GetListViewAdapter().notifyDataSetChanged();
    		}
    	}
    	
	}
}

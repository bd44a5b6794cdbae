/*
 * Builds a two-column schedule cell showing start and end time over the date on the left, and
 * location over session number on the right. SetParameters only stores the strings, so it must be
 * called before BuildView for the text to appear. BuildView creates fresh TextViews on each call
 * and keeps them in the fields, so after a rebuild the fields point to the newest views.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefinesTimeLocCellView  extends DefinesView{

	String timeStr = "";	//start time
	String endTimeStr = "";	//optional end time
	String dateStr = "";	//date
	String locationStr = "";	//location
	String sessnumStr = "";	//session number
	TextView timeTv = null;
	TextView dateTv = null;
	TextView locTv = null;
	TextView sesTv = null;

	public DefinesTimeLocCellView(Context context) {
		super(context);
	}

	//set the time, location and session number as parameters
	

	public void SetParameters(String timeStr, String endTimeStr, String dateStr, String locationStr, String sessnumStr) {
		//save the time and location for creation of the view later
		this.timeStr = timeStr;
		// The time strings are kept as given, while date, location and session are trimmed, so
		// none of those three may be null; BuildView also calls equals on endTimeStr, so it must
		// not be null either.
		this.endTimeStr = endTimeStr;
		this.dateStr = dateStr.trim();
		this.locationStr = locationStr.trim();
		this.sessnumStr = sessnumStr.trim();
	}

	//creates a two-column view with the left column representing the time and date and the right column
	//representing location and session number

	@Override
	public View BuildView(Context context) {
		
		// The outer vertical layout holds just the single horizontal row built below.
		LinearLayout mainVerLayout = new LinearLayout(context);
		mainVerLayout.setOrientation(LinearLayout.VERTICAL);
		
		timeTv = new TextView(context);
		timeTv.setLines(1);
		timeTv.setTextSize(14);	
		timeTv.setMinimumHeight(35);
		timeTv.setTextColor(0xFF0505AA);	//application theme color
		timeTv.setPadding(10, 5, 10, 2);
		
		// An empty end time shows only the start, for example "9:00". Otherwise the two are joined
		// with a dash, so "9:00" and "10:30" give "9:00-10:30". An end time of only spaces is not
		// empty, so it still adds the dash.
		if (endTimeStr.equals(""))
			timeTv.setText(timeStr);
		else timeTv.setText(timeStr + "-" + endTimeStr);
		
		timeTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		dateTv = new TextView(context);
		dateTv.setLines(1);
		
		// A date of 21 or more characters drops from size 14 to size 11.
		if (dateStr.length() > 20)
			dateTv.setTextSize(11);
		else dateTv.setTextSize(14);	
		
		dateTv.setTextColor(Color.GRAY);	//application theme color
		dateTv.setPadding(10, 5, 10, 2);
		dateTv.setText(dateStr);
		
		dateTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		locTv = new TextView(context);
		// A location longer than 22 characters gets two lines at size 11; shorter ones get one
		// line at size 14.
		if (locationStr.length() > 22) {
			locTv.setLines(2);
			locTv.setTextSize(11);	
		} else {
			locTv.setLines(1);
			locTv.setTextSize(14);	
		}

		locTv.setTextColor(0xFF0505AA);		//application theme color
		locTv.setPadding(0, 5, 10, 2);
		locTv.setMinimumHeight(35);
		locTv.setGravity(Gravity.RIGHT);
		locTv.setText(locationStr);
		
		// Location and session views are both fixed at 240 wide, so they line up on the right.
		locTv.setMinWidth(240);
		locTv.setMaxWidth(240);
		
		locTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		sesTv = new TextView(context);
		sesTv.setLines(1);
		sesTv.setTextSize(14);	
		sesTv.setTextColor(Color.DKGRAY);		//application theme color
		sesTv.setPadding(0, 5, 10, 10);
		sesTv.setGravity(Gravity.RIGHT);
		sesTv.setText(sessnumStr);
		
		sesTv.setMinWidth(240);
		sesTv.setMaxWidth(240);
		
		sesTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout leftLayout = new LinearLayout(context);
		leftLayout.setOrientation(LinearLayout.VERTICAL);
		// Both columns carry weight 1.0, so they share the row's width between them.
		leftLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		leftLayout.setGravity(Gravity.LEFT);
		LinearLayout rightLayout = new LinearLayout(context);
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		rightLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		rightLayout.setGravity(Gravity.RIGHT);
		leftLayout.addView(timeTv);
		leftLayout.addView(dateTv);
		rightLayout.addView(locTv);
		rightLayout.addView(sesTv);
		
		horLayout.addView(leftLayout);
		horLayout.addView(rightLayout);
		
		mainVerLayout.addView(horLayout);
		
		return mainVerLayout;
	}
}

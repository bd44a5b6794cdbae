/*
 * Builds a vertical block of two black text lines, a larger title above a smaller subtitle, from
 * strings stored by the setters.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefinesTitleSubTitleView extends DefinesView {
	
	String title = "";
	String subTitle = "";
	public DefinesTitleSubTitleView(Context context){
		super(context);
	}
	/**
	 * Only stores the text; it reaches the screen in the next BuildView, so call both setters
	 * before building.
	 */
	public void SetTitle(String newTitle){
		title = newTitle;
	}
	public void SetSubTitle(String newSubTitle){
		subTitle = newSubTitle;
	}
	
	public View BuildView(Context context){
		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.VERTICAL);
		
		TextView tv = new TextView(context);
		tv.setTextColor(Color.BLACK);
		tv.setPadding(20, 10, 10, 5);
		// Title at 18 and subtitle at 14 in the default scaled-pixel unit; the uneven top and
		// bottom padding groups the two lines together.
		tv.setTextSize(18);
		tv.setText(title);
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		
		TextView tv2 = new TextView(context);
		tv2.setTextColor(Color.BLACK);
		tv2.setPadding(20, 5, 10, 10);
		tv2.setTextSize(14);
		tv2.setText(subTitle);
		tv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		
		linLayout.addView(tv);
		linLayout.addView(tv2);
		return linLayout;
	}

}

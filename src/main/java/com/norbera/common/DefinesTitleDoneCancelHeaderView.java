/*
 * Builds a banner-coloured header bar with a one-line title and Cancel and Done buttons at its
 * right edge, both wired to the click handler given to the constructor. BuildView assembles the
 * views and keeps the title TextView in tv. SetText before BuildView only stores the text for
 * BuildView to apply; SetText afterwards also updates the shown title. The context passed to
 * BuildView must be an Activity, since it is cast to read the screen width.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DefinesTitleDoneCancelHeaderView extends DefinesView {
	ImageButton iv2 = null;
	int height = 0;
	String title = "";
	String tagName = "results:filter";
	String buttonImg = "button_filterxml";
	/**
	 * Shared listener for both buttons; it can tell them apart by their view tags "results:cancel"
	 * and "results:done".
	 */
	View.OnClickListener handler = null;
	/**
	 * Title view from the latest BuildView; it stays null until BuildView runs.
	 */
	TextView tv = null; 
	public DefinesTitleDoneCancelHeaderView(Context context, View.OnClickListener clickHandler){
		super(context);
		handler = clickHandler;
	}
	public void SetText(String val){
		title = val;
		if (tv != null){
			tv.setText(val);
		}
	}
	public View BuildView(Context context){
		// Bar height in raw pixels: 60, or 90 when NorbeRaActivity.bHighDensity is set.
		height = 60;
		if (NorbeRaActivity.bHighDensity == true){
			height = 90;
		}
		DisplayMetrics displaymetrics = new DisplayMetrics();
	    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		
		// The RelativeLayout stacks both children at its top-left. The button row, added last, is
		// drawn over the title column, and its right gravity pushes the buttons to the right edge.
		RelativeLayout relLayout = new RelativeLayout(context);
		relLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
		horLayout.setGravity(Gravity.RIGHT);
		horLayout.setHorizontalFadingEdgeEnabled(true);
		int color = ApplicationData.Get(context).BANNER_COLOR;
		relLayout.setBackgroundColor(color);
		
		ImageView iv = new ImageView(context);
		iv.setBackgroundColor(0);		

        
		Button button1 = new Button(context);
		button1.setTag("results:cancel");
		button1.setText(EPLocal.GetString(EPLocal.LOC_CANCEL));
		button1.setBackgroundResource(ApplicationData.GetLayoutResource("buttonshape", context));
		button1.setGravity(Gravity.CENTER);
		button1.setOnClickListener(handler);
		LinearLayout imgVerLayout1 = new LinearLayout(context);
		imgVerLayout1.setPadding(10, 0, 10, 0);
		imgVerLayout1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		imgVerLayout1.setGravity(Gravity.CENTER_VERTICAL);
		imgVerLayout1.addView(button1);

		Button button2 = new Button(context);
		button2.setTag("results:done");
		button2.setText(EPLocal.GetString(EPLocal.LOC_DONE));
		button2.setBackgroundResource(ApplicationData.GetLayoutResource("buttonshape", context));
		button2.setGravity(Gravity.CENTER);
		button2.setOnClickListener(handler);
		LinearLayout imgVerLayout2 = new LinearLayout(context);
		imgVerLayout2.setPadding(10, 0, 10, 0);
		imgVerLayout2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		imgVerLayout2.setGravity(Gravity.CENTER_VERTICAL);
		imgVerLayout2.addView(button2);

		
		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);

		verLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
		if (!(buttonImg.equals(""))){
			verLayout.setGravity(Gravity.LEFT);
		} 
		else {
			verLayout.setGravity(Gravity.CENTER);
		}
		tv = new TextView(context);
		// Leaves 60 pixels of the screen width for the title's limit, e.g. 420 on a 480-pixel-wide
		// display; longer titles are cut to one line with an ellipsis at the end.
		tv.setMaxWidth(width - 60);
		tv.setGravity(Gravity.CENTER);
		tv.setLayoutParams(new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		tv.setText(title);
		tv.setLines(1);
	    tv.setSingleLine(true);
	    tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setBackgroundColor(0);
		// Picks black or white text so the title contrasts with the banner colour behind it.
		if (EPUtility.ColorIsLight(color)){
			tv.setTextColor(Color.BLACK);
		}
		else {
			tv.setTextColor(Color.WHITE);
		}
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setPadding(20, 2, 5, 2);
		verLayout.addView(tv);
		// Cancel is added before Done, so Cancel sits to the left of Done.
		horLayout.addView(imgVerLayout1);
		horLayout.addView(imgVerLayout2);
		relLayout.addView(verLayout);
		relLayout.addView(horLayout);
		return relLayout;
	}

}

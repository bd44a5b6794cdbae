package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

///
/// This class defines a header view with a title and an optional image button
///

public class DefinesTitleButtonHeaderView extends DefinesView {

	/**
	 * This stays null when no button image is set, and then SetImg only stores the name.
	 */
	ImageButton iv2 = null;	//header image button
	int height = 0;
	String title = "";	//title value
	/**
	 * This default tag is set on the button, so the click handler can tell which header was
	 * clicked through getTag.
	 */
	String tagName = "results:filter";	//object tag
	String buttonImg = "";	//filename of the button image
	View.OnClickListener handler = null;	//handler of clicks on the header
	TextView tv = null;

	public void SetTag(String t) {
		tagName = t;	//set the tag associated with this header
	}

	public void SetImg(String s, Context context) {
		//set the button image filename
		buttonImg = s;
		// After BuildView the button image is replaced directly; before that, the name is only
		// stored for the build.
		if (iv2 != null) {
			//find the resource based on the image name and set the image
			int resID = ApplicationData.GetDrawableResource(buttonImg, context);
			iv2.setImageResource(resID);
		}
	}

	public void SetText(String s) {
		title = s;
		if (tv != null) {
			tv.setText(s);	//update the header text
		}
	}	

	///
	/// Creates the header with a click handler for the button when it is pressed 
	///

	public DefinesTitleButtonHeaderView(Context context, View.OnClickListener h) {
		super(context);
		handler = h;	//defines a click handler
	}

	//height of the header view

	public int GetHeight() {
		// The height is always 60 source pixels scaled by EPUtility; the height field plays no
		// part.
		return EPUtility.PixelHeight(60);	//header row is 60 source pixels tall
	}

	@Override
	public View BuildView(Context context) {

		int hi = GetHeight();	//header height in pixels

		//get the standard window size

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int wi = metrics.widthPixels;	//screen width
		
		//create the header layout

		RelativeLayout relLayout = new RelativeLayout(context);
		relLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));		

		//create the horizontal layout for positioning title and graphic horizontally
		
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		horLayout.setGravity(Gravity.RIGHT);
		horLayout.setHorizontalFadingEdgeEnabled(true);

		int backgroundColor = ApplicationData.Get(context).BANNER_COLOR;	//set to theme color
		relLayout.setBackgroundColor(backgroundColor);
		
		LinearLayout imgVerLayout = null;

		if (buttonImg.equals("") == false) {
			ImageView iv = new ImageView(context);
			iv.setBackgroundColor(Color.TRANSPARENT);

			int resID = ApplicationData.GetDrawableResource(buttonImg, context);

			Resources res = context.getResources();

			Drawable btnImage = null;
			// Resource id 0 is never passed to getDrawable. In that case the button has no image
			// and no minimum size.
			if (resID != 0) 
				btnImage = res.getDrawable(resID);

			iv2 = new ImageButton(context);
			iv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (btnImage != null) {
				iv2.setMinimumHeight(EPUtility.PixelHeight(btnImage));
				iv2.setMinimumWidth(EPUtility.PixelWidth(btnImage));
				iv2.setImageDrawable(btnImage);
			}
			iv2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv2.setBackgroundColor(Color.TRANSPARENT);
			iv2.setPadding(10, 10, 10, 10);
			iv2.setTag(tagName);	//object tag
			iv2.setOnClickListener(handler);
			
			imgVerLayout = new LinearLayout(context);
			imgVerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));				
			imgVerLayout.setGravity(Gravity.CENTER_VERTICAL);
			imgVerLayout.addView(iv2);
			
			ImageButton iv3 = new ImageButton(context);
			iv3.setBackgroundColor(Color.TRANSPARENT);
		}

		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);
		verLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, hi));
		
		// The title is left-aligned when a button shares the header, and centred otherwise.
		if (buttonImg.equals("") == false)
			verLayout.setGravity(Gravity.LEFT);
	    else verLayout.setGravity(Gravity.CENTER);

		tv = new TextView(context);
		// The width is capped at the screen width minus 60 source pixels so the title leaves room
		// for the button; longer titles end in an ellipsis.
		tv.setMaxWidth(wi - EPUtility.PixelWidth(60));
		tv.setGravity(Gravity.CENTER);
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		tv.setText(title);	//main header text
		tv.setLines(1);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setBackgroundColor(Color.TRANSPARENT);
		
		// Black text on a light banner, white text otherwise, to keep contrast with the theme
		// color.
		if ( EPUtility.ColorIsLight( backgroundColor) )
			tv.setTextColor(Color.BLACK );
		else
			tv.setTextColor(Color.WHITE);
		
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);	//size, width and padding
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setPadding(20, 2, 5, 2);
		verLayout.addView(tv);
		
		// Two 1 pixel lines, black and then light gray or white, form a divider. Because horLayout
		// has RIGHT gravity, they sit just left of the button.
		if (buttonImg.equals("") == false) {
			ImageView ivBreak = new ImageView(context);

			ivBreak.setBackgroundColor(Color.BLACK);
			ivBreak.setLayoutParams(new ViewGroup.LayoutParams(1, hi));
			horLayout.addView(ivBreak);
			
			ivBreak = new ImageView(context);
			
			if ( EPUtility.ColorIsLight( backgroundColor ) ) 
				ivBreak.setBackgroundColor( Color.LTGRAY );
			else 
				ivBreak.setBackgroundColor( Color.WHITE);
			
			ivBreak.setLayoutParams(new ViewGroup.LayoutParams(1, hi));
			horLayout.addView(ivBreak);
			
			horLayout.addView(imgVerLayout);
		}
		
		// Both layouts start at the top left of the RelativeLayout. horLayout is added last, so
		// the button side draws over the title where they overlap.
		relLayout.addView(verLayout);
		relLayout.addView(horLayout);

		return relLayout;
	}
}

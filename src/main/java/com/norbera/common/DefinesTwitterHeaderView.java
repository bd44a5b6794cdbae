/*
 * Builds a header whose banner-coloured strip, subHeight tall, holds a settings button and a send
 * button at its right, each preceded by a gray-and-white divider. A logo image is laid over the
 * strip's left end. Both buttons share the constructor's click handler and are told apart by their
 * tags "twitter:settings" and "twitter:send".
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class DefinesTwitterHeaderView extends DefinesView {
	View.OnClickListener handler = null;
	public DefinesTwitterHeaderView(Context context, View.OnClickListener clickHandler){
		super(context);
		handler = clickHandler;
	}
	public View BuildView(Context context){
		// Both heights go through EPUtility.PixelHeight. The outer layout is 55 units tall and the
		// strip 44, so the EP background colour shows in the band below the strip.
		int totalHeight = EPUtility.PixelHeight(55);
		int subHeight = EPUtility.PixelHeight(44);
		RelativeLayout relLayout = new RelativeLayout(context);
		relLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, totalHeight));
		relLayout.setBackgroundColor(Color.parseColor(ApplicationData.Get(context).EP_BACKGROUND_COLOR));
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, subHeight));
		horLayout.setGravity(Gravity.RIGHT);
		int colorVal = ApplicationData.Get(context).BANNER_COLOR;
		horLayout.setBackgroundColor(colorVal);
		ImageView iv = new ImageView(context);	
		iv.setBackgroundColor(0);
		ImageButton iv2 = new ImageButton(context);	
		iv2.setBackgroundColor(0);
		ImageButton iv3 = new ImageButton(context);	
		iv3.setBackgroundColor(0);
		
		// The logo is 200 by 55 units through EPUtility.PixelWidth; it is added to relLayout after
		// the strip, so it is drawn on top at the top-left corner.
		iv.setScaleType(ScaleType.CENTER_CROP);
		iv.setImageBitmap(ApplicationData.GetBitmap("tweet_image", context));
		iv.setLayoutParams(new ViewGroup.LayoutParams(EPUtility.PixelWidth(200), EPUtility.PixelWidth(55)));

			
		// Each divider is a one-pixel gray line followed by a one-pixel white line, matching the
		// strip's height.
		ImageView ivBreak = new ImageView(context);	
		ivBreak.setBackgroundColor(Color.GRAY);
		ivBreak.setLayoutParams(new ViewGroup.LayoutParams(1, subHeight));
		horLayout.addView(ivBreak);
		ImageView ivBreakL = new ImageView(context);	
		ivBreakL.setBackgroundColor(Color.WHITE);
		ivBreakL.setLayoutParams(new ViewGroup.LayoutParams(1, subHeight));
		horLayout.addView(ivBreakL);
	
		iv2.setScaleType(ScaleType.CENTER_CROP);
		iv2.setImageBitmap(ApplicationData.GetBitmap("button_tweetsettings", context));
		// Buttons are totalHeight wide and subHeight tall, cropped to fill.
		iv2.setLayoutParams(new ViewGroup.LayoutParams(totalHeight, subHeight));
		iv2.setTag("twitter:settings");
		iv2.setOnClickListener(handler);
		horLayout.addView(iv2);

		ImageView ivBreak2 = new ImageView(context);	
		ivBreak2.setBackgroundColor(Color.GRAY);
		ivBreak2.setLayoutParams(new ViewGroup.LayoutParams(1, subHeight));
		horLayout.addView(ivBreak2);
		ImageView ivBreak2L = new ImageView(context);	
		ivBreak2L.setBackgroundColor(Color.WHITE);
		ivBreak2L.setLayoutParams(new ViewGroup.LayoutParams(1, subHeight));
		horLayout.addView(ivBreak2L);

		iv3.setScaleType(ScaleType.CENTER_CROP);
		iv3.setImageBitmap(ApplicationData.GetBitmap("button_tweetout", context));
		iv3.setLayoutParams(new ViewGroup.LayoutParams(totalHeight, subHeight));
		iv3.setTag("twitter:send");
		iv3.setOnClickListener(handler);
		horLayout.addView(iv3);

		// The strip is added before the logo; with the order reversed, the full-width strip would
		// cover the logo.
		relLayout.addView(horLayout);
		relLayout.addView(iv);
		return relLayout;
	}
}

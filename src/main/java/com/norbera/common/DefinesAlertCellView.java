/*
 * Builds the row for one alert: a thin red edge beside a bold title over the message text, on a
 * pale background. The title, message and colours come from the message cell it extends.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row for an alert from the alert feed: a bold title over the full message, on a warning
 * colored background so it stands out from the other rows.
 */
public class DefinesAlertCellView extends DefinesMessageCellView {

	public DefinesAlertCellView(Activity context) {
		super(context);
		// These override the colours set by the base constructor, and BuildView reads them each
		// time it runs.
		bgColor = 0xFFFFF3C4;	//pale amber
		fgColor = Color.BLACK;
	}

	@Override
	public View BuildView(Context context) {
		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);
		verLayout.setBackgroundColor(bgColor);
		verLayout.setPadding(10, 8, 10, 8);
		verLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout strip = new LinearLayout(context);
		strip.setOrientation(LinearLayout.HORIZONTAL);

		View mark = new View(context);
		mark.setBackgroundColor(0xFFCC3300);	//alert red edge
		// The edge is PixelSize5 wide and fills the strip's height, so it grows with the two text
		// lines beside it.
		strip.addView(mark, new LinearLayout.LayoutParams(EPUtility.PixelSize5(), ViewGroup.LayoutParams.FILL_PARENT));

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		// A left padding of 10 keeps the text clear of the red edge.
		textLayout.setPadding(10, 0, 0, 0);

		TextView titleTv = new TextView(context);
		// The tags let code holding the row reach the title and message views with
		// findViewWithTag.
		titleTv.setTag("title");
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		titleTv.setTypeface(Typeface.DEFAULT_BOLD);
		titleTv.setTextColor(fgColor);
		titleTv.setText(title);
		textLayout.addView(titleTv);

		TextView messageTv = new TextView(context);
		messageTv.setTag("message");
		messageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		messageTv.setTextColor(fgColor);
		messageTv.setText(message);
		textLayout.addView(messageTv);

		strip.addView(textLayout);
		verLayout.addView(strip);
		// The built layout is kept in the inherited view field as well as returned.
		view = verLayout;
		return verLayout;
	}
}

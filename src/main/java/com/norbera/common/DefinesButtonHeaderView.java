package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

///
/// Header bar with a title on the left and a row of text buttons on the right. Each button shows
/// its tag as its label over its background image, and all of them report to one click handler,
/// which tells them apart by tag (e.g. "Clear", "Done").
///

public class DefinesButtonHeaderView extends DefinesView {

	String title = "";	//title value
	TextView tv = null;
	View.OnClickListener handler = null;	//handler of clicks on the buttons
	ArrayList<String> imgArray = new ArrayList<String>();	//button background drawable names
	ArrayList<String> tagArray = new ArrayList<String>();	//button tags, also their labels

	public DefinesButtonHeaderView(Context context, View.OnClickListener l) {
		super(context);
		handler = l;
	}

	/**
	 * Sets the buttons, one per entry: imgs[i] is the drawable name of the background of button i
	 * and tags[i] its tag and label. Must be called before BuildView.
	 */
	public void SetImageArray(ArrayList<String> imgs, ArrayList<String> tags) {
		imgArray = imgs;
		tagArray = tags;
	}

	public void SetText(String s) {
		title = s;
		if (tv != null) {
			tv.setText(s);	//update the header text
		}
	}

	@Override
	public View BuildView(Context context) {
		int hi = EPUtility.PixelHeight(60);	//header row is 60 source pixels tall

		// Callers pass their base context, not the activity, so the screen width comes from the
		// resources.
		int wi = context.getResources().getDisplayMetrics().widthPixels;	//screen width

		RelativeLayout relLayout = new RelativeLayout(context);
		relLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		int backgroundColor = ApplicationData.Get(context).BANNER_COLOR;	//set to theme color
		relLayout.setBackgroundColor(backgroundColor);

		// Button row, right-aligned across the whole header
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, hi));
		horLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		int num = tagArray.size();
		for (int idx = 0; idx < num; ++idx) {
			Button button = new Button(context);
			button.setTag(tagArray.get(idx));
			button.setText(tagArray.get(idx));
			button.setTextColor(Color.WHITE);
			button.setTypeface(Typeface.DEFAULT_BOLD);
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			button.setGravity(Gravity.CENTER);
			if (idx < imgArray.size()) {
				// Drawable id 0 means no such image; the button then keeps its default look.
				int resID = ApplicationData.GetDrawableResource(imgArray.get(idx), context);
				if (resID != 0) {
					button.setBackgroundResource(resID);
				}
			}
			button.setOnClickListener(handler);

			LinearLayout buttonLayout = new LinearLayout(context);
			buttonLayout.setPadding(0, 0, EPUtility.PixelSize10(), 0);
			buttonLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
			buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
			buttonLayout.addView(button);
			horLayout.addView(buttonLayout);
		}

		// Title, left-aligned and vertically centred
		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);
		verLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, hi));
		verLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		tv = new TextView(context);
		// Each button leaves about 80 source pixels of the width to the title; longer titles end
		// in an ellipsis.
		tv.setMaxWidth(wi - num * EPUtility.PixelWidth(80));
		tv.setText(title);
		tv.setLines(1);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setBackgroundColor(Color.TRANSPARENT);
		if (EPUtility.ColorIsLight(backgroundColor))
			tv.setTextColor(Color.BLACK);
		else
			tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setPadding(20, 2, 5, 2);
		verLayout.addView(tv);

		// With no RelativeLayout rules both rows sit at the top left; the button row is added
		// last so its buttons stay on top and receive the clicks.
		relLayout.addView(verLayout);
		relLayout.addView(horLayout);

		return relLayout;
	}
}

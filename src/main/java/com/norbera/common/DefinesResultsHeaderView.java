package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
/// Header of a results list: "<n> Results" over "Filter or search your results.", with a search
/// button (tag "results:search") and a filter button (tag "results:filter") on the right. Both
/// buttons report to the click handler given at construction.
///

public class DefinesResultsHeaderView extends DefinesView {

	int number = 0;	//number of results shown
	TextView tv = null;	//results count line
	View.OnClickListener handler = null;	//handler of clicks on the buttons

	public DefinesResultsHeaderView(Context context, View.OnClickListener l) {
		super(context);
		handler = l;
	}

	/**
	 * Sets the number of results; after BuildView the shown count is updated as well.
	 */
	public void SetNumber(int n) {
		number = n;
		if (tv != null) {
			tv.setText(GetNumberText());
		}
	}

	public int GetHeight() {
		return EPUtility.PixelHeight(60);	//header row is 60 source pixels tall
	}

	private String GetNumberText() {
		return number + " " + EPLocal.GetString(EPLocal.LOC_RESULTS);
	}

	/**
	 * Builds one header button showing the icon img (drawable name or asset path), tagged with
	 * tag.
	 */
	private View CreateButton(Context context, String img, String tag) {
		ImageButton button = new ImageButton(context);
		button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// A missing image leaves the button without one.
		Drawable btnImage = CustomDownloadIconTextAdapter.GetIconDrawable(context, img);
		if (btnImage != null) {
			button.setMinimumHeight(EPUtility.PixelHeight(btnImage));
			button.setMinimumWidth(EPUtility.PixelWidth(btnImage));
			button.setImageDrawable(btnImage);
		}
		button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setPadding(10, 10, 10, 10);
		button.setTag(tag);
		button.setOnClickListener(handler);

		LinearLayout imgVerLayout = new LinearLayout(context);
		imgVerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		imgVerLayout.setGravity(Gravity.CENTER_VERTICAL);
		imgVerLayout.addView(button);
		return imgVerLayout;
	}

	@Override
	public View BuildView(Context context) {
		int hi = GetHeight();
		int backgroundColor = ApplicationData.Get(context).BANNER_COLOR;	//set to theme color
		int textColor = EPUtility.ColorIsLight(backgroundColor) ? Color.BLACK : Color.WHITE;

		RelativeLayout relLayout = new RelativeLayout(context);
		relLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, hi));
		relLayout.setBackgroundColor(backgroundColor);

		// Count and hint, stacked on the left
		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);
		verLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, hi));
		verLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		tv = new TextView(context);
		tv.setText(GetNumberText());
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setTextColor(textColor);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setPadding(20, 2, 5, 0);
		verLayout.addView(tv);

		TextView tv2 = new TextView(context);
		tv2.setText(EPLocal.GetString(EPLocal.LOC_FILTER_OR_SEARCH_RESULTS));
		tv2.setSingleLine(true);
		tv2.setEllipsize(TextUtils.TruncateAt.END);
		tv2.setTextColor(textColor);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		tv2.setPadding(20, 0, 5, 2);
		verLayout.addView(tv2);

		// Search and filter buttons, right-aligned
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, hi));
		horLayout.setGravity(Gravity.RIGHT);
		horLayout.addView(CreateButton(context, "button_search", "results:search"));
		horLayout.addView(CreateButton(context, "button_filter_30px_xml", "results:filter"));

		// The button row is added last so its buttons stay on top and receive the clicks.
		relLayout.addView(verLayout);
		relLayout.addView(horLayout);

		return relLayout;
	}
}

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row with an icon followed by a bold title, on the background colour set through
 * SetBackgroundColor. The icon is a drawable name or an asset path; SetWidth gives its width in
 * source pixels. The setters only affect views built afterwards.
 */
public class DefinesIconWithTitle extends DefinesView {

	String icon = "";	//icon drawable name or asset path
	String title = "";	//title value
	int width = 44;	//icon width in source pixels

	public DefinesIconWithTitle(Context context) {
		super(context);
	}

	public void SetIcon(String s) {
		icon = s;
	}

	public void SetTitle(String s) {
		title = s;
	}

	public void SetWidth(int w) {
		width = w;
	}

	@Override
	public View BuildView(Context context) {
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		horLayout.setGravity(Gravity.CENTER_VERTICAL);
		horLayout.setBackgroundColor(bgColor);
		horLayout.setPadding(EPUtility.PixelSize10(), EPUtility.PixelSize5(), EPUtility.PixelSize10(), EPUtility.PixelSize5());

		ImageView iv = new ImageView(context);
		int iconWidth = EPUtility.PixelWidth(width);
		iv.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconWidth));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setBackgroundColor(Color.TRANSPARENT);
		if (!icon.equals("")) {
			Drawable drawable = CustomDownloadIconTextAdapter.GetIconDrawable(context, icon);
			if (drawable != null) {
				iv.setImageDrawable(drawable);
			}
		}
		horLayout.addView(iv);

		TextView tv = new TextView(context);
		tv.setText(title);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setBackgroundColor(Color.TRANSPARENT);
		// Black or white text, whichever contrasts with the background.
		if (EPUtility.ColorIsLight(bgColor))
			tv.setTextColor(Color.BLACK);
		else
			tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setPadding(EPUtility.PixelSize10(), 2, 5, 2);
		horLayout.addView(tv);

		return horLayout;
	}
}

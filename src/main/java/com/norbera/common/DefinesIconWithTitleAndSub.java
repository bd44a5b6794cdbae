package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row with an icon followed by a bold title over a smaller subtitle, on the background colour
 * set through SetBackgroundColor. The icon is a drawable name or an asset path. The setters only
 * affect views built afterwards.
 */
public class DefinesIconWithTitleAndSub extends DefinesView {

	String icon = "";	//icon drawable name or asset path
	String title = "";	//title value
	String subTitle = "";	//subtitle value

	public DefinesIconWithTitleAndSub(Context context) {
		super(context);
	}

	public void SetIcon(String s) {
		icon = s;
	}

	public void SetTitle(String s) {
		title = s;
	}

	public void SetSubTitle(String s) {
		subTitle = s;
	}

	@Override
	public View BuildView(Context context) {
		int textColor = EPUtility.ColorIsLight(bgColor) ? Color.BLACK : Color.WHITE;

		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		horLayout.setGravity(Gravity.CENTER_VERTICAL);
		horLayout.setBackgroundColor(bgColor);
		horLayout.setPadding(EPUtility.PixelSize10(), EPUtility.PixelSize10(), EPUtility.PixelSize10(), EPUtility.PixelSize10());

		ImageView iv = new ImageView(context);
		int iconWidth = EPUtility.PixelWidth(44);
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

		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);
		// The text column takes the rest of the row, so a long subtitle wraps instead of pushing
		// past the screen edge.
		verLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		verLayout.setPadding(EPUtility.PixelSize10(), 0, 0, 0);

		TextView tv = new TextView(context);
		tv.setText(title);
		tv.setTextColor(textColor);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		verLayout.addView(tv);

		TextView tv2 = new TextView(context);
		tv2.setText(subTitle);
		tv2.setTextColor(textColor);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		verLayout.addView(tv2);

		horLayout.addView(verLayout);
		return horLayout;
	}
}

/*
 * Builds a vertical row with an optional bold title above the message text, both in the foreground
 * colour on the background colour. The setters trim their input and turn null into "", and
 * BuildView reads those fields, so only views built after a setter call show the new text. The
 * "title" and "message" tags let the two text views be looked up later.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain text message row (media type "message"): a bold title over the message text, in the
 * theme colors.
 */
public class DefinesMessageCellView extends DefinesView {

	protected String title = "";
	protected String message = "";

	public DefinesMessageCellView(Activity context) {
		super(context);
		activity = context;
	}

	public void SetTitle(String s) {
		if (s != null)
			title = s.trim();
		else title = "";
	}

	public void SetMessage(String s) {
		if (s != null)
			message = s.trim();
		else message = "";
	}

	@Override
	public View BuildView(Context context) {
		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);
		verLayout.setBackgroundColor(bgColor);
		// Padding is given in raw pixels, not scaled through EPUtility.
		verLayout.setPadding(10, 8, 10, 8);
		verLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// A title that is empty or only whitespace adds no title view, so the message is the first
		// child.
		if (!title.equals("")) {
			TextView titleTv = new TextView(context);
			titleTv.setTag("title");
			titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			titleTv.setTypeface(Typeface.DEFAULT_BOLD);
			titleTv.setTextColor(fgColor);
			titleTv.setText(title);
			verLayout.addView(titleTv);
		}

		TextView messageTv = new TextView(context);
		messageTv.setTag("message");
		messageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		messageTv.setTextColor(fgColor);
		// Each line is 1.2 times the font's normal line height.
		messageTv.setLineSpacing(0.0f, 1.2f);
		messageTv.setText(message);
		verLayout.addView(messageTv);
		view = verLayout;
		return verLayout;
	}
}

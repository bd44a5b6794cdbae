/*
 * Shows a title over up to three detail lines in one vertical column. The setters trim their input
 * and turn null into "", and BuildView reads the values once, so values set after building do not
 * show. A detail line that is empty after trimming gets no view at all.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A result row: a bold title over up to three single detail lines. Empty lines are left out.
 */
public class DefinesTitle3Lines extends DefinesView {

	private String title = "";
	private String[] lines = { "", "", "" };

	public DefinesTitle3Lines(Context context) {
		super(context);
	}

	/**
	 * i runs from 0 to 2; other values are ignored.
	 */
	public void SetLine(int i, String s) {
		// An index outside 0 to 2, such as 3 or -1, changes nothing.
		if (i >= 0 && i < lines.length) {
			if (s != null)
				lines[i] = s.trim();
			else lines[i] = "";
		}
	}

	public void SetTitle(String s) {
		if (s != null)
			title = s.trim();
		else title = "";
	}

	@Override
	public View BuildView(Context context) {
		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);
		verLayout.setBackgroundColor(Color.TRANSPARENT);
		verLayout.setPadding(10, 5, 10, 5);
		verLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView titleTv = new TextView(context);
		titleTv.setTag("title");
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		titleTv.setTypeface(Typeface.DEFAULT_BOLD);
		titleTv.setTextColor(fgColor);
		titleTv.setMaxLines(2);
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		titleTv.setText(title);
		verLayout.addView(titleTv);

		for (int idx = 0; idx < lines.length; idx++) {
			// A line of only spaces was trimmed to "" and is skipped like an unset one.
			if (lines[idx].equals(""))
				continue;
			TextView lineTv = new TextView(context);
			lineTv.setTag("line" + idx);
			lineTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			lineTv.setTextColor(Color.GRAY);
			lineTv.setSingleLine();
			lineTv.setEllipsize(TextUtils.TruncateAt.END);
			lineTv.setText(lines[idx]);
			verLayout.addView(lineTv);
		}
		view = verLayout;
		return verLayout;
	}
}

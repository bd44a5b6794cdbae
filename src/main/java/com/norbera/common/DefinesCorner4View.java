package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Four short detail lines in two columns: a over b on the left, c over d on the right (for
 * example "Type: ..." and "Credits: ..." left, "Calendar: ..." right). Empty lines are left out.
 * SetParameters only affects views built afterwards.
 */
public class DefinesCorner4View extends DefinesView {

	String topLeft = "";
	String bottomLeft = "";
	String topRight = "";
	String bottomRight = "";

	public DefinesCorner4View(Context context) {
		super(context);
	}

	public void SetParameters(String a, String b, String c, String d) {
		topLeft = a;
		bottomLeft = b;
		topRight = c;
		bottomRight = d;
	}

	/**
	 * One column of two lines, taking half of the row.
	 */
	private LinearLayout CreateColumn(Context context, String top, String bottom) {
		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);
		verLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		AddLine(context, verLayout, top);
		AddLine(context, verLayout, bottom);
		return verLayout;
	}

	private void AddLine(Context context, LinearLayout layout, String text) {
		if (text.equals("")) {
			return;
		}
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(fgColor);
		tv.setBackgroundColor(Color.TRANSPARENT);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		tv.setPadding(0, 2, 5, 2);
		layout.addView(tv);
	}

	@Override
	public View BuildView(Context context) {
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		horLayout.setPadding(20, EPUtility.PixelSize5(), 10, EPUtility.PixelSize5());

		horLayout.addView(CreateColumn(context, topLeft, bottomLeft));
		horLayout.addView(CreateColumn(context, topRight, bottomRight));

		return horLayout;
	}
}

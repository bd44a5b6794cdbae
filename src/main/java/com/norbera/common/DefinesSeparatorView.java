package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * A thin horizontal rule across the full width, used between a search bar and its list.
 */
public class DefinesSeparatorView extends DefinesView {

	public DefinesSeparatorView(Context context) {
		super(context);
		bgColor = Color.GRAY;
	}

	@Override
	public View BuildView(Context context) {
		View line = new View(context);
		line.setBackgroundColor(bgColor);
		line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
		view = line;
		return line;
	}
}

package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The bold title line of a detail page (session, speaker, course), in the theme colors and
 * wrapping over as many lines as the title needs.
 */
public class DefinesTitleView extends DefinesTextView {

	public DefinesTitleView(Context context) {
		super(context);
		SetSize(20);
		SetPadding(10, 10, 10, 10);
	}

	public void SetTitle(String s) {
		if (s != null)
			SetText(s.trim());
		else SetText("");
	}

	@Override
	public View BuildView(Context context) {
		View tv = super.BuildView(context);
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view = tv;
		return tv;
	}
}

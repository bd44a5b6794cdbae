package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A vertically scrolling column of child DefinesViews. A ScrollView holds a single child, so the
 * children go into a vertical LinearLayout inside it.
 */
public class DefinesScrollView extends DefinesView {

	private LinearLayout contentLayout = null;	//the column inside the scroll view

	public DefinesScrollView(Context context) {
		super(context);
	}

	@Override
	public View BuildView(Context context) {
		ScrollView sv = new ScrollView(context);
		sv.setBackgroundColor(bgColor);
		sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(gravity);
		sv.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view = sv;

		AddChildViews(context);
		return sv;
	}

	/**
	 * Before BuildView the child is only kept; afterwards it is built and appended.
	 */
	@Override
	public boolean AddDefinesView(DefinesView definesView, Context context) {
		return KeepChildView(definesView, context, contentLayout != null);
	}

	@Override
	protected boolean AddChildView(DefinesView definesView, Context context) {
		View newView = BuildChildView(definesView, context);
		if (newView == null)
			return false;
		contentLayout.addView(newView);
		return true;
	}
}

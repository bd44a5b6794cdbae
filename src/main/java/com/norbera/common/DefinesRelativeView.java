package com.norbera.common;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Child DefinesViews stacked on top of each other, later ones drawn over earlier ones; used to
 * lay a popover over a screen. Children may be added before or after the layout is built.
 */
public class DefinesRelativeView extends DefinesView {

	private boolean widthWrap = false;	//true to WRAP_CONTENT the width, false to fill the parent
	private boolean heightWrap = false;	//the same for the height

	public DefinesRelativeView(Context context) {
		super(context);
	}

	public void SetHeightWrap(boolean b) {
		heightWrap = b;
		if (view != null)
			view.setLayoutParams(CreateLayoutParams());
	}

	public void SetWidthWrap(boolean b) {
		widthWrap = b;
		if (view != null)
			view.setLayoutParams(CreateLayoutParams());
	}

	private ViewGroup.LayoutParams CreateLayoutParams() {
		int w = widthWrap ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.FILL_PARENT;
		int h = heightWrap ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.FILL_PARENT;
		return new ViewGroup.LayoutParams(w, h);
	}

	@Override
	public View BuildView(Context context) {
		RelativeLayout relLayout = new RelativeLayout(context);
		relLayout.setGravity(gravity);
		relLayout.setBackgroundColor(bgColor);
		relLayout.setLayoutParams(CreateLayoutParams());
		view = relLayout;

		int num = list.size();
		for (int idx = 0; idx < num; ++idx) {
			AddChildView(list.get(idx), context);
		}
		return relLayout;
	}

	/**
	 * Before BuildView the child is only kept; afterwards it is built and added on top.
	 */
	@Override
	public boolean AddDefinesView(DefinesView definesView, Context context) {
		if (definesView == null) {
			Log.e("DefinesRelativeView", "Unable to add a null DefinesView");
			return false;
		}
		list.add(definesView);
		if (view != null)
			return AddChildView(definesView, context);
		return true;
	}

	private boolean AddChildView(DefinesView definesView, Context context) {
		View newView = BuildChildView(definesView, context);
		if (newView == null)
			return false;
		((RelativeLayout)view).addView(newView);
		return true;
	}
}

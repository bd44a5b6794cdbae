package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A horizontal or vertical row of child DefinesViews. Children may be added before the layout is
 * built (they are built with it) or afterwards (they are built and appended at once). A child
 * whose view asks to fill the parent along the row's direction gets the space left over by the
 * others, so a list under a header fills the rest of the screen.
 */
public class DefinesLinearView extends DefinesWrapView {

	private boolean horizontal = false;	//orientation of the row

	public DefinesLinearView(Context context, boolean horizontal) {
		super(context, true);
		this.horizontal = horizontal;
	}

	@Override
	public View BuildView(Context context) {
		LinearLayout linLayout = new LinearLayout(context);
		if (horizontal)
			linLayout.setOrientation(LinearLayout.HORIZONTAL);
		else linLayout.setOrientation(LinearLayout.VERTICAL);
		linLayout.setGravity(gravity);
		linLayout.setBackgroundColor(bgColor);
		linLayout.setLayoutParams(CreateLayoutParams());
		view = linLayout;

		AddChildViews(context);
		return linLayout;
	}

	/**
	 * Before BuildView the child is only kept; afterwards it is built and appended.
	 */
	@Override
	public boolean AddDefinesView(DefinesView definesView, Context context) {
		return KeepChildView(definesView, context, view != null);
	}

	/**
	 * A child whose FILL_PARENT is along the orientation shares the free space by weight.
	 */
	@Override
	protected boolean AddChildView(DefinesView definesView, Context context) {
		View newView = BuildChildView(definesView, context);
		if (newView == null)
			return false;

		ViewGroup.LayoutParams lp = newView.getLayoutParams();
		if (lp != null && !horizontal && lp.height == ViewGroup.LayoutParams.FILL_PARENT) {
			((LinearLayout)view).addView(newView, new LinearLayout.LayoutParams(lp.width, 0, 1.0f));
		}
		else if (lp != null && horizontal && lp.width == ViewGroup.LayoutParams.FILL_PARENT) {
			((LinearLayout)view).addView(newView, new LinearLayout.LayoutParams(0, lp.height, 1.0f));
		}
		else ((LinearLayout)view).addView(newView);
		return true;
	}
}

/*
 * Wraps the one view a handler supplies in a vertical layout that fills its parent and carries the
 * background colour. Without a handler, the layout is returned empty.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A free-form screen area: its content is whatever view the DefinesBasicViewHandler builds in
 * DefinesBasicViewItemView. The area fills the space its parent gives it.
 */
public class DefinesBasicView extends DefinesView {

	private DefinesBasicViewHandler handler = null;

	public DefinesBasicView(Context context) {
		super(context);
	}

	/**
	 * The handler is read only in BuildView, so it must be set before that; a later call does not
	 * change a view already built.
	 */
	public void SetHandler(DefinesBasicViewHandler h) {
		handler = h;
	}

	@Override
	public View BuildView(Context context) {
		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.VERTICAL);
		linLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		linLayout.setBackgroundColor(bgColor);

		if (handler != null) {
			View itemView = handler.DefinesBasicViewItemView();
			if (itemView != null) {
				// The child keeps its own width and height when it has layout params, and fills
				// the area when it has none. Only those two values are carried into new
				// LinearLayout params, so any margins or weight are lost.
				ViewGroup.LayoutParams lp = itemView.getLayoutParams();
				if (lp == null)
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				linLayout.addView(itemView, new LinearLayout.LayoutParams(lp.width, lp.height));
			}
		}
		else {
			Log.e("DefinesBasicView", "BuildView: no handler, the view stays empty");
		}
		view = linLayout;
		return linLayout;
	}
}

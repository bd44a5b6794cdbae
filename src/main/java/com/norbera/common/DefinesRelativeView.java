package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Child DefinesViews stacked on top of each other, later ones drawn over earlier ones; used to
 * lay a popover over a screen. Children may be added before or after the layout is built.
 */
public class DefinesRelativeView extends DefinesWrapView {

	public DefinesRelativeView(Context context) {
		super(context, false);
	}

	@Override
	public View BuildView(Context context) {
		RelativeLayout relLayout = new RelativeLayout(context);
		relLayout.setGravity(gravity);
		relLayout.setBackgroundColor(bgColor);
		relLayout.setLayoutParams(CreateLayoutParams());
		view = relLayout;

		AddChildViews(context);
		return relLayout;
	}

	/**
	 * Before BuildView the child is only kept; afterwards it is built and added on top.
	 */
	@Override
	public boolean AddDefinesView(DefinesView definesView, Context context) {
		return KeepChildView(definesView, context, view != null);
	}
}

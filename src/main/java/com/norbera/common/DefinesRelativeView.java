package com.norbera.common;

import android.content.Context;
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
		if (view != null) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp == null)
				lp = CreateLayoutParams();
			else lp.height = CreateLayoutParams().height;
			view.setLayoutParams(lp);
		}
	}

	public void SetWidthWrap(boolean b) {
		widthWrap = b;
		if (view != null) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp == null)
				lp = CreateLayoutParams();
			else lp.width = CreateLayoutParams().width;
			view.setLayoutParams(lp);
		}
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

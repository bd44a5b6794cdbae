package com.norbera.common;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A container DefinesView whose width and height each either wrap the content or fill the parent.
 * A change after the view is built keeps the layout params the parent gave it and sets only that
 * dimension.
 */
public abstract class DefinesWrapView extends DefinesView {

	private boolean widthWrap;	//true to WRAP_CONTENT the width, false to fill the parent
	private boolean heightWrap;	//the same for the height

	protected DefinesWrapView(Context context, boolean wrap) {
		super(context);
		widthWrap = wrap;
		heightWrap = wrap;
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

	protected ViewGroup.LayoutParams CreateLayoutParams() {
		int w = widthWrap ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.FILL_PARENT;
		int h = heightWrap ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.FILL_PARENT;
		return new ViewGroup.LayoutParams(w, h);
	}
}

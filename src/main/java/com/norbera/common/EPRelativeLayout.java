package com.norbera.common;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that records its laid-out size in width and height (0 until the first layout),
 * so the map can convert between view and bitmap positions.
 */
public class EPRelativeLayout extends RelativeLayout {
	public int width = 0;	//laid-out width in pixels
	public int height = 0;	//laid-out height in pixels

	public EPRelativeLayout(Context c) {
		super(c);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
	}
}

package com.norbera.common;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * Horizontal strip that can be given a scroll offset before its content is laid out (the offset
 * is applied at the next layout) and reports its current offset, so a rebuilt strip can resume
 * where the previous one was.
 */
public class MenuScrollView extends HorizontalScrollView {
	/**
	 * Offset set by SetScrollX that waits for the next layout; -1 when none is waiting.
	 */
	private int pendingX = -1;
	
	public MenuScrollView(Context c) {
		super(c);
	}
	
	/**
	 * Returns the horizontal scroll offset in pixels, or the offset still waiting for layout.
	 */
	public int GetXOffset() {
		if (pendingX >= 0) {
			return pendingX;
		}
		return getScrollX();
	}
	
	/**
	 * Scrolls to x. Before layout the content has no width yet and a scroll would be clamped to
	 * 0, so x is kept and applied in onLayout.
	 */
	public void SetScrollX(int x) {
		pendingX = x;
		requestLayout();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pendingX >= 0) {
			int x = pendingX;
			pendingX = -1;
			scrollTo(x, 0);
		}
	}
}

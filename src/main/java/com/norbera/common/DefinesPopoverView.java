package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Wraps a PopoverView (the drop-down menu laid over a screen) as a DefinesView. The first
 * numPrimary rows toggle like filters; the others are plain actions. Rows report to the
 * PopoverViewHandler. The menu stays hidden until GetPopover().Show().
 */
public class DefinesPopoverView extends DefinesView {

	private PopoverView popover = null;

	/**
	 * names, labels, icons and states are parallel lists, one entry per row. numPrimary is the
	 * number of toggle rows and topOffset the height above the menu's pointer (usually the header
	 * height).
	 */
	public DefinesPopoverView(Activity a, ArrayList<String> names, ArrayList<String> labels, ArrayList<String> icons, ArrayList<Boolean> states, String title, int numPrimary, int topOffset, PopoverViewHandler h) {
		super(a);
		activity = a;
		popover = new PopoverView(a, a, names, labels, icons, states, title, numPrimary, topOffset, h);
	}

	public PopoverView GetPopover() {
		return popover;
	}

	/**
	 * The same popover is returned on every call, so it is taken out of any earlier parent first.
	 */
	@Override
	public View BuildView(Context context) {
		if (popover.getParent() != null)
			((ViewGroup)popover.getParent()).removeView(popover);
		view = popover;
		return popover;
	}
}

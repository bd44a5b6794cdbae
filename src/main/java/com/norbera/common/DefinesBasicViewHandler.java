package com.norbera.common;

import android.view.View;

/**
 * Supplies the single content view of a DefinesBasicView.
 */
public interface DefinesBasicViewHandler {
	public View DefinesBasicViewItemView();
}

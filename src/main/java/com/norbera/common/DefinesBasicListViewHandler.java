package com.norbera.common;

import android.view.View;

/**
 * Supplies the rows of a DefinesBasicListView: the number of rows, each row's text and icon (an
 * asset path such as "images/x_sta_b.png", an http URL or a drawable name) and the click
 * handling.
 */
public interface DefinesBasicListViewHandler {
	public String DefinesListViewIcon(int idx);
	public String DefinesListViewText(int idx);
	public void DefinesListViewOnItemClick(View view, int idx);
	public int NumDefinesListViewItems();
}

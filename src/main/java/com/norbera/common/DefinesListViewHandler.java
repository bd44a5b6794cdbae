package com.norbera.common;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Supplies the rows of a DefinesListView; CustomViewAdapter forwards to it.
 */
public interface DefinesListViewHandler {
	public View DefinesListViewItemView(View convertView, int position);
	public void DefinesListViewOnItemClick(View view, int position);
	public int NumDefinesListViewItems();
	public BaseAdapter GetListViewAdapter();
}

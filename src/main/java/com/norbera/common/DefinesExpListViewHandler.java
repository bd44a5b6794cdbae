/*
 * Callbacks a DefinesExpListView relies on: the adapter it sets on the list, the view for each
 * group and child row, the child tap, and the counts.
 */
package com.norbera.common;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

/**
 * Supplies the groups and rows of a DefinesExpListView; ExpListAdapter forwards to it.
 */
public interface DefinesExpListViewHandler {
	/**
	 * DefinesExpListView calls this in every BuildView and in SetHandler once built, so it may be
	 * asked more than once.
	 */
	public BaseExpandableListAdapter GetExpListViewAdapter();
	public View DefinesExpListViewGroupItemView(View convertView, int groupPosition, boolean isExpanded);
	public View DefinesExpListViewItemView(View convertView, int groupPosition, int childPosition, boolean isLastChild);
	public void DefinesExpListViewOnItemClick(View view, int groupPosition, int childPosition);
	public int NumDefinesExpListViewGroupItems();
	public int NumDefinesExpListViewItems(int groupIndex);
}

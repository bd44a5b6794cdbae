package com.norbera.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Expandable list adapter that asks its DefinesExpListViewHandler for the groups, the rows of
 * each group and their views. Group and child items are their positions.
 */
public class ExpListAdapter extends BaseExpandableListAdapter {
	private DefinesExpListViewHandler handler = null;	//supplies groups and rows
	
	public ExpListAdapter(DefinesExpListViewHandler h) {
		handler = h;
	}

	@Override
	public int getGroupCount() {
		return handler.NumDefinesExpListViewGroupItems();
	}

	@Override
	public int getChildrenCount(int g) {
		return handler.NumDefinesExpListViewItems(g);
	}

	@Override
	public Object getGroup(int g) {
		return Integer.valueOf(g);
	}

	@Override
	public Object getChild(int g, int c) {
		return Integer.valueOf(c);
	}

	@Override
	public long getGroupId(int g) {
		return g;
	}

	@Override
	public long getChildId(int g, int c) {
		return c;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which change when the handler's data changes.
		return false;
	}

	@Override
	public View getGroupView(int g, boolean e, View v, ViewGroup p) {
		// The handlers build group headers from convertView.getContext(), so the list itself
		// stands in when there is no view to recycle yet.
		View convertView = v;
		if (convertView == null) {
			convertView = p;
		}
		return handler.DefinesExpListViewGroupItemView(convertView, g, e);
	}

	@Override
	public View getChildView(int g, int c, boolean l, View v, ViewGroup p) {
		// Rows get the recycled view as it is (null means build a new one).
		return handler.DefinesExpListViewItemView(v, g, c, l);
	}

	@Override
	public boolean isChildSelectable(int g, int c) {
		// Rows must be selectable for the list's child click to reach the handler.
		return true;
	}
}

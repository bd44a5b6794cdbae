package com.norbera.common;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * A list of groups with child rows, both built by a DefinesExpListViewHandler through its
 * adapter (usually an ExpListAdapter over the handler). A tapped child is reported with
 * DefinesExpListViewOnItemClick. The group rows draw their own banner, so the default
 * expand/collapse arrow is not shown.
 */
public class DefinesExpListView extends DefinesView {

	private DefinesExpListViewHandler handler = null;
	private ExpandableListView expListView = null;

	public DefinesExpListView(Context context) {
		super(context);
	}

	public void SetHandler(DefinesExpListViewHandler h) {
		handler = h;
		if (expListView != null && handler != null)
			expListView.setAdapter(handler.GetExpListViewAdapter());
	}

	/**
	 * Opens every group of the current adapter data; does nothing before BuildView.
	 */
	public void ExpandAll() {
		if (expListView == null)
			return;
		ExpandableListAdapter adapter = expListView.getExpandableListAdapter();
		if (adapter == null)
			return;
		int num = adapter.getGroupCount();
		for (int idx = 0; idx < num; idx++) {
			expListView.expandGroup(idx);
		}
	}

	@Override
	public View BuildView(Context context) {
		expListView = new ExpandableListView(context);
		expListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		expListView.setBackgroundColor(bgColor);
		expListView.setCacheColorHint(bgColor);
		expListView.setGroupIndicator(null);
		expListView.setDivider(null);
		expListView.setChildDivider(null);
		expListView.setDividerHeight(0);

		if (handler != null) {
			expListView.setAdapter(handler.GetExpListViewAdapter());
		}
		else {
			Log.e("DefinesExpListView", "BuildView: no handler, the list stays empty");
		}

		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				if (handler != null) {
					handler.DefinesExpListViewOnItemClick(v, groupPosition, childPosition);
					return true;
				}
				return false;
			}
		});
		view = expListView;
		ExpandAll();
		return expListView;
	}
}

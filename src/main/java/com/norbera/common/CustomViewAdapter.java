package com.norbera.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter that asks its DefinesListViewHandler for the row count and for each row's view.
 * The item of a row is its position.
 */
public class CustomViewAdapter extends BaseAdapter {
	private DefinesListViewHandler handler = null;	//supplies the rows
	
	public CustomViewAdapter(DefinesListViewHandler h) {
		handler = h;
	}

	@Override
	public int getCount() {
		// A negative count from the handler means no data, which is an empty list here.
		int num = handler.NumDefinesListViewItems();
		if (num < 0) {
			return 0;
		}
		return num;
	}

	@Override
	public Object getItem(int p) {
		return Integer.valueOf(p);
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	@Override
	public View getView(int p, View v, ViewGroup g) {
		return handler.DefinesListViewItemView(v, p);
	}
}

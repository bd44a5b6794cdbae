package com.norbera.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * List adapter for lists with sections (such as A-Z): rows come from the
 * DefinesIndexedListViewHandler like in CustomViewAdapter, and the SectionIndexer calls used by
 * fast scrolling are forwarded to it as well.
 */
public class CustomIndexedViewAdapter extends BaseAdapter implements SectionIndexer {
	private DefinesIndexedListViewHandler handler = null;	//supplies rows and sections
	
	public CustomIndexedViewAdapter(DefinesIndexedListViewHandler h) {
		handler = h;
	}

	@Override
	public int getCount() {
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

	@Override
	public int getPositionForSection(int s) {
		return handler.DefinesIndexedListViewPositionForSection(s);
	}

	@Override
	public int getSectionForPosition(int p) {
		return handler.DefinesIndexedListViewSectionForPosition(p);
	}

	@Override
	public Object[] getSections() {
		return handler.DefinesIndexedListViewSections();
	}
}

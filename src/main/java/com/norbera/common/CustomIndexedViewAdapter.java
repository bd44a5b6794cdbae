package com.norbera.common;

import android.widget.SectionIndexer;

/**
 * List adapter for lists with sections (such as A-Z): rows come from the
 * DefinesIndexedListViewHandler as in CustomViewAdapter, and the SectionIndexer calls used by
 * fast scrolling are forwarded to it as well.
 */
public class CustomIndexedViewAdapter extends CustomViewAdapter implements SectionIndexer {
	private DefinesIndexedListViewHandler handler = null;	//supplies the sections
	
	public CustomIndexedViewAdapter(DefinesIndexedListViewHandler h) {
		super(h);
		handler = h;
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

package com.norbera.common;

/**
 * A DefinesListViewHandler whose list has sections (such as A-Z) for fast scrolling;
 * CustomIndexedViewAdapter forwards the SectionIndexer calls to it.
 */
public interface DefinesIndexedListViewHandler extends DefinesListViewHandler {
	public int DefinesIndexedListViewPositionForSection(int section);
	public int DefinesIndexedListViewSectionForPosition(int position);
	public Object[] DefinesIndexedListViewSections();
}

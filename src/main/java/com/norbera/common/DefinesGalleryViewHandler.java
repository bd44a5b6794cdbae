package com.norbera.common;

import android.widget.BaseAdapter;

/**
 * Supplies the adapter of a DefinesGalleryView and is told which item became selected.
 */
public interface DefinesGalleryViewHandler {
	public BaseAdapter GetGalleryViewAdapter();
	public void OnItemSelected(int id);
}

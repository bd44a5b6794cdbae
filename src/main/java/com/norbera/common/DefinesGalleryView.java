package com.norbera.common;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * A horizontal strip of pages (days of the schedule, contact cards) from a
 * DefinesGalleryViewHandler's adapter, one page centred at a time. The page that comes to the
 * centre is reported with OnItemSelected; MoveTo scrolls to a page and GetPos reads the current
 * one.
 */
@SuppressWarnings("deprecation")
public class DefinesGalleryView extends DefinesView {

	private DefinesGalleryViewHandler handler = null;
	private Gallery gallery = null;
	private int pos = 0;	//page to show, kept while the gallery is not built

	public DefinesGalleryView(Context context) {
		super(context);
	}

	public void SetHandler(DefinesGalleryViewHandler h) {
		handler = h;
		if (gallery != null && handler != null)
			gallery.setAdapter(handler.GetGalleryViewAdapter());
	}

	public int GetPos() {
		if (gallery != null)
			pos = gallery.getSelectedItemPosition();
		if (pos < 0)
			pos = 0;
		return pos;
	}

	public void MoveTo(int newPos) {
		pos = newPos;
		if (gallery != null)
			gallery.setSelection(newPos, true);
	}

	@Override
	public View BuildView(Context context) {
		gallery = new Gallery(context);
		gallery.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		gallery.setBackgroundColor(bgColor);
		gallery.setSpacing(EPUtility.PixelSize10());
		gallery.setUnselectedAlpha(1.0f);
		gallery.setCallbackDuringFling(false);

		if (handler != null) {
			gallery.setAdapter(handler.GetGalleryViewAdapter());
			if (pos > 0)
				gallery.setSelection(pos);
		}
		else {
			Log.e("DefinesGalleryView", "BuildView: no handler, the gallery stays empty");
		}

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				pos = position;
				if (handler != null)
					handler.OnItemSelected(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		view = gallery;
		return gallery;
	}
}

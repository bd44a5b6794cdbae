package com.norbera.common;

import android.os.Bundle;
import android.util.Log;

/**
 * "Seg": the segment container for a layout item whose activity is "Seg". Such an intent carries
 * the item's name instead of "layoutIndex", so the item is looked up by name first.
 */
public class NorbeRaSegmentActivity extends NorbeRaTabActivity {

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if (extras != null && !extras.containsKey("layoutIndex") && name != null) {
			DefinesLayout layout = ApplicationData.GetLayoutXml(getBaseContext()).GetLayout();
			int num = layout.GetNumLayoutItems();
			for (int idx = 0; idx < num; idx++) {
				if (name.equals(layout.GetLayoutName(idx))) {
					layoutIndex = idx;
					break;
				}
			}
		}
		Log.i("NorbeRaSegmentActivity", "Segments of layout item " + layoutIndex + " (" + name + ")");
		return super.BeforeActivityCreated(savedInstanceState);
	}
}

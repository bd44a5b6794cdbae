package com.norbera.common;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

/**
 * The user's schedule (sessions and personal meetings) as bucket items. An item's name is its
 * title, its sub name the location and its color that of its category. Items are drawn solid,
 * on top of the time blocks.
 */
public class BucketSchedule extends BucketObject {

	public BucketSchedule(ArrayList<DateTimeItem> items, CategoriesXml cats) {
		gradient = false;
		for (int idx = 0; idx < items.size(); idx++) {
			DateTimeItem item = items.get(idx);
			// Mid-gray is used when the category has no color or it cannot be parsed.
			int color = 0xFF888888;
			if (cats != null && !item.GetCategory().equals("")) {
				String colorStr = cats.GetCategoryColor(item.GetCategory());
				try {
					color = Color.parseColor(colorStr);
				} catch (Exception e) {
					Log.e("BucketSchedule", "Unable to parse color: " + colorStr);
				}
			}
			AddItem(item.GetId(), item.GetTitle(), item.GetLocation(), item.GetDate(), EPUtility.GetTimeInMinutesFromDateTime(item.GetStart()),
					EPUtility.GetTimeInMinutesFromDateTime(item.GetStop()), color, item.GetPersonal());
		}
	}

}

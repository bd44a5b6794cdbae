package com.norbera.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Groups one day's items into buckets of concurrent items. A bucket holds every item that
 * overlaps, directly or through a chain, another item of it; its ids are ordered by start time
 * and are drawn side by side, one column each. Items that only touch (one ends when the next
 * starts) fall in separate buckets.
 */
public class BucketAlgorithm {

	/**
	 * Fills idListList with the buckets of the items dated date, in time order. A bucket keeps at
	 * most max ids; later concurrent items are left out.
	 */
	public void Run(BucketSchedule s, String date, ArrayList<ArrayList<String>> idListList, int max) {
		idListList.clear();

		ArrayList<Integer> dayItems = new ArrayList<Integer>();
		for (int idx = 0; idx < s.GetNumItems(); idx++) {
			if (s.GetDate(idx).equals(date)) {
				dayItems.add(idx);
			}
		}
		final BucketSchedule schedule = s;
		Collections.sort(dayItems, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return schedule.GetStart(a) - schedule.GetStart(b);
			}
		});

		ArrayList<String> bucket = null;
		int bucketEnd = 0;
		for (int pos = 0; pos < dayItems.size(); pos++) {
			int idx = dayItems.get(pos);
			s.SetIndex(idx, date);
			int start = s.GetStart(idx);
			int end = s.GetEnd(idx);
			if (bucket == null || start >= bucketEnd) {
				bucket = new ArrayList<String>();
				idListList.add(bucket);
				bucketEnd = end;
			} else if (end > bucketEnd) {
				bucketEnd = end;
			}
			if (bucket.size() < max) {
				bucket.add(s.GetId(idx));
			} else {
				Log.i("BucketAlgorithm", "Bucket full, left out: " + s.GetId(idx));
			}
		}
	}
}

package com.norbera.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

/**
 * Segment container for a layout item with sub-layouts (CreateSegmentIntent, extra
 * "layoutIndex"): one segment tab per sub-layout along the top, each showing that sub-layout's
 * screen below it. The open segment is kept in curSeg, the one before it in lastSeg.
 */
public class NorbeRaTabActivity extends NorbeRaActivity {

	protected TabHost segmentHost = null;

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		// The segments are built here, not from an activity definition.
		bDefine = false;
		return true;
	}

	@Override
	protected boolean HasHandler() {
		return false;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		return definesView;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return CreateSegments(this);
	}

	@Override
	public void CallDidYouKnow(Context context, int tabIndex) {
	}

	/**
	 * Segment j opens sub-layout j of layout item layoutIndex through CreateIntent(context, name,
	 * activity, j). A sub-layout whose intent cannot be built gets no segment. Children are root
	 * screens when this container is one.
	 */
	protected boolean CreateSegments(Context context) {
		DefinesLayout layout = ApplicationData.GetLayoutXml(context).GetLayout();
		int numSeg = layout.GetNumSubLayout(layoutIndex);
		Log.i("NorbeRaTabActivity", "CreateSegments: layout " + layoutIndex + " segments " + numSeg);

		segmentHost = new TabHost(this, null);
		segmentHost.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		LinearLayout linLayout = new LinearLayout(this);
		linLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		linLayout.setOrientation(LinearLayout.VERTICAL);

		TabWidget tabW = new TabWidget(this);
		tabW.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f));
		tabW.setGravity(Gravity.TOP);
		tabW.setBackgroundColor(ApplicationData.Get(context).BANNER_COLOR);
		tabW.setId(android.R.id.tabs);
		linLayout.addView(tabW);

		FrameLayout frame = new FrameLayout(this);
		frame.setBackgroundColor(Color.WHITE);
		frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		frame.setId(android.R.id.tabcontent);
		linLayout.addView(frame);

		segmentHost.addView(linLayout);
		// TabHost.setup() finds the strip and the frame by their framework ids.
		segmentHost.setup(this.getLocalActivityManager());

		int numTabs = 0;
		for (int idx = 0; idx < numSeg; idx++) {
			String segName = layout.GetSubLayoutName(layoutIndex, idx);
			String title = layout.GetSubLayoutTitle(layoutIndex, idx);
			Intent intent = CreateIntent(context, segName, layout.GetSubLayoutActivity(layoutIndex, idx), idx);
			if (intent != null) {
				intent.putExtra("title", title);
				intent.putExtra("root", bRoot);
				segmentHost.addTab(segmentHost.newTabSpec(segName + idx).setIndicator(title).setContent(intent));
				numTabs++;
			}
			else
				Log.e("NorbeRaTabActivity", "Unable to create intent for segment: " + segName);
		}

		// curSeg is static, so a rebuilt container reopens the segment recorded there.
		if (curSeg >= numTabs)
			curSeg = 0;
		if (numTabs > 0)
			segmentHost.setCurrentTab(curSeg);

		segmentHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				lastSeg = curSeg;
				curSeg = segmentHost.getCurrentTab();
				Log.i("NorbeRaTabActivity", "Segment " + lastSeg + " -> " + curSeg);
			}
		});

		setContentView(segmentHost);
		return true;
	}
}

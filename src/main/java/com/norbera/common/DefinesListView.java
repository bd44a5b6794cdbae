package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows come from a DefinesListViewHandler: the handler's adapter (usually a
 * CustomViewAdapter over the handler) supplies the rows, and a tapped row is reported with
 * DefinesListViewOnItemClick. The list fills the space its parent gives it.
 */
public class DefinesListView extends DefinesView {

	private DefinesListViewHandler handler = null;
	private boolean scrollFast = false;	//show the fast scroll thumb (and index for a SectionIndexer adapter)
	private boolean separator = false;	//draw a divider between rows
	private boolean visible = true;
	private ListView listView = null;

	public DefinesListView(Context context) {
		super(context);
	}

	public void SetHandler(DefinesListViewHandler h) {
		handler = h;
		if (listView != null && handler != null)
			listView.setAdapter(handler.GetListViewAdapter());
	}

	public void SetScrollFast(boolean b) {
		scrollFast = b;
		if (listView != null)
			listView.setFastScrollEnabled(b);
	}

	public void SetSeparator(boolean b) {
		separator = b;
		if (listView != null)
			ApplySeparator();
	}

	/**
	 * Shows or hides the list; a hidden list keeps its place in the layout.
	 */
	public void SetVisible(boolean b) {
		visible = b;
		if (listView != null) {
			if (visible)
				listView.setVisibility(View.VISIBLE);
			else listView.setVisibility(View.INVISIBLE);
		}
	}

	private void ApplySeparator() {
		if (separator) {
			listView.setDivider(new android.graphics.drawable.ColorDrawable(Color.LTGRAY));
			listView.setDividerHeight(1);
		}
		else {
			listView.setDivider(null);
			listView.setDividerHeight(0);
		}
	}

	@Override
	public View BuildView(Context context) {
		listView = new ListView(context);
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		listView.setBackgroundColor(bgColor);
		listView.setCacheColorHint(bgColor);
		listView.setClickable(true);
		ApplySeparator();
		listView.setFastScrollEnabled(scrollFast);
		if (visible)
			listView.setVisibility(View.VISIBLE);
		else listView.setVisibility(View.INVISIBLE);

		if (handler != null) {
			listView.setAdapter(handler.GetListViewAdapter());
		}
		else {
			Log.e("DefinesListView", "BuildView: no handler, the list stays empty");
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (handler != null)
					handler.DefinesListViewOnItemClick(v, position);
			}
		});
		view = listView;
		return listView;
	}
}

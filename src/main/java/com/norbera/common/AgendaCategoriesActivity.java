package com.norbera.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * "Agenda" and "AgendaCategories": row 0 is every session at a glance, row n is category n-1 of
 * the categories XML, each with its session count. A row opens AgendaCategoryViewActivity.
 */
public class AgendaCategoriesActivity extends NorbeRaActivity implements DefinesListViewHandler {

	protected DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		return true;
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		definesListView = (DefinesListView) definesView;
		definesListView.SetHandler(this);
		return definesView;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int tabIndex) {
	}

	/**
	 * Counts follow the filters, notes, likes and schedule changed on the screens opened from
	 * here, so they are recounted on every return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		GetListViewAdapter().notifyDataSetChanged();
	}

	@Override
	public int NumDefinesListViewItems() {
		// One row per category plus the overall row 0.
		return ApplicationData.GetCategoriesXml(getBaseContext()).GetNumSubItems(0) + 1;
	}

	/**
	 * A recycled row was built by CreateAgendaCategoryView, so it carries the tags that
	 * FillAgendaCategoryView looks up.
	 */
	@Override
	public View DefinesListViewItemView(View convertView, int position) {
		if (convertView == null)
			return NorbeRaViewFactory.CreateAgendaCategoryView(this, position, true);
		return NorbeRaViewFactory.FillAgendaCategoryView(this, convertView, position, true);
	}

	/**
	 * Row 0 passes an empty category, so AgendaCategoryViewActivity lists every session. Other
	 * rows pass the trimmed category label, the value the row count was taken with.
	 */
	@Override
	public void DefinesListViewOnItemClick(View view, int position) {
		Context context = getBaseContext();
		String type = "";
		String title = "";
		if (position == 0) {
			title = ApplicationData.GetDefine(context, "EP_SCHEDULEGLANCE_TITLE");
		}
		else {
			type = ApplicationData.GetCategoriesXml(context).GetElement(position - 1).GetAttribute("s").trim();
			title = type;
		}
		Log.i("AgendaCategoriesActivity", "DefinesListViewOnItemClick: " + position + " " + type);

		Intent intent = CreateIntent(context, "AgendaCategory");
		if (intent != null) {
			intent.putExtra("type", type);
			intent.putExtra("title", title);
			startActivityForResult(intent, 0);
		}
		else
			Log.e("AgendaCategoriesActivity", "Unable to create intent: AgendaCategory");
	}

	@Override
	public BaseAdapter GetListViewAdapter() {
		if (listViewAdapter == null)
			listViewAdapter = new CustomViewAdapter(this);
		return listViewAdapter;
	}
}

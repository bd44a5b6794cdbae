/*
 * Builds a diagnostic list over up to four download libraries from ApplicationData, skipping any
 * that are null, and registers this activity as each library's handler. The libraries are
 * flattened into one row list for the list view: each library gives a banner row, then one row per
 * item. Whenever a library reports an update, a failure or an authentication error, the rows are
 * rebuilt and the adapter is told to redraw. onDestroy undoes each registration made in
 * AddLibrary.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Test screen: lists the items of the current event's download libraries (images, downloads,
 * static images, event images), each under a banner with the library's local count, with the
 * state of each item. The list follows the libraries' updates.
 */
public class LibraryTestListViewActivity extends NorbeRaActivity implements DefinesListViewHandler, DownloadLibraryHandler
{
	protected DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;

	private ArrayList<String> libraryNames = new ArrayList<String>();
	private ArrayList<DownloadLibrary> libraries = new ArrayList<DownloadLibrary>();

	/**
	 * One entry per row: the library, and the item index in it or -1 for the library's banner.
	 */
	private ArrayList<Integer> rowLibrary = new ArrayList<Integer>();
	/**
	 * Parallel to rowLibrary: the same index describes one row. For example, two libraries holding
	 * 2 and 0 items give rowLibrary [0,0,0,1] and rowItem [-1,0,1,-1], which is a banner, two
	 * items, then a banner.
	 */
	private ArrayList<Integer> rowItem = new ArrayList<Integer>();

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		Context context = getBaseContext();
		ApplicationData appData = ApplicationData.Get(context);

		AddLibrary("Image Library", appData.GetImageLibrary(context));
		AddLibrary("Download Library", appData.GetDownloadLibrary(context));
		AddLibrary("Static Image Library", appData.GetStaticImageLibrary(context));
		AddLibrary("Event Image Library", appData.GetEventImageLibrary(context));

		BuildRows();
		return true;
	}

	/**
	 * A null library is skipped before anything is added, so libraryNames and libraries stay
	 * index-aligned and only the libraries that were added get registered.
	 */
	private void AddLibrary(String name, DownloadLibrary library)
	{
		if (library == null)
			return;
		libraryNames.add(name);
		libraries.add(library);
		library.Register(this);
	}

	/**
	 * Both lists are cleared and refilled from scratch, so the rows match each library's
	 * GetNumItems at the moment of the call.
	 */
	private void BuildRows()
	{
		rowLibrary.clear();
		rowItem.clear();
		for (int lib = 0; lib < libraries.size(); lib++)
		{
			rowLibrary.add(lib);
			rowItem.add(-1);
			int num = libraries.get(lib).GetNumItems();
			for (int idx = 0; idx < num; idx++)
			{
				rowLibrary.add(lib);
				rowItem.add(idx);
			}
		}
	}

	/**
	 * Each library registered in AddLibrary is unregistered before the base class tears down.
	 */
	@Override
	protected void onDestroy()
	{
		for (int lib = 0; lib < libraries.size(); lib++)
			libraries.get(lib).UnRegister(this);
		super.onDestroy();
	}

	@Override
	protected boolean HasHandler()
	{
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView)
	{
		if (definesView == null)
			definesView = new DefinesListView(this);
		definesListView = (DefinesListView) definesView;
		definesListView.SetBackgroundColor(Color.WHITE);
		definesListView.SetHandler(this);
		return definesListView;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int tabIndex)
	{
	}

	/*********************************************************
	 * DefinesListViewHandler
	 *********************************************************/
	public int NumDefinesListViewItems()
	{
		return rowLibrary.size();
	}

	/**
	 * The row's library and item index are looked up through the two row lists. A new view is
	 * built on every call, and convertView is not used.
	 */
	public View DefinesListViewItemView(View convertView, int position)
	{
		Context context = getBaseContext();
		DownloadLibrary library = libraries.get(rowLibrary.get(position));
		int idx = rowItem.get(position);

		if (idx < 0)
		{
			// The banner shows the local count against the total, for example "Image Library: 3 /
			// 10 local".
			String title = libraryNames.get(rowLibrary.get(position)) + ": " + library.GetNumItemLocal() + " / " + library.GetNumItems() + " local";
			return NorbeRaViewFactory.CreateOffsetBannerCellView(context, "", title);
		}

		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.VERTICAL);
		linLayout.setPadding(15, 8, 15, 8);

		TextView urlView = new TextView(context);
		urlView.setTextSize(14);
		urlView.setTextColor(Color.BLACK);
		linLayout.addView(urlView);

		TextView stateView = new TextView(context);
		stateView.setTextSize(12);
		stateView.setTypeface(Typeface.DEFAULT_BOLD);
		linLayout.addView(stateView);

		DownloadLibraryItem item = library.GetItem(idx);
		// If the library has no item at this index, the row keeps its two empty text views.
		if (item == null)
			return linLayout;

		urlView.setText(item.GetURL());
		// Local is tested first, so an item that is both local and downloading shows as LOCAL.
		if (item.Local())
		{
			stateView.setText("LOCAL  " + item.GetFilePath());
			stateView.setTextColor(Color.rgb(0, 128, 0));
		}
		else if (item.isDownloading())
		{
			stateView.setText("DOWNLOADING");
			stateView.setTextColor(Color.BLUE);
		}
		else
		{
			stateView.setText("NOT LOCAL");
			stateView.setTextColor(Color.GRAY);
		}
		return linLayout;
	}

	public void DefinesListViewOnItemClick(View view, int position)
	{
	}

	public BaseAdapter GetListViewAdapter()
	{
		if (listViewAdapter == null)
			listViewAdapter = new CustomViewAdapter(this);
		return listViewAdapter;
	}

	/*********************************************************
	 * DownloadLibraryHandler
	 *********************************************************/
	private final Runnable mRefresh = new Runnable() {
		public void run() {
			BuildRows();
			GetListViewAdapter().notifyDataSetChanged();
		}
	};

	public void DownloadLibraryUpdate(String url)
	{
		// Whatever thread the library calls from, the refresh is posted to the UI thread.
		runOnUiThread(mRefresh);
	}

	public void DownloadLibraryUpdateFailed(String url)
	{
		runOnUiThread(mRefresh);
	}

	public void DownloadLibraryAuthenticationError(String url)
	{
		runOnUiThread(mRefresh);
	}

	/**
	 * Percent updates trigger no refresh, because the rows show only an item's state and not its
	 * progress.
	 */
	public void DownloadLibraryUpdatePercent(String url, int percent)
	{
	}
}

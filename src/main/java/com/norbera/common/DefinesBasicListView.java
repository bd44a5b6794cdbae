package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class DefinesBasicListView extends DefinesView
{
	private DefinesBasicListViewHandler handler;

	public DefinesBasicListView(Context context)
	{
		super(context);
	}


	public DefinesBasicListView(NorbeRaElement elem, Context context)
	{
		super(elem, context);
	}


	public DefinesBasicListView(NorbeRaElement elem,
			Context context, DefinesBasicListViewHandler handler)
	{
		super(elem, context);
		this.handler = handler;
	}


	/*
	 * Sets the handler supplying the list items and click events
	 */
	public void SetHandler(DefinesBasicListViewHandler connHandler)
	{
		this.handler = connHandler;
	}


	@Override
	public View BuildView(Context context)
	{
		// set default parameters
		ListView itemView = null;

		// With no handler BuildView returns null, so SetHandler must be called before building.
		if (handler == null)
		{
			// no handler, nothing to build
		}
		else
		{
			// get item images and text
			int num = 0, idx = 0;
			ArrayList<String> itemNames = new ArrayList<String>();
			ArrayList<String> itemUrls = new ArrayList<String>();

			// get item names and icon urls
			num = handler.NumDefinesListViewItems();
			for (idx = 0; idx < num; ++idx)
			{
				itemNames.add(handler.DefinesListViewText(idx));

				// verify if custom icon is defined or not
				String baseUrl = handler.DefinesListViewIcon(idx);
				// Every branch adds exactly one entry, keeping itemUrls index-aligned with
				// itemNames.
				if (baseUrl.startsWith("http"))
					itemUrls.add(baseUrl);
				 else if (baseUrl.length() > 0)
					itemUrls.add(baseUrl);
				else
					itemUrls.add("");
			}

			// build and arraylistview adapter for abstract list of view items
			itemView = new ListView(context);
			itemView.setClickable(true);
			itemView.setBackgroundColor(Color.TRANSPARENT);
			itemView.setId(100);

			// set content
			itemView.setAdapter(new CustomDownloadIconTextAdapter(
					itemNames, itemUrls));

			// configure event listener
			itemView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id)
				{
					Log.i("NorbeRaActivity", "onItemClick()");
					int listIndex = position;
					// The position is passed straight through because the adapter lists were
					// filled in the handler's own index order.
					handler.DefinesListViewOnItemClick(view, listIndex);
				}
			});
		}

		return itemView;
	}
}

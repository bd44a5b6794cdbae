/*
 * Validates the current event's xml and idx files and lists the outcome. BeforeActivityCreated
 * fills two parallel lists, file names and states, plus a count of valid files. The list view
 * reads these lists: row 0 is a summary, and each later row shows one file and its state. A tap on
 * any row, the summary included, runs the check again and asks the adapter to redraw.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Test screen: lists the XML and index files of the current event's manifest and whether each
 * local copy is valid (NorbeRaXml.XmlValidate for xml, NorbeRaXmlIndexer.Validate for idx).
 */
public class XmlTestListViewActivity extends NorbeRaActivity implements DefinesListViewHandler
{
	protected DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;

	/**
	 * The three values stored in stateList, one for each name in fileList.
	 */
	private static final int STATE_VALID = 0;
	private static final int STATE_INVALID = 1;
	private static final int STATE_NOT_LOCAL = 2;

	/**
	 * fileList and stateList grow together, so index i of each describes the same file.
	 */
	private ArrayList<String> fileList = new ArrayList<String>();
	private ArrayList<Integer> stateList = new ArrayList<Integer>();
	/**
	 * Counts the STATE_VALID entries and is reset at the start of each check.
	 */
	private int numValid = 0;

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		// The check runs before the views are built, so the list has its data when it is first
		// drawn.
		ValidateFiles();
		return true;
	}

	/**
	 * Reads the event's manifest (the bundled one when the event has no local copy) and checks
	 * each xml and idx item's file in the event folder.
	 */
	private void ValidateFiles()
	{
		Context context = getBaseContext();
		// Clearing is needed because each row tap repeats this method; without it, entries would
		// pile up.
		fileList.clear();
		stateList.clear();
		numValid = 0;

		NorbeRaXml manifestXml = new NorbeRaXml("./manifest.xml", "Manifest", Arrays.asList("Item"), false);
		// The local manifest is tried first, then Open. If both fail the lists stay empty and the
		// summary reads "XML: 0 / 0 valid".
		if (!manifestXml.OpenFile(context) && !manifestXml.Open(context))
		{
			Log.e("XmlTestListViewActivity", "Unable to open manifest");
			return;
		}

		int num = manifestXml.GetNumItems();
		for (int i = 0; i < num; i++)
		{
			NorbeRaElement item = manifestXml.GetElement(i);
			String type = item.GetAttribute("type");
			if (!"xml".equals(type) && !"idx".equals(type))
				continue;

			// For example, s "agenda", vers "3" and type "xml" give "agenda_3.xml".
			String fileName = item.GetAttribute("s") + "_" + item.GetAttribute("vers") + "." + type;
			String path = ApplicationData.GetLocalPath(context, fileName);

			int state;
			// A missing file is marked NOT_LOCAL and is not validated.
			if (!new File(path).exists())
				state = STATE_NOT_LOCAL;
			else if (type.equals("xml") ? NorbeRaXml.XmlValidate(path) : NorbeRaXmlIndexer.Validate(path))
				state = STATE_VALID;
			else
				state = STATE_INVALID;

			Log.i("XmlTestListViewActivity", fileName + ": " + state);
			fileList.add(fileName);
			stateList.add(state);
			if (state == STATE_VALID)
				numValid++;
		}
	}

	@Override
	protected boolean HasHandler()
	{
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView)
	{
		// When no view is given a new DefinesListView is made; a given view is cast, so it must be
		// a DefinesListView.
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
	 *
	 * Row 0 is a summary, row n file n - 1.
	 *********************************************************/
	public int NumDefinesListViewItems()
	{
		// The +1 is the summary row, so an empty list still shows one row.
		return fileList.size() + 1;
	}

	public View DefinesListViewItemView(View convertView, int position)
	{
		Context context = getBaseContext();

		// For example, 2 valid files out of 3 listed give "XML: 2 / 3 valid".
		if (position == 0)
			return NorbeRaViewFactory.CreateOffsetBannerCellView(context, "", "XML: " + numValid + " / " + fileList.size() + " valid");

		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.VERTICAL);
		linLayout.setPadding(15, 8, 15, 8);

		TextView nameView = new TextView(context);
		// The row position is shifted down by one past the summary to index the lists.
		nameView.setText(fileList.get(position - 1));
		nameView.setTextSize(16);
		nameView.setTextColor(Color.BLACK);
		linLayout.addView(nameView);

		TextView stateView = new TextView(context);
		stateView.setTextSize(12);
		stateView.setTypeface(Typeface.DEFAULT_BOLD);
		int state = stateList.get(position - 1);
		if (state == STATE_VALID)
		{
			stateView.setText("VALID");
			stateView.setTextColor(Color.rgb(0, 128, 0));
		}
		else if (state == STATE_INVALID)
		{
			stateView.setText("INVALID");
			stateView.setTextColor(Color.RED);
		}
		else
		{
			stateView.setText("NOT LOCAL");
			stateView.setTextColor(Color.GRAY);
		}
		linLayout.addView(stateView);
		return linLayout;
	}

	/**
	 * A tap checks the files again.
	 */
	public void DefinesListViewOnItemClick(View view, int position)
	{
		ValidateFiles();
		GetListViewAdapter().notifyDataSetChanged();
	}

	public BaseAdapter GetListViewAdapter()
	{
		// The adapter is created on first request and then reused, so later calls notify the same
		// instance.
		if (listViewAdapter == null)
			listViewAdapter = new CustomViewAdapter(this);
		return listViewAdapter;
	}
}

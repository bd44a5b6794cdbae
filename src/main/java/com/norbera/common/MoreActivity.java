package com.norbera.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

/**
 * Lists the sub items of defines element 0, starting at baseIndex, each one launching the activity
 * named by its "s" attribute.
 */
public class MoreActivity extends NorbeRaActivity implements DefinesBasicListViewHandler {
	private int baseIndex = 0;
	private DefinesXml definesXml = null;
	
	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}
	
	@Override
	/**
	 * Do activity specific work after the super is called before the activity is created.
	 */
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {

		// Get list View for activity
		definesXml = ApplicationData.GetDefinesXml(getBaseContext());
		
		// Set the List View Handler
		bList = true;

		return true;
	}
	
	@Override
	protected boolean HasHandler() {
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		((DefinesBasicListView) definesView).SetHandler(this);
		return definesView;
	}

	@Override
	public int NumDefinesListViewItems() {
		if (definesXml == null) {
			// -1 signals that the defines XML was not loaded.
			return -1;
		}
		
		// List index i maps to sub item baseIndex + i, here with baseIndex 0.
		return (definesXml.GetNumSubItems(0) - baseIndex);
	}
	
	@Override
	public String DefinesListViewIcon(int index) {
		// Get Icon string for the adapter
		String imageName = "images/" + definesXml.GetElement(0, baseIndex + index).GetAttribute("img") + "_sta_b.png";
		
		// Return the file name of the icon
		return imageName;
	}

	@Override
	public String DefinesListViewText(int index) {
		// Create string for main text on cell
		String activityPath = definesXml.GetElement(0, baseIndex + index).GetAttribute("s");
		Intent intent = CreateIntent(getBaseContext(), activityPath);
		// Shows "Invalid" when no intent can be built for the path; otherwise the path itself is
		// shown.
		if (intent == null) {
			return "Invalid";
		}
		
		return definesXml.GetElement(0, baseIndex + index).GetAttribute("s");
	}

	@Override
	public void DefinesListViewOnItemClick(View view, int index) {
		Context context = view.getContext();
		
		// Launch Activity for selected item
		String activityPath = definesXml.GetElement(0, baseIndex + index).GetAttribute("s");
		Log.i("AgendaCategoriesActivity", "DefinesListViewOnItemClick: " + definesXml.GetElement(index).GetAttribute("s"));
		Intent intent = CreateIntent(getBaseContext(), activityPath);
		if (intent == null) {
			return;
		}
		
		// Add the parameters if they were passed in.
		LayoutXml layoutXml = ApplicationData.GetLayoutXml(context);
		// The url extra comes from the layout XML element at the same index and is only added when
		// non-empty.
		String paramURL = layoutXml.GetElement(index).GetAttribute("url");
		if ((paramURL != null) && (paramURL.equals("") == false)) {
			intent.putExtra("url", paramURL);
		}
		
		// Launch the activity
		startActivityForResult(intent, 0);
	}

	/**
	 * Intentionally empty.
	 */
	@Override
	/**
	 * Did You Know is not shown for this activity
	 */
	public void CallDidYouKnow(Context context, int id) {
	}
}

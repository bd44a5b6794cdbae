package com.norbera.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Now Feed for more icons.  This is the view of top icons representing other parts of the app.
 */
public class MoreFeed extends NowFeedClass implements NowFeedInterface, NorbeRaLaunchFactoryHandler, View.OnClickListener {

	/**
	 * Static, so the strip's scroll position is shared by all MoreFeed instances and survives view
	 * rebuilds.
	 */
	private static int svOffset = 0;
	private MenuScrollView sv = null;
	
	/**
	 * Constructor
	 * @param context - Context object
	 * @param nowFeedHandler - Callback handler for now feed interactions
	 */
	MoreFeed(Context context, NowFeedHandler nowFeedHandler) {
		super(context, nowFeedHandler);
	}
		
	@Override
	/**
	 * This function is a handler for when the timer for the now feed goes off.
	 */
	protected void TimerUpdate() {
	}

	@Override
	/**
	 * Set the callback handler for now feed interactions
	 * @param nowFeedHandler - Callback handler for now feed interactions
	 */
	public void setHandler(NowFeedHandler nowFeedHandler) {
		this.nowFeedHandler = nowFeedHandler;
	}
	
	@Override
	/**
	 * Get the number of items in the now feed. 
	 */
	public int GetNumItems() {
		// This feed doesn't support a list.
		return 1;
	}

	@Override
	/**
	 * Selected is called any time a Now Feed item is selected.
	 */
	public void Selected(Activity activity, Context context, int position, String idStr) {
		// This feed doesn't support a list. Nothing to launch
	}

	@Override
	/**
	 * Get the view for the Now Feed.
	 */
	public View GetView(NowActivity nowActivity, Context context, int position, String idStr) {
		int iconSize = EPUtility.PixelWidth(70);
		int imgSize = EPUtility.PixelWidth(32);
		int pad10 = EPUtility.PixelSize10();
		int pad5 = EPUtility.PixelSize5();
		
		activity = nowActivity;
		
		LayoutXml layoutXml = ApplicationData.GetLayoutXml(context);
		DefinesLayout layout = layoutXml.GetLayout();

		// Saves the old strip's offset before it is replaced. On the first call the last stored
		// static offset is kept.
		if (sv != null) {
			svOffset = sv.GetXOffset();	// Store the current X offset to reset the scroll view later
		}

		sv = new MenuScrollView(context);
		sv.setHorizontalScrollBarEnabled(false);
		sv.setVerticalScrollBarEnabled(false);
		
		int bannerColor = ApplicationData.Get(context).BANNER_COLOR;
	    sv.setBackgroundColor(bannerColor);
			
		// Horizontal layout view to hold all the icons and names
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);

		int numLayoutItems = layoutXml.GetNumSubItems(0);
		// Layout element 0 is not shown, so icon ids start at 1.
		for (int ix = 1; ix < numLayoutItems; ix++) {  // Skip first cell
			LinearLayout pictureLayout = new LinearLayout(context);
			pictureLayout.setOrientation(LinearLayout.VERTICAL);
			pictureLayout.setGravity(Gravity.BOTTOM);
			pictureLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
			
			ImageButton imageButton = null;
			// If the image fails to load, including on OutOfMemoryError, the cell still gets its
			// title but no button.
			try {
				
				imageButton = new ImageButton(context);
				
				String imageName = layoutXml.GetElement(ix).GetAttribute("img") + "_sta_w_xml";
				imageButton.setImageResource(ApplicationData.GetDrawableResource(imageName, context));
				 
			} catch (OutOfMemoryError ex) {
				Log.e("MoreFeed", "OutOfMemoryError: " + ex.getLocalizedMessage());
			} catch (Exception ex) {
				Log.e("MoreFeed", "Exception: " + ex.getLocalizedMessage());
			}
			if (imageButton != null) {
				// onClick reads this id back as the layout index to choose the intent and the url
				// extra.
				imageButton.setId(ix);	// Index of the selected item
				imageButton.setPadding(pad10, pad10, pad10, pad5);
				imageButton.setMinimumWidth(imgSize);
				imageButton.setMinimumHeight(imgSize);
				imageButton.setMaxWidth(imgSize);
				imageButton.setMaxHeight(imgSize);
				imageButton.setBackgroundColor(Color.TRANSPARENT);

				imageButton.setOnClickListener(this);
				
				pictureLayout.addView(imageButton);
			}
			
			TextView textView = new TextView(context);
			textView.setText(layout.GetLayoutTitle(ix));
			textView.setPadding(pad5,0, pad5, pad5);
			textView.setLines(1);
			textView.setSingleLine(true);
			textView.setMinimumHeight(14);
			textView.setMinimumWidth(iconSize);
			textView.setMaxWidth(iconSize);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			textView.setGravity(Gravity.CENTER);
			pictureLayout.addView(textView);
			
			mainLayout.addView(pictureLayout);
		}
		
		sv.addView(mainLayout);
		// The offset is restored only after the content is added, so there is something to scroll.
		sv.SetScrollX(svOffset);
		
		return sv;
	}
	
	// Respond to the user clicking on one of the "More.." items
	@Override
	public void onClick(View view) {
        
	    // Actvitiy to launch
		int launchId = view.getId();

		// Launch Activity for selected item - this gets the activity whose layout index is "launchId"
        Intent intent = NorbeRaActivity.CreateIntent(context, launchId);
		// A null intent is ignored, and a missing activity is only logged.
		if (intent != null) {
			// Add the parameters if they were passed in.
			LayoutXml layoutXml = ApplicationData.GetLayoutXml(context);
			String paramURL = layoutXml.GetElement(launchId).GetAttribute("url");
			if ((paramURL != null) && (paramURL.equals("") == false)) {
				intent.putExtra("url", paramURL);
			}
	
			// Launch the activity
			try {
				activity.startActivityForResult(intent, 0);
			} catch (android.content.ActivityNotFoundException e) {
				Log.e("MoreFeed", "ActivityNotFoundException: " + e);
			}
		}
	}

	@Override
	/**
	 * Return true if Now Feed responds to the query type passed in.
	 */
	public boolean RespondsToQueryType(NowFeedQueryType queryType) {
		// Only date/time queries are answered, so this feed takes no part in search.
		if (queryType == NowFeedQueryType.NowFeedQueryDateTime) {
			return true;
		}
		return false;
	}

	@Override
	/**
	 * Set the word to search for. Does nothing for MoreFeed.
	 */
	public void SetSearchTerm(String searchTerm) { }
}

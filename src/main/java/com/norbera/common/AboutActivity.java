/*
 * Builds the About screen for the installed app. Before the activity is created, it reads the
 * package's version name. It then registers itself as the basic view's handler, and when that view
 * asks for content it returns a scrolling column with the title, tagline, version and HTML
 * description, colored from the application data.
 */
package com.norbera.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * "About" and "AtivInfo": the product title, tagline and description (EPLocal rows 1, 2 and 0)
 * with the installed app's version.
 */
public class AboutActivity extends NorbeRaActivity implements DefinesBasicViewHandler {
	private DefinesBasicView definesBasicView = null;
	private String version = "";

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		try {
			// versionName may be null when the manifest sets none; the catch and the null check
			// both leave version as "", so the version line then reads just "Version ".
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			Log.e("AboutActivity", "NameNotFoundException: " + e.getLocalizedMessage());
		}
		if (version == null)
			version = "";
		return true;
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		// The cast assumes the screen's view definition is a basic view. After SetHandler, that
		// view takes its content from DefinesBasicViewItemView below.
		definesBasicView = (DefinesBasicView) definesView;
		definesBasicView.SetHandler(this);
		return definesView;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int tabIndex) {
	}

	@Override
	public View DefinesBasicViewItemView() {
		Context context = getBaseContext();
		// Both colors are strings from the application data; Color.parseColor throws
		// IllegalArgumentException on a value it cannot parse.
		int fgColor = Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR);

		ScrollView scrollView = new ScrollView(context);
		scrollView.setBackgroundColor(Color.parseColor(ApplicationData.Get(context).EP_BACKGROUND_COLOR));
		// The scroll view fills the screen while the column inside grows with its text, so a long
		// description scrolls instead of being cut off.
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.VERTICAL);
		linLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linLayout.setPadding(10, 10, 10, 10);

		TextView titleView = new TextView(context);
		titleView.setTextColor(fgColor);
		titleView.setTextSize(22);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleView.setPadding(0, 10, 0, 5);
		titleView.setText(EPLocal.GetString(EPLocal.LOC_ABOUT_NORBERA));
		linLayout.addView(titleView);

		TextView taglineView = new TextView(context);
		taglineView.setTextColor(fgColor);
		taglineView.setTextSize(16);
		taglineView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
		taglineView.setGravity(Gravity.CENTER_HORIZONTAL);
		taglineView.setPadding(0, 5, 0, 5);
		taglineView.setText(EPLocal.GetString(EPLocal.LOC_ABOUT_TAGLINE));
		linLayout.addView(taglineView);

		TextView versionView = new TextView(context);
		versionView.setTextColor(Color.GRAY);
		versionView.setTextSize(14);
		versionView.setGravity(Gravity.CENTER_HORIZONTAL);
		versionView.setPadding(0, 5, 0, 15);
		versionView.setText("Version " + version);
		linLayout.addView(versionView);

		// The description separates its lines with <br> tags.
		TextView descView = new TextView(context);
		descView.setTextColor(fgColor);
		descView.setTextSize(16);
		descView.setGravity(Gravity.CENTER_HORIZONTAL);
		// Html.fromHtml turns the tags into line breaks; text without tags shows unchanged.
		descView.setText(Html.fromHtml(EPLocal.GetString(EPLocal.LOC_ABOUT_DESC)));
		linLayout.addView(descView);

		scrollView.addView(linLayout);
		return scrollView;
	}
}
